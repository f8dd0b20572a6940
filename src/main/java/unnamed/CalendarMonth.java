package unnamed;

import java.util.Calendar;

/**
 * One month of the calendar. month is a Calendar month (0 is January).
 */
public final class CalendarMonth {
    public final Calendar firstOfMonth;
    public final int daysInWeek;
    public final int daysInMonth;

    public CalendarMonth(int year, int month) {
        this.firstOfMonth = CalendarUtils.getUtcCalendar(null);
        this.firstOfMonth.set(year, month, 1);
        this.daysInWeek = this.firstOfMonth.getMaximum(Calendar.DAY_OF_WEEK);
        this.daysInMonth = this.firstOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
