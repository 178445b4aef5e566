/*
 * Callbacks the calendar view fires when a day is tapped and when its month changes.
 */
package com.evdeza.rlqb.view.calendarfunction;

import android.graphics.Point;

/**
 * 日期回调
 */
public interface CalendarDateListener {
    void onDateSelected(CalendarCell day);
    void onMonthChanged(Point yearMonth, int firstDay, int lastDay, boolean startsOnFirstDay, boolean endsOnLastDay);
}
