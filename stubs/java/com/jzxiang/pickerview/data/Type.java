/*
 * Stand-in for the jzxiang TimePickerDialog library (com.jzxiang.pickerview:TimePickerDialog 1.0.x,
 * no longer served), enum com.jzxiang.pickerview.data.Type: which wheels the picker shows. Only the
 * year/month/day picker the app uses.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    /**
     * The library's enum also has ALL, YEAR_MONTH and HOURS_MINS.
     */
    YEAR_MONTH_DAY
}
