/*
 * Builds the cells of a month grid whose weeks run Sunday to Saturday. The first row is padded
 * with the end of the previous month and the last row with the start of the next one.
 * buildMonthDays is the single builder: it finds the weekday of the 1st from a day count since
 * 1900, then refills the shared days list in place. It gives each cell a yyyymmdd dateKey and
 * flags today and marked dates. getCurrentDays, scrollMonth and switchMonth all rebuild through it
 * and move the selected month. startDate, endDate and the two boundary flags describe only the
 * latest build.
 */
package com.evdeza.rlqb.view.calendarfunction;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日历核心算法，数据处理
 */
public class CalendarDataProvider<T extends CalendarDay> {
    private final String tag = CalendarDataProvider.class.getSimpleName();
    public static String directionLeft = "left";
    public static String directionRight = "right";

    /**
     * Today's date, fixed when the provider is created; the month is 1-based, and isToday compares
     * against these values.
     */
    private int currentYear, currentMonth, currentDay;
    private int selectedYear, selectedMonth;
    private final int[] weekOrder = {0, 1, 2, 3, 4, 5, 6};
    /**
     * One list is reused for every month: buildMonthDays clears it, refills it and returns the
     * same object, so an adapter holding it sees each new month.
     */
    private ArrayList<CalendarCell> days = new ArrayList<>();
    private ArrayList<T> markedDates;

    private int startDate, endDate;
    private boolean startsOnFirstDay, noNextMonthDays;

    private CalendarCell tempDay;

    // 手指滑动阈值
    public static int swipeThreshold = 100;

    public CalendarDataProvider() {
        Calendar nowTime = Calendar.getInstance();
        currentYear = nowTime.get(Calendar.YEAR);
        currentMonth = nowTime.get(Calendar.MONTH) + 1;
        currentDay = nowTime.get(Calendar.DAY_OF_MONTH);
        selectedYear = currentYear;
        selectedMonth = currentMonth;
    }

