package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draratra.eshangle.view.activity.report.decorator.SameDayDecorator;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Popup calendar in range mode that cannot go past today. It reports the choice as unpadded
 * year-month-day strings.
 */
public class CalendarPopWindow extends PopupWindow implements OnRangeSelectedListener, OnMonthChangedListener, View.OnClickListener {
    private Context mContext;
    private View conentView;
    private MaterialCalendarView mCalendarView;
    private ImageView img_month_left;
    private ImageView img_month_right;

    private TextView tvDetermine;
    private TextView tvCancel;
    private TextView tvMonth;
    private TextView tvYear;

    private ImageView img_year_left;
    private ImageView img_year_right;
    private ISelectDateListener mDateListener;
    /**
     * Holds the last range from onRangeSelected. It is replaced whole on each callback.
     */
    private List<CalendarDay> intervalDatesList = new ArrayList<>();

    public void setISelectDateListener(ISelectDateListener dateListener) {
        this.mDateListener = dateListener;
    }

    public CalendarPopWindow(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_calendar, null);
        setContentView(conentView);
        // 设置弹出窗体的宽和高
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        setFocusable(true);
        setOutsideTouchable(true);

        // 刷新状态
        update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 点back键和其他的地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        setBackgroundDrawable(dw);
        initView();
    }


    private void initView() {
        tvMonth = conentView.findViewById(R.id.tv_month);
        tvYear = conentView.findViewById(R.id.tv_year);

        mCalendarView = conentView.findViewById(R.id.calendarView);
        // In range mode, one tap leaves a single selected date. A second tap delivers the whole
        // range to onRangeSelected.
        mCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        mCalendarView.setTopbarVisible(false);
        Calendar maxCalendar = Calendar.getInstance();
        // The maximum is the current moment, so future days cannot be picked.
        mCalendarView.state().edit().setMaximumDate(maxCalendar).commit();
        mCalendarView.setWeekDayLabels(R.array.week_title);

        mCalendarView.addDecorator(new SameDayDecorator());

        mCalendarView.setOnRangeSelectedListener(this);
        mCalendarView.setOnMonthChangedListener(this);

        img_month_left = conentView.findViewById(R.id.img_month_left);
        img_month_right = conentView.findViewById(R.id.img_month_right);

        img_month_left.setOnClickListener(this);
        img_month_right.setOnClickListener(this);

        img_year_left = conentView.findViewById(R.id.img_year_left);
        img_year_right = conentView.findViewById(R.id.img_year_right);

        img_year_left.setOnClickListener(this);
        img_year_right.setOnClickListener(this);

        tvYear.setText(mCalendarView.getCurrentDate().getYear() + "");
        // CalendarDay months are zero-based, so January shows as 1.
        tvMonth.setText((mCalendarView.getCurrentDate().getMonth() + 1) + "");

        tvCancel = conentView.findViewById(R.id.tv_cancel);
        tvDetermine = conentView.findViewById(R.id.tv_determine);

        tvCancel.setOnClickListener(this);
        tvDetermine.setOnClickListener(this);
    }

    @Override
    public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
        if (dates != null) {
            intervalDatesList.clear();
            intervalDatesList.addAll(dates);
        }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        int month = date.getMonth() + 1;
        int year = date.getYear();
        tvYear.setText(year + "");
        tvMonth.setText(month + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_determine:
                // A null selected date means nothing is picked. The popup stays open.
                if (mCalendarView.getSelectedDate() == null) {
                    ToastUtil.showToast("请选择日期");
                } else {
                    //获取选择的日期
                    if (mCalendarView.getSelectedDates().size() == 1) {
                        CalendarDay day = mCalendarView.getSelectedDates().get(0);
                        int month = day.getMonth() + 1;
                        if (mDateListener != null) {
                            mDateListener.onSelectDate("自定义", day.getYear() + "-" + month + "-" + day.getDay(), day.getYear() + "-" + month + "-" + day.getDay());
                        }
                    } else {
                        if (intervalDatesList == null) return;
                        if (intervalDatesList.size() == 0) {
                            ToastUtil.showToast("请选择日期区间");
                            return;
                        }
                        // The first and last entries of the stored range are used as start and
                        // end.
                        CalendarDay startDay = intervalDatesList.get(0);
                        CalendarDay endDay = intervalDatesList.get(intervalDatesList.size() - 1);
                        if (mDateListener != null) {
                            int startMonth = startDay.getMonth() + 1;
                            int endMonth = endDay.getMonth() + 1;
                            mDateListener.onSelectDate("自定义", startDay.getYear() + "-" + startMonth + "-" + startDay.getDay(), endDay.getYear() + "-" + endMonth + "-" + endDay.getDay());
                        }
                    }
                    // Dismissed only after a date was reported. An empty range returns early and
                    // keeps the popup open.
                    dismiss();
                }
                break;
        }
    }


    /**
     * Toggles: calling this while showing hides the popup. The offset uses the anchor's
     * layout-param width. With MATCH_PARENT (-1) or WRAP_CONTENT (-2), integer division gives 0 or
     * -1 rather than half the drawn width.
     */
    public void showPopupWindow(View tvZdy) {
        if (isShowing()) {
            dismiss();
        } else {
            // 水平偏移锚点宽度的一半
            showAsDropDown(tvZdy, tvZdy.getLayoutParams().width / 2, 0);
        }
    }

    /**
     * This class always passes "自定义" as the type.
     */
    public interface ISelectDateListener {
        void onSelectDate(String type, String startDate, String endDate);
    }
}
