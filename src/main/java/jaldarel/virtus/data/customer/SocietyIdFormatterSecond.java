/*
 * Same id-to-text mapping as SocietyIdFormatter, used by PatientRepository.updatePatient when
 * joining the society list.
 */
package jaldarel.virtus.data.customer;

import jaldarel.virtus.model.Society;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SocietyIdFormatterSecond extends Lambda<CharSequence> implements Function1<Society, CharSequence> {
    public static final SocietyIdFormatterSecond INSTANCE = new SocietyIdFormatterSecond();

    /**
     * super(1) declares an arity of one argument to Kotlin's Lambda base.
     */
    SocietyIdFormatterSecond() {
        super(1);
    }

    @Override
    public final CharSequence invoke(Society society) {
        return String.valueOf(society.getId());
    }
}
