/*
 * Shows one member's details in two swipeable tabs. initView builds two half-width tab headers.
 * initData reads the member id from the "memberId" intent extra and requests the detail record.
 * The success callback builds both fragments from the parsed entity and attaches them to the
 * ViewPager through a new adapter. Tab clicks and page swipes both go through selectPage, which
 * moves the underline marker, scrolls the header strip, switches the page and notifies any
 * listener registered for that index.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.MemberAndChildDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.adapter.MyTabPageAdapter;
import com.draratra.eshangle.view.fragment.MemberAndChicldDetailMemberFragment;
import com.draratra.eshangle.view.fragment.MemberAndChildDetailChildFragment;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MebberAndChildDetailActivity extends BaseFragmentActivity {
    /**
     * Static, so one list is shared by every instance of this activity. Only the request success
     * callback fills it, and onDestroy empties it.
     */
    protected static ArrayList<Fragment> fragments = new ArrayList < Fragment > ();
    /**
     * Never assigned in this class, so it stays 0 and initView skips the custom tab text size.
     */
    private static float textSize;

    public int curIndex = 0;
    private List < String > titles = new ArrayList < String > ();
    private List < View > views = new ArrayList < View > ();
    private boolean isSwitchTitle = true;
    /**
     * Header whose vSplit1 underline is currently shown; selectPage hides it before marking the
     * newly chosen header.
     */
    private View vLastPage;
    private MyTabPageAdapter mMainPageAdapter;
    public ViewPager pViewPager;
    private String pkId;
    private Serializable ecloundMsgListEnitity;
    private MemberAndChildDetailEnitity enitity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.msgandmemberdetailactivity_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        titles.add("个人资料");
        titles.add("成员资料");
        // Each header gets half the screen width and matches the parent height (-1), so the two
        // tabs fill the strip; on a 1080-pixel-wide screen each is 540 pixels wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth() / 2, -1);
        LinearLayout llTabButtom = findViewById(R.id.llTabButtom);
        boolean isFirstPage = true;
        for (String title: titles) {
            View view = getLayoutInflater().inflate(R.layout.fixed_layout_com_top_tab_page_item, null);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
            if (textSize != 0) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }
            View vSplit = view.findViewById(R.id.vSplit1);
            // Only the first header starts with its underline visible and is recorded as
            // vLastPage, which matches the pager starting on page 0.
            if (isFirstPage) {
                vSplit.setVisibility(View.VISIBLE);
                vLastPage = view;
                isFirstPage = false;
            } else {
                vSplit.setVisibility(View.INVISIBLE);
            }
            // Clicks reach onClick, which finds the header's position in views and uses it as the
            // page index.
            view.setOnClickListener(this);
            views.add(view);
            llTabButtom.addView(view, params);
        }
        pViewPager = (ViewPager) findViewById(R.id.pViewPager);
    }

    @Override
    protected void initListener() {
        pViewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void initData() {
        tvTitle.setText("会员信息");
        // With exactly two pages, a limit of 2 keeps both fragments alive while switching tabs.
        pViewPager.setOffscreenPageLimit(2);
        pViewPager.setCurrentItem(curIndex);
        // If the caller did not pass this extra, the value is null and is sent in the request as
        // it is.
        pkId=getIntent().getStringExtra("memberId");
        getData(pkId);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        fragments.clear();
        super.onDestroy();
    }

    public void getData(String pkId) {
        WeakHashMap < String, Object > params = new WeakHashMap < String, Object > ();
        params.put("pkId", pkId);

        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "3001011", params),
                "3001011", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String functionName, String response) throws Exception {
                        enitity = ParseResponse.getRespObj(response, MemberAndChildDetailEnitity.class);
                        // Cleared before adding, so a repeated success still leaves exactly two
                        // fragments: the member fragment at index 0 and the child fragment at
                        // index 1, matching the header order.
                        fragments.clear();
                        fragments.add(new MemberAndChicldDetailMemberFragment(enitity));
                        fragments.add(new MemberAndChildDetailChildFragment(enitity));
                        // A fresh adapter is built on each success and replaces any previous one
                        // on the pager.
                        mMainPageAdapter = new MyTabPageAdapter(getSupportFragmentManager());
                        mMainPageAdapter.setFragments(fragments);
                        pViewPager.setAdapter(mMainPageAdapter);
                    }
                    @Override
                    public void onFailure() throws Exception {
                    }
                    @Override
                    public void onError(String functionName, String msg) throws Exception {
                        // Only the server message is shown; no adapter is set, so the pages stay
                        // empty unless an earlier load succeeded.
                        ToastUtil.showToast(msg);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // views holds only the headers built in initView, so any other clicked view falls through
        // to the imvRight check.
        if (views.contains(v)) {
            selectPage(views.indexOf(v));
        } else if (v == imvRight) {

        }
    }

    /**
     * Shared by tab clicks and swipes. For position 1 it hides header 0's underline, shows header
     * 1's, scrolls scroView to header 1's x offset and shows page 1. When the page actually
     * changes, setCurrentItem fires onPageSelected, which re-enters here with the same position;
     * that second pass makes no further change.
     */
    private void selectPage(int position) {
        if (vLastPage != null) {
            vLastPage.findViewById(R.id.vSplit1).setVisibility(View.INVISIBLE);
        }
        vLastPage = views.get(position);
        views.get(position).findViewById(R.id.vSplit1).setVisibility(View.VISIBLE);
        int pos = (int) vLastPage.getX();
        scroView.scrollTo(pos, 0);
        pViewPager.setCurrentItem(position);

        // Listeners are matched to pages by registration order, and the size check skips pages
        // that have none.
        if (pageListeners.size() > position && pageListeners.get(position) != null) {
            pageListeners.get(position).pageSelect(position);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }

        @Override
        public void onPageScrolled(int position, float offset, int offatPixel) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * The listener at index i is notified when page i is selected, so listeners must be registered
     * in page order.
     */
    public ArrayList < TabPageActivity.OnPageSelectedListener > pageListeners = new ArrayList < TabPageActivity.OnPageSelectedListener > ();

    public void setPageSelectedListener(TabPageActivity.OnPageSelectedListener listener) {
        pageListeners.add(listener);
    }


}
