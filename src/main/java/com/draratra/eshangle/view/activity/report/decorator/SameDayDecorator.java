/*
 * Highlights the current date in a MaterialCalendarView. The calendar asks shouldDecorate about
 * each day, and only the day equal to CalendarDay.today() receives the bold style and blue colour
 * spans from decorate.
 */
package com.draratra.eshangle.view.activity.report.decorator;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Marks today in the date pickers' calendars: bold, in the app's blue.
 */
public class SameDayDecorator implements DayViewDecorator {

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return CalendarDay.today().equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        // parseColor needs a "#RRGGBB"-style string and throws IllegalArgumentException on
        // anything else, so this literal must stay well formed.
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#1AACFF")));
    }
}
