package com.draratra.eshangle.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The home page's sales statistics pages (today, yesterday, this month, last month).
 */
public class FristPageStatisctcAdapter extends MyTabPageAdapter {

    public FristPageStatisctcAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        setFragments(fragments);
    }
}
