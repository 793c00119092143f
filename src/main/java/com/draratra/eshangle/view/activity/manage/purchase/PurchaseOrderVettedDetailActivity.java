/*
 * Shows one purchase order, fetched by the pkId extra, and lets the user approve it or send it
 * back with a payment type and an assess remark. initView binds the widgets, initListener wires
 * the clicks and the pass/unpass radio group, and initData reads the intent extras, starts the
 * detail request and decides whether the approval panel is visible. The detail callback stores the
 * parsed order in the shared response field and renders it through setData; the edit action and
 * submitPurchaseOrder later read that same field. A payment type picked in
 * SelectComInfoListActivity comes back through onActivityResult into payTypeId, which must be set
 * before the submit button will send anything.
 */
package com.draratra.eshangle.view.activity.manage.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResPurchaseOrderDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.fragment.PurchaseAddSingeOrderFragment;
import com.draratra.eshangle.view.fragment.PurchaseAddWholeOrderFragment;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class PurchaseOrderVettedDetailActivity extends BaseActivity implements View.OnClickListener {

    private EditItem ediVerifyType;
    private EditItem ediVerifybillCode;
    private EditItem ediSupplier, ediPurchaser;
    private TextView ediPurchaseMoney;
    private EditItem ediReceiveAddress;
    private EditItem remark;
    private EditItem ediDiscount;
    private TextView btnVetted;
    private EditItem ediTotal;
    private EditItem ediPayStyle, ediAssessSuggest;
    private EditItem ediPayStyle1;
    private EditItem ediOrderTime;
    private RemarkEditItem reiMark;
    private LinearLayout lineLayout;
    /**
     * Starts as an empty entity rather than null, so an edit or submit click that arrives before
     * the detail request returns reads that entity's default values. getDetail replaces the whole
     * object on success.
     */
    private ResPurchaseOrderDetailEnitity response = new ResPurchaseOrderDetailEnitity();
    private RadioGroup vettedType;
    private RadioButton pass, unpass;
    private String pkId;
    /**
     * Starts at 1, matching the pass button, so an order is approved unless unpass is checked; the
     * value is sent unchanged as the assessState request parameter.
     */
    private int assessState = 1;//审核状态 -1退回修改 1通过
    /**
     * The "-1" sentinel means no payment type has been chosen yet; the submit branch refuses to
     * send while it holds, and onActivityResult overwrites it with the chosen item's value.
     */
    private String payTypeId = "-1";//付款方式
    private TextView tv_authMoneyRight, tv_authMoney;//授信金额
    /**
     * Only the exact string "2" shows the approval panel; see initData.
     */
    private String orderStatus;
    private double authAmount;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist before anything the base
        // class runs during its own onCreate.
        setContentView(R.layout.activity_manage_purchase_order_vetted_detail);
        super.onCreate(savedInstanceState);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initView() {
        ediVerifybillCode = (EditItem)findViewById(R.id.ediVerifybillCode);
        ediVerifyType = (EditItem)findViewById(R.id.ediVerifyType);

        ediSupplier = (EditItem)findViewById(R.id.ediSupplier);
        ediPurchaser = (EditItem)findViewById(R.id.ediPurchaser);
        ediDiscount = (EditItem)findViewById(R.id.ediDiscount);
        remark = (EditItem)findViewById(R.id.ediRemark);

        ediTotal = (EditItem)findViewById(R.id.ediTotal);
        ediPayStyle = (EditItem)findViewById(R.id.ediPayStyle);
        ediAssessSuggest = (EditItem)findViewById(R.id.ediAssessSuggest);
        ediPayStyle1 = (EditItem)findViewById(R.id.ediPayStyle1);
        ediReceiveAddress = (EditItem)findViewById(R.id.ediReceiveAddress);

        ediPurchaseMoney = (TextView)findViewById(R.id.ediPurchaseMoney);
        ediOrderTime = (EditItem)findViewById(R.id.ediOrderTime);
        reiMark = (RemarkEditItem)findViewById(R.id.reiMark);
        lineLayout = (LinearLayout)findViewById(R.id.amvsd_lineLayout);
        vettedType = (RadioGroup)findViewById(R.id.amvsd_vettedType);
        pass = (RadioButton)findViewById(R.id.amvsd_pass);
        unpass = (RadioButton)findViewById(R.id.amvsd_unpass);
        btnVetted = (TextView)findViewById(R.id.amvsd_btnVetted);

        // imvRight2 is inherited from the base activity; it is made visible here with a print
        // icon, and its click is handled in onClick.
        imvRight2 = (ImageView) findViewById(R.id.imvRight2);
        imvRight2.setVisibility(View.VISIBLE);
        imvRight2.setImageResource(R.drawable.navigation_bar_print);
        tv_authMoneyRight = (TextView) findViewById(R.id.tv_authMoneyRight);
        tv_authMoney = (TextView) findViewById(R.id.tv_authMoney);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initListener() {
        btnVetted.setOnClickListener(this);
        ediPayStyle.setOnClickListener(this);
        // Keeps assessState and the two button colours in step: the checked button gets white text
        // and the other gets blue, e.g. checking unpass sets assessState to -1 and turns pass
        // blue.
        vettedType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.amvsd_pass:
                        assessState = 1;
                        pass.setTextColor(getResources().getColor(R.color.com_white));
                        unpass.setTextColor(getResources().getColor(R.color.com_blue));
                        break;
                    case R.id.amvsd_unpass:
                        assessState = -1;
                        pass.setTextColor(getResources().getColor(R.color.com_blue));
                        unpass.setTextColor(getResources().getColor(R.color.com_white));
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initData() {
        tvTitle.setText("采购订单审核详情");
        reiMark.setEditEnable(true);
        reiMark.setEditTextColor(getResources().getColor(R.color.com_gray));
        // Without a non-empty pkId no request is made and the detail views stay unfilled.
        pkId = getIntent().getStringExtra("pkId");
        if (!StringUtil.isEmpty(pkId)) {
            getDetail();
        }
        orderStatus = getIntent().getStringExtra("orderStatus");
        // The null check comes first, so a missing extra falls to the else branch instead of
        // calling equals on null; any value other than "2" hides the panel and shows the read-only
        // payment type and assess suggestion items.
        if(orderStatus !=null && orderStatus.equals("2")){
        lineLayout.setVisibility(View.VISIBLE);
        }else{
            lineLayout.setVisibility(View.GONE);
            ediPayStyle1.setVisibility(View.VISIBLE);
            ediAssessSuggest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        // The base class handles its own views first; the checks below only react to views owned
        // by this screen.
        super.onClick(view);
        // This is a separate if, not part of the chain below, so the edit action opens the editor
        // chosen by the loaded order's type and the remaining checks still run.
        if (view == imvRight) {
            // 编辑功能  跳转不同的界面 根据类型
            toEditPurchaseOrderList(response.getOrderType());
        }
        if (view == imvRight2) {
            Toast.makeText(this, "print ok", Toast.LENGTH_SHORT).show();
        } else if (view == ediPayStyle) {
            // Opens the shared selection list filtered by codeType PAY_TYPE; request code 267 ties
            // the returned choice to the branch in onActivityResult.
            Intent intent = new Intent(this, SelectComInfoListActivity.class);
            intent.putExtra("codeType", "PAY_TYPE");
            startToActivityForResult(intent, 267);
        } else if (view == btnVetted) {
            // Checks run in order: a payment type is always required, then a send-back
            // (assessState -1) also needs a non-empty remark, while an approval may go with an
            // empty one.
            if (payTypeId.equals("-1")) {
                ToastUtil.showToast("请选择付款方式");
            } else {
                if(assessState == -1) {
                    if (StringUtil.isEmpty(reiMark.getRemark())) {
                        ToastUtil.showToast("请填写审核意见");
                        return;
                    }
                }
                double purchasMoney = parseDouble(response.getOrderDisTotalMoney());
                //正常走流程
                submitPurchaseOrder();
            }
        }
    }
    /**
     * Treats null or empty text as 0.00; any other text goes to Double.parseDouble, so "12.50"
     * gives 12.5 and non-numeric text throws NumberFormatException.
     */
    private Double parseDouble(String money){
        if(money == null||"".equals(money)){
            return 0.00;
        }else {
            return Double.parseDouble(money);
        }
    }

    /**
     * 提交采购订单
     */
    private void submitPurchaseOrder() {
        // The request carries the order id, chosen payment type id, the 1 or -1 decision and the
        // remark text, wrapped by RequestParamsManager together with the class name and API code.
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("pkId", pkId);
        params.put("payType", payTypeId);
        params.put("assessState", assessState);
        params.put("assessSuggest", reiMark.getRemark());

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "006008", params),
            "006008", className, true, new NetStatusListener() {

                @Override
                public void onSuccess(String errorCode, String response) throws Exception {
                    // The unread counter for this message type is decremented only when the map
                    // exists, holds the key and the count is above zero, so 3 becomes 2 while 0
                    // stays 0.
                    if (User.msgAmount != null && User.msgAmount.get("采购订单审核") != null && User.msgAmount.get("采购订单审核") > 0) {
                        User.msgAmount.put("采购订单审核", User.msgAmount.get("采购订单审核") - 1);
                    }
                    // The broadcast lets any registered receiver refresh its unread counts after
                    // the change above.
                    PurchaseOrderVettedDetailActivity.this.sendBroadcast(new Intent("updateMsg"));// 通知主界面未读信息更新
                    ToastUtil.showToast("审核成功");
                    //审核成功之后隐藏
                    lineLayout.setVisibility(View.GONE);
                    ediPayStyle1.setVisibility(View.VISIBLE);
                    ediPayStyle1.setValue(ediPayStyle.getValue());
                    // Rewrites the status text built by setData in place, e.g. "批发(未审核)" becomes
                    // "批发(已审核)"; text without the first wording is left alone.
                    if(ediVerifyType.getValue().contains("未审核")){
                        String value = ediVerifyType.getValue();
                        value = value.replace("未审核","已审核");
                        ediVerifyType.setValue(value);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) throws Exception {
                    ToastUtil.showToast(errorMsg);
                }

                @Override
                public void onFailure() throws Exception {

                }
            });
    }

    /**
     * Builds a one-tab editor: orderType 0 gets the 整码 fragment and every other value the 散码
     * fragment, each constructed with 0.
     */
    private void toEditPurchaseOrderList(int orderType) {
        //获取页签数据
        ArrayList<String> mTitles = new ArrayList<String>();
        ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
        if (0 == orderType) {
            mTitles.add("整码采购");
            mFragments.add(new PurchaseAddWholeOrderFragment(0));
        } else {
            mTitles.add("散码采购");
            mFragments.add(new PurchaseAddSingeOrderFragment(0));
        }
        // The fragment list is handed over through a static setter rather than the Intent, so it
        // has to be set before TabPageActivity is started.
        TabPageActivity.setFragments(mFragments);
        Intent intent = new Intent(this, TabPageActivity.class);
        intent.putStringArrayListExtra("titles", mTitles);
        // 标题
        intent.putExtra("title", "编辑采购订单");
        intent.putExtra("rightResId", R.drawable.com_ic_save);
        intent.putExtra("hideTabTitle", true);
        // The whole loaded order goes along as the "detail" extra, so the editor starts from the
        // data shown here.
        intent.putExtra("detail", response);
        startToActivity(intent);
    }

    /**
     * 获取采购订单信息
     */
    private void getDetail() {
        if (!check()) {
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("pkId", pkId);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "006002", params),
            "006002", className, true, new NetStatusListener() {

                @Override
                public void onSuccess(String errorCode, String response) throws Exception {
                    // Replaces the shared entity with the parsed reply before setData renders it;
                    // the edit action, submit and the list click handler all read this field
                    // afterwards.
                    PurchaseOrderVettedDetailActivity.this.response = ParseResponse.getRespObj(response, ResPurchaseOrderDetailEnitity.class);
                    setData();
                }

                @Override
                public void onError(String errorCode, String errorMsg) throws Exception {
                    ToastUtil.showToast(errorMsg);
                }

                @Override
                public void onFailure() throws Exception {

                }
            });
    }

    /**
     * 设置item数据
     */
    private void setData() {
        //批发 零售 后加订单状态
        String s = "";
        // Type 0 is labelled 批发 and any other value 零售, with the status name in brackets, e.g.
        // type 0 with status "未审核" gives "批发(未审核)".
        if(response.getOrderType()==0){
            s ="批发("+response.getStatusName()+")";
        }else {
            s="零售("+response.getStatusName()+")";
        }
        ediVerifyType.setValue(s);
        ediVerifybillCode.setValue(response.getBillCode());
        ediSupplier.setValue(response.getSupplierName());
        ediPurchaser.setValue(response.getUserName());
        ediDiscount.setValue(response.getSellerDiscount());
        remark.setValue(response.getRemark());

        // Appends the piece suffix to the goods count, e.g. 12 becomes "12件".
        ediTotal.setValue(response.getOrderGoodsNum() + "件");
        ediReceiveAddress.setValue(response.getReceiveAddress());
        ediPurchaseMoney.setText(response.getOrderDisTotalMoney());
        ediOrderTime.setValue(response.getCreateTime());
        ediPayStyle1.setValue(response.getPayTypeName());
        ediAssessSuggest.setValue(response.getAssessSuggest());
        reiMark.setTitleText("审核意见");
        reiMark.setHint("请输入审核意见");
        //列表展示
        ((EditableListLinearLayout)findViewById(R.id.llGoodsList)).setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int index) {
                // The index refers to response.getRows(), the same list passed to setDataList
                // below, so row positions and list positions match; the field is read at click
                // time, not when the listener is created.
                ResPurchaseOrderDetailEnitity.ResPurOrderDetailGoodsEnitity bean = response.getRows().get(index);
                PurchaseOrderVettedDetailActivity.this.startToGoodsDetail(bean.getFkGoodsId(), bean.getGoodsMainImgSrc(), bean.getGoodsName(), bean.getGoodsName(), "");

            }
        });
        ((EditableListLinearLayout)findViewById(R.id.llGoodsList)).setDataList(response.getRows(), R.layout.layout_com_item,
            new EditableListLinearLayout.IConvert<ResPurchaseOrderDetailEnitity.ResPurOrderDetailGoodsEnitity>() {
                @Override
                public void convert(View view, ResPurchaseOrderDetailEnitity.ResPurOrderDetailGoodsEnitity enitity) {
                    // Called for each row of the goods list to fill one inflated layout_com_item
                    // view from one goods entity.
                    ImageView imageView = view.findViewById(R.id.imvDefault);
                    ImageView imgvEndIcon = view.findViewById(R.id.imvEndIcon);
                    TextView textView1 = view.findViewById(R.id.tvLeftFirst);
                    TextView textView2 = view.findViewById(R.id.tvLeftTwo);
                    TextView tvLeftThree = view.findViewById(R.id.tvLeftThree);
                    TextView tvLeftFour = view.findViewById(R.id.tvLeftFour);
                    TextView tvLeftFive = view.findViewById(R.id.tvLeftFive);
                    //名称
                    textView1.setText(enitity.getGoodsName());
                    //款号
                    textView2.setText(enitity.getStyleNum() + "");
                    //规格
                    tvLeftThree.setText(enitity.getSpecName() + "");
                    //采购价
                    tvLeftFour.setText("采购价:￥" + enitity.getPurPrice());
                    textView2.setTextColor(ResUtil.getColor(R.color.com_gray));
                    tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                    tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                    tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                    //合计
                    tvLeftFive.setText("[" + enitity.getSpecgdsNum() + "]" + " x " + enitity.getPurPrice() + " = ￥" + enitity.getSpecgdsTotalAmount());//数量乘以采购价
                    tvLeftFive.setVisibility(View.VISIBLE);
                    imgvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                    //图片
                    GlideUtils.loadImage(PurchaseOrderVettedDetailActivity.this, enitity.getSpecGdsImgSrc(), imageView);

                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the current payment type untouched for every request
        // code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 选择付款方式
        if (requestCode == 267) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            //获得点击item获取的信息
            SelectComInfoListActivity.ComInfoEnitity info = (SelectComInfoListActivity.ComInfoEnitity)data.getSerializableExtra("enitity");
            ediPayStyle.setValue(info.getName());
            payTypeId = info.getVal();
        }
    }

    /**
     * 检查输入
     * 
     * @return
     */
    private boolean check() {
        // Returns true unconditionally, so getDetail never stops at this guard.
        return true;
    }

}
