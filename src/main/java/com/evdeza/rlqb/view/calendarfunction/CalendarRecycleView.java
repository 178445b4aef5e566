/*
 * A RecyclerView that shows the provider's month grid in seven columns and changes month on a
 * horizontal swipe or a switchMonth call. Every change follows the same order: the provider
 * rebuilds its shared day list and the adapter is notified. The listener then gets onMonthChanged
 * with the year and month, the first and last grid dateKeys, and both boundary flags. Day taps
 * from the adapter are passed on as onDateSelected.
 */
package com.evdeza.rlqb.view.calendarfunction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

/**
 * 日历视图
 */
public class CalendarRecycleView<T extends CalendarDay> extends RecyclerView {
    private CalendarDataProvider calendarData;
    private CalendarAdapter adapter;
    private CalendarDateListener dateListener;

    private float touchDownX;
    private Context context;

    public CalendarRecycleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CalendarRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CalendarRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Seven spans give one column per weekday, matching the Sunday-first rows the provider
        // builds.
        setLayoutManager(new StaggeredGridLayoutManager(7, RecyclerView.VERTICAL));
        calendarData = new CalendarDataProvider();
        // The adapter keeps the provider's own list, so later rebuilds only need
        // notifyDataSetChanged.
        adapter = new CalendarAdapter(context, calendarData.getCurrentDays());
        setAdapter(adapter);

        adapter.setOnDateClickListener(new CalendarAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(CalendarCell day) {
                if (dateListener != null) {
                    dateListener.onDateSelected(day);
                }
            }
        });
    }

    public void switchMonth(String direction) {
        calendarData.switchMonth(direction);
        adapter.notifyDataSetChanged();

        if (dateListener != null) {
            dateListener.onMonthChanged(calendarData.getSelectedYearMonth(), calendarData.getStartDate(), calendarData.getEndDate(), calendarData.isStartOnFirstDay(), calendarData.isEndOnLastDay());
        }
    }

    public void setMarkedDates(ArrayList<T> markedDates) {
        calendarData.setMarkedDates(markedDates);
        // Refills the shared list in place with the new marks; the return value is not needed
        // because the adapter already holds that list. No onMonthChanged is sent here.
        calendarData.getCurrentDays();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here as well as in onTouchEvent, because once a swipe is intercepted
                // this view receives the following moves but not the down event.
                touchDownX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Taking over the gesture once it passes the threshold sideways stops the day
                // cells from treating it as a tap.
                if (Math.abs(touchDownX - e.getX()) >= CalendarDataProvider.swipeThreshold) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = e.getX() - touchDownX;

                // Resetting touchDownX to 0 makes one gesture change the month only once. Because
                // 0 doubles as that marker, a gesture that starts at x 0 is ignored as well.
                if (Math.abs(deltaX) > CalendarDataProvider.swipeThreshold && touchDownX != 0) {
                    calendarData.scrollMonth(deltaX);
                    adapter.notifyDataSetChanged();
                    touchDownX = 0;

                    if (dateListener != null) {
                        dateListener.onMonthChanged(calendarData.getSelectedYearMonth(), calendarData.getStartDate(), calendarData.getEndDate(), calendarData.isStartOnFirstDay(), calendarData.isEndOnLastDay());
                    }

                    return true;
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    public void setOnCalendarDateListener(CalendarDateListener dateListener) {
        this.dateListener = dateListener;
    }
}
