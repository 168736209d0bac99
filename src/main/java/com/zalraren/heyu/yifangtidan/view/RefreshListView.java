/*
 * The header and the footer are each an outer LinearLayout holding a content row whose height
 * starts at 0. They are revealed or hidden only by changing that height through setContentHeight.
 * onTouchEvent turns the downward drag distance into header height pixel for pixel. mState and
 * isLoadingMore keep the two actions apart: a pull cannot start while either is running, and
 * load-more cannot start unless the header is idle. The OnRefreshListener must be set before the
 * user can pull or reach the end, since both paths call it without a null check.
 */
package com.zalraren.heyu.yifangtidan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (header) and load-more at the bottom (footer).
 * Pull-down: drag the list down while it is at its top; releasing after the header's full height
 * (50dp) calls onPullDownRefresh(). Load-more: when scrolling stops with the last row visible,
 * onLoadingMore() is called once. OnRefreshDataFinish() ends either state.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Header states: IDLE is hidden, PULL is shorter than full height, RELEASE is at or past full
     * height, and REFRESHING is held open until OnRefreshDataFinish.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private LinearLayout mHeaderContent;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    private LinearLayout mFooterContent;
    private int mHeaderHeight;
    private int mTouchSlop;
    private int mState = STATE_IDLE;
    private boolean isLoadingMore = false;
    private float mDownY;
    private OnRefreshListener mOnRefreshListener;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50dp in pixels, for example 100 at density 2; it is also the footer's height and,
        // divided by five, the text's left padding.
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initHeaderView(context);
        initFooterView(context);
        setOnScrollListener(this);
    }

    private void initHeaderView(Context context) {
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText = newText(context, "下拉刷新");
        mHeaderContent = newContent(context, mHeaderProgress, mHeaderText);
        LinearLayout header = new LinearLayout(context);
        // Height 0 hides the content at first, while the outer wrapper stays in the list so its
        // child can be resized.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // isSelectable false keeps the header from being clicked or selected like a row.
        addHeaderView(header, null, false);
    }

    private void initFooterView(Context context) {
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterContent = newContent(context, progressBar, newText(context, "正在加载..."));
        LinearLayout footer = new LinearLayout(context);
        footer.addView(mFooterContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addFooterView(footer, null, false);
    }

    private TextView newText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(mHeaderHeight / 5, 0, 0, 0);
        return textView;
    }

    private LinearLayout newContent(Context context, ProgressBar progressBar, TextView textView) {
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.addView(progressBar);
        content.addView(textView);
        return content;
    }

    /**
     * The header and footer show as much of their content as the given height; 0 hides them.
     */
    private void setContentHeight(View content, int height) {
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        lp.height = height;
        content.setLayoutParams(lp);
    }

    private void setState(int state) {
        mState = state;
        mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_RELEASE:
                mHeaderText.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                mHeaderText.setText("正在刷新...");
                break;
            default:
                mHeaderText.setText("下拉刷新");
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A row may take the down event itself, so the start of the drag is kept here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No pull starts while a refresh or a load-more is running; the move goes to
                // normal scrolling.
                if (mState == STATE_REFRESHING || isLoadingMore) {
                    break;
                }
                int dy = (int) (ev.getY() - mDownY);
                if (mState == STATE_IDLE) {
                    // A pull begins only after moving down more than the touch slop while position
                    // 0 (the header) is visible; otherwise the move goes to normal scrolling.
                    if (dy > mTouchSlop && getFirstVisiblePosition() == 0) {
                        // The list stops handling this touch, so no row is clicked or scrolled.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        break;
                    }
                }
                // Upward drags clamp to 0. With a 100px header height, a 60px drag shows 60px as
                // PULL and a 120px drag shows 120px as RELEASE; dragging back under 100 returns to
                // PULL. Returning true keeps the list itself from scrolling.
                int height = dy > 0 ? dy : 0;
                setContentHeight(mHeaderContent, height);
                setState(height >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_RELEASE) {
                    setContentHeight(mHeaderContent, mHeaderHeight);
                    setState(STATE_REFRESHING);
                    // The state is already REFRESHING here, so an OnRefreshDataFinish called
                    // synchronously inside the listener collapses the header at once.
                    mOnRefreshListener.onPullDownRefresh();
                    return true;
                } else if (mState == STATE_PULL) {
                    // Released short of full height: the header collapses and no refresh runs.
                    setContentHeight(mHeaderContent, 0);
                    setState(STATE_IDLE);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once when scrolling stops with the last row in sight; the next time only after
        // OnRefreshDataFinish().
        if (scrollState == SCROLL_STATE_IDLE && !isLoadingMore && mState == STATE_IDLE
                && getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()) {
            // The check counts the header and the footer: with 20 data rows getCount() is 22, so
            // reaching index 20, the last data row, qualifies.
            isLoadingMore = true;
            setContentHeight(mFooterContent, mHeaderHeight);
            // Scrolls to the footer so the loading row that was just revealed is in view.
            setSelection(getCount() - 1);
            mOnRefreshListener.onLoadingMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Ends the pull-down refresh or the load-more that is running; does nothing when none is.
     */
    public void OnRefreshDataFinish() {
        if (isLoadingMore) {
            isLoadingMore = false;
            setContentHeight(mFooterContent, 0);
        }
        if (mState == STATE_REFRESHING) {
            setContentHeight(mHeaderContent, 0);
            // Returning to IDLE is what allows the next pull and the next load-more to start.
            setState(STATE_IDLE);
        }
    }

    public interface OnRefreshListener {
        void onPullDownRefresh();

        void onLoadingMore();
    }
}
