package com.draratra.frame.view.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draratra.ey.app.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker sliding up from the bottom. Its cancel (R.id.btnTimeCancer) and sure
 * (R.id.btnTimeEnter) buttons go to the screen's click listener, which reads getTime
 * ("yyyy-MM-dd") and closes the window.
 */
public class TimePopupWindow extends PopupWindow {

    private final Activity activity;
    private final DatePicker datePicker;
    private TextView currentTv;

    public TimePopupWindow(Activity activity, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.frame_window_time, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View view = getContentView();
        datePicker = view.findViewById(R.id.frame_time_picker);
        view.findViewById(R.id.btnTimeCancer).setOnClickListener(listener);
        view.findViewById(R.id.btnTimeEnter).setOnClickListener(listener);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public String getTime() {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
                datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    }

    /** The earliest year offered. */
    public void setStartYear(int year) {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(year, Calendar.JANUARY, 1);
        datePicker.setMinDate(start.getTimeInMillis());
    }

    /** The field that opened the window, so the screen knows where the date goes. */
    public void setCurrentTv(TextView currentTv) {
        this.currentTv = currentTv;
    }

    public TextView getCurrentTv() {
        return currentTv;
    }
}
