/*
 * Shows a drop-down popup for choosing a date range for a report. The popup offers a grid of
 * preset periods and a calendar for picking custom days or ranges. A preset click in onItemClick,
 * or a confirm in onClick, works out a start and end date. It then passes the label, both dates
 * and the selected grid position to ISelectDateListener and dismisses the popup. The `index` field
 * links the click handlers to SelectDatedAdapter, which redraws the highlighted grid cell from it.
 * onRangeSelected fills intervalDatesList, which the confirm branch reads later.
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
 * 选择日期
 */

public class SelectDatePopWindow2 extends PopupWindow implements View.OnClickListener, OnRangeSelectedListener, OnMonthChangedListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private View conentView;
    private GridViewForScrollView mGridViewForScrollView;
    private MaterialCalendarView mCalendarView;
    private ImageView img_month_left,img_month_right,img_year_left,img_year_right;
    private TextView tvCleanDate,tvCancel,tvDetermine,tvMonth,tvYear;
    private TextView tvCustomDate;
    private SelectDatedAdapter mDateAdapter;
    /**
     * Backs the preset grid adapter. initData refills it from `date`, so the two always hold the
     * same labels in the same order.
     */
    private List<String>mdateList=new ArrayList<>();
    /**
     * These labels are also the case keys in onItemClick. Renaming one here without changing its
     * case makes that preset do nothing except dismiss.
     */
    private String [] date = {"今日","昨日","最近七天","本周","上周","本月"};
    /**
     * Holds the days from the most recent range the calendar reported. The confirm branch uses its
     * first and last entries as the custom range.
     */
    private List<CalendarDay> intervalDatesList = new ArrayList<>();
    private LinearLayout linearGridView,linearCalendar;
    private ISelectDateListener mDateListener;
    /**
     * Grid position of the highlighted preset, kept as a decimal string, for example "2" for the
     * third cell. An empty string means no preset cell is highlighted.
     */
    private String index="";

    public void setISelectDateListener(ISelectDateListener dateListener){
        this.mDateListener = dateListener;
    }

    public interface ISelectDateListener{
        /**
         * Delivers the chosen period. The dates are strings, and `index` is the grid position
         * string, or empty for a custom calendar choice.
         */
        void onSelectDate(String name, String startDate, String endDate,String index);
    }

    /**
     * The index given here decides which preset cell starts highlighted. Pass "" to start with
     * none.
     */
    public SelectDatePopWindow2(final Context context ,String index) {
        super(context);
        mContext = context;
        this.index = index;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_select_date, null);

        setContentView(conentView);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();

        // Colour 0 is fully transparent, so the popup gets a background drawable without painting
        // one.
        ColorDrawable dw = new ColorDrawable(0);
        // 点back键和其他地方使其消失
        this.setBackgroundDrawable(dw);

        initView();
    }


    /**
     * initData must run before the adapter is built, because the adapter is handed mdateList
     * directly.
     */
    private void initView() {
        initData();
        mGridViewForScrollView = (GridViewForScrollView) conentView.findViewById(R.id.gridView);
        mDateAdapter = new SelectDatedAdapter(mContext, mdateList, R.layout.item_select_date);
        mGridViewForScrollView.setAdapter(mDateAdapter);
        mGridViewForScrollView.setOnItemClickListener(this);

        tvCleanDate = (TextView) conentView.findViewById(R.id.tv_clean_date);
        tvCleanDate.setOnClickListener(this);
        img_month_left = (ImageView)conentView.findViewById(R.id.img_month_left);
        img_month_right =(ImageView) conentView.findViewById(R.id.img_month_right);
        img_month_left.setOnClickListener(this);
        img_month_right.setOnClickListener(this);
        img_year_left = (ImageView)conentView.findViewById(R.id.img_year_left);
        img_year_right =(ImageView) conentView.findViewById(R.id.img_year_right);
        img_year_left.setOnClickListener(this);
        img_year_right.setOnClickListener(this);
        tvMonth = (TextView)conentView.findViewById(R.id.tv_month);
        tvYear =(TextView) conentView.findViewById(R.id.tv_year);
        mCalendarView = (MaterialCalendarView) conentView.findViewById(R.id.calendarView);
        // Range mode lets a user tap two days to select them and every day between, and that range
        // is what onRangeSelected receives.
        mCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE); //多选（范围）
        mCalendarView.setTopbarVisible(false);
        Calendar calendar = Calendar.getInstance();
        // Capping the calendar at the current moment blocks the selection of future days.
        mCalendarView.state()
                .edit()
                .setMaximumDate(calendar)
                .commit();
        mCalendarView.setWeekDayLabels(R.array.week_title);
        mCalendarView.addDecorator(new SameDayDecorator());
        mCalendarView.setOnRangeSelectedListener(this);
        mCalendarView.setOnMonthChangedListener(this);
        // The calendar's own top bar is hidden, so these text views act as the year and month
        // header. The code adds one to the month value, treating it as zero-based, and
        // onMonthChanged keeps both views in sync afterwards.
        tvYear.setText(mCalendarView.getCurrentDate().getYear()+"");
        tvMonth.setText((mCalendarView.getCurrentDate().getMonth()+1)+"");

        linearGridView = (LinearLayout)conentView.findViewById(R.id.linear_gridview);
        linearCalendar =(LinearLayout) conentView.findViewById(R.id.linear_calendar);

        tvCustomDate = (TextView) conentView.findViewById(R.id.tv_custom_date);
        tvCustomDate.setOnClickListener(this);
        tvCancel = (TextView) conentView.findViewById(R.id.tv_cancel);
        tvDetermine =(TextView) conentView.findViewById(R.id.tv_determine);
        tvCancel.setOnClickListener(this);
        tvDetermine.setOnClickListener(this);
        conentView.findViewById(R.id.view_null).setOnClickListener(this);
    }

    private void initData(){
        mdateList.clear();
        for (int i=0;i<date.length;i++){
            mdateList.add(date[i]);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The label, not the position, decides which date range is computed. The position is only
        // kept for highlighting.
        String bean = mDateAdapter.getItem(position);
        index= position+"";
        // Redraws the grid so SelectDatedAdapter picks up the new `index` and moves the blue
        // highlight.
        mDateAdapter.notifyDataSetChanged();
        if (mDateListener!=null){
            switch (bean.toString()) {
                case "今日":
                    mDateListener.onSelectDate(bean.toString(), DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE),DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE),index);
                    break;
                case "昨日":
                    mDateListener.onSelectDate(bean.toString(), NewDateUtil.convertTimeToFormat(NewDateUtil.getBeginDayOfYesterday(), "yyyy-MM-dd"), NewDateUtil.convertTimeToFormat(NewDateUtil.getEndDayOfYesterDay(), "yyyy-MM-dd"),index);
                    break;
                case "最近七天":
                    // The end is the start of yesterday, and the start is getFrontDay applied to
                    // that same moment with 6.
                    mDateListener.onSelectDate(bean.toString(), NewDateUtil.convertTimeToFormat(NewDateUtil.getFrontDay(NewDateUtil.getBeginDayOfYesterday(),6), "yyyy-MM-dd"), NewDateUtil.convertTimeToFormat(NewDateUtil.getBeginDayOfYesterday(), "yyyy-MM-dd"),index);
                    break;
                case "本周":
                    // This week and this month both end at getDayEnd, while their starts come from
                    // the week and month begin helpers.
                    mDateListener.onSelectDate(bean.toString(), NewDateUtil.convertTimeToFormat(NewDateUtil.getBeginDayOfWeek(), "yyyy-MM-dd"), NewDateUtil.convertTimeToFormat(NewDateUtil.getDayEnd(), "yyyy-MM-dd"),index);
                    break;
                case "上周":
                    mDateListener.onSelectDate(bean.toString(), NewDateUtil.convertTimeToFormat(NewDateUtil.getBeginDayOfLastWeek(), "yyyy-MM-dd"), NewDateUtil.convertTimeToFormat(NewDateUtil.getEndDayOfLastWeek(), "yyyy-MM-dd"),index);
                    break;
                case "本月":
                    mDateListener.onSelectDate(bean.toString(), NewDateUtil.convertTimeToFormat(NewDateUtil.getBeginDayOfMonth(), "yyyy-MM-dd"), NewDateUtil.convertTimeToFormat(NewDateUtil.getDayEnd(), "yyyy-MM-dd"),index);
                    break;
            }
        }
        // The popup closes after any preset click, whether or not a listener is set.
        dismiss();
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View v) {
        // Acts as a toggle: a second call while the popup is showing closes it. The x offset is
        // half the anchor's layout-params width under integer division. A fixed 200 px width
        // shifts the popup 100 px, MATCH_PARENT (-1) gives 0, and WRAP_CONTENT (-2) gives -1.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow ,和顶部距离为0
            this.showAsDropDown(v, v.getLayoutParams().width/2, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_month_left:
                mCalendarView.goToPrevious();
                break;
            case R.id.img_month_right:
                mCalendarView.goToNext();
                break;
            case R.id.img_year_left:
                mCalendarView.lastYear();
                break;
            case R.id.img_year_right:
                mCalendarView.nextYear();
                break;
            // Cancel leaves custom mode and returns to the preset grid. It clears the calendar
            // selection but keeps the popup open.
            case R.id.tv_cancel:
                tvCleanDate.setVisibility(View.GONE);
                mCalendarView.clearSelection();
                linearCalendar.setVisibility(View.GONE);
                linearGridView.setVisibility(View.VISIBLE);
                break;
            case  R.id.tv_clean_date:
                mCalendarView.clearSelection();
                break;
            // Switches from the preset grid to the calendar and shows the clear button, which only
            // makes sense there.
            case R.id.tv_custom_date:
                linearCalendar.setVisibility(View.VISIBLE);
                linearGridView.setVisibility(View.GONE);
                tvCleanDate.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_determine:
                // A null selection means nothing is picked, so the user gets a prompt and the
                // popup stays open.
                if (mCalendarView.getSelectedDate()==null){
                    ToastUtil.showToast("请选择日期");
                }else {
                    // With a single day selected, start and end are that day. The string is
                    // year-month-day with no zero padding: month index 2 and day 5 give
                    // "<year>-3-5".
                    if (mCalendarView.getSelectedDates().size()==1){
                        CalendarDay obj = mCalendarView.getSelectedDates().get(0);
                        int month=obj.getMonth()+1;
                        if (mDateListener!=null){
                            // Clearing `index` means the grid shows no highlighted preset once it
                            // redraws.
                            index="";
                            mDateListener.onSelectDate("自定义",obj.getYear()+"-"+month+"-"+obj.getDay(),obj.getYear()+"-"+month+"-"+obj.getDay(),index);
                        }
                    }else {
                        // 区间选择：取首尾两天
                        if (intervalDatesList==null){
                            return;
                        }else {
                            // An empty list returns before dismiss, so the popup stays open with
                            // its current selection.
                            if (intervalDatesList.size()==0){
                                ToastUtil.showToast("请选择日期区间");
                                return;
                            }
                            CalendarDay startCalendarDay ;

                            CalendarDay endCalendarDay ;
                            // One reported day serves as both ends. Otherwise the first and last
                            // reported days are taken as start and end.
                            if (intervalDatesList.size()==1){
                                startCalendarDay=intervalDatesList.get(0);
                                endCalendarDay=intervalDatesList.get(0);
                            }else {
                                startCalendarDay=intervalDatesList.get(0);
                                endCalendarDay=intervalDatesList.get(intervalDatesList.size()-1);
                            }

                            if (mDateListener!=null){
                                int month=startCalendarDay.getMonth()+1;
                                int month1=endCalendarDay.getMonth()+1;
                                index="";
                                mDateListener.onSelectDate("自定义",startCalendarDay.getYear()+"-"+month+"-"+startCalendarDay.getDay(),endCalendarDay.getYear()+"-"+month1+"-"+endCalendarDay.getDay(),index);
                            }
                        }
                    }
                    // This runs after either the single-day branch or the range branch, so the
                    // grid drops its highlight. It runs even when no listener is set.
                    mDateAdapter.notifyDataSetChanged();
                    dismiss();

                }
                break;
            case R.id.view_null:
                dismiss();
                break;
        }
    }


    @Override
    public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
        // The list is replaced as a whole rather than appended to, so each new range overwrites
        // the previous one.
        if (dates!=null){
            intervalDatesList.clear();
            intervalDatesList.addAll(dates);
        }

    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Fires when the calendar pages, either from the arrow buttons or from a swipe, and
        // updates the header views. The code adds one to the month here as well.
        int month=date.getMonth()+1;
        int year=date.getYear();
        tvYear.setText(year+"");
        tvMonth.setText(month+"");
    }

    /**
     * Inner class, so it reads the popup's current `index` every time a cell is bound.
     */
    public  class SelectDatedAdapter extends BaseCommonAdapter<String> {

        public SelectDatedAdapter(Context context, List<String> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final String data) {
            TextView tvDate = holder.getView(R.id.tv_date);
            tvDate.setText(data.toString());
            // A cell is blue only when `index` equals its position as a string. An empty `index`
            // leaves every cell gray.
            if (!TextUtils.isEmpty(index)){
                if (index.equals(holder.getPosition()+"")){
                    tvDate.setBackgroundResource(R.drawable.bg_blue_corner);
                    tvDate.setTextColor(Color.parseColor("#ffffffff"));
                }else {
                    tvDate.setBackgroundResource(R.drawable.bg_gray_corner);
                    tvDate.setTextColor(Color.parseColor("#ff666666"));
                }
            }else {
                tvDate.setBackgroundResource(R.drawable.bg_gray_corner);
                tvDate.setTextColor(Color.parseColor("#ff666666"));
            }
        }
    }



}
