package jaldarel.virtus.data.customer;

import jaldarel.virtus.model.Society;

import j.w.c.l_2;
import j.w.d.m_2;

/**
 * Same mapping as SocietyIdFormatter, used by updatePatient.
 */
final class SocietyIdFormatterSecond extends m_2 implements l_2<Society, CharSequence> {
    public static final SocietyIdFormatterSecond INSTANCE = new SocietyIdFormatterSecond();

    SocietyIdFormatterSecond() {
        super(1);
    }

    @Override
    public final CharSequence f(Society society) {
        // A null id gives "null" in the joined list.
        return String.valueOf(society.getId());
    }
}
