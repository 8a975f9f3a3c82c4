/*
 * Stand-in for HorizontalCalendarListener of the outside HorizontalCalendar library
 * (devs.mulham.horizontalcalendar), which no registry serves: a small working replacement.
 * Told the date picked in the strip and its position in the range.
 */
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

public abstract class HorizontalCalendarListener {
    public abstract void onDateSelected(Calendar date, int position);
}
