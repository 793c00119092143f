/*
 * Carries one boolean sort flag as a message, set at construction and changeable afterwards.
 */
package com.draratra.eshangle.model.enitity.eventbus;

public class SortCourseEvent {

    private boolean isSort;

    public SortCourseEvent(boolean isSort) {
        this.isSort = isSort;
    }

    public boolean isSort() {
        return isSort;
    }

    public void setSort(boolean sort) {
        isSort = sort;
    }
}
