/*
 * Checks the month grid that CalendarDataProvider builds for the current month, and its
 * December-to-January step. Months in getSelectedYearMonth are 1–12, with x as the year and y as
 * the month. Cells carry an int dateKey of the form yyyyMMdd, and getStartDate/getEndDate are the
 * keys of the first and last cells, padding days included.
 */
package com.evdeza.rlqb.view.calendarfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarDataProviderTest {

    @Test
    public void theMonthGridStartsOnSundayAndMarksTodayAndSignedDays() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        CalendarDataProvider<CalendarDay> provider = new CalendarDataProvider<>();
        ArrayList<CalendarDay> signed = new ArrayList<>();
        // Marks the first of the current month as signed, which the loop below expects to see as
        // isMarked.
        signed.add(new CalendarDay(year, month, 1));
        provider.setMarkedDates(signed);

        List<CalendarCell> days = provider.getCurrentDays();

        // The grid is whole weeks starting on Sunday. Calendar.SUNDAY is 1, so DAY_OF_WEEK - 1
        // maps Sunday to weekIndex 0 and Saturday to 6.
        assertEquals(0, days.size() % 7);
        assertEquals(0, days.get(0).weekIndex);
        Calendar first = Calendar.getInstance();
        // Turns the 1-based month back into Calendar's 0-based month.
        first.set(year, month - 1, 1);
        for (CalendarCell day : days) {
            if (day.isCurrentMonth && day.day == 1) {
                assertEquals(first.get(Calendar.DAY_OF_WEEK) - 1, day.weekIndex);
                assertTrue(day.isMarked);
            }
            if (day.isCurrentMonth && day.day == now.get(Calendar.DAY_OF_MONTH)) {
                assertTrue(day.isToday);
            }
            if (!day.isCurrentMonth) {
                // Padding cells from the neighbouring months are never flagged as today, even when
                // their day number matches.
                assertFalse(day.isToday);
            }
        }
        assertEquals(days.get(0).dateKey, provider.getStartDate());
        assertEquals(days.get(days.size() - 1).dateKey, provider.getEndDate());
    }

    @Test
    public void switchingPastDecemberMovesToJanuaryOfTheNextYear() {
        CalendarDataProvider<CalendarDay> provider = new CalendarDataProvider<>();
        // At most eleven right switches, starting from the current month, reach December.
        while (provider.getSelectedYearMonth().y != 12) {
            provider.switchMonth(CalendarDataProvider.directionRight);
        }
        int year = provider.getSelectedYearMonth().x;

        provider.switchMonth(CalendarDataProvider.directionRight);
        assertEquals(new Point(year + 1, 1), provider.getSelectedYearMonth());

        provider.switchMonth(CalendarDataProvider.directionLeft);
        assertEquals(new Point(year, 12), provider.getSelectedYearMonth());
        List<CalendarCell> december = provider.getCurrentDays();
        CalendarCell last = december.get(december.size() - 1);
        // dateKey = year*10000 + month*100 + day. If December 31 ends the grid, the key is
        // year*10000 + 1231. Otherwise the grid is padded into January of the next year: a last
        // cell on January 3 gives (year+1)*10000 + 103.
        int lastKey = last.isCurrentMonth ? year * 10000 + 1231 : (year + 1) * 10000 + 100 + last.day;
        assertEquals(lastKey, last.dateKey);
    }
}
