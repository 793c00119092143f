package com.prolificinteractive.materialcalendarview;

/**
 * Stand-in for MaterialCalendarView 1.x: changes the look of the days it chooses.
 */
public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
