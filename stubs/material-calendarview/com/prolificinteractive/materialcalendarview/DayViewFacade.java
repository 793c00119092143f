package com.prolificinteractive.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MaterialCalendarView 1.x: what a {@link DayViewDecorator} may change on a day:
 * the text spans laid over its number.
 */
public class DayViewFacade {

    final List<Object> spans = new ArrayList<>();

    public void addSpan(Object span) {
        spans.add(span);
    }
}
