package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView 4.x (not served): what the builders gather for the picker
 * views. Sizes are in sp.
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    public String textContentTitle = "";
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = Color.WHITE;
    public int dividerColor = 0xFFD5D5D5;
    public int textSizeSubmitCancel = 17;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public boolean isCenterLabel = true;
    public boolean cancelable = true;
    public boolean isDialog;
    public ViewGroup decorView;

    // time picker
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    // options picker
    public int option1;
    /**
     * The library also keeps cyclic2, cyclic3, option2 and option3 for the other columns. This
     * stub keeps only the first column's values.
     */
    public boolean cyclic1;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
