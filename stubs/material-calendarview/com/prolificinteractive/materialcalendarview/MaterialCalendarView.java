/*
 * Draws one month as a fixed six-by-seven grid of plain text views, redrawn in full on each change
 * and moved only by the arrow taps or the month and year calls; unlike the published widget, it
 * has no swiping pager and no paging animation.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ArrayRes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for MaterialCalendarView 1.x (the served 1.4.3 runs on the old support library, and
 * the code also calls lastYear/nextYear, which no published build has): a month calendar of
 * plain views, Sunday first, with an optional top bar, week-day labels and a grid of days. Days
 * after the maximum date can't be chosen. In range mode a first tap chooses one day and a second
 * tap the days from the first to it (reported to the OnRangeSelectedListener); the next tap starts
 * again. Moving by month or year reports the month shown to the OnMonthChangedListener.
 */
public class MaterialCalendarView extends LinearLayout {

    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_RANGE = 3;

    /**
     * A fixed selection colour, where the published widget takes its selection colour from the
     * theme's accent unless one is set.
     */
    private static final int SELECTED_COLOR = 0xFF1AACFF;

    private final LinearLayout mTopbar;
    private final TextView mTitle;
    private final TextView[] mWeekDayLabels = new TextView[7];
    private final TextView[] mDayCells = new TextView[42];
    private final Calendar mMonth = Calendar.getInstance();
    private final List<CalendarDay> mSelected = new ArrayList<>();
    private final List<DayViewDecorator> mDecorators = new ArrayList<>();
    private int mSelectionMode = SELECTION_MODE_SINGLE;
    private CalendarDay mMaximumDate;
    private OnRangeSelectedListener mRangeListener;
    private OnMonthChangedListener mMonthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMonth.set(Calendar.DAY_OF_MONTH, 1);

