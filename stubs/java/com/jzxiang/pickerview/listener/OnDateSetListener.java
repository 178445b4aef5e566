/*
 * Stand-in for the jzxiang TimePickerDialog library (com.jzxiang.pickerview:TimePickerDialog 1.0.x,
 * no longer served), interface com.jzxiang.pickerview.listener.OnDateSetListener: gets the picked
 * time in milliseconds when the sure button is tapped.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
