package com.prolificinteractive.materialcalendarview;

/**
 * Stand-in for MaterialCalendarView 1.x: hears which month the calendar shows now (its first day).
 */
public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
