/*
 * The wheels here are platform NumberPickers, and only the mixed-date, hour and minute types get
 * one, so any other type bit adds no wheel; jaaksi pickerview instead draws its own wheel views
 * and also offers year, month and day wheels.
 */
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.widget.NumberPicker;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for jaaksi pickerview (not served): a time picker over a range, with the wheels its
 * type names: {@link #TYPE_MIXED_DATE} (one wheel of whole dates), {@link #TYPE_HOUR} and
 * {@link #TYPE_MINUTE}. Wheel texts come from the formatter. Confirming hands the chosen time,
 * kept within the range, to the OnTimeSelectListener.
 */
public class TimePicker extends BasePicker {

    public static final int TYPE_HOUR = 8;
    public static final int TYPE_MINUTE = 16;
    public static final int TYPE_MIXED_DATE = 32;

    private final int mType;
    private final OnTimeSelectListener mListener;
    private long mStartTime;
    private long mEndTime;
    private boolean mContainsEndDate = true;
    private DefaultFormatter mFormatter = new DefaultFormatter();
    private final List<Long> mDays = new ArrayList<>();
    private NumberPicker mDateWheel, mHourWheel, mMinuteWheel;

    private TimePicker(Context context, int type, OnTimeSelectListener listener) {
        super(context);
        this.mType = type;
        this.mListener = listener;
    }

    private void initWheels() {
        long endDay = DateUtil.startOfDay(mEndTime);
        for (long day = DateUtil.startOfDay(mStartTime); day < endDay || (mContainsEndDate && day == endDay); ) {
            mDays.add(day);
            Calendar next = Calendar.getInstance();
            next.setTimeInMillis(day);
            next.add(Calendar.DAY_OF_MONTH, 1);
            day = next.getTimeInMillis();
        }
        if ((mType & TYPE_MIXED_DATE) != 0 && !mDays.isEmpty()) {
            String[] texts = new String[mDays.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = String.valueOf(mFormatter.format(this, TYPE_MIXED_DATE, i, mDays.get(i)));
            }
            mDateWheel = wheel(texts);
        }
        if ((mType & TYPE_HOUR) != 0) {
            mHourWheel = wheel(texts(TYPE_HOUR, 24));
        }
        if ((mType & TYPE_MINUTE) != 0) {
            mMinuteWheel = wheel(texts(TYPE_MINUTE, 60));
        }
        // start at the range's first moment
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(mStartTime);
        if (mHourWheel != null) {
            mHourWheel.setValue(start.get(Calendar.HOUR_OF_DAY));
        }
        if (mMinuteWheel != null) {
            mMinuteWheel.setValue(start.get(Calendar.MINUTE));
        }
    }

    private String[] texts(int type, int count) {
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            texts[i] = String.valueOf(mFormatter.format(this, type, i, i));
        }
        return texts;
    }

    private NumberPicker wheel(String[] texts) {
        NumberPicker wheel = addWheel();
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
        return wheel;
    }

    /**
     * The chosen time, kept within the range.
     */
    public Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mDateWheel != null ? mDays.get(mDateWheel.getValue()) : DateUtil.startOfDay(mStartTime));
        calendar.set(Calendar.HOUR_OF_DAY, mHourWheel != null ? mHourWheel.getValue() : 0);
        calendar.set(Calendar.MINUTE, mMinuteWheel != null ? mMinuteWheel.getValue() : 0);
        long time = Math.max(mStartTime, Math.min(calendar.getTimeInMillis(), mEndTime));
        return new Date(time);
    }

    @Override
    public void onConfirm() {
        if (mListener != null) {
            mListener.onTimeSelect(this, getSelectedDate());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    /**
     * The text of a wheel item: the date of a date item (value in ms), else the two-digit hour or
     * minute.
     */
    public static class DefaultFormatter {
        public CharSequence format(TimePicker picker, int type, int position, long value) {
            if (type == TYPE_MIXED_DATE) {
                return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date(value));
            }
            return String.format(Locale.getDefault(), "%02d", value) + (type == TYPE_HOUR ? "时" : "分");
        }
    }

    public static class Builder {
        private final TimePicker mPicker;
        private IPickerDialog mDialog;

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            mPicker = new TimePicker(context, type, listener);
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 1);
            mPicker.mStartTime = System.currentTimeMillis();
            mPicker.mEndTime = end.getTimeInMillis();
        }

        /**
         * Whether the end's own day is a date to choose.
         */
        public Builder setContainsEndDate(boolean containsEndDate) {
            mPicker.mContainsEndDate = containsEndDate;
            return this;
        }

        public Builder setRangDate(long startTime, long endTime) {
            mPicker.mStartTime = startTime;
            mPicker.mEndTime = endTime;
            return this;
        }

        public Builder setFormatter(DefaultFormatter formatter) {
            mPicker.mFormatter = formatter;
            return this;
        }

        public Builder dialog(IPickerDialog dialog) {
            mDialog = dialog;
            return this;
        }

        public TimePicker create() {
            mPicker.initWheels();
            mPicker.mDialog = mDialog;
            if (mDialog != null) {
                mDialog.onCreate(mPicker);
            }
            return mPicker;
        }
    }
}
