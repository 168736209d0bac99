/*
 * Records each touch's vertical travel in dispatchTouchEvent. On finger-up and on every scroll
 * callback it checks canLoad(): not already loading, last row visible, and the finger moved up by
 * at least the touch slop. loadData() then sets the flag, adds the footer and calls the listener.
 * The caller ends the load with setLoading(false), which also zeroes the recorded travel.
 */
package com.zalraren.heyu.yifangtidan.swiperefreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * SwipeRefreshLayout around one ListView that also loads more: pulling the list up at its last
 * row shows a footer and calls onLoad() once, until setLoading(false).
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    /**
     * Taken from child 0 in onFinishInflate, so that child must be a ListView.
     */
    private ListView mListView;
    private LinearLayout mFooterView;
    /**
     * This is called with no null check, so it must be set before the user can pull up.
     */
    private OnLoadListener mOnLoadListener;
    private int mTouchSlop;
    /**
     * These hold the raw screen Y of the finger at down and at the latest move; down minus last is
     * how far it went up.
     */
    private int mYDown;
    private int mLastY;
    private boolean isLoading = false;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        // This is 50dp in pixels: at density 2 that is 100px, and the text's left padding below is
        // 100 / 5 = 20px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        mFooterView.setMinimumHeight(height);
        mFooterView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView textView = new TextView(context);
        textView.setText("正在加载...");
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(height / 5, 0, 0, 0);
        mFooterView.addView(textView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The one child from the layout is the list.
        mListView = (ListView) getChildAt(0);
        // This replaces any scroll listener already on the list, and a listener set later would
        // stop load-on-scroll.
        mListView.setOnScrollListener(this);
    }

    /**
     * Support-v4 19.1.0 has only setColorScheme(four color resources); the one color fills the four.
     */
    public void setColorSchemeResources(int colorResId) {
        setColorScheme(colorResId, colorResId, colorResId, colorResId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = (int) event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
        }
        // Events always go on to the parent, so pull-to-refresh and list scrolling still work.
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        // Example: a down at y=800 and a last move at y=760 give 40; with a slop of 16, the pull
        // counts.
        return !isLoading && isBottom() && mYDown - mLastY >= mTouchSlop;
    }

    private boolean isBottom() {
        return mListView.getAdapter() != null
                && mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
    }

    private void loadData() {
        // The flag is set before the listener runs, so a scroll callback during onLoad() can't
        // start a second load.
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    /**
     * true shows the footer under the last row; false removes it and allows the next load.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (isLoading) {
            mListView.addFooterView(mFooterView, null, false);
            // With a footer added, getAdapter() returns the wrapping adapter, whose count includes
            // the footer, so count - 1 is the footer row and the list scrolls to show it. The
            // adapter must already be set.
            mListView.setSelection(mListView.getAdapter().getCount() - 1);
        } else {
            mListView.removeFooterView(mFooterView);
            // Zero travel makes canLoad() false until the next drag, so the onScroll that follows
            // new rows doesn't load again at once.
            mYDown = 0;
            mLastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A fling that reaches the last row after an upward pull loads too.
        if (canLoad()) {
            loadData();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