        mTopbar = new LinearLayout(context);
        mTopbar.setGravity(Gravity.CENTER_VERTICAL);
        // Plain text arrows stand where the published widget shows arrow images.
        TextView previous = cell("<");
        TextView next = cell(">");
        mTitle = cell("");
        mTopbar.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTopbar.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        mTopbar.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPrevious();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNext();
            }
        });
        addView(mTopbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // These fixed Chinese labels replace the published widget's default, which takes short
        // week-day names from the locale; setWeekDayLabels can still replace them.
        String[] labels = {"日", "一", "二", "三", "四", "五", "六"};
        addView(row(mWeekDayLabels, 0, labels), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int week = 0; week < 6; week++) {
            addView(row(mDayCells, week * 7, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        for (final TextView dayCell : mDayCells) {
            dayCell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClicked((CalendarDay) v.getTag());
                }
            });
        }
        showMonth();
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    private LinearLayout row(TextView[] cells, int from, String[] texts) {
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < 7; i++) {
            cells[from + i] = cell(texts == null ? "" : texts[i]);
            row.addView(cells[from + i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    /**
     * Draws the month shown: each day with its decorations, chosen days marked, days past the
     * maximum greyed and not clickable.
     */
    private void showMonth() {
        // The title always has this fixed Chinese year-and-month form, where the published widget
        // by default formats the month name and year for the locale.
        mTitle.setText(mMonth.get(Calendar.YEAR) + "年" + (mMonth.get(Calendar.MONTH) + 1) + "月");
        Calendar day = (Calendar) mMonth.clone();
        int lead = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mDayCells.length; i++) {
            TextView dayCell = mDayCells[i];
            int dayOfMonth = i - lead + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                dayCell.setText("");
                dayCell.setTag(null);
                dayCell.setBackground(null);
                dayCell.setEnabled(false);
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            CalendarDay calendarDay = CalendarDay.from(day);
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : mDecorators) {
                if (decorator.shouldDecorate(calendarDay)) {
                    decorator.decorate(facade);
                }
            }
            SpannableString text = new SpannableString(String.valueOf(dayOfMonth));
            for (Object span : facade.spans) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            boolean enabled = mMaximumDate == null || calendarDay.key() <= mMaximumDate.key();
            boolean selected = mSelected.contains(calendarDay);
            dayCell.setText(text);
            dayCell.setTag(calendarDay);
            dayCell.setEnabled(enabled);
            dayCell.setTextColor(selected ? Color.WHITE : enabled ? Color.BLACK : Color.LTGRAY);
            if (selected) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(SELECTED_COLOR);
                dayCell.setBackground(background);
            } else {
                dayCell.setBackground(null);
            }
        }
    }

    private void onDayClicked(CalendarDay day) {
        if (day == null) {
            return;
        }
        if (mSelectionMode == SELECTION_MODE_RANGE && mSelected.size() == 1) {
            CalendarDay first = mSelected.get(0);
            Calendar from = calendarOf(first.key() <= day.key() ? first : day);
            CalendarDay last = first.key() <= day.key() ? day : first;
            mSelected.clear();
            while (CalendarDay.from(from).key() <= last.key()) {
                mSelected.add(CalendarDay.from(from));
                from.add(Calendar.DAY_OF_MONTH, 1);
            }
            showMonth();
            if (mRangeListener != null) {
                mRangeListener.onRangeSelected(this, Collections.unmodifiableList(new ArrayList<>(mSelected)));
            }
        } else {
            mSelected.clear();
            mSelected.add(day);
            showMonth();
        }
    }

    private static Calendar calendarOf(CalendarDay day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(day.getYear(), day.getMonth(), day.getDay());
        return calendar;
    }

    /**
     * Shows the month this many months away, not past the maximum date's month.
     */
    private void moveMonths(int months) {
        Calendar target = (Calendar) mMonth.clone();
        target.add(Calendar.MONTH, months);
        if (mMaximumDate != null && CalendarDay.from(target).key() > mMaximumDate.key()) {
            if (months <= 1) {
                return;
            }
            target = calendarOf(CalendarDay.from(mMaximumDate.getYear(), mMaximumDate.getMonth(), 1));
        }
        mMonth.setTimeInMillis(target.getTimeInMillis());
        showMonth();
        if (mMonthListener != null) {
            mMonthListener.onMonthChanged(this, getCurrentDate());
        }
    }

    public void goToPrevious() {
        moveMonths(-1);
    }

    public void goToNext() {
        moveMonths(1);
    }

    public void lastYear() {
        moveMonths(-12);
    }

    public void nextYear() {
        moveMonths(12);
    }

    /**
     * The first day of the month shown.
     */
    public CalendarDay getCurrentDate() {
        return CalendarDay.from(mMonth);
    }

    /**
     * The last day chosen, or null.
     */
    public CalendarDay getSelectedDate() {
        return mSelected.isEmpty() ? null : mSelected.get(mSelected.size() - 1);
    }

    public List<CalendarDay> getSelectedDates() {
        return Collections.unmodifiableList(new ArrayList<>(mSelected));
    }

    public void clearSelection() {
        mSelected.clear();
        showMonth();
    }

    public void setSelectionMode(int mode) {
        mSelectionMode = mode;
        mSelected.clear();
        showMonth();
    }

    public void setTopbarVisible(boolean visible) {
        mTopbar.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The labels of the week days, Sunday first.
     */
    public void setWeekDayLabels(@ArrayRes int arrayRes) {
        CharSequence[] labels = getResources().getTextArray(arrayRes);
        for (int i = 0; i < mWeekDayLabels.length && i < labels.length; i++) {
            mWeekDayLabels[i].setText(labels[i]);
        }
    }

    public void addDecorator(DayViewDecorator decorator) {
        mDecorators.add(decorator);
        showMonth();
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        mRangeListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mMonthListener = listener;
    }

    public State state() {
        return new State();
    }

    /**
     * The calendar's settings, changed through {@link #edit()}.
     */
    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private CalendarDay maximumDate = mMaximumDate;

        public StateBuilder setMaximumDate(Calendar calendar) {
            maximumDate = calendar == null ? null : CalendarDay.from(calendar);
            return this;
        }

        public void commit() {
            mMaximumDate = maximumDate;
            showMonth();
        }
    }
}
