/*
 * A dropdown popup that lets the user pick a reporting date range, either from a grid of preset
 * labels or from a range on a month calendar, and reports the result through ISelectDateListener
 * as a label plus start and end strings. Choosing a preset saves its label in the cache under
 * "datemark", and the grid adapter reads that key on every bind to highlight the matching cell.
 * The custom path needs three steps: tv_custom_date swaps the grid for the calendar panel,
 * onRangeSelected records the range, and tv_determine sends it. Confirming a custom range removes
 * "datemark", so no preset stays highlighted.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

/**
 *自定义日历选择日期
 */
public class SelectDatePopWindow extends PopupWindow implements View.OnClickListener, OnRangeSelectedListener, OnMonthChangedListener, AdapterView.OnItemClickListener {

    /**
     * Root of the inflated layout; every child view is looked up from it in initView.
     */
    private View conentView; // 布局容器
    private List<String> mdateList = new ArrayList<>();
    private SelectDatedAdapter mDateAdapter;
    private GridViewForScrollView mGridViewForScrollView;
    /**
     * These labels are both the grid's display text and the switch keys in onItemClick, and they
     * are compared against the cached "datemark" value, so renaming one means changing every place
     * it is matched.
     */
    private String[] date = new String[]{"今日", "昨日", "最近七天", "本周", "上周", "本月"};
    private Context mContext;
    private MaterialCalendarView mCalendarView;
    private ImageView img_month_left, img_month_right, img_year_left, img_year_right;
    private TextView tvCancel, tvDetermine, tvMonth, tvYear, tvCleanDate, tvCustomDate;
    /**
     * Holds the last range reported by the calendar; confirming a range takes its first and last
     * entries as the start and end.
     */
    private List<CalendarDay> intervalDatesList = new ArrayList<>(); //选中日期
    private LinearLayout linearGridView, linearCalendar;
    private ISelectDateListener mDateListener;

    public SelectDatePopWindow(Context context) {
        super(context);
        mContext = context;
        // 获取布局文件
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because setContentView attaches it to the popup window.
        conentView = inflater.inflate(R.layout.pop_select_date, null);

        this.setContentView(conentView);
        // Full-width, content-height popup; focusable plus outside-touchable lets taps outside
        // close it.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Transparent background, so only the layout's own colors show around the content.
        ColorDrawable dw = new ColorDrawable(0x00000000);

        this.setBackgroundDrawable(dw);
        initView();

    }

    public void setISelectDateListener(ISelectDateListener listener) {
        mDateListener = listener;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Must fill mdateList before the adapter below is built on that same list.
        initData();
        mGridViewForScrollView = (GridViewForScrollView) conentView.findViewById(R.id.gridView);
        mDateAdapter = new SelectDatedAdapter(mContext, mdateList, R.layout.item_select_date);
        mGridViewForScrollView.setAdapter(mDateAdapter);
        mGridViewForScrollView.setOnItemClickListener(this);
        tvCleanDate = (TextView) conentView.findViewById(R.id.tv_clean_date);
        tvCleanDate.setOnClickListener(this);
        img_month_left = (ImageView) conentView.findViewById(R.id.img_month_left);
        img_month_right = (ImageView) conentView.findViewById(R.id.img_month_right);
        img_month_left.setOnClickListener(this);
        img_month_right.setOnClickListener(this);
        img_year_left = (ImageView) conentView.findViewById(R.id.img_year_left);
        img_year_right = (ImageView) conentView.findViewById(R.id.img_year_right);
        img_year_left.setOnClickListener(this);
        img_year_right.setOnClickListener(this);
        tvMonth = (TextView) conentView.findViewById(R.id.tv_month);
        tvYear = (TextView) conentView.findViewById(R.id.tv_year);
        mCalendarView = (MaterialCalendarView) conentView.findViewById(R.id.calendarView);

        // Range mode is why the confirm handler has to tell a single tapped day from a multi-day
        // range.
        mCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE); //设置可以选择范围
        mCalendarView.setTopbarVisible(false); //隐藏自带的标题栏
        //设置最大可选日期为今天
        Calendar calendar = Calendar.getInstance();
        // Caps selection at the current day, so days after today cannot be chosen.
        mCalendarView.state().edit().setMaximumDate(calendar).commit();
        mCalendarView.setWeekDayLabels(R.array.week_title);
        mCalendarView.addDecorator(new SameDayDecorator());
        mCalendarView.setOnRangeSelectedListener(this);
        mCalendarView.setOnMonthChangedListener(this);
        tvYear.setText(mCalendarView.getCurrentDate().getYear() + "");
        // The calendar month is zero-based, hence the +1 for display; onMonthChanged keeps these
        // labels in step afterwards.
        tvMonth.setText((mCalendarView.getCurrentDate().getMonth() + 1) + "");

