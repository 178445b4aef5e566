/*
 * Extends a calendar date with the fields a month-grid cell needs: its key, its column, and the
 * today, current-month and marked flags.
 */
package com.evdeza.rlqb.view.calendarfunction;

import java.io.Serializable;

/**
 * 日期数据
 */
public class CalendarCell extends CalendarDay implements Serializable {
    /**
     * Encoded as yyyymmdd.
     */
    public int dateKey;
    /**
     * Grid column 0..6, with 0 for Sunday.
     */
    public int weekIndex;
    public boolean isToday;
    public boolean isCurrentMonth;
    public boolean isMarked = false;

    public CalendarCell(int year, int month, int day) {
        super(year, month, day);
    }
}
