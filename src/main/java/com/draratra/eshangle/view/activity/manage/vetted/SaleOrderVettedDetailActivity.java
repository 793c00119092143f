/*
 * Shows one sale order for review. The order key, status name and allocation state arrive as
 * intent extras, and initView uses them to decide which review controls, allot button and
 * allocation badge are shown. initData then requests the order detail as API 005004, and the
 * response fills the fields and the goods list. The pass/fail radio group sets assessState, which
 * the review button sends with the remark as API 005005; a failing review needs a non-blank
 * remark. On success the cached 销售订单审核 message count drops by one, an updateMsg broadcast is sent
 * and the screen closes, while the allot button hands the order to AllotOrderVettedDetailActivity
 * instead.
 */
package com.draratra.eshangle.view.activity.manage.vetted;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderDetailVettedEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.WeakHashMap;

/**
 * 销售订单
 */
public class SaleOrderVettedDetailActivity extends BaseActivity implements View.OnClickListener {
    private EditItem source;   //来源
    private EditItem type;   //类型
    private EditItem orderNum;   //订单编号
    private EditItem state;   //状态
    private EditItem clientName;   //客户名称
    private EditItem salesperson;   //销售员
    private EditItem discount;   //优惠
    private EditItem payType;   //支付方式
    private EditItem address;   //送货地址
    private EditItem remark;   //备注

    private EditItem totalGoodAmount;   //商品总数量
    private EditItem discountAmount;   //优惠后金额
    private EditItem assessSuggest;   //审核意见
    private EditItem time;   //时间

    private TextView btnVetted;   //审核
    private TextView btnAllot;   //调配

    /**
     * Starts at 1, so the review is sent as passed unless the 0 button is picked; both the
     * blank-remark check and the allot button read this value.
     */
    private int assessState = 1; //审核状态::  1通过    0不通过

    private RemarkEditItem reiMark;   //审核意见

    private LinearLayout lineLayout;

    private String pkId;
    private String statusName;
    /**
     * The empty default is replaced in initView by the allocationState extra, which then decides
     * the allot button and the badge image.
     */
    private String allocationState = "";
    private ImageView imgAllocation;
    private RadioButton pass;
    private RadioButton unpass;
    private RadioGroup vettedType;

    //订单详情数据
    private ResSaleOrderDetailVettedEnitity response;

    public final static int REQUEST_VETTED_TYPE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_vetted_saleorder_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Extras must be read before the visibility checks below, which call equals on statusName
        // and allocationState.
        pkId = getIntent().getStringExtra("pkId");
        statusName = getIntent().getStringExtra("statusName");
        allocationState = getIntent().getStringExtra("allocationState");
        source = (EditItem) super.findViewById(R.id.amvsd_source);
        type = (EditItem) super.findViewById(R.id.amvsd_type);
        orderNum = (EditItem) super.findViewById(R.id.amvsd_orderNum);
        state = (EditItem) super.findViewById(R.id.amvsd_state);
        clientName = (EditItem) super.findViewById(R.id.amvsd_clientName);
        salesperson = (EditItem) super.findViewById(R.id.amvsd_salesperson);
        discount = (EditItem) super.findViewById(R.id.amvsd_discount);
        payType = (EditItem) super.findViewById(R.id.amvsd_payType);
        address = (EditItem) super.findViewById(R.id.amvsd_address);
        remark = (EditItem) super.findViewById(R.id.amvsd_remark);

        totalGoodAmount = (EditItem) super.findViewById(R.id.amvsd_totalGoodAmount);
        discountAmount = (EditItem) super.findViewById(R.id.amvsd_discountAmount);
        assessSuggest = (EditItem) super.findViewById(R.id.amvsd_assessSuggest);

        lineLayout = (LinearLayout) super.findViewById(R.id.amvsd_lineLayout);
        reiMark = (RemarkEditItem) super.findViewById(R.id.reiMark);

        vettedType = (RadioGroup) findViewById(R.id.amvsd_vettedType);
        pass = (RadioButton) findViewById(R.id.amvsd_pass);
        unpass = (RadioButton) findViewById(R.id.amvsd_unpass);

        time = (EditItem) super.findViewById(R.id.amvsd_time);
        btnVetted = (TextView) super.findViewById(R.id.amvsd_btnVetted);
        btnAllot = (TextView) super.findViewById(R.id.amvsd_btnAllot);
        btnAllot.setOnClickListener(this);
        // Only the exact status name 未审核 shows the pass/fail group and the review button; any
        // other status hides them and shows the stored review opinion read-only instead.
        if (statusName.equals("未审核")) {
            lineLayout.setVisibility(View.VISIBLE);
            btnVetted.setVisibility(View.VISIBLE);
        } else {
            lineLayout.setVisibility(View.GONE);
            btnVetted.setVisibility(View.GONE);
            assessSuggest.setVisibility(View.VISIBLE);
        }

