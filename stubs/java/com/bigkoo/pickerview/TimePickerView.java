// Stands in for com.bigkoo.pickerview.TimePickerView (Bigkoo's Android-PickerView, served by no
// registry): year/month/day (and hour/minute for Type.ALL) wheels confirmed in a dialog. Only what
// the app calls, written from its callers.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private Type type;
    private int startYear;
    private int endYear;
    private Date time;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;
    private OnTimeSelectListener timeSelectListener;

    /**
     * This stub has only these two layouts, while the library's Type also offers others, such as
     * hours and minutes alone or month, day, hour and minute.
     */
    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    /** Every caller passes false: the wheels never wrap. */
    public void setCyclic(boolean cyclic) {
    }

    /** Every caller passes true, as a dialog is anyway. */
    public void setCancelable(boolean cancelable) {
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /** Opens the dialog on the time set last (or picked last). */
    public void show() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        LinearLayout wheels = new LinearLayout(context);
        year = newWheel(wheels, null, startYear, endYear, calendar.get(Calendar.YEAR));
        year.setFormatter(new Suffix("年"));
        month = newWheel(wheels, null, 1, 12, calendar.get(Calendar.MONTH) + 1);
        month.setFormatter(new Suffix("月"));
        day = newWheel(wheels, null, 1, daysOfMonth(), calendar.get(Calendar.DAY_OF_MONTH));
        day.setFormatter(new Suffix("日"));
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day.setMaxValue(daysOfMonth());
            }
        };
        year.setOnValueChangedListener(monthChange);
        month.setOnValueChangedListener(monthChange);
        if (type == Type.ALL) {
            hour = newWheel(wheels, null, 0, 23, calendar.get(Calendar.HOUR_OF_DAY));
            hour.setFormatter(new Suffix("时"));
            minute = newWheel(wheels, null, 0, 59, calendar.get(Calendar.MINUTE));
            minute.setFormatter(new Suffix("分"));
        }
        showDialog(wheels);
    }

    @Override
    protected void onSubmit() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
        if (type == Type.ALL) {
            calendar.set(Calendar.HOUR_OF_DAY, hour.getValue());
            calendar.set(Calendar.MINUTE, minute.getValue());
        }
        time = calendar.getTime();
        // With no listener set this call throws a NullPointerException, while the library checks
        // for a null listener and skips the call.
        timeSelectListener.onTimeSelect(time);
    }

    // The number of days in the month that the year and month wheels show.
    private int daysOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static class Suffix implements NumberPicker.Formatter {
        private String suffix;

        Suffix(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public String format(int value) {
            return value + suffix;
        }
    }
}
