/*
 * Pages the chat-related fragments through MyTabPageAdapter and supplies each page's tab title
 * from a parallel list of strings.
 */
package com.draratra.eshangle.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The customer service tabs (chat messages, member groups), titled for the TabLayout.
 */
public class ConversationMsgListFragmentPagerAdapter extends MyTabPageAdapter {
    private List<String> titles;

    public ConversationMsgListFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.titles = titles;
        setFragments(fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must have at least as many entries as there are fragments, in the same order. A
        // shorter list throws IndexOutOfBoundsException for the untitled pages.
        return titles.get(position);
    }
}
