/*
 * Shows one member's detail screen. initView reads the fromEshangle flag and memberId from the
 * launching Intent and hides the fields that the false branch does not fill. Every onResume runs
 * initData, which sends request 4000006 or 4000007 and loads a statistics page into the
 * LoadingWebView. Each success callback parses the response into enitity or ecloundenitity, copies
 * it into the TextViews through the matching set helpers, and puts a shortened member name in the
 * title. onClick folds and unfolds four sections, opens the matching edit screen with the entity
 * that was loaded, or opens the member's order list, passing "0" or "1" as the member type just as
 * the web URL does.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.Mine_EcloundMemberDetailEnitity;
import com.draratra.eshangle.model.enitity.response.Mine_EshangleMemberDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.sale.TerSaleOrderListActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.LoadingWebView;

import java.util.List;
import java.util.WeakHashMap;

public class Mine_MemberDetailActivity extends BaseActivity {
    private TextView tv_Name, tv_phone, tv_sex, tv_birth, tv_address, tv_vipNum,
            tv_memberGrade, tv_createTime, tv_resource, tv_salePeople,
            tv_remark, tv_babyName, tv_babySex, tv_babyBirth,
            tv_babyTwoName, tv_babyTwoSex, tv_babyTwoBirth,
            tv_babyThreeName, tv_babyThreeSex, tv_babyThreeBirth,
            tv_qichuyuer, tv_jifen, tv_xiaofeiNum, tv_xiaofeiJinEr,
            tv_keOnePrice, tv_goumaiNum, tv_keOneNum, tv_zuijinGouTime;
    private TextView tv4,tv5,tv7,tv11;//根据不同的会员隐藏和显示数据
    /**
     * v4, v5, v7 and v11 are hidden together with tv4, tv5, tv7 and tv11 when fromEshangle is
     * false.
     */
    private View v4,v5,v7,v11;
    private RelativeLayout rl1, rl2, rl3, rl4,
            rl_gerenInfo, rl_childInfo, rl_xiaofeiInfo;
    private LoadingWebView wv_shujufenxi;
    private View view;
    private WebSettings webSettings;
    /**
     * rl1Flag, rl2Flag and rl3Flag record whether onClick last showed the personal, child and
     * consumption sections; they start false, so the first tap on each header sets its section
     * VISIBLE.
     */
    private boolean rl1Flag, rl2Flag, rl3Flag;
    /**
     * Starts true, unlike the other three, so the first tap on rl4 hides the statistics web view.
     */
    private boolean rl4Flag = true;
    /**
     * Read from the Intent with a default of true; it chooses the request, the URL flag, the
     * memberType and which edit screen opens.
     */
    private boolean fromEshangle;
    /**
     * Filled only by getData's success callback, so it stays null when fromEshangle is false; its
     * counterpart ecloundenitity is filled only by getData2.
     */
    private Mine_EshangleMemberDetailEnitity enitity;
    private Mine_EcloundMemberDetailEnitity ecloundenitity;
    private String memberId = "";
    /**
     * Assigned in onClick just before it is put into the order-list Intent.
     */
    private String memberType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inflated tree is kept in view so that initView can look up every widget in it.
        view = LayoutInflater.from(this).inflate(
                R.layout.mine_memberdetailactivity_layout, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("会员详情");
        imvRight.setImageResource(R.drawable.com_ic_modify);
        imvRight.setVisibility(View.VISIBLE);
        rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
        rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
        rl3 = (RelativeLayout) view.findViewById(R.id.rl3);
        rl4 = (RelativeLayout) view.findViewById(R.id.rl4);
        rl_gerenInfo = (RelativeLayout) view.findViewById(R.id.rl_gerenInfo);
        rl_childInfo = (RelativeLayout) view.findViewById(R.id.rl_childInfo);
        rl_xiaofeiInfo = (RelativeLayout) view
                .findViewById(R.id.rl_xiaofeiInfo);
        wv_shujufenxi = (LoadingWebView) view.findViewById(R.id.wv_shujufenxi);
        tv_Name = (TextView) view.findViewById(R.id.tv_Name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_sex = (TextView) view.findViewById(R.id.tv_sex);
        tv_birth = (TextView) view.findViewById(R.id.tv_birth);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_vipNum = (TextView) view.findViewById(R.id.tv_vipNum);
        tv_memberGrade = (TextView) view.findViewById(R.id.tv_memberGrade);
        tv_createTime = (TextView) view.findViewById(R.id.tv_createTime);
        tv_resource = (TextView) view.findViewById(R.id.tv_resource);
        tv_salePeople = (TextView) view.findViewById(R.id.tv_salePeople);
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        tv_babyName = (TextView) view.findViewById(R.id.tv_babyName);
        tv_babySex = (TextView) view.findViewById(R.id.tv_babySex);
        tv_babyBirth = (TextView) view.findViewById(R.id.tv_babyBirth);
        tv_babyTwoName = (TextView) view.findViewById(R.id.tv_babyTwoName);
        tv_babyTwoSex = (TextView) view.findViewById(R.id.tv_babyTwoSex);
        tv_babyTwoBirth = (TextView) view.findViewById(R.id.tv_babyTwoBirth);
        tv_babyThreeName = (TextView) view.findViewById(R.id.tv_babyThreeName);
        tv_babyThreeSex = (TextView) view.findViewById(R.id.tv_babyThreeSex);
        tv_babyThreeBirth = (TextView) view
                .findViewById(R.id.tv_babyThreeBirth);
        tv_qichuyuer = (TextView) view.findViewById(R.id.tv_qichuyuer);
        tv_jifen = (TextView) view.findViewById(R.id.tv_jifen);
        tv_xiaofeiNum = (TextView) view.findViewById(R.id.tv_xiaofeiNum);
        tv_xiaofeiJinEr = (TextView) view.findViewById(R.id.tv_xiaofeiJinEr);
        tv_keOnePrice = (TextView) view.findViewById(R.id.tv_keOnePrice);
        tv_goumaiNum = (TextView) view.findViewById(R.id.tv_goumaiNum);
        tv_keOneNum = (TextView) view.findViewById(R.id.tv_keOneNum);
        tv_zuijinGouTime = (TextView) view.findViewById(R.id.tv_zuijinGouTime);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        tv5 = (TextView) view.findViewById(R.id.tv5);
        tv7 = (TextView) view.findViewById(R.id.tv7);
        tv11 = (TextView) view.findViewById(R.id.tv11);
        v11 = view.findViewById(R.id.v11);
        v4 = view.findViewById(R.id.v4);
        v5 = view.findViewById(R.id.v5);
        v7 = view.findViewById(R.id.v7);
        
        // A missing extra counts as true, so the full set of fields shows unless the caller passes
        // false explicitly.
        fromEshangle = getIntent().getBooleanExtra("fromEshangle", true);
        if (!fromEshangle) {//如果是云管家来的会员详情隐藏掉
            tv_sex.setVisibility(View.GONE);
            tv_birth.setVisibility(View.GONE);
            tv_vipNum.setVisibility(View.GONE);
            tv_salePeople.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
            tv7.setVisibility(View.GONE);
            tv11.setVisibility(View.GONE);
            v4.setVisibility(View.GONE);
            v5.setVisibility(View.GONE);
            v7.setVisibility(View.GONE);
            v11.setVisibility(View.GONE);
            rl2.setVisibility(View.GONE);//云管家不显示儿童信息
        }
        // memberId is used by both requests, by the web URL and by the order-list Intent.
        memberId = getIntent().getStringExtra("memberId");
    }

    @Override
    protected void initListener() {
        imvRight.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);

        // Of the data fields, only the total consumption amount is clickable; onClick opens the
        // order list for it.
        tv_xiaofeiJinEr.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that returning from the edit screen shows the updated values; the
        // web page is also loaded again on each resume.
        initData();//重新加载数据
    }

    @Override
    protected void initData() {
        if (fromEshangle) {//如果是银商来的会员详情则查询银商会员数据，否则查询云管家会员数据
            getData();
        } else {
            getData2();
        }
        // The client is set, and JavaScript and zoom controls are turned on, before loadUrl, so
        // the first page load already uses them.
        wv_shujufenxi.setWebViewClient(webClient);
        webSettings = wv_shujufenxi.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // The first placeholder is "0" when fromEshangle is true and "1" otherwise, followed by
        // memberId and User.token; for example, memberId "12" from the false branch fills the
        // template with "1", "12" and the token.
        String url = fromEshangle ? String.format(Config.MEMBERDETAILSHUJUFENX_URL, "0", memberId, User.token) : String.format(Config.MEMBERDETAILSHUJUFENX_URL, "1", memberId, User.token);
        wv_shujufenxi.loadUrl(url);
    }

    /**
     * Requests the member detail for the fromEshangle false branch, using "4000007" both as the
     * code passed to addParams and as the tag, with memberId as the only parameter.
     */
    private void getData2() {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
        weakHashMap.put("memberId", memberId);
        RequestManager.reqAPI(Mine_MemberDetailActivity.this,
                RequestParamsManager
                        .addParams(className, "4000007", weakHashMap),
                "4000007", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String responseJson)
                            throws Exception {
                        // The response is parsed into the field before the views are filled,
                        // because setEcloundMemberData reads ecloundenitity instead of taking a
                        // parameter.
                        ecloundenitity = ParseResponse
                                .getRespObj(
                                        responseJson,
                                        Mine_EcloundMemberDetailEnitity.class);
                        setEcloundMemberData();
                        // For a five-character name such as "ABCDE", the length 5 exceeds 4, so
                        // the title becomes 会员详情-ABC…; a four-character name is shown in full.
                        if (ecloundenitity.getMemberName().toCharArray().length > 4) {//如果会员名字大于4个字符，则只显示前3个字符
                            tvTitle.setText("会员详情-" + ecloundenitity.getMemberName().substring(0, 3) + "…");
                        } else {
                            tvTitle.setText("会员详情-" + ecloundenitity.getMemberName());
                        }
                    }

                    // A failed request leaves the views and the title as they were.
                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onError(String tag, String responseJson)
                            throws Exception {
                        // The raw responseJson from the error callback is shown to the user as the
                        // toast text.
                        ToastUtil.showToast(responseJson);
                    }
                });
    }

    /**
     * Follows the same flow as getData2, but for the fromEshangle true branch, with request code
     * "4000006" and the result stored in enitity.
     */
    public void getData() {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
        weakHashMap.put("memberId", memberId);
        RequestManager.reqAPI(Mine_MemberDetailActivity.this,
                RequestParamsManager
                        .addParams(className, "4000006", weakHashMap),
                "4000006", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String responseJson)
                            throws Exception {
                        enitity = ParseResponse.getRespObj(responseJson,
                                Mine_EshangleMemberDetailEnitity.class);
                        setEshangleMemberData();
                        // Applies the same truncation rule as getData2 to enitity's name.
                        if (enitity.getMemberName().toCharArray().length > 4) {//如果会员名字大于4个字符，则只显示前3个字符
                            tvTitle.setText("会员详情-" + enitity.getMemberName().substring(0, 3) + "…");
                        } else {
                            tvTitle.setText("会员详情-" + enitity.getMemberName());
                        }
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onError(String tag, String responseJson)
                            throws Exception {
                        ToastUtil.showToast(responseJson);
                    }
                });
    }

    // 设置银商APP会员详情数据
    private void setEshangleMemberData() {
        // Personal data is set first, children only when the response has a non-empty rows list,
        // and consumption figures last; with no rows, the child views keep their previous text.
        setGerenInfo();
        List<Mine_EshangleMemberDetailEnitity.Mine_EshangleMemberBabysRowsEnitity> rows = enitity
                .getRows();
        if (rows != null && rows.size() != 0) {
            setBabyData(rows);
        }
        setXiaoFeiInfo();
    }

    // 设置云管家会员详情数据
    private void setEcloundMemberData() {
        // No child data is filled here; the child section header rl2 was hidden in initView for
        // this branch.
        setEcloundGerenInfo();
        setEcloundXiaoFeiInfo();
    }

    // 设置APP消费信息
    private void setXiaoFeiInfo() {
        // This helper and setEcloundXiaoFeiInfo fill the same eight views from same-named getters,
        // so a change to one of these views affects both branches.
        tv_qichuyuer.setText(enitity.getMemberAmount());
        tv_jifen.setText(enitity.getMemberIntegral());
        tv_xiaofeiNum.setText(enitity.getConsumeNum());
        tv_xiaofeiJinEr.setText(enitity.getConsumeMoneyTotal());
        tv_keOnePrice.setText(enitity.getKdj());
        tv_keOneNum.setText(enitity.getKdjj());
        tv_goumaiNum.setText(enitity.getConsumeGoodsNum());
        tv_zuijinGouTime.setText(enitity.getLastBuyDate());
    }

    // 设置云管家消费信息
    private void setEcloundXiaoFeiInfo() {
        tv_qichuyuer.setText(ecloundenitity.getMemberAmount());
        tv_jifen.setText(ecloundenitity.getMemberIntegral());
        tv_xiaofeiNum.setText(ecloundenitity.getConsumeNum());
        tv_xiaofeiJinEr.setText(ecloundenitity.getConsumeMoneyTotal());
        tv_keOnePrice.setText(ecloundenitity.getKdj());
        tv_keOneNum.setText(ecloundenitity.getKdjj());
        tv_goumaiNum.setText(ecloundenitity.getConsumeGoodsNum());
        tv_zuijinGouTime.setText(ecloundenitity.getLastBuyDate());
    }

    // 设置APP个人基本信息
    private void setGerenInfo() {
        tv_Name.setText(enitity.getMemberName());
        tv_phone.setText(enitity.getTelephone());
        tv_address.setText(enitity.getFullAddress());
        tv_birth.setText(enitity.getMemberBirthday());
        tv_createTime.setText(enitity.getCreateTime());
        tv_remark.setText(enitity.getRemark());
        // Source codes "0" and "1" map to two labels; any other value, including null, leaves
        // tv_resource with the text it had.
        String source = enitity.getSource();
        if ("0".equals(source)) {
            tv_resource.setText("商城管理");
        } else if ("1".equals(source)) {
            tv_resource.setText("衣云");
        }
        tv_salePeople.setText(enitity.getUserName());
        // Sex code "1" shows 男 and "2" shows 女; any other code leaves tv_sex unchanged.
        String memberSex = enitity.getMemberSex();
        if ("1".equals(memberSex)) {
            tv_sex.setText("男");
        } else if ("2".equals(memberSex)) {
            tv_sex.setText("女");
        }
        tv_vipNum.setText(enitity.getVipCardNum());
        // Level name and discount are joined with one space, so level "A" with discount "9" shows
        // as "A 9".
        tv_memberGrade.setText(enitity.getLevelName() + " " + enitity.getDiscount());
    }

    // 设置云管家个人基本信息
    private void setEcloundGerenInfo() {
        // Fills the same views as setGerenInfo except birth, sex, VIP number and sales person,
        // which initView hides when fromEshangle is false.
        tv_Name.setText(ecloundenitity.getMemberName());
        tv_phone.setText(ecloundenitity.getTelephone());
        tv_address.setText(ecloundenitity.getFullAddress());
        tv_createTime.setText(ecloundenitity.getCreateTime());
        tv_remark.setText(ecloundenitity.getRemark());
        String source = ecloundenitity.getSource();
        if ("0".equals(source)) {
            tv_resource.setText("商城管理");
        } else if ("1".equals(source)) {
            tv_resource.setText("衣云");
        }
        tv_memberGrade.setText(ecloundenitity.getLevelName() + " " + ecloundenitity.getDiscount());
    }

    // 设置APP我的宝宝信息
    private void setBabyData(
            List<Mine_EshangleMemberDetailEnitity.Mine_EshangleMemberBabysRowsEnitity> list) {
        // Only one, two or three children are laid out, in list order, into the first, second and
        // third slots. A list of four or more fills the three slots with its first three entries.
        if (list.size() == 1) {
            tv_babyName.setText(list.get(0).getBabyName());
            tv_babyBirth.setText(list.get(0).getBabyBirthday());
            // Each child's sex code uses the same "1"/"2" mapping as the member's; any other code
            // leaves that slot's previous text.
            String babySex = list.get(0).getBabySex();
            if ("1".equals(babySex)) {
                tv_babySex.setText("男");
            } else if ("2".equals(babySex)) {
                tv_babySex.setText("女");
            }
        } else if (list.size() == 2) {
            tv_babyName.setText(list.get(0).getBabyName());
            tv_babyBirth.setText(list.get(0).getBabyBirthday());
            String babySex = list.get(0).getBabySex();
            if ("1".equals(babySex)) {
                tv_babySex.setText("男");
            } else if ("2".equals(babySex)) {
                tv_babySex.setText("女");
            }
            tv_babyTwoName.setText(list.get(1).getBabyName());
            tv_babyTwoBirth.setText(list.get(1).getBabyBirthday());
            String babyTwoSex = list.get(1).getBabySex();
            if ("1".equals(babyTwoSex)) {
                tv_babyTwoSex.setText("男");
            } else if ("2".equals(babyTwoSex)) {
                tv_babyTwoSex.setText("女");
            }
        } else if (list.size() >= 3) {
            tv_babyName.setText(list.get(0).getBabyName());
            tv_babyBirth.setText(list.get(0).getBabyBirthday());
            String babySex = list.get(0).getBabySex();
            if ("1".equals(babySex)) {
                tv_babySex.setText("男");
            } else if ("2".equals(babySex)) {
                tv_babySex.setText("女");
            }
            tv_babyTwoName.setText(list.get(1).getBabyName());
            tv_babyTwoBirth.setText(list.get(1).getBabyBirthday());
            String babyTwoSex = list.get(1).getBabySex();
            if ("1".equals(babyTwoSex)) {
                tv_babyTwoSex.setText("男");
            } else if ("2".equals(babyTwoSex)) {
                tv_babyTwoSex.setText("女");
            }
            tv_babyThreeName.setText(list.get(2).getBabyName());
            tv_babyThreeBirth.setText(list.get(2).getBabyBirthday());
            String babyThreeSex = list.get(2).getBabySex();
            if ("1".equals(babyThreeSex)) {
                tv_babyThreeSex.setText("男");
            } else if ("2".equals(babyThreeSex)) {
                tv_babyThreeSex.setText("女");
            }
        }
    }

    /**
     * Installed on the statistics web view by initData.
     */
    private WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in the same view and returning true keeps navigation inside
            // wv_shujufenxi instead of handing the URL to another app.
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each header toggles its section between GONE and VISIBLE and flips its flag, so the flag
        // always matches the visibility that the last tap set.
        if (v == rl1) {
            if (rl1Flag) {
                rl_gerenInfo.setVisibility(View.GONE);
                rl1Flag = false;
            } else {
                rl_gerenInfo.setVisibility(View.VISIBLE);
                rl1Flag = true;
            }
        } else if (v == rl2) {
            if (rl2Flag) {
                rl_childInfo.setVisibility(View.GONE);
                rl2Flag = false;
            } else {
                rl_childInfo.setVisibility(View.VISIBLE);
                rl2Flag = true;
            }
        } else if (v == rl3) {
            if (rl3Flag) {
                rl_xiaofeiInfo.setVisibility(View.GONE);
                rl3Flag = false;
            } else {
                rl_xiaofeiInfo.setVisibility(View.VISIBLE);
                rl3Flag = true;
            }
        } else if (v == rl4) {
            if (rl4Flag) {
                wv_shujufenxi.setVisibility(View.GONE);
                rl4Flag = false;
            } else {
                wv_shujufenxi.setVisibility(View.VISIBLE);
                rl4Flag = true;
            }
        } else if (v == imvRight) {
            // The edit screen for the current branch receives the entity that this branch's
            // request loaded.
            if (fromEshangle) {
                toEditEshangleMemberInfoActivity();// 跳转到修改页面
            } else {
                toEditEcloundMemberInfoActivity();
            }
        } else if (v == tv_xiaofeiJinEr) {
            Intent intent = new Intent(Mine_MemberDetailActivity.this,
                    TerSaleOrderListActivity.class);//总消费金额点击后跳转到该会员的消费订单列表
            intent.putExtra("memberId", memberId);
            // memberType follows the same mapping as the web URL flag: "0" when fromEshangle is
            // true, "1" otherwise.
            if (fromEshangle) {
                memberType = "0";
            } else {
                memberType = "1";
            }
            intent.putExtra("memberType", memberType);
            startToActivity(intent);
        }
    }

    // 去云管家修改会员信息
    private void toEditEcloundMemberInfoActivity() {
        Intent intent = new Intent(Mine_MemberDetailActivity.this,
                Mine_EcloundEditMemberInfoActivity.class);
        // This screen gets only the entity and no fromEshangle flag; it is reached only when
        // fromEshangle is false.
        intent.putExtra("enitity", ecloundenitity);
        startToActivity(intent);
    }

    // 去APP修改会员信息
    private void toEditEshangleMemberInfoActivity() {
        Intent intent = new Intent(Mine_MemberDetailActivity.this,
                Mine_EditMemberInfoActivity.class);
        // The flag is always true here, because this method is called only when fromEshangle is
        // true.
        intent.putExtra("fromEshangle", fromEshangle);
        intent.putExtra("enitity", enitity);
        startToActivity(intent);
    }
}
