package com.zalraren.heyu.yifangtidan.viewgesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pad drawn in code. The points have ids 1..9 row by row; they lie in a square grid
 * over the view's width: the point in row r, column c (0..2) has its centre at
 * ((c + 0.5) * w / 3, (r + 0.5) * w / 3) and is hit within 0.3 * w / 3 of it.
 * A gesture is one touch from down to up; each new point joined is reported in order, and on lift
 * the sequence is compared with the answer.
 */
public class GestureLockViewGroup extends RelativeLayout {

    /**
     * ARGB colours, all opaque.
     */
    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFFFFA800;
    private static final int COLOR_WRONG = 0xFFFF0000;

    /**
     * Ids joined in this gesture, in order and without repeats.
     */
    private final List<Integer> mChoose = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] mAnswer;
    /** Tries left before onUnmatchedExceedBoundary(); 0 means no limit was set. */
    private int mTryTimes;
    private boolean mFingerDown;
    private boolean mMatched;
    private float mLastX;
    private float mLastY;
    private OnGestureLockViewListener mOnGestureLockViewListener;

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw unless this is cleared, and the pad is drawn only there.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square over the width unless the layout fixes another height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is the width, unless the spec is EXACTLY or an AT_MOST smaller than the
        // width.
        int height = resolveSize(width, heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private float cell() {
        return getWidth() / 3f;
    }

    private float centerX(int id) {
        // The column is (id - 1) % 3. With a width of 300, id 6 sits at x = 2.5 * 100 = 250.
        return ((id - 1) % 3 + 0.5f) * cell();
    }

    private float centerY(int id) {
        // The row is (id - 1) / 3. With a width of 300, id 6 sits at y = 1.5 * 100 = 150.
        return ((id - 1) / 3 + 0.5f) * cell();
    }

    /**
     * The id of the point at (x, y), or 0 if none.
     */
    private int getPointId(float x, float y) {
        // Hit circles are 0.6 of a cell across, so they never overlap and at most one id can
        // match.
        float radius = cell() * 0.3f;
        for (int id = 1; id <= 9; id++) {
            float dx = x - centerX(id);
            float dy = y - centerY(id);
            if (dx * dx + dy * dy <= radius * radius) {
                return id;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the last one.
                mChoose.clear();
                mFingerDown = true;
                mMatched = false;
                choose(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                choose(x, y);
                break;
            case MotionEvent.ACTION_UP:
                mFingerDown = false;
                // A touch that joined no point reports nothing and does not use up a try.
                if (!mChoose.isEmpty()) {
                    mMatched = checkAnswer();
                    boolean exceeded = false;
                    // A negative or zero count sets no limit. exceeded is true only on the gesture
                    // that brings the count to 0, so the boundary callback fires once.
                    if (!mMatched && mTryTimes > 0) {
                        mTryTimes--;
                        exceeded = mTryTimes == 0;
                    }
                    // The listener must be set before the first touch, because it is called
                    // without a check.
                    mOnGestureLockViewListener.onGestureEvent(mMatched);
                    if (exceeded) {
                        mOnGestureLockViewListener.onUnmatchedExceedBoundary();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel keeps the selection but reports no result and uses no try.
                mFingerDown = false;
                break;
        }
        invalidate();
        // The touch is consumed from ACTION_DOWN on, or the MOVE and UP events would not arrive.
        return true;
    }

    private void choose(float x, float y) {
        mLastX = x;
        mLastY = y;
        int id = getPointId(x, y);
        if (id != 0 && !mChoose.contains(id)) {
            mChoose.add(id);
            mOnGestureLockViewListener.onBlockSelected(id);
        }
    }

    private boolean checkAnswer() {
        // Without an answer, no gesture matches.
        if (mAnswer == null || mAnswer.length != mChoose.size()) {
            return false;
        }
        for (int i = 0; i < mAnswer.length; i++) {
            // Both order and length must match, so 1-2-3 does not equal 3-2-1.
            if (mAnswer[i] != mChoose.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cell();
        // After the lift a wrong answer shows in red; while drawing, and on pads without an
        // answer, the selection keeps its colour.
        boolean wrong = !mFingerDown && !mMatched && mAnswer != null && mAnswer.length > 0;
        int selectedColor = wrong ? COLOR_WRONG : COLOR_SELECTED;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(cell * 0.04f);
        mPaint.setColor(selectedColor);
        for (int i = 1; i < mChoose.size(); i++) {
            canvas.drawLine(centerX(mChoose.get(i - 1)), centerY(mChoose.get(i - 1)),
                    centerX(mChoose.get(i)), centerY(mChoose.get(i)), mPaint);
        }
        // The line out to the finger is drawn only while the finger is down.
        if (mFingerDown && !mChoose.isEmpty()) {
            int last = mChoose.get(mChoose.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mLastX, mLastY, mPaint);
        }

        for (int id = 1; id <= 9; id++) {
            boolean selected = mChoose.contains(id);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(cell * 0.02f);
            mPaint.setColor(selected ? selectedColor : COLOR_NORMAL);
            canvas.drawCircle(centerX(id), centerY(id), cell * 0.3f, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX(id), centerY(id), cell * (selected ? 0.1f : 0.05f), mPaint);
        }
    }

    public void setAnswer(int[] answer) {
        // The array is kept as given, so later changes to it change the answer. Its ids run 1..9
        // in drawing order.
        mAnswer = answer;
    }

    /**
     * After this many unmatched gestures onUnmatchedExceedBoundary() is called once; the pad
     * keeps taking gestures.
     */
    public void setUnMatchExceedBoundary(int boundary) {
        // Sets the tries left, so calling this again restarts the count.
        mTryTimes = boundary;
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        mOnGestureLockViewListener = listener;
    }

    public interface OnGestureLockViewListener {
        /** A point newly joined to the gesture, id 1..9. */
        void onBlockSelected(int cId);

        /** The finger lifted; matched is whether the gesture equals the answer. */
        void onGestureEvent(boolean matched);

        /** The unmatched gestures reached the boundary. */
        void onUnmatchedExceedBoundary();
    }
}
