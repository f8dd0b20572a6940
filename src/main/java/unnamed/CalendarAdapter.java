/*
 * Supplies one month of day cells to an Android grid view. A grid position becomes a day number by
 * subtracting the count of leading blank cells, which comes from the month's first weekday and the
 * chosen week start. getItem turns a position into that day's time in milliseconds. getView reuses
 * or inflates a TextView, labels it with the day number, and styles it through a lazily created
 * ResourceCache, passing whether the day matches today's time. Positions outside the month are
 * hidden and disabled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mmcve.clientes.R;

import java.util.Calendar;

public final class CalendarAdapter extends BaseAdapter {
    /**
     * The most weeks that one month can span.
     */
    public static final int MAX_WEEKS = CalendarUtils.getUtcCalendar(null).getMaximum(Calendar.WEEK_OF_MONTH);
    public static final int MAX_GRID_SIZE;
    public ResourceCache cache;
    public final CalendarMonth month;
    public final CalendarConstraints constraints;

    static {
        // The most weekdays and days of a month, less one. For a Gregorian calendar the grid
        // size is 7 + 31 - 1 = 37 cells.
        int maximum = CalendarUtils.getUtcCalendar(null).getMaximum(Calendar.DAY_OF_MONTH);
        MAX_GRID_SIZE = CalendarUtils.getUtcCalendar(null).getMaximum(Calendar.DAY_OF_WEEK) + maximum - 1;
    }

    public CalendarAdapter(CalendarMonth calendarMonth, CalendarConstraints calendarConstraints) {
        this.month = calendarMonth;
        this.constraints = calendarConstraints;
    }

    /**
     * Returns how many blank cells come before day 1. It uses the constraints' week start if
     * positive, otherwise the calendar's own week start. Example: a month starting Wednesday
     * (DAY_OF_WEEK 4) with a Monday start (2) gives 4 - 2 = 2; with a Saturday start (7) it gives
     * 4 - 7 = -3, wrapped by adding 7 to 4.
     */
    public final int getFirstDayOffset() {
        int i = this.constraints.firstDayOfWeek;
        if (i <= 0) {
            i = this.month.firstOfMonth.getFirstDayOfWeek();
        }
        CalendarMonth calendarMonth = this.month;
        Calendar calendar = calendarMonth.firstOfMonth;
        int i3 = calendar.get(Calendar.DAY_OF_WEEK) - i;
        if (i3 < 0) {
            i3 += calendarMonth.daysInWeek;
        }
        return i3;
    }

    @Override
    public final Long getItem(int i) {
        // Leading and trailing blank positions have no date, so they return null.
        if (i < getFirstDayOffset() || i > getLastDayPosition()) {
            return null;
        }
        // With an offset of 2, position 2 maps to day 1 and position 32 to day 31.
        int day = (i - getFirstDayOffset()) + 1;
        Calendar copy = CalendarUtils.copy(this.month.firstOfMonth);
        copy.set(Calendar.DAY_OF_MONTH, day);
        return Long.valueOf(copy.getTimeInMillis());
    }

    public final int getLastDayPosition() {
        // With an offset of 2 and a 31-day month, the last day sits at position 32.
        return (getFirstDayOffset() + this.month.daysInMonth) - 1;
    }

    @Override
    public final int getCount() {
        // The count is fixed for every month, so the grid keeps its size and getView hides the
        // unused cells.
        return MAX_GRID_SIZE;
    }

    @Override
    public final long getItemId(int i) {
        // The id is the row index, so all cells of one week share an id; with 7 days a week,
        // positions 7 to 13 give id 1.
        return i / this.month.daysInWeek;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        // The cache needs a Context, which is only available from the parent view, so it is
        // created on the first call.
        if (this.cache == null) {
            this.cache = new ResourceCache(context, 19);
        }
        TextView textView = (TextView) view;
        if (view == null) {
            textView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mtrl_calendar_day, viewGroup, false);
        }
        int firstDayOffset = i - getFirstDayOffset();
        if (firstDayOffset >= 0) {
            CalendarMonth calendarMonth = this.month;
            if (firstDayOffset < calendarMonth.daysInMonth) {
                int i2 = firstDayOffset + 1;
                textView.setTag(calendarMonth);
                textView.setText(String.format(textView.getResources().getConfiguration().locale, "%d", Integer.valueOf(i2)));
                textView.setVisibility(View.VISIBLE);
                textView.setEnabled(true);
                // getItem's Long is unboxed for the comparison, so today is marked only when both
                // millisecond values are exactly equal.
                if (getItem(i) != null) {
                    long today = CalendarUtils.getToday().getTimeInMillis();
                    this.cache.styleDay(textView, getItem(i) == today);
                }
                return textView;
            }
        }
        // Reached for positions before day 1 or after the last day.
        textView.setVisibility(View.GONE);
        textView.setEnabled(false);
        if (getItem(i) != null) {
            long today = CalendarUtils.getToday().getTimeInMillis();
            this.cache.styleDay(textView, getItem(i) == today);
        }
        return textView;
    }
}
