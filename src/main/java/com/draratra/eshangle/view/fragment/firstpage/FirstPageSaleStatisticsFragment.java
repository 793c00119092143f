/*
 * Shows one period's sales figures on the home page. The page index picks the period and survives
 * recreation through the saved state. getDateRange turns the index into a begin and end date, and
 * getData sends them with service code 008003, then writes the parsed amount, goods count and item
 * count into three text views. getData does nothing until initView has found those views.
 */
package com.draratra.eshangle.view.fragment.firstpage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResFirstPageStaticsticEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.ey.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.WeakHashMap;

/**
 * One page of the home page's sales statistics (008003): the sales amount, goods count and goods
 * items of today (index 0), yesterday (1), this month (2) or last month (3).
 */
public class FirstPageSaleStatisticsFragment extends BaseFragment {
    private int index;
    private TextView tvOrderMoney;
    private TextView tvOrderGoodsNum;
    private TextView tvOrderItem;

    /**
     * The system recreates fragments through this no-argument constructor. The index then stays 0
     * until onCreate restores it.
     */
    public FirstPageSaleStatisticsFragment() {
    }

    public FirstPageSaleStatisticsFragment(int index) {
        this.index = index;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current index is the fallback, so a bundle without the key keeps it.
            index = savedInstanceState.getInt("index", index);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here because a recreated fragment is built with the no-argument constructor and
        // would otherwise fall back to index 0, today's figures.
        outState.putInt("index", index);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout parameters of the XML root are not applied.
        view = inflater.inflate(R.layout.fragment_first_page_sale_statistics, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        tvOrderMoney = view.findViewById(R.id.tv_order_money);
        tvOrderGoodsNum = view.findViewById(R.id.tv_order_goods_num);
        tvOrderItem = view.findViewById(R.id.tv_order_item);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * The first and last day (yyyy-MM-dd) of the page's period.
     */
    @SuppressLint("SimpleDateFormat")
    private String[] getDateRange() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both calendars start at the current moment, and only the date part survives formatting.
        // Index 0, or any other value not handled below, leaves both on today.
        Calendar begin = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        if (index == 1) {
            begin.add(Calendar.DATE, -1);
            end.add(Calendar.DATE, -1);
        } else if (index == 2) {
            // This month runs from day 1 to today.
            begin.set(Calendar.DAY_OF_MONTH, 1);
        } else if (index == 3) {
            // Last month: begin moves back one month and then to day 1. For a day in month M,
            // begin becomes day 1 of M-1.
            begin.add(Calendar.MONTH, -1);
            begin.set(Calendar.DAY_OF_MONTH, 1);
            // End goes to day 1 of this month and then back one day. That gives the last day of
            // the previous month whatever its length (28, 29, 30 or 31).
            end.set(Calendar.DAY_OF_MONTH, 1);
            end.add(Calendar.DATE, -1);
        }
        // Returned as {begin, end}; getData sends them as beginDate and endDate.
        return new String[]{sdf.format(begin.getTime()), sdf.format(end.getTime())};
    }

    /**
     * Loads the figures again. Before the page is shown the request waits for initData.
     */
    public void getData() {
        // The text views are null until initView has run. An earlier call is dropped here instead
        // of failing later inside the response callback.
        if (tvOrderMoney == null) {
            return;
        }
        String[] range = getDateRange();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("beginDate", range[0]);
        params.put("endDate", range[1]);
        // The map returned by addParams replaces the local one and is the one that gets sent.
        params = RequestParamsManager.addParams(className, "008003", params);
        RequestManager.reqAPI(getActivity(), params, "008003", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String serviceCode, String response) throws Exception {
                ResFirstPageStaticsticEnitity statistic = ParseResponse.getRespObj(response, ResFirstPageStaticsticEnitity.class);
                // A null parse result leaves the previous figures on screen.
                if (statistic == null) {
                    return;
                }
                tvOrderMoney.setText(statistic.getOrderMoney());
                tvOrderGoodsNum.setText(statistic.getOrderGoodsNum());
                tvOrderItem.setText(statistic.getOrderItem());
            }

            @Override
            public void onError(String serviceCode, String msg) throws Exception {
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }
}
