/*
 * Shows two tabbed pages, chat records and member groups, in a ViewPager linked to a TabLayout.
 * The search icon opens ToChatMemberList.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.adapter.ConversationMsgListFragmentPagerAdapter;
import com.draratra.eshangle.view.fragment.ConversationMsgListActivityFragment;
import com.draratra.eshangle.view.fragment.GroupMembersFragment;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 *   聊天消息---聊天记录，会员分组
 */

public class ConversationMsgListNewActivity extends BaseFragmentActivity {
    /**
     * fragments and titles are parallel lists: index i of each describes the same page, so
     * initFragments and initTitles must add their entries in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager vp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the views exist when the base class's
        // onCreate runs.
        setContentView(R.layout.conversationmsg_listnewactivity_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("客服");
        imvRight.setImageResource(R.drawable.com_ic_search);
        imvRight.setVisibility(View.VISIBLE);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        vp = (ViewPager) findViewById(R.id.vp);
        // Both lists must be filled before the adapter is built, because it receives them when it
        // is constructed.
        initFragments();
        initTitles();
        vp.setAdapter(new ConversationMsgListFragmentPagerAdapter(getSupportFragmentManager(),
                fragments, titles));
        // setupWithViewPager builds the tabs from the adapter's page titles; MODE_FIXED spreads
        // the two tabs evenly across the width.
        tabLayout.setupWithViewPager(vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void initFragments() {
        ConversationMsgListActivityFragment fragment = new ConversationMsgListActivityFragment();//聊天消息
        GroupMembersFragment fragment3 = new GroupMembersFragment();//会员分组
        fragments.add(fragment);
        fragments.add(fragment3);
    }

    private void initTitles() {
        titles.add("聊天记录");
        titles.add("会员分组");
    }

    @Override
    protected void initListener() {
        imvRight.setOnClickListener(this);

        // Adds a listener alongside the one setupWithViewPager installs; it moves the pager to the
        // index of the tapped tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imvRight) {
            startToActivity(new Intent(this, ToChatMemberList.class));
        }
    }

    @Override
    protected void initData() {
    }
}
