/*
 * Kotlin one-argument function that turns a Society into the text of its id, for the joinToString
 * call in PatientRepository.signUpPatient.
 */
package jaldarel.virtus.data.customer;

import jaldarel.virtus.model.Society;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SocietyIdFormatter extends Lambda<CharSequence> implements Function1<Society, CharSequence> {
    public static final SocietyIdFormatter INSTANCE = new SocietyIdFormatter();

    SocietyIdFormatter() {
        super(1);
    }

    /**
     * String.valueOf on a null id yields the text "null".
     */
    @Override
    public final CharSequence invoke(Society society) {
        return String.valueOf(society.getId());
    }
}
