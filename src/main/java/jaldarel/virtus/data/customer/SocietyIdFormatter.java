package jaldarel.virtus.data.customer;

import jaldarel.virtus.model.Society;

import j.w.c.l_2;
import j.w.d.m_2;

/**
 * Turns one society into its id text for the joined list.
 */
final class SocietyIdFormatter extends m_2 implements l_2<Society, CharSequence> {
    public static final SocietyIdFormatter INSTANCE = new SocietyIdFormatter();

    SocietyIdFormatter() {
        super(1);
    }

    @Override
    public final CharSequence f(Society society) {
        // A null id becomes the text "null", not an empty string.
        return String.valueOf(society.getId());
    }
}
