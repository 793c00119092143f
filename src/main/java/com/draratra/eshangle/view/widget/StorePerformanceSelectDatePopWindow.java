/*
 * A drop-down popup for picking a report date range, either from six preset labels in a grid or as
 * a range on a MaterialCalendarView, reported through ISelectDateListener.onSelectDate as a label
 * plus start and end strings. The preset grid and the calendar panel share the popup: the
 * custom-date control swaps the grid for the calendar, and cancel swaps it back. The chosen preset
 * label is cached under "datemark" so the adapter highlights it on each redraw, and confirming a
 * custom range removes it. A switch stores "1" or "0" under "timebutton" and forwards that value
 * through onTimeType.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draratra.eshangle.view.activity.report.decorator.SameDayDecorator;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.NewDateUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.GridViewForScrollView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StorePerformanceSelectDatePopWindow extends PopupWindow implements View.OnClickListener, OnRangeSelectedListener, OnMonthChangedListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private Context mContext;
    private View conentView;
    /**
     * Backing list for the adapter, which is built over this instance, so initData must fill it
     * before the adapter is created.
     */
    private List<String> mdateList=new ArrayList<String>();


    private Switch switch_date;
    private TextView tvCustomDate,tvCleanDate,tvCancel,tvDetermine,tvMonth,tvYear;
    private LinearLayout linearGridView,linearCalendar;
    private GridViewForScrollView mGridViewForScrollView;
    private SelectDatedAdapter mDateAdapter;
    private MaterialCalendarView mCalendarView;
    private ImageView img_month_left,img_month_right,img_year_left,img_year_right;

    private ISelectDateListener mDateListener;
    /**
     * Preset labels; onItemClick switches on these exact strings, so a label changed here without
     * its matching case calls no listener method.
     */
    private String[] date={"今日","昨日","最近七天","本周","上周","本月"};
    /**
     * Copy of the latest range reported by onRangeSelected; confirming reads its first and last
     * entries as the start and end days.
     */
    private List<CalendarDay> intervalDatesList=new ArrayList<CalendarDay>();


    /**
     * Only one listener is held; a later call replaces the earlier one, and null turns off all
     * callbacks.
     */
    public void setISelectDateListener(ISelectDateListener dateListener){
        mDateListener=dateListener;
    }

    /**
     * Inflates and wires the whole view once; the popup is full width, wraps its height, and takes
     * focus with outside touches enabled, so touching outside it dismisses it.
     */
    public StorePerformanceSelectDatePopWindow(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_store_performance_select_date, null);
        setContentView(conentView);

        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0));

        // Must follow setContentView, since every lookup in initView goes through conentView.
        initView();
    }

    /**
     * Runs initData first so the grid adapter receives the filled label list, then wires the
     * calendar, the panel switches and the time-type switch.
     */
    private void initView() {

        //选择日期
        initData();
        mGridViewForScrollView = (GridViewForScrollView) conentView.findViewById(R.id.gridView);
        mDateAdapter=new SelectDatedAdapter(mContext,mdateList,R.layout.item_select_date);
        mGridViewForScrollView.setAdapter(mDateAdapter);
        mGridViewForScrollView.setOnItemClickListener(this);

        //自定义日期
        tvCleanDate=(TextView) conentView.findViewById(R.id.tv_clean_date);
        tvCleanDate.setOnClickListener(this);
        img_month_left = (ImageView) conentView.findViewById(R.id.img_month_left);
        img_month_right = (ImageView) conentView.findViewById(R.id.img_month_right);
        img_month_left.setOnClickListener(this);
        img_month_right.setOnClickListener(this);
        img_year_left = (ImageView) conentView.findViewById(R.id.img_year_left);
        img_year_right = (ImageView) conentView.findViewById(R.id.img_year_right);
        img_year_left.setOnClickListener(this);
        img_year_right.setOnClickListener(this);
        tvMonth=(TextView) conentView.findViewById(R.id.tv_month);
        tvYear=(TextView) conentView.findViewById(R.id.tv_year);
        mCalendarView = (MaterialCalendarView) conentView.findViewById(R.id.calendarView);
        mCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);//区间选择
        //不显示自带顶部操作
        mCalendarView.setTopbarVisible(false);
        //设置最大显示时间为当前时间
        Calendar calendar=Calendar.getInstance();
        // Capping the maximum at the current time keeps future days from being selected.
        mCalendarView.state().edit().setMaximumDate(calendar).commit();
        mCalendarView.setWeekDayLabels(R.array.week_title);//设置星期标题
        mCalendarView.addDecorator(new SameDayDecorator());
        mCalendarView.setOnRangeSelectedListener(this);
        mCalendarView.setOnMonthChangedListener(this);
        // Seeds the custom header from the starting page, because onMonthChanged only fires on
        // later page changes; the month gets +1 because CalendarDay months count from 0 here.
        tvYear.setText(""+mCalendarView.getCurrentDate().getYear());
        tvMonth.setText(""+(mCalendarView.getCurrentDate().getMonth()+1));

        linearGridView=(LinearLayout) conentView.findViewById(R.id.linear_gridview);
        linearCalendar=(LinearLayout) conentView.findViewById(R.id.linear_calendar);
        tvCustomDate=(TextView) conentView.findViewById(R.id.tv_custom_date);
        tvCustomDate.setOnClickListener(this);
        tvCancel=(TextView) conentView.findViewById(R.id.tv_cancel);
        tvDetermine=(TextView) conentView.findViewById(R.id.tv_determine);
        tvCancel.setOnClickListener(this);
        tvDetermine.setOnClickListener(this);


        //switch
        switch_date=(Switch) conentView.findViewById(R.id.switch_date);
        switch_date.setOnCheckedChangeListener(this);

        // Restores the switch: an empty or missing value turns it on, "0" off, "1" on, and any
        // other value leaves the default. Because the change listener is attached first,
        // setChecked(true) also writes "1" back; mDateListener is still null inside the
        // constructor, so onTimeType is not called at this point.
        String str = ACacheUtil.get(mContext).getAsString("timebutton");

        if(TextUtils.isEmpty(str)){
              switch_date.setChecked(true);
        }else{
            switch (str) {
                case "0":
                    switch_date.setChecked(false);
                    break;

                case "1":
                    switch_date.setChecked(true);
                    break;
            }
        }

        //透明区域点击事件
        conentView.findViewById(R.id.view_null).setOnClickListener(this);

    }

    /**
     * Clears before copying, so calling it again cannot duplicate labels.
     */
    private void initData() {
        mdateList.clear();
        for(int i=0;i<date.length;i++){
            mdateList.add(date[i]);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            ACacheUtil.get(mContext).put("timebutton", "1");
            if(mDateListener!=null){
                mDateListener.onTimeType("1");
            }
        }else{
            ACacheUtil.get(mContext).put("timebutton", "0");
            if(mDateListener!=null){
                mDateListener.onTimeType("0");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String s=mDateAdapter.getItem(position);//获取点击的文本
        ACacheUtil.get(mContext).put("datemark", s.toString());
        mDateAdapter.notifyDataSetChanged();
        if(mDateListener!=null){
            switch (s.toString()){
                case "今日":
                    mDateListener.onSelectDate(s.toString(), DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE),DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE));//当前的时间
                    break;
                case "昨日":
                    mDateListener.onSelectDate(s.toString(), NewDateUtil.convertTimeToFormat(NewDateUtil.getBeginDayOfYesterday(),"yyyy-MM-dd"),NewDateUtil.convertTimeToFormat(NewDateUtil.getEndDayOfYesterDay(),"yyyy-MM-dd"));//昨天的时间
                    break;
                case "最近七天":
                    // The seven days end at yesterday: the start is 6 days before the beginning of
                    // yesterday, so counting yesterday gives seven days and today is left out.
                    mDateListener.onSelectDate(s.toString(), NewDateUtil.convertTimeToFormat(NewDateUtil.getFrontDay(NewDateUtil.getBeginDayOfYesterday(),6),"yyyy-MM-dd"),NewDateUtil.convertTimeToFormat(NewDateUtil.getBeginDayOfYesterday(),"yyyy-MM-dd"));//最近七天的时间
                    break;
                case "本周":
                    // This preset and the month preset both end at NewDateUtil.getDayEnd(), unlike
                    // the last-week preset, which has its own end.
                    mDateListener.onSelectDate(s.toString(), NewDateUtil.convertTimeToFormat(NewDateUtil.getBeginDayOfWeek(),"yyyy-MM-dd"),NewDateUtil.convertTimeToFormat(NewDateUtil.getDayEnd(),"yyyy-MM-dd"));//本周的时间
                    break;
                case "上周":
                    mDateListener.onSelectDate(s.toString(), NewDateUtil.convertTimeToFormat(NewDateUtil.getBeginDayOfLastWeek(),"yyyy-MM-dd"),NewDateUtil.convertTimeToFormat(NewDateUtil.getEndDayOfLastWeek(),"yyyy-MM-dd"));//上周的时间
                    break;
                case "本月":
                    mDateListener.onSelectDate(s.toString(), NewDateUtil.convertTimeToFormat(NewDateUtil.getBeginDayOfMonth(),"yyyy-MM-dd"),NewDateUtil.convertTimeToFormat(NewDateUtil.getDayEnd(),"yyyy-MM-dd"));//本月的时间
                    break;
            }
        }
        dismiss();
    }


    /**
     * Acts as a toggle: calling it while the popup is showing dismisses it. The x offset is half
     * the anchor's layout-params width, with no y offset.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            this.showAsDropDown(parent,parent.getLayoutParams().width/2,0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_month_left:    //月份向左
                // The month and year arrows only move the calendar page; tvMonth and tvYear are
                // refreshed in onMonthChanged, not here.
                mCalendarView.goToPrevious();
                break;
            case R.id.img_month_right:   //月份向右
                mCalendarView.goToNext();
                break;
            case R.id.img_year_left:    //年份向左
                mCalendarView.lastYear();
                break;
            case R.id.img_year_right:   //年份向右
                mCalendarView.nextYear();
                break;
            case R.id.tv_cancel:        //取消
                // Cancel clears the calendar selection and returns to the preset grid, hiding the
                // clear control that only belongs to the calendar panel.
                tvCleanDate.setVisibility(View.GONE);
                mCalendarView.clearSelection();
                linearCalendar.setVisibility(View.GONE);
                linearGridView.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_clean_date:     //清除当前的日历
                mCalendarView.clearSelection();
                break;
            case R.id.tv_custom_date:     //自定义日期
                linearCalendar.setVisibility(View.VISIBLE);
                linearGridView.setVisibility(View.GONE);
                tvCleanDate.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_determine:         //确定
                // A null selected date means nothing was picked, so the popup shows a toast and
                // stays open.
                if(mCalendarView.getSelectedDate()==null){
                    ToastUtil.showToast("请选择日期");
                }else{
                    //如果是单选
                    if(mCalendarView.getSelectedDates().size()==1){
                        CalendarDay calendarDay = mCalendarView.getSelectedDates().get(0);
                        int month = calendarDay.getMonth() + 1;
                        if(mDateListener!=null){
                            mDateListener.onSelectDate("自定义",calendarDay.getYear()+"-"+month+"-"+calendarDay.getDay(),calendarDay.getYear()+"-"+month+"-"+calendarDay.getDay());
                        }
                        //如果是区间选择
                    }else{
                        if(intervalDatesList==null){
                            return;
                        }
                        // An empty range shows a toast and returns before dismissing, so the user
                        // can keep picking.
                        if (intervalDatesList.size() == 0) {
                            ToastUtil.showToast("请选择日期区间");
                            return;
                        }

                        // The range list is read as ordered: its first entry is the start and its
                        // last entry is the end.
                        CalendarDay firstDay = intervalDatesList.get(0);
                        CalendarDay endDay = intervalDatesList.get(intervalDatesList.size() - 1);
                        if (mDateListener != null) {
                            int firstMonth = firstDay.getMonth() + 1;
                            int endMonth = endDay.getMonth() + 1;
                            mDateListener.onSelectDate("自定义", firstDay.getYear() + "-" + firstMonth + "-" + firstDay.getDay(), endDay.getYear() + "-" + endMonth + "-" + endDay.getDay());

                        }
                    }

                    // Dropping the preset mark means no grid cell stays highlighted after a custom
                    // range is confirmed.
                    ACacheUtil.get(mContext).remove("datemark");
                    mDateAdapter.notifyDataSetChanged();
                    dismiss();
                }

                break;
            // The transparent filler area dismisses the popup, like a touch outside it.
            case R.id.view_null:
                dismiss();
                break;
        }
    }

    @Override
    public void onRangeSelected(@NonNull MaterialCalendarView widget,@NonNull List<CalendarDay> dates) {
          if(dates!=null){
              intervalDatesList.clear();
              intervalDatesList.addAll(dates);
          }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        int month = date.getMonth()+1;
        int year=date.getYear();
        tvYear.setText(""+year);
        tvMonth.setText(""+month);
    }

    /**
     * onSelectDate receives the preset text or "自定义" together with the start and end strings;
     * onTimeType receives "1" when the switch is on and "0" when it is off.
     */
    public interface ISelectDateListener{
        void onSelectDate(String dateString,String startDate,String endDate);
        void onTimeType(String type);
    }

    /**
     * Reads "datemark" from the cache on every convert call, so highlighting follows the cache
     * rather than adapter state. The matching label gets the blue background with white text, and
     * every other label gets gray with dark gray text.
     */
    public class SelectDatedAdapter extends BaseCommonAdapter<String> {
        public SelectDatedAdapter(Context mContext, List<String> mDatas, int layoutId) {
            super(mContext, mDatas, layoutId);
        }

        @Override
        public void convert(BaseCommonAdapter.ViewHolder holder, String date) {
            TextView textView=(TextView) holder.getView(R.id.tv_date);
            textView.setText(date.toString());
            String str=ACacheUtil.get(mContext).getAsString("datemark");
            if(!TextUtils.isEmpty(str)){
                if(str.equals(date)){
                    textView.setBackgroundResource(R.drawable.bg_blue_corner);
                    textView.setTextColor(Color.parseColor("#ffffffff"));
                }else{
                    textView.setBackgroundResource(R.drawable.bg_gray_corner);
                    textView.setTextColor(Color.parseColor("#ff666666"));
                }
            }else{
                textView.setBackgroundResource(R.drawable.bg_gray_corner);
                textView.setTextColor(Color.parseColor("#ff666666"));
            }
        }
    }

}
