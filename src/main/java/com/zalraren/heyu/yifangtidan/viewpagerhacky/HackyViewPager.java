package com.zalraren.heyu.yifangtidan.viewpagerhacky;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for PhotoView pages: a pinch-zoom can make ViewPager's onInterceptTouchEvent throw
 * IllegalArgumentException (pointer index out of range); it is swallowed here.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // On the exception, false leaves the event with the page, so the zoom goes on, while
            // ViewPager skips that event.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
