/*
 * Stand-in for the jzxiang TimePickerDialog library (com.jzxiang.pickerview:TimePickerDialog 1.0.x,
 * no longer served), class com.jzxiang.pickerview.TimePickerDialog with its Builder: a bottom dialog
 * with a toolbar (cancel, title, sure) and year/month/day NumberPickers kept within the min and max
 * millis. Sure hands the picked date, at the time of day of the current millis, to the callback.
 */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    /**
     * type is never read, so the wheels are always year, month and day, whereas the library picks
     * its wheels by type.
     */
    private Type type = Type.YEAR_MONTH_DAY;
    private OnDateSetListener callBack;
    private String cancelString = "取消";
    private String sureString = "确定";
    private String titleString = "";
    private String yearText = "";
    private String monthText = "";
    private String dayText = "";
    private boolean cyclic = true;
    private long minMillseconds;
    private long maxMillseconds;
    private long currentMillseconds;
    private int themeColor = 0xFFE60012;
    private int wheelItemTextNormalColor = 0xFF999999;
    private int wheelItemTextSelectorColor = 0xFF404040;
    private int wheelItemTextSize = 12;

    private Calendar minCalendar;
    private Calendar maxCalendar;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String left) {
            dialog.cancelString = left;
            return this;
        }

        public Builder setSureStringId(String right) {
            dialog.sureString = right;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.titleString = title;
            return this;
        }

        public Builder setYearText(String year) {
            dialog.yearText = year;
            return this;
        }

        public Builder setMonthText(String month) {
            dialog.monthText = month;
            return this;
        }

        public Builder setDayText(String day) {
            dialog.dayText = day;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.wheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.wheelItemTextSelectorColor = color;
            return this;
        }

        /** In sp. */
        public Builder setWheelItemTextSize(int size) {
            dialog.wheelItemTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        initRange();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setBackgroundColor(themeColor);
        TextView cancel = toolbarText(context, cancelString, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = toolbarText(context, titleString, 1);
        TextView sure = toolbarText(context, sureString, 0);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureClicked();
            }
        });
        toolbar.addView(cancel);
        toolbar.addView(title);
        toolbar.addView(sure);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentMillseconds);
        yearPicker = addWheel(context, wheels, yearText);
        monthPicker = addWheel(context, wheels, monthText);
        dayPicker = addWheel(context, wheels, dayText);
        setRange(yearPicker, minCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR),
                current.get(Calendar.YEAR));
        updateMonthRange(current.get(Calendar.MONTH) + 1, current.get(Calendar.DAY_OF_MONTH));
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonthRange(monthPicker.getValue(), dayPicker.getValue());
            }
        });
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange(dayPicker.getValue());
            }
        });
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    /** Unset min is the epoch, unset max the end of 2100, unset current now; all kept in order. */
    private void initRange() {
        minCalendar = Calendar.getInstance();
        minCalendar.setTimeInMillis(minMillseconds);
        maxCalendar = Calendar.getInstance();
        if (maxMillseconds == 0) {
            maxCalendar.set(2100, Calendar.DECEMBER, 31);
        } else {
            maxCalendar.setTimeInMillis(maxMillseconds);
        }
        if (maxCalendar.before(minCalendar)) {
            maxCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        }
        if (currentMillseconds == 0) {
            currentMillseconds = System.currentTimeMillis();
        }
        currentMillseconds = Math.max(minCalendar.getTimeInMillis(),
                Math.min(maxCalendar.getTimeInMillis(), currentMillseconds));
    }

    private TextView toolbarText(Context context, String text, float weight) {
        TextView view = new TextView(context);
        view.setText(text);
        // White on a dark theme colour, dark grey on a light one (the app passes white).
        view.setTextColor(ColorUtils.calculateLuminance(themeColor) > 0.5 ? Color.DKGRAY : Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        int padding = dp(context, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private NumberPicker addWheel(Context context, LinearLayout parent, String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker offers setTextColor and setTextSize only from API 29, so below that the
        // numbers keep the platform style; the library draws its own wheel view and applies the
        // colour and size at every API level.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(wheelItemTextSelectorColor);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, wheelItemTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        parent.addView(picker);
        TextView label = new TextView(context);
        label.setText(unit);
        // The normal colour is used here only for the unit label, while in the library it colours
        // the wheel items that are not selected.
        label.setTextColor(wheelItemTextNormalColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, wheelItemTextSize);
        label.setPadding(dp(context, 4), 0, dp(context, 12), 0);
        parent.addView(label);
        return picker;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(cyclic);
    }

    /** Months open in the picked year; at the first and last year only those within min and max. */
    private void updateMonthRange(int month, int day) {
        int year = yearPicker.getValue();
        int first = year == minCalendar.get(Calendar.YEAR) ? minCalendar.get(Calendar.MONTH) + 1 : 1;
        int last = year == maxCalendar.get(Calendar.YEAR) ? maxCalendar.get(Calendar.MONTH) + 1 : 12;
        setRange(monthPicker, first, last, month);
        updateDayRange(day);
    }

    /** Days of the picked month; in the first and last month only those within min and max. */
    private void updateDayRange(int day) {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        int first = 1;
        int last = monthLength(year, month);
        if (year == minCalendar.get(Calendar.YEAR) && month == minCalendar.get(Calendar.MONTH) + 1) {
            first = minCalendar.get(Calendar.DAY_OF_MONTH);
        }
        if (year == maxCalendar.get(Calendar.YEAR) && month == maxCalendar.get(Calendar.MONTH) + 1) {
            last = maxCalendar.get(Calendar.DAY_OF_MONTH);
        }
        setRange(dayPicker, first, last, day);
    }

    private static int monthLength(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void sureClicked() {
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentMillseconds);
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        int day = Math.min(dayPicker.getValue(), monthLength(year, month));
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE));
        currentMillseconds = calendar.getTimeInMillis();
        if (callBack != null) {
            callBack.onDateSet(this, currentMillseconds);
        }
        dismiss();
    }
}
