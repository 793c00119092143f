/*
 * Builds and immediately shows modal picker dialogs from the pickerview library, and reports each
 * choice back through one of the three callback interfaces declared at the end. The two date
 * pickers allow any time from the fixed start set in startDate up to the moment of the call. They
 * format the chosen Date with DateTimeUtil.getTime and pass the string on. The option pickers pass
 * back the zero-based index of the first column. Every call builds a fresh view, so no state is
 * shared between calls.
 */
package com.draratra.frame.controller.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draratra.eshangle.model.enitity.response.RegistryClassificationEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 系统级选择器
 */
public class PickerUtil {
    /**
     * 时间选择器
     */
    public static void initDatePiceker(Context context, final GetTimeListener listener) {
        // The current time is the initial wheel position, and the same instant is reused below as
        // the upper bound.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is the first month; only year, month and day are
        // set, so hour, minute and second keep the current clock values.
        startDate.set(2000, 0, 1);
        // Ending the range at "now" keeps future times out of reach.
        Calendar endDate = Calendar.getInstance();
        // The six setType flags turn on the year, month, day, hour, minute and second columns,
        // matching the six labels.
        TimePickerView pvTime = new TimePickerBuilder(context ,new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The listener gets the formatted string, not the Date, so the caller sees only
                // DateTimeUtil's format.
                listener.GetTime(DateTimeUtil.getTime(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, true}).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).setDividerColor(Color.GRAY).setDate(selectedDate).setRangDate(startDate, endDate).setDecorView(null)
                .setSubmitColor(-2675186)
                .setCancelColor(-6710887)
                .setTitleBgColor(-1)
                .setSubCalSize(14).setTitleText("选择日期").setTitleSize(16).build();
        // Resets the selection to a fresh "now" just before showing, overriding the value given
        // through setDate in the builder.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * The hour, minute and second columns are always hidden and their labels left blank; isType
     * decides whether the day column is shown.
     */
    public static void initDateTimePiceker(Context context, boolean isType, final GetTimeListener listener) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 0, 1);
        Calendar endDate = Calendar.getInstance();
        TimePickerView pvTime = new TimePickerBuilder(context ,new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                listener.GetTime(DateTimeUtil.getTime(date));
            }
        }).setType(new boolean[]{true, true, isType, false,false,false})
                .setLabel("年", "月", "日", "", "", "").isCenterLabel(false).setDividerColor(Color.GRAY).setDate(selectedDate).setRangDate(startDate, endDate).setDecorView(null)
                .setSubmitColor(-2675186)
                .setCancelColor(-6710887)
                .setTitleBgColor(-1)
                .setSubCalSize(14).setTitleText("选择日期").setTitleSize(16).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }


    public static void initSexPiceker(Context context, final ISelectSexListener listener) {
        List<String> sex = new ArrayList<>();
        if (sex.size() == 0) {
            // Index 0 is 男 and index 1 is 女; this order defines the int that onSelectSex receives.
            sex.add("男");
            sex.add("女");
        }
        // setSelectOptions(1, 1, 1) opens on the second entry, and a tap outside the dialog does
        // not dismiss it.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                listener.onSelectSex(options1);
            }
        }).setSubmitText("确定").setCancelText("取消")
                .setTitleText("选择性别")
                .setSubCalSize(14).setTitleSize(16)
                .setSubmitColor(-2675186)
                .setCancelColor(-6710887)
                .setTitleBgColor(-1)
                .setBgColor(-1)
                .setContentTextSize(21)
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(1, 1, 1).setOutSideCancelable(false).build();
        // A single list gives one column, so only options1 in the callback is meaningful.
        pvOptions.setPicker(sex);
        pvOptions.show();

    }

    public static void initClassifyPiceker(Context context, List<RegistryClassificationEntity> data, final IClassifyListener listener) {
        // With null or empty data no dialog appears and the listener is never called.
        if(data == null || data.size() == 0){
            return;
        }
        OptionsPickerView pvOptions;
        List<String> classifyList = new ArrayList<>();
        // Labels are added in data order, so the returned position indexes straight back into
        // data.
        for(int i=0;i<data.size();i++){
            classifyList.add(data.get(i).getText());
        }
        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                listener.onSelectItem(options1);
            }
        }).setSubmitText("确定").setCancelText("取消")
                .setTitleText("选择类型")
                .setSubCalSize(14).setTitleSize(16)
                .setSubmitColor(-2675186)
                .setCancelColor(-6710887)
                .setTitleBgColor(-1)
                .setBgColor(-1)
                .setContentTextSize(21)
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0).setOutSideCancelable(false).build();
        pvOptions.setPicker(classifyList);
        pvOptions.show();
    }


    /**
     * Receives 0 for 男 or 1 for 女.
     */
    public interface ISelectSexListener {
        void onSelectSex(int sex);
    }

    public interface GetTimeListener {
        void GetTime(String time);
    }

    /**
     * Receives the position of the chosen entry in the list passed to initClassifyPiceker.
     */
    public interface IClassifyListener {
        void onSelectItem(int position);
    }
}
