package com.draratra.eshangle.view.adapter;

import androidx.fragment.app.FragmentManager;

/**
 * The order and return-order tabs of one member (chat screens): a MyTabPageAdapter.
 */
public class Eclound_OneMemberTabPageAdapter extends MyTabPageAdapter {

    public Eclound_OneMemberTabPageAdapter(FragmentManager fm) {
        super(fm);
    }
}
