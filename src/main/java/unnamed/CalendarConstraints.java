package unnamed;

/**
 * firstDayOfWeek is a Calendar weekday. Zero or less falls back to the month's own first weekday.
 */
public final class CalendarConstraints {
    public final int firstDayOfWeek;

    public CalendarConstraints(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }
}