        linearGridView = (LinearLayout) conentView.findViewById(R.id.linear_gridview);
        linearCalendar = (LinearLayout) conentView.findViewById(R.id.linear_calendar);
        tvCustomDate = (TextView) conentView.findViewById(R.id.tv_custom_date);
        tvCustomDate.setOnClickListener(this);

        tvCancel = (TextView) conentView.findViewById(R.id.tv_cancel);
        tvDetermine = (TextView) conentView.findViewById(R.id.tv_determine);
        tvCancel.setOnClickListener(this);
        tvDetermine.setOnClickListener(this);
        // view_null is the blank area of the layout; tapping it only dismisses.
        conentView.findViewById(R.id.view_null).setOnClickListener(this);
    }


    private void initData() {
        mdateList.clear();
        for (int i = 0; i < date.length; i++) {
            mdateList.add(date[i]);
        }
    }

    //点击过滤日期
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell's label drives both the highlight and the range computed below.
        String report_status = mDateAdapter.getItem(position).toString();
        // Saving the label before notifyDataSetChanged lets convert repaint the tapped cell blue
        // and the others gray.
        ACacheUtil.get(mContext).put("datemark", report_status.toString());
        mDateAdapter.notifyDataSetChanged();
        // Without a listener the label is still stored and the popup still closes; only the
        // callback is skipped.
        if (mDateListener != null) {
            switch (report_status) {
                case "今日":
                    mDateListener.onSelectDate(report_status.toString(), DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE),
                            DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE));
                    break;
                case "昨日":
                    mDateListener.onSelectDate(report_status.toString(), NewDateUtil.convertTimeToFormat(NewDateUtil.
                            getBeginDayOfYesterday(), "yyyy-MM-dd"), NewDateUtil.convertTimeToFormat(NewDateUtil.getEndDayOfYesterDay(), "yyyy-MM-dd"));
                    break;
                // Both ends come from getBeginDayOfYesterday: the start shifted through
                // getFrontDay by 6, the end that same day, so this range does not reach today.
                case "最近七天":
                    mDateListener.onSelectDate(report_status.toString(),
                            NewDateUtil.convertTimeToFormat(NewDateUtil.getFrontDay(NewDateUtil.getBeginDayOfYesterday(), 6),
                                    "yyyy-MM-dd"), NewDateUtil.convertTimeToFormat(NewDateUtil.getBeginDayOfYesterday(), "yyyy-MM-dd"));
                    break;
                // "This week" and "this month" share getDayEnd as their end, differing only in the
                // start helper.
                case "本周":
                    mDateListener.onSelectDate(report_status.toString(), NewDateUtil.convertTimeToFormat(NewDateUtil.getBeginDayOfWeek(), "yyyy-MM-dd"),
                            NewDateUtil.convertTimeToFormat(NewDateUtil.getDayEnd(), "yyyy-MM-dd"));
                    break;
                case "上周":
                    mDateListener.onSelectDate(report_status.toString(), NewDateUtil.convertTimeToFormat(NewDateUtil.getBeginDayOfLastWeek(), "yyyy-MM-dd"),
                            NewDateUtil.convertTimeToFormat(NewDateUtil.getEndDayOfLastWeek(), "yyyy-MM-dd"));
                    break;
                case "本月":
                    mDateListener.onSelectDate(report_status.toString(), NewDateUtil.convertTimeToFormat(NewDateUtil.getBeginDayOfMonth(), "yyyy-MM-dd"),
                            NewDateUtil.convertTimeToFormat(NewDateUtil.getDayEnd(), "yyyy-MM-dd"));
                    break;
            }
        }

        // Runs for every grid tap, whether or not a label matched a case.
        dismiss();
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {

        // Acts as a toggle: calling it while the popup is open closes it. The x offset is half the
        // anchor's layout width, so a fixed 200 px width shifts it 100 px, while MATCH_PARENT (-1)
        // gives 0.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        // One handler serves every clickable child, told apart by view id.
        switch (v.getId()) {
            case R.id.img_month_left:// 上一个月
                mCalendarView.goToPrevious();
                break;
            case R.id.img_month_right:// 下一个月
                mCalendarView.goToNext();
                break;
            case R.id.img_year_left:// 上一年
                mCalendarView.lastYear();
                break;
            case R.id.img_year_right:// 下一年
                mCalendarView.nextYear();
                break;
            // Cancel leaves the popup open: it clears the calendar selection and returns to the
            // preset grid.
            case R.id.tv_cancel: //取消
                tvCleanDate.setVisibility(View.GONE);
                mCalendarView.clearSelection();
                linearCalendar.setVisibility(View.GONE);
                linearGridView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_determine://确定
                // A null selected date means nothing is picked, so it warns and keeps the popup
                // open.
                if (mCalendarView.getSelectedDate() == null) {
                    ToastUtil.showToast("请选择日期");
                    return;
                }
                // A single tapped day in range mode is sent with identical start and end.
                if (mCalendarView.getSelectedDates().size() == 1) { //单选
                    CalendarDay calendarDay = mCalendarView.getSelectedDates().get(0);
                    // Converts the zero-based month; month index 2, day 5 becomes "-3-5" with no
                    // zero padding, unlike the preset strings.
                    int dateMonth = calendarDay.getMonth() + 1;
                    if (mDateListener != null)
                        mDateListener.onSelectDate("自定义", calendarDay.getYear() + "-" + dateMonth + "-" + calendarDay.getDay(),
                                calendarDay.getYear() + "-" + dateMonth + "-" + calendarDay.getDay());
                } else { //多选
                    if (intervalDatesList == null)
                        return;
                    // An empty list means no range was reported, so it warns and keeps the popup
                    // open.
                    if (intervalDatesList.size() == 0) {
                        ToastUtil.showToast("请选择日期区间");
                        return;
                    }

                    // First and last entries of the recorded range become the start and end dates.
                    CalendarDay calendarDayStart = intervalDatesList.get(0);
                    CalendarDay calendarDayEnd = intervalDatesList.get(intervalDatesList.size() - 1);
                    if (mDateListener != null) {
                        int dateStartMonth = calendarDayStart.getMonth() + 1;
                        int dateEndMonth = calendarDayEnd.getMonth() + 1;
                        mDateListener.onSelectDate("自定义", calendarDayStart.getYear() + "-" + dateStartMonth + "-" + calendarDayStart.getDay(),
                                calendarDayEnd.getYear() + "-" + dateEndMonth + "-" + calendarDayEnd.getDay());
                    }

                }
                // Removing the mark clears the preset highlight, since a custom range is now in
                // effect.
                ACacheUtil.get(mContext).remove("datemark");
                mDateAdapter.notifyDataSetChanged();
                dismiss();
                break;
            // Taps on the blank area just close the popup without sending anything.
            case R.id.view_null: //空白处
                dismiss();
                break;
            case R.id.tv_clean_date: //清除日期
                // Clears the picked days but stays on the calendar panel, unlike cancel.
                mCalendarView.clearSelection();
                break;
            // Shows the calendar panel and its clear button in place of the preset grid.
            case R.id.tv_custom_date://自定义
                linearCalendar.setVisibility(View.VISIBLE);
                linearGridView.setVisibility(View.GONE);
                tvCleanDate.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
        // Replaces, rather than appends to, the stored range on each report from the calendar.
        if (dates != null) {
            intervalDatesList.clear();
            intervalDatesList.addAll(dates);
        }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Same zero-based to one-based month conversion as in initView, run whenever the visible
        // month changes, including after the arrow buttons.
        int getMonth = date.getMonth() + 1;
        int getYear = date.getYear();
        tvYear.setText(getYear + "");
        tvMonth.setText(getMonth + "");
    }

    /**
     * Callback receiving the choice: datemarker is the preset label or "自定义", and for custom picks
     * the two dates are built as year-month-day without zero padding.
     */
    public interface ISelectDateListener {
        void onSelectDate(String datemarker, String startDate, String endDate);
    }

    //过滤窗口
    public class SelectDatedAdapter extends BaseCommonAdapter<String> {
        /**
         * Passes the label list and the per-cell layout to the shared base adapter.
         */
        public SelectDatedAdapter(Context context, List<String> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        /**
         * Binds one preset cell: blue with white text when its label equals the cached "datemark",
         * otherwise gray; an absent or empty mark leaves every cell gray.
         */
        @Override
        public void convert(ViewHolder holder, String item) {
            TextView textView = (TextView) holder.getView(R.id.tv_date);
            textView.setText(item.toString());
            // Reads the cache on each bind, so any change to "datemark" shows after
            // notifyDataSetChanged.
            String res = ACacheUtil.get(mContext).getAsString("datemark");
            if (!TextUtils.isEmpty(res)) {
                if (res.equals(item)) {
                    textView.setBackgroundResource(R.drawable.bg_blue_corner);
                    textView.setTextColor(Color.parseColor("#ffffffff"));
                } else {
                    textView.setBackgroundResource(R.drawable.bg_gray_corner);
                    textView.setTextColor(Color.parseColor("#ff666666"));
                }
            } else {
                textView.setBackgroundResource(R.drawable.bg_gray_corner);
                textView.setTextColor(Color.parseColor("#ff666666"));
            }
        }
    }

}
