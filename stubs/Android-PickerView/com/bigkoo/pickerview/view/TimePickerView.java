package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView 4.x (not served): a date and time picker with a wheel for each
 * of year, month, day, hour, minute and second that the type turns on (a hidden field keeps the
 * value of the date set); submit hands the chosen time, kept within the range, to the
 * OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];
    private final Calendar mCurrent = Calendar.getInstance();

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < pickerOptions.type.length && pickerOptions.type[i]) {
                final int index = i;
                final String label = i < pickerOptions.labels.length && pickerOptions.labels[i] != null ? pickerOptions.labels[i] : "";
                NumberPicker wheel = addWheel();
                wheel.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        // isCenterLabel is not read here, so every value carries its label. In the
                        // library, isCenterLabel shows the label only once, beside the centre row.
                        return (index == 0 ? String.valueOf(value) : String.format("%02d", value)) + label;
                    }
                });
                wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        setField(index, newVal);
                        refreshWheels();
                    }
                });
                mWheels[i] = wheel;
            }
        }
        setDate(pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance());
    }

    private void setField(int index, int value) {
        if (index == 1) {
            value -= 1;
        }
        if (index <= 1) {
            // a shorter month keeps the day within it
            int day = mCurrent.get(Calendar.DAY_OF_MONTH);
            mCurrent.set(Calendar.DAY_OF_MONTH, 1);
            mCurrent.set(FIELDS[index], value);
            mCurrent.set(Calendar.DAY_OF_MONTH, Math.min(day, mCurrent.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mCurrent.set(FIELDS[index], value);
        }
    }

    public void setDate(Calendar date) {
        mCurrent.setTimeInMillis(date.getTimeInMillis());
        refreshWheels();
    }

    private void refreshWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = mWheels[i];
            if (wheel == null) {
                continue;
            }
            int min;
            int max;
            switch (i) {
                case 0:
                    // Only the year wheel follows startDate and endDate in this stub. Months, days
                    // and times keep their full ranges and are clamped only in returnData. The
                    // library narrows each wheel at the ends of the range.
                    min = mPickerOptions.startDate != null ? mPickerOptions.startDate.get(Calendar.YEAR) : 1900;
                    max = mPickerOptions.endDate != null ? mPickerOptions.endDate.get(Calendar.YEAR) : 2100;
                    break;
                case 1:
                    min = 1;
                    max = 12;
                    break;
                case 2:
                    min = 1;
                    max = mCurrent.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case 3:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setValue(mCurrent.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    @Override
    protected void returnData(View submit) {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        long time = mCurrent.getTimeInMillis();
        if (mPickerOptions.startDate != null) {
            time = Math.max(time, mPickerOptions.startDate.getTimeInMillis());
        }
        if (mPickerOptions.endDate != null) {
            time = Math.min(time, mPickerOptions.endDate.getTimeInMillis());
        }
        mPickerOptions.timeSelectListener.onTimeSelect(new java.util.Date(time), submit);
    }
}
