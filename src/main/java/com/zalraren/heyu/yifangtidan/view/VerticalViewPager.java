package com.zalraren.heyu.yifangtidan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages vertically: each page is moved from its horizontal place to the
 * vertical one, and touches are given to ViewPager with x and y swapped.
 */
public class VerticalViewPager extends ViewPager {

    /**
     * The true argument makes ViewPager draw its pages in reverse order.
     */
    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        // ViewPager's edge effects run along the horizontal axis, which no longer matches the
        // paging.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Cancels ViewPager's own horizontal offset, so the page stays in the view's column.
            view.setTranslationX(view.getWidth() * -position);
            // Moves the page one view height per page position, e.g. position 1 sits just below.
            view.setTranslationY(view.getHeight() * position);
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Each axis is scaled to the other's range, so swapping twice restores the event. On a
        // 1080x1920 view, (0, 1920) becomes (1080, 0).
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The children get the event with its own coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
