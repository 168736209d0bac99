// Stands in for cn.iwgang.countdownview.CountdownView (iwgang's CountdownView library, served by no
// registry): a text that counts down the time left, in the units chosen by customTimeShow, and
// tells its end listener once when it reaches zero. Only what the app calls, written from its
// callers.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownView extends TextView {
    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private boolean showDay;
    private boolean showHour = true;
    private boolean showMinute = true;
    private boolean showSecond = true;
    // SystemClock.uptimeMillis() at which the count reaches zero; 0 when not counting.
    private long endUptime;
    private OnCountdownEndListener onCountdownEndListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endUptime - SystemClock.uptimeMillis();
            if (left <= 0) {
                endUptime = 0;
                updateShow(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            // The time shown is rounded up to whole seconds, and changes when the time left
            // reaches a whole one.
            long next = left % SECOND == 0 ? SECOND : left % SECOND;
            updateShow(left - next + SECOND);
            handler.postDelayed(this, next);
        }
    };

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts down from millis, replacing any count already running. Nothing is counted, and the end
     * listener is not called, when millis is not above zero: the view only shows zeros.
     */
    public void start(long millis) {
        handler.removeCallbacks(tick);
        if (millis <= 0) {
            endUptime = 0;
            updateShow(0);
            return;
        }
        endUptime = SystemClock.uptimeMillis() + millis;
        tick.run();
    }

    /**
     * Chooses the units shown; a larger unit that is not shown is counted in the next one shown.
     * No caller shows milliseconds, so that flag is not used.
     */
    public void customTimeShow(boolean showDay, boolean showHour, boolean showMinute, boolean showSecond, boolean showMillisecond) {
        this.showDay = showDay;
        this.showHour = showHour;
        this.showMinute = showMinute;
        this.showSecond = showSecond;
        if (endUptime != 0) {
            handler.removeCallbacks(tick);
            tick.run();
        } else {
            updateShow(0);
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (endUptime != 0) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    private void updateShow(long left) {
        StringBuilder text = new StringBuilder();
        if (showDay) {
            text.append(left / DAY).append("天");
            left %= DAY;
        }
        if (showHour) {
            text.append(twoDigits(left / HOUR)).append("时");
            left %= HOUR;
        }
        if (showMinute) {
            text.append(twoDigits(left / MINUTE)).append("分");
            left %= MINUTE;
        }
        if (showSecond) {
            text.append(twoDigits(left / SECOND)).append("秒");
        }
        setText(text);
    }

    private String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
