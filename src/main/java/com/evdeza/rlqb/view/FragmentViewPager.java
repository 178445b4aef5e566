/*
 * Wraps ViewPager so that swipe paging can be switched off and on at runtime while page changes
 * from code keep working. Both touch hooks check one flag. When it is false they return false
 * without calling the ViewPager code, so drags are neither taken from child pages nor turned into
 * page scrolls.
 */
package com.evdeza.rlqb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FragmentViewPager extends ViewPager {

    /**
     * Starts false, so a new pager ignores swipes until setScrollEnabled enables paging.
     * setCurrentItem still changes pages from code.
     */
    private boolean scrollEnabled = false;

    public FragmentViewPager(Context context) {
        super(context);
    }

    public FragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the whole gesture with the child views, so their own
        // scrolling and clicks still work.
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