        // An allocation state of "0" hides the allot button; every other value, including empty,
        // shows it.
        if (allocationState.equals("0")) {
            btnAllot.setVisibility(View.GONE);
        } else {
            btnAllot.setVisibility(View.VISIBLE);
        }

        imgAllocation = findViewById(R.id.img_saleorder_detail_alloction);
        // Runs only after imgAllocation is bound, because it sets that view's visibility and
        // image.
        setAllocationImageStatus();
    }

    /**
     * Picks the allocation badge from allocationState: codes -1 and 1 to 5 map to one drawable
     * each. Empty or any other code, such as "0", leaves the badge hidden, because the default
     * branch hides it again after the first check showed it.
     */
    private void setAllocationImageStatus() {
        if (StringUtil.isEmpty(allocationState)) {
            imgAllocation.setVisibility(View.GONE);
        } else {
            imgAllocation.setVisibility(View.VISIBLE);
        }
        switch (allocationState) {
            case "-1"://已取消
                imgAllocation.setImageResource(R.drawable.icon_yiquxiao);
                break;
            case "1"://未处理
                imgAllocation.setImageResource(R.drawable.icon_weichuli);
                break;
            case "2"://已处理
                imgAllocation.setImageResource(R.drawable.icon_yichuli);
                break;
            case "3"://中断
                imgAllocation.setImageResource(R.drawable.icon_zhongduan);
                break;
            case "4"://调拨中
                imgAllocation.setImageResource(R.drawable.icon_diaobozhong);
                break;
            case "5"://完成
                imgAllocation.setImageResource(R.drawable.icon_yiwancheng);
                break;
            default:
                imgAllocation.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void initListener() {
        btnVetted.setOnClickListener(this);
        // Each change stores the review result and swaps text colours so the checked button reads
        // white and the other blue; no starting colour is set here.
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
                        assessState = 0;
                        pass.setTextColor(getResources().getColor(R.color.com_blue));
                        unpass.setTextColor(getResources().getColor(R.color.com_white));
                        break;
                }

            }
        });

    }

    @Override
    protected void initData() {
        tvTitle.setText("销售订单审核详情");
        // The detail request is keyed by the pkId extra read in initView, and the fields fill only
        // once it succeeds.
        getSaleOrderVettedDetail(pkId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.amvsd_btnVetted://审核
                // A failing review (0) needs a remark. Every space is removed first, so a remark
                // of only spaces is rejected, while a passing review may be sent with an empty
                // remark.
                if (assessState == 0) {
                    if ("".equals(reiMark.getRemark().replaceAll(" ", ""))) {
                        ToastUtil.showToast("请输入审核意见");
                        return;
                    }
                }
                saleOrderVetted(pkId);
                break;
            case R.id.amvsd_btnAllot:
                // The allot path is blocked only while fail is selected. It passes assessState as
                // "1" and the current remark text to the allot screen, then closes this one.
                if (assessState != 0) {
                    startToActivity(new Intent(this, AllotOrderVettedDetailActivity.class)
                            .putExtra("pkId", "" + pkId)
                            .putExtra("assessState", "1")
                            .putExtra("statusName", statusName)
                            .putExtra("allocationState", allocationState)
                            .putExtra("assessSuggest", "" + reiMark.getRemark()));
                    finishToActivity();
                }
                break;
        }
    }

    //获取销售订单审核详情
    private void getSaleOrderVettedDetail(String pkId) {
        // Posts the order key as request 005004. On success the parsed body is kept in the
        // response field and rendered; on error the server message is toasted.
        WeakHashMap<String, Object> data = new WeakHashMap<>();
        data.put("pkId", pkId);
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "005004", data),
                "005004",
                className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String requestId, String response) throws Exception {
                        SaleOrderVettedDetailActivity.this.response = ParseResponse.getRespObj(response, ResSaleOrderDetailVettedEnitity.class);
                        setSaleOrderDetailData();
                    }

                    @Override
                    public void onError(String requestId, String errorInfo) throws Exception {
                        ToastUtil.showToast(errorInfo);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * Renders the cached response, so it must run only after a detail result is stored. Platform
     * code 0 shows 手机端 and any other code PC端, and order type 0 shows 批发 and any other 零售. The
     * text fields follow, then totals with 件 and ￥ added, then the goods list.
     */
    private void setSaleOrderDetailData() {
        //来源
        if (response.getOrderCreatePlatform() == 0)
            source.setValue("手机端");
        else
            source.setValue("PC端");
        //状态
        state.setValue(response.getStatusName());
        //0."类型(0批发,1零售)"
        if (response.getOrderType() == 0)
            type.setValue("批发");
        else
            type.setValue("零售");
        time.setValue(response.getServiceTime());
        orderNum.setValue(response.getBillCode());
        //客户
        clientName.setValue(response.getBuyerName());
        salesperson.setValue(response.getSalesmanName());
        discount.setValue(response.getBuyerDiscount());
        payType.setValue("" + response.getPayTypeName());
        address.setValue(response.getSendAddress());
        remark.setValue(response.getRemark());
        totalGoodAmount.setValue(response.getOrderGoodsNum() + "件");
        discountAmount.setValue("￥" + response.getOrderDisTotalMoney());

        // The remark box title and hint are set here, after the detail loads, not in initView.
        reiMark.setTitleText("审核意见");
        reiMark.setHint("请输入审核意见");
        assessSuggest.setValue(response.getAssessSuggest());

        EditableListLinearLayout llayout = findViewById(R.id.amvsd_goodsList);
        // Clicks look up the row by position in response.getRows(), so the list below must be
        // bound from that same list.
        llayout.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                ResSaleOrderDetailVettedEnitity.ResSaleOrderDetailGoodsEnitity goodsItem = response.getRows().get(position);
                startToGoodsDetail(goodsItem.getFkGoodsId(), goodsItem.getSpecgdsImgSrc(), goodsItem.getGoodsName(), goodsItem.getGoodsName(), "");
            }
        });
        // Builds one layout_com_item row per goods entry. The fifth line shows quantity, unit
        // price and their product, e.g. quantity 3 at price 12.5 shows [3] x 12.5 = ￥37.50.
        llayout.setDataList(response.getRows(), R.layout.layout_com_item, new EditableListLinearLayout.IConvert<ResSaleOrderDetailVettedEnitity.ResSaleOrderDetailGoodsEnitity>() {
            @Override
            public void convert(View itemView, ResSaleOrderDetailVettedEnitity.ResSaleOrderDetailGoodsEnitity item) {
                ImageView imvDefault = itemView.findViewById(R.id.imvDefault);
                ImageView imvEndIcon = itemView.findViewById(R.id.imvEndIcon);
                TextView tvLeftFirst = itemView.findViewById(R.id.tvLeftFirst);
                TextView tvLeftTwo = itemView.findViewById(R.id.tvLeftTwo);
                TextView tvLeftThree = itemView.findViewById(R.id.tvLeftThree);
                TextView tvLeftFour = itemView.findViewById(R.id.tvLeftFour);
                TextView tvLeftFive = itemView.findViewById(R.id.tvLeftFive);
                //商品名称
                tvLeftFirst.setText(item.getGoodsName());
                //款号
                tvLeftTwo.setText("" + item.getGoodsStyleNum());
                //颜色尺码
                tvLeftThree.setText(item.getSpecval1Name() + " " + item.getSpecval2Name());
                //吊牌价
                tvLeftFour.setText("吊牌价:￥" + item.getTagPrice());
                //合计
                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setText("[" + item.getSpecgdsNum() + "] x " + item.getSalePrice() + " = ￥"
                        + getTotalMoney("" + item.getSpecgdsNum(), item.getSalePrice()));
                tvLeftFive.setVisibility(View.VISIBLE);
                //end图标
                imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                //默认图
                GlideUtils.loadImage(SaleOrderVettedDetailActivity.this, item.getSpecgdsImgSrc(), imvDefault);
            }
        });

    }

    /**
     * Multiplies price by count as doubles and formats the result to two decimals, e.g. "2" and
     * "19.9" give "39.80". Empty input, or text that does not parse as a number, returns "0".
     */
    private String getTotalMoney(String goodsCount, String salePrice) {
        if (StringUtil.isEmpty(salePrice) || StringUtil.isEmpty(goodsCount))
            return "0";
        try {
            return String.format("%.2f", Double.valueOf(salePrice) * Double.valueOf(goodsCount));
        } catch (Exception e) {
            return "0";
        }
    }

    //销售订单审核
    private void saleOrderVetted(String id) {
        // Sends the order key, the 1/0 result from the radio group and the remark text as request
        // 005005.
        WeakHashMap<String, Object> data = new WeakHashMap<>();
        data.put("pkId", id);
        data.put("assessState", assessState);
        data.put("assessSuggest", reiMark.getRemark());

        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "005005", data),
                "005005",
                className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String requestId, String response) throws Exception {
                        //修改审核消息数量
                        if (User.msgAmount != null && User.msgAmount.get("销售订单审核") != null && User.msgAmount.get("销售订单审核") > 0) {
                            User.msgAmount.put("销售订单审核", (User.msgAmount.get("销售订单审核") - 1));
                        }
                        sendBroadcast(new Intent("updateMsg"));
                        ToastUtil.showToast("审核完成");
                        finishToActivity();
                    }

                    @Override
                    public void onError(String requestId, String errorInfo) throws Exception {
                        ToastUtil.showToast(errorInfo);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
