/*
 * Robolectric checks of CalendarAdapter over a fixed month: how many blank cells come before day
 * one for a chosen or default first weekday, which instants the grid items hold, and how each
 * cell's view shows, hides and colours its day, also when a cell is recycled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {
    // 1 December 2026 is a Tuesday.
    private static CalendarAdapter december(int firstDayOfWeek) {
        return new CalendarAdapter(new CalendarMonth(2026, Calendar.DECEMBER), new CalendarConstraints(firstDayOfWeek));
    }

    @Test
    public void firstDayOffset() {
        // Calendar weekdays run from Sunday 1 to Saturday 7, so Monday (2) to Tuesday (3) is one
        // blank cell, while Wednesday (4) wraps round: 3 - 4 + 7 = 6.
        assertEquals(1, december(Calendar.MONDAY).getFirstDayOffset());
        assertEquals(6, december(Calendar.WEDNESDAY).getFirstDayOffset());
        // Falls back to the month's own first weekday, Sunday in the en-US locale.
        assertEquals(2, december(0).getFirstDayOffset());
    }

    @Test
    public void itemsAreTheMonthsDates() {
        CalendarAdapter adapter = december(Calendar.MONDAY);
        // The 37 positions are one blank, 31 days at positions 1 to 31, and positions 32 to 36
        // after them; blanks hold null.
        assertEquals(37, adapter.getCount());
        assertNull(adapter.getItem(0));
        assertEquals(Long.valueOf(1796083200000L), adapter.getItem(1)); // 2026-12-01T00:00Z
        // The two items differ by 2,592,000,000 ms, which is thirty days of 86,400,000 ms, so each
        // item is the start of its day in UTC milliseconds.
        assertEquals(Long.valueOf(1798675200000L), adapter.getItem(31)); // 2026-12-31T00:00Z
        assertNull(adapter.getItem(32));
    }

    @Test
    public void viewsShowDaysHideOthersAndMarkToday() {
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        CalendarAdapter adapter = december(Calendar.MONDAY);
        TextView day = (TextView) adapter.getView(1, null, grid);
        assertEquals("1", day.getText().toString());
        assertEquals(View.VISIBLE, day.getVisibility());
        assertTrue(day.isEnabled());
        View outside = adapter.getView(0, null, grid);
        assertEquals(View.GONE, outside.getVisibility());
        assertFalse(outside.isEnabled());

        Calendar today = CalendarUtils.getToday();
        CalendarAdapter current = new CalendarAdapter(
                new CalendarMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH)), new CalendarConstraints(0));
        // Today's cell comes after the leading blanks: the offset plus the day of month, minus
        // one.
        int position = current.getFirstDayOffset() + today.get(Calendar.DAY_OF_MONTH) - 1;
        TextView todayCell = (TextView) current.getView(position, null, grid);
        assertEquals(current.cache.todayColor, todayCell.getCurrentTextColor());
        // Picks a day cell that is not today: the month's first, or the second when today is the
        // first.
        int other = position == current.getFirstDayOffset() ? position + 1 : current.getFirstDayOffset();
        // A recycled cell loses today's mark.
        assertEquals(current.cache.dayColor, ((TextView) current.getView(other, todayCell, grid)).getCurrentTextColor());
        // If the two colours were equal, the colour checks above would pass no matter how the
        // cells were styled.
        assertTrue(current.cache.dayColor != current.cache.todayColor);
    }
}
