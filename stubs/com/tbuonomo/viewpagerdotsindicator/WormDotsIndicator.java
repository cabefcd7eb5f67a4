/*
 * Shows one square dot per pager page, the current one white and the rest grey, recolored on each
 * page change; unlike the library view, no worm slides between dots.
 */
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the dots indicator view, which no registry serves for the support library: one dot
 * a page of the bound pager, the current page's dot selected and white, the others grey.
 */
public class WormDotsIndicator extends LinearLayout {

    private static final int DOT_COLOR = Color.GRAY;
    private static final int CURRENT_DOT_COLOR = Color.WHITE;

    public WormDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager viewPager) {
        removeAllViews();
        int size = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int page = 0; page < viewPager.getAdapter().getCount(); page++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        showCurrent(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCurrent(position);
            }
        });
    }

    private void showCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            dot.setSelected(i == position);
            dot.setBackgroundColor(i == position ? CURRENT_DOT_COLOR : DOT_COLOR);
        }
    }
}
