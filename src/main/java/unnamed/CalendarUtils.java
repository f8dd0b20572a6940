package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Calendars in UTC, where each day of the grid starts at 00:00.
 */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    /**
     * A Gregorian calendar in UTC at the given calendar's instant, or cleared when it is null.
     */
    public static Calendar getUtcCalendar(Calendar calendar) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        if (calendar == null) {
            utc.clear();
        } else {
            utc.setTimeInMillis(calendar.getTimeInMillis());
        }
        return utc;
    }

    public static Calendar copy(Calendar calendar) {
        return getUtcCalendar(calendar);
    }

    /**
     * Today's local date at 00:00 UTC.
     */
    public static Calendar getToday() {
        Calendar now = Calendar.getInstance();
        Calendar today = getUtcCalendar(null);
        today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        return today;
    }
}