    int[] daysPerMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    int[] daysPerLeapMonth = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * Applies the Gregorian leap rule; for example 1900 is not a leap year but 2000 is. A month
     * outside 1..12 returns 0.
     */
    private int daysInMonth(int year, int month) {
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            // leap year
            if (month > 0 && month <= 12) {
                return daysPerLeapMonth[month - 1];
            }
        } else {
            if (month > 0 && month <= 12) {
                return daysPerMonth[month - 1];
            }
        }
        return 0;
    }

    // 1900年1月1号是礼拜一
    private int firstWeekday(int year, int month) {
        int[] daysPerMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] daysPerLeapMonth = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        int days = 0;
        for (int i = 1900; i < year; i++) {
            if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) {
                days += 366;
            } else {
                days += 365;
            }
        }

        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            for (int i = 0; i < month - 1; i++) {
                days += daysPerLeapMonth[i];
            }
        } else {
            for (int i = 0; i < month - 1; i++) {
                days += daysPerMonth[i];
            }
        }
        days += 1;
        return days % 7;
    }

    /**
     * Scans markedDates linearly for every cell, building each entry's key the same way as
     * dateKey, so entries must use 1-based months. A null list means nothing is marked.
     */
    private boolean isMarked(int dateKey) {
        if (markedDates != null) {
            for (T d : markedDates) {
                int markedKey = d.year * 10000 + d.month * 100 + d.day;
                if (markedKey == dateKey) {
                    return true;
                }
            }
        }
        return false;
    }

    private ArrayList<CalendarCell> buildMonthDays(int year, int month) {
        days.clear();

        int prevMonthDays;
        // Must be read before selectedYear is overwritten below, because the condition depends on
        // the previous selection. January takes its padding length from December of the prior
        // year.
        if (year - 1 == selectedYear || month == 1) {
            prevMonthDays = daysInMonth(year - 1, 12);
        } else {
            prevMonthDays = daysInMonth(year, month - 1);
        }

        selectedYear = year;
        selectedMonth = month;

        int monthDays = daysInMonth(year, month);
        int firstWeekDay = firstWeekday(year, month);
        startsOnFirstDay = true;

        // A nonzero weekday means the 1st is not a Sunday, so that many previous-month days fill
        // the first row. Example: a 1st on Wednesday (3) after a 30-day month pads 28, 29 and 30
        // into columns 0 to 2.
        if (firstWeekDay != 0) {
            int firstPadDay = prevMonthDays - firstWeekDay + 1;
            // 上个月
            for (int i = firstPadDay, idx = 0; i <= prevMonthDays; i++, idx++) {
                tempDay = new CalendarCell(year, month - 1, i);

                // January's leading padding is built with month 0 and corrected to December of the
                // previous year; month 13 below is likewise turned into January.
                if (tempDay.month < 1) {
                    tempDay.year = year - 1;
                    tempDay.month = 12;
                }

                tempDay.dateKey = tempDay.year * 10000 + tempDay.month * 100 + i;

                if (firstPadDay == i) {
                    startsOnFirstDay = false;
                    startDate = tempDay.dateKey;
                }

                tempDay.isCurrentMonth = false;
                tempDay.weekIndex = weekOrder[idx];
                tempDay.isMarked = isMarked(tempDay.dateKey);
                days.add(tempDay);
            }
        }

        int endWeekDay = 0;
        for (int i = 1; i <= monthDays; i++) {
            tempDay = new CalendarCell(year, month, i);
            tempDay.dateKey = tempDay.year * 10000 + tempDay.month * 100 + i;

            if (startsOnFirstDay && i == 1) {
                startDate = tempDay.dateKey;
            }

            if (i == monthDays) {
                endDate = tempDay.dateKey;
            }

            tempDay.isCurrentMonth = true;
            // The weekday cycles through 0..6, wrapping to column 0 after Saturday, so endWeekDay
            // ends holding the column of the month's last day.
            if (firstWeekDay >= 7) {
                endWeekDay = 0;
            } else {
                endWeekDay = firstWeekDay;
            }

            tempDay.weekIndex = weekOrder[endWeekDay];

            if (year == currentYear && month == currentMonth && i == currentDay) {
                tempDay.isToday = true;
            }

            tempDay.isMarked = isMarked(tempDay.dateKey);
            days.add(tempDay);
            firstWeekDay = endWeekDay + 1;
        }

        // 下个月
        noNextMonthDays = true;
        // Fills the rest of the last row from column endWeekDay + 1. If the month ends on a
        // Saturday the loop never runs, noNextMonthDays stays true, and endDate stays the month's
        // last day.
        for (int i = 1, idx = endWeekDay + 1; i < 7 && idx < 7; i++, idx++) {
            noNextMonthDays = false;
            tempDay = new CalendarCell(year, month + 1, i);

            if (tempDay.month > 12) {
                tempDay.year = year + 1;
                tempDay.month = 1;
            }

            tempDay.dateKey = tempDay.year * 10000 + tempDay.month * 100 + i;
            tempDay.isCurrentMonth = false;
            tempDay.weekIndex = weekOrder[idx];
            tempDay.isMarked = isMarked(tempDay.dateKey);
            days.add(tempDay);
            endDate = tempDay.year * 10000 + tempDay.month * 100 + i;
        }
        return days;
    }

    public Point getSelectedYearMonth() {
        return new Point(selectedYear, selectedMonth);
    }

    public void scrollMonth(float deltaX) {
        // A negative delta (the finger moving left) goes to the next month. A zero or positive
        // delta goes to the previous month, with the year rolling over in both directions.
        if (deltaX < 0) {
            // 向左滑动大于阈值+1
            if (selectedMonth + 1 > 12) {
                days = buildMonthDays(selectedYear + 1, 1);
            } else {
                days = buildMonthDays(selectedYear, selectedMonth + 1);
            }
        } else {
            // 向右滑动
            if (selectedMonth - 1 <= 0) {
                days = buildMonthDays(selectedYear - 1, 12);
            } else {
                days = buildMonthDays(selectedYear, selectedMonth - 1);
            }
        }
    }

    /**
     * "right" moves forward and "left" moves back. Any other string leaves the grid unchanged, and
     * a null direction throws NullPointerException.
     */
    public void switchMonth(String direction) {
        if (direction.equals(directionRight)) {
            if (selectedMonth + 1 > 12) {
                days = buildMonthDays(selectedYear + 1, 1);
            } else {
                days = buildMonthDays(selectedYear, selectedMonth + 1);
            }
        } else {
            if (direction.equals(directionLeft)) {
                if (selectedMonth - 1 <= 0) {
                    days = buildMonthDays(selectedYear - 1, 12);
                } else {
                    days = buildMonthDays(selectedYear, selectedMonth - 1);
                }
            }
        }
    }

    public void setMarkedDates(ArrayList<T> markedDates) {
        this.markedDates = markedDates;
    }

    public boolean isStartOnFirstDay() {
        return startsOnFirstDay;
    }

    public boolean isEndOnLastDay() {
        return noNextMonthDays;
    }

    public int getStartDate() {
        return startDate;
    }

    public int getEndDate() {
        return endDate;
    }

    /**
     * Rebuilds the selected month instead of returning a cached list, which also reapplies marks
     * after setMarkedDates.
     */
    public ArrayList<CalendarCell> getCurrentDays() {
        return buildMonthDays(selectedYear, selectedMonth);
    }
}
