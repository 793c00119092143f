/*
 * Lets staff look up a member by an 11-digit phone number and add money to that member's balance.
 * A keyboard search calls getData, which sends request "4000003", keeps the first match's id,
 * shows its name and balance, and remembers the searched number in curerntPhone. The top-up button
 * runs commitAddMoney: getCommitData checks the amount, the member and that the phone is
 * unchanged, then request "4000004" is sent with the member id, pay key and amount. The pay method
 * comes back from SelectPayMethod through onActivityResult. An empty memberId means no member has
 * been found, and it blocks both the detail screen and the commit.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.Mine_AddMoney_ReseponseListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class Mine_MemberAddMoney extends BaseActivity {
    /**
     * 搜索电话
     */
    private EditText et_searchMemberPhone;
    /**
     * 充值金额
     */
    private EditText et_addMoneyNum;
    /**
     * 会员名字
     */
    private TextView tv_memberName;
    /**
     * 会员余额
     */
    private TextView tv_yuer;
    /**
     * 充值
     */
    private TextView tv_addMoney;

    /**
     * 选择充值方式
     */
    private TextView tv_selectPayMethod;

    /**
     * 用户名 余额
     */
    private RelativeLayout ll_memberName_memberBalance;

    /**
     * 支付方式 图标
     */
    private ImageView iv_payMethodICON;

    /**
     * Root of the inflated layout; initView finds every widget through it, so it must be assigned
     * before initView runs.
     */
    private View view;

    /**
     * Holds the number sent with the last lookup, so onSuccess copies exactly that number into
     * curerntPhone even if the field was edited while the request was pending.
     */
    private String phone = "";
    /**
     * 会员id
     */
    private String memberId = "";
    /**
     * 会员查询结果
     */
    private List<Mine_AddMoney_ReseponseListEnitity> reseponse = new ArrayList<Mine_AddMoney_ReseponseListEnitity>();
    /**
     * 存取支付的方式名字 String
     */
    private String payKeystr = "cur_pay";
    /**
     * 存取支付的方式值
     */
    private String payValstr = "";

    /**
     * 支付的金额
     */
    private String payMoneyTotal = "";

    /**
     * 当前手机号码
     */
    private String curerntPhone = "";
    /**
     * activityforResult处理
     */
    private int RESULT_CODE = 0;
    private String mReChargeMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and set before super.onCreate, so view is non-null by the time
        // the widgets are looked up.
        view = LayoutInflater.from(this).inflate(R.layout.mine_memberaddmoney_layout, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        tvTitle.setText("会员充值");
        // The right title text opens the recharge detail screen in onClick, but only once a member
        // has been found.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("充值明细");
        et_searchMemberPhone = (EditText) view.findViewById(R.id.et_searchMemberPhone);
        tv_memberName = (TextView) view.findViewById(R.id.tv_memberName);
        tv_yuer = (TextView) view.findViewById(R.id.tv_yuer);
        et_addMoneyNum = (EditText) view.findViewById(R.id.tv_addMoneyNum);
        tv_addMoney = (TextView) view.findViewById(R.id.tv_addMoney);
        tv_selectPayMethod = (TextView) view.findViewById(R.id.tv_select_recharge_method);
        ll_memberName_memberBalance = (RelativeLayout) view.findViewById(R.id.ll_memberName_memberBalance);
        iv_payMethodICON = (ImageView) view.findViewById(R.id.iv_payMethodICON);
    }

    @Override
    protected void initListener() {
        tvRight.setOnClickListener(this);
        tv_selectPayMethod.setOnClickListener(this);
        tv_addMoney.setOnClickListener(this);

        // 键盘显示搜索按钮，按下或回车时查询会员
        et_searchMemberPhone.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_searchMemberPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The member panel is made visible on any editor action, before the action or the
                // number is checked.
                ll_memberName_memberBalance.setVisibility(View.VISIBLE);
                // The null check is needed because an IME action such as the search key can arrive
                // with no KeyEvent, and then only actionId decides.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Spaces are removed as well as trimmed, so "138 1234 5678" becomes 11
                    // characters and passes the length check below.
                    String tempphone = et_searchMemberPhone.getText().toString().trim().replaceAll(" ", "");
                    // Only the length is checked here, not whether every character is a digit.
                    if (tempphone.length() == 11) {
                        getData();
                        return true;
                    } else {
                        ToastUtil.showToast("手机号码位数错误或者格式错误");
                        // Returning false leaves the action unconsumed, so the keyboard does its
                        // default handling after the toast.
                        return false;
                    }
                }
                return false;
            }
        });
        // getCommitData only checks that the amount is non-empty, so any limit on its format comes
        // from this filter.
        InputFilter[] filters = { new CashierInputFilter() };
        et_addMoneyNum.setFilters(filters);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvRight) {
            Intent intent = new Intent(this, Mine_AddMoneyDetail.class);
            if ("".equals(memberId)) {
                ToastUtil.showToast("请先输入搜索号码");
                return;
            } else {
                intent.putExtra("memberId", memberId);
                startToActivity(intent);
            }
        } else if (v == tv_addMoney) {
            commitAddMoney();
        } else if (v == tv_selectPayMethod) {
            // RESULT_CODE is used as the request code; onActivityResult ignores results that do
            // not carry it.
            startToActivityForResult(SelectPayMethod.class, RESULT_CODE);
        }
    }

    /**
     * commit 提交 充值
     */
    private void commitAddMoney() {
        if (!getCommitData())
            return;

        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("memberId", memberId);
        // If the user never picks a method, payKeystr still holds its default "cur_pay", which is
        // shown as cash.
        params.put("payKeys", payKeystr);
        params.put("payVals", payValstr);
        // payVals and payMoneyTotal carry the same amount text, since only one pay method is sent
        // per top-up.
        params.put("payMoneyTotal", payMoneyTotal);
        RequestManager.reqAPI(Mine_MemberAddMoney.this, RequestParamsManager.addParams(className, "4000004", params), "4000004", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String ruesltCode, String retObj) throws Exception {
                ToastUtil.showToast("充值成功");
                // getData re-reads the phone field, which reset does not clear, so the member's
                // new balance is shown again after the top-up.
                getData();
                reset();
            }

            @Override
            public void onFailure() throws Exception {}

            @Override
            public void onError(String errCode, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }
        });
    }

    /**
     * 重置 支付方式 金额
     */
    private void reset() {
        payKeystr = "cur_pay";
        payValstr = "";
        payMoneyTotal = "";
        et_addMoneyNum.setText("");
        tv_selectPayMethod.setText("现金支付");
        iv_payMethodICON.setBackgroundResource(R.drawable.paymethod_cash);
    }

    /**
     * 得到提交的数据
     */
    private boolean getCommitData() {
        // Both amount fields are set before the checks, so they keep the entered text even when
        // the method returns false.
        payValstr = et_addMoneyNum.getText().toString();
        payMoneyTotal = et_addMoneyNum.getText().toString();
        if ("".equals(payValstr)) {
            ToastUtil.showToast("充值金额不能为空");
            return false;
        }
        // memberId is only non-empty after a lookup that returned at least one member.
        if ("".equals(memberId)) {
            ToastUtil.showToast("请先搜索手机号码确认会员信息");
            return false;
        }
        String currentphone = et_searchMemberPhone.getText().toString().trim().replaceAll(" ", "");
        // This compares the field text, trimmed and space-free as in getData, with curerntPhone,
        // which holds the number from the last search. Any change to the number after a search
        // blocks the commit until the user searches again.
        if (!"".equals(curerntPhone) && !curerntPhone.equals(currentphone)) {// 如果搜索的号码和当前的号码不相同
            ToastUtil.showToast("请先搜索手机号码确认会员信息");
            return false;
        }
        return true;
    }

    /**
     * 网络请求用户数据
     */

    public void getData() {

        phone = et_searchMemberPhone.getText().toString().trim().replaceAll(" ", "");
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("phone", phone);
        RequestManager.reqAPI(Mine_MemberAddMoney.this, RequestParamsManager.addParams(className, "4000003", params), "4000003", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String ruesltCode, String retObj) throws Exception {
                // curerntPhone is updated before the empty-list check, so a lookup with no result
                // also replaces it.
                curerntPhone = phone;
                // The old results are cleared first, so a new search never mixes with an earlier
                // one.
                reseponse.clear();
                List<Mine_AddMoney_ReseponseListEnitity> list = ParseResponse.getRespList(retObj, Mine_AddMoney_ReseponseListEnitity.class);
                if (list.size() == 0) {
                    ToastUtil.showToast("没有该会员号码");
                    // resetAll clears memberId, so a failed lookup also blocks the commit and the
                    // detail screen.
                    resetAll();
                    return;
                }
                reseponse.addAll(list);
                // Only the first returned member is used; any further matches are kept in
                // reseponse but not shown.
                memberId = reseponse.get(0).getPkId();
                String yue = reseponse.get(0).getMemberAmount();
                String memberName = reseponse.get(0).getMemberName();
                tv_memberName.setText(memberName);
                tv_yuer.setText(yue);
            }

            @Override
            public void onFailure() throws Exception {}

            @Override
            public void onError(String errCode, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }
        });

    }

    /**
     * Unlike reset, this also clears the shown member, the phone field and memberId, but leaves
     * curerntPhone as it was.
     */
    private void resetAll() {
        payKeystr = "cur_pay";
        payValstr = "";
        payMoneyTotal = "";
        et_addMoneyNum.setText("");
        tv_yuer.setText("");
        tv_memberName.setText("");
        et_searchMemberPhone.setText("");
        memberId = "";
        tv_selectPayMethod.setText("现金支付");
        iv_payMethodICON.setBackgroundResource(R.drawable.paymethod_cash);
    }

    @SuppressWarnings("unused")
    private double parseDouble(String pa) {
        if (!"".equals(pa)) {
            return Double.parseDouble(pa);
        } else {
            return 0.00;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (resultCode not RESULT_OK) keeps the previous pay method.
        if (requestCode == RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                // A key other than the four below is still stored and sent, but the label and icon
                // keep their previous values.
                payKeystr = data.getStringExtra("payKeys");
                if (payKeystr.equals("cur_pay")) {
                    tv_selectPayMethod.setText("现金支付");
                    iv_payMethodICON.setBackgroundResource(R.drawable.paymethod_cash);
                } else if ("card_pay".equals(payKeystr)) {
                    tv_selectPayMethod.setText("刷卡");
                    iv_payMethodICON.setBackgroundResource(R.drawable.paymethod_card);
                } else if (payKeystr.equals("alipay_pay")) {
                    tv_selectPayMethod.setText("支付宝");
                    iv_payMethodICON.setBackgroundResource(R.drawable.paymethod_alipay);
                } else if (payKeystr.equals("wechat_pay")) {
                    tv_selectPayMethod.setText("微信支付");
                    iv_payMethodICON.setBackgroundResource(R.drawable.skyblue_logo_wechat_checked);
                }

            }
        }

    }
}
