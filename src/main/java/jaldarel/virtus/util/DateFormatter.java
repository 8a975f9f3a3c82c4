/*
 * Formats a date by pattern in the default locale, with a new SimpleDateFormat each call.
 */
package jaldarel.virtus.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {
    public static String format(Date date, String pattern){
        return new SimpleDateFormat(pattern,Locale.getDefault()).format(date);
    }
}
