/*
 * Plain serializable holder of a year, month and day in public fields that the constructor fills
 * directly.
 */
package com.evdeza.rlqb.view.calendarfunction;

import java.io.Serializable;

/**
 * 日期：年、月（1-12）、日
 */
public class CalendarDay implements Serializable {
    public int year;
    public int month;
    public int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
