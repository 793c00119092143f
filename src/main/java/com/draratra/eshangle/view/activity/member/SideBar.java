package com.draratra.eshangle.view.activity.member;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older member list's letter index: a MySortView reporting through its own listener type.
 */
public class SideBar extends MySortView {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(final OnTouchingLetterChangedListener listener) {
        setUpdateListView(new UpdateListView() {
            @Override
            public void updateListView(String letter) {
                listener.onTouchingLetterChanged(letter);
            }
        });
    }
}
