/*
 * Adds numeric badges on top of bottom navigation items, keyed by item position in badgeViews. The
 * first setBadgeCount for a position inflates a badge and adds it, hidden, to that item's view. It
 * then posts positionBadge, so the badge is aligned with the icon only after layout has given the
 * views their sizes. Later calls for that position post a text and visibility update to the cached
 * number view. Counts above 99 read 99+.
 */
package com.evdeza.rlqb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evdeza.rlqb.R;

/**
 * badgeViews is created by both constructors, and setBadgeCount requires it.
 */
public class MyBottomNavigationView extends BottomNavigationView {

    private SparseArray<TextView> badgeViews;

    public MyBottomNavigationView(Context context) {
        super(context);
        badgeViews = new SparseArray<>();
    }

    public MyBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgeViews = new SparseArray<>();
        // A null tint list lets item icons draw in their own drawable colors; only this
        // constructor clears it.
        setItemIconTintList(null);
    }

    private void positionBadge(View badgeView, View iconView, TextView textView, int badgeCount, int position) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) badgeView.getLayoutParams();
        // Centers the number on the icon's right edge: icon left 40, width 48 and number width 20
        // give 40 + 48 - 10 = 78.
        layoutParams.leftMargin = iconView.getLeft() + iconView.getWidth() - textView.getWidth() / 2;
        badgeView.setLayoutParams(layoutParams);
        // A first count of 0 leaves the badge invisible, though the number still reads 0.
        if (badgeCount > 0) {
            badgeView.setVisibility(View.VISIBLE);
        }
        textView.setText(badgeCount > 99 ? "99+" : String.valueOf(badgeCount));
        badgeViews.put(position, textView);
    }

    public void setBadgeCount(int position, int badgeCount) {
        TextView textView = badgeViews.get(position);
        if (textView == null) {
            // The first child is treated as the item container, and position as the item's index
            // within it.
            BottomNavigationMenuView menuItemContainer = (BottomNavigationMenuView) getChildAt(0);
            BottomNavigationItemView menuItemView = (BottomNavigationItemView) menuItemContainer.getChildAt(position);
            View badgeView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_bottom_navigation_badge, menuItemContainer, false);
            TextView numberView = badgeView.findViewById(R.id.lbnb_tv_number);
            // Registered at once, so a second call before the posted one runs finds this badge.
            badgeViews.put(position, numberView);

            View iconView = menuItemView.findViewById(R.id.icon);
            menuItemView.addView(badgeView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Hidden until the posted positioning has set the margin, so it never flashes at the
            // item's left edge.
            badgeView.setVisibility(View.INVISIBLE);
            numberView.post(() -> positionBadge(badgeView, iconView, numberView, badgeCount, position));
        } else {
            // Posted like the first call's positioning, so it applies after it. A badge left
            // invisible by a first count of 0 is shown here.
            textView.post(() -> {
                ((View) textView.getParent()).setVisibility(View.VISIBLE);
                if (badgeCount == 0) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                }
                textView.setText(badgeCount > 99 ? "99+" : String.valueOf(badgeCount));
            });
        }
    }

}
