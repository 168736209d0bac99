package com.zalraren.heyu.yifangtidan.viewgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Full-height GridView inside a list row that takes no touches itself, so a tap on the grid
 * reaches the row around it.
 */
public class MyGridViewNoTouch extends MyGridView {

    public MyGridViewNoTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An unhandled touch goes back to the parent, so the row gets the tap.
        return false;
    }
}
