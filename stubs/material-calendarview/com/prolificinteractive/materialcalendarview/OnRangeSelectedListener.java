package com.prolificinteractive.materialcalendarview;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Stand-in for MaterialCalendarView 1.x: hears the days of a range chosen in range mode, first
 * to last.
 */
public interface OnRangeSelectedListener {
    void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates);
}
