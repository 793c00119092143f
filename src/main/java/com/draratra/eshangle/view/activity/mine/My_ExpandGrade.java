/*
 * Shows the signed-in user's promotion results. initData sends request 500007, and the success
 * callback parses the reply into respObj, then fills every text view and the level badge from it.
 * Tapping the badge or li1 opens a detail screen. The callback and onClick use the view fields
 * that initView looks up and initListener wires. respObj is the only state kept between callbacks.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.My_ExpandGradeResponseEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.HtmlWebViewActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

/**
 * 我的推广成绩
 */
public class My_ExpandGrade extends BaseActivity {
    private TextView tv1;
    private TextView tv_tuiGuangNum;
    private TextView tv_keyongEshangbi;
    private TextView tv_eshangbi_num;
    private TextView tv_shareNum;
    private TextView tv_ziXunNum;
    private TextView tv_zhuCeZhangHaoNum;
    private TextView tv_fuFeiZhangHaoNum;
    private TextView tv_fuFeiBiNum;
    private TextView tv_fuFeiJinEr;
    private LinearLayout li1;
    private ImageView iv_level;
    /**
     * Last parsed reply; it is null until a request succeeds and is replaced on each success.
     */
    private My_ExpandGradeResponseEnitity respObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is in place before any setup the base
        // class runs there.
        setContentView(R.layout.my_expandgrade_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("我的推广成绩");
        tv1             = findViewById(R.id.tv1);
        tv_tuiGuangNum  = findViewById(R.id.tv_tuiGuangNum);
        tv_keyongEshangbi = findViewById(R.id.tv_keyongEshangbi);
        tv_eshangbi_num = findViewById(R.id.tv_eshangbi_num);
        tv_shareNum     = findViewById(R.id.tv_shareNum);
        tv_ziXunNum     = findViewById(R.id.tv_ziXunNum);
        tv_zhuCeZhangHaoNum = findViewById(R.id.tv_zhuCeZhangHaoNum);
        tv_fuFeiZhangHaoNum = findViewById(R.id.tv_fuFeiZhangHaoNum);
        tv_fuFeiBiNum   = findViewById(R.id.tv_fuFeiBiNum);
        tv_fuFeiJinEr   = findViewById(R.id.tv_fuFeiJinEr);
        li1             = findViewById(R.id.li1);
        iv_level        = findViewById(R.id.iv_level);
    }

    @Override
    protected void initListener() {
        li1.setOnClickListener(this);
        iv_level.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // No business fields are put in the map; it goes to addParams empty, keyed by this class
        // name and code 500007.
        WeakHashMap params = new WeakHashMap();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "500007", params), "500007", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String bizMsg) throws Exception {
                // If parsing yields null, every update below is skipped and the views keep the
                // texts and images from the layout.
                respObj = ParseResponse.getRespObj(bizMsg, My_ExpandGradeResponseEnitity.class);
                if (respObj != null) {
                    // Only an mgr value of exactly 1 gets the 管理员 suffix; every other value,
                    // including 0, is labelled 员工.
                    if (respObj.getMgr() == 1) {//如果是管理员
                        tv1.setText(respObj.getExtendName() + "(管理员)");
                    } else {
                        tv1.setText(respObj.getExtendName() + "(员工)");
                    }
                    tv_tuiGuangNum.setText(respObj.getExtendCode());
                    // The + "" turns each value into text before setText; both e-money views show
                    // the same getEmoney value. Each count gets its unit suffix, e.g. a share of 5
                    // shows as "5次".
                    tv_keyongEshangbi.setText(respObj.getEmoney() + "");
                    tv_eshangbi_num.setText(respObj.getEmoney() + "");
                    tv_shareNum.setText(respObj.getShare() + "次");
                    tv_ziXunNum.setText(respObj.getAdvisory() + "次");
                    tv_zhuCeZhangHaoNum.setText(respObj.getRegister() + "个");
                    tv_fuFeiZhangHaoNum.setText(respObj.getPayAccNum() + "个");
                    tv_fuFeiBiNum.setText(respObj.getPay() + "笔");
                    tv_fuFeiJinEr.setText(respObj.getPayMoney() + "元");

                    // Matching is by exact level name. A name outside these six, or a null name,
                    // leaves iv_level unchanged, because equals is called on the literal and
                    // returns false for null.
                    String levelName = respObj.getLevelName();
                    if ("普通推广员".equals(levelName)) {
                        iv_level.setImageResource(R.drawable.putong_tuiguangyuan);
                    } else if ("白银推广员".equals(levelName)) {
                        iv_level.setImageResource(R.drawable.baiying_tuiguangyuan);
                    } else if ("铂金推广员".equals(levelName)) {
                        iv_level.setImageResource(R.drawable.bojing_tuiguangyuan);
                    } else if ("黄金推广员".equals(levelName)) {
                        iv_level.setImageResource(R.drawable.huangjing_tuiguangyuan);
                    } else if ("至尊推广员".equals(levelName)) {
                        iv_level.setImageResource(R.drawable.zhizun_tuiguangyuan);
                    } else if ("钻石推广员".equals(levelName)) {
                        iv_level.setImageResource(R.drawable.zuanshi_tuiguangyuan);
                    }
                }
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String code, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first; a view that matches neither branch below gets no extra
        // handling here.
        super.onClick(v);
        if (v == iv_level) {//点击查看推广员详情
            Intent intent = new Intent(this, HtmlWebViewActivity.class);
            intent.putExtra("type", "expand_grade");
            startToActivity(intent);
        } else if (v == li1) {//点击查看e币详情
           startToActivity(new Intent(this, EGoldDetailActivity.class));
        }
    }
}
