/*
 * Shows one sales return order for review and lets the user pass or fail it. The order id and
 * status name come from the intent. initView shows the review controls only for the unreviewed
 * status and otherwise shows the stored review opinion. initData fetches the order, and
 * setSaleOrderReturnDetailData fills the form and goods list from the stored response. The review
 * button posts the id, the chosen assessState and the entered opinion. On success the unread count
 * for this message type drops by one, an "updateMsg" broadcast is sent and the screen closes.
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
 * 销售退货审核详情页
 */
public class SaleOrderReturnVettedDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_VETTED_TYPE = 100;//审核流程
    /**
     * Order id taken from the intent and used for both the detail request and the review request.
     */
    private String pkId;//Pkid
    private String statusName;//审核状态名称

    private EditItem orderNum;
    private EditItem clientName;
    private EditItem txtVettedState;//审核状态
    private EditItem remark;
    private EditItem totalGoodAmount;
    private EditItem discountAmount;
    private EditItem assessSuggest;
    private RemarkEditItem reiMark;
    private EditItem createTime;

    private RadioGroup vettedType;//审核类型
    private RadioButton pass;
    private RadioButton unpass;
    private TextView btnVetted;//审核按钮
    private LinearLayout lineLayout;//判断是否显示底部模块

    private ResSaleOrderDetailVettedEnitity response;//响应数据
    /**
     * Review result sent to the server: 1 for pass and 0 for fail. It starts at 1 to match the
     * pass option and is changed only by the radio group listener.
     */
    private int assessState = 1;//当前审核状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_manage_vetted_saleorder_return_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        //获取传入的参数
        pkId = getIntent().getStringExtra("pkId");
        // statusName must be present in the intent: it is compared with equals below, so a missing
        // extra would throw there.
        statusName = getIntent().getStringExtra("statusName");
        //表单数据
        orderNum = (EditItem) super.findViewById(R.id.amvsd_orderNum);
        clientName = (EditItem) super.findViewById(R.id.amvsd_clientName);
        remark = (EditItem) super.findViewById(R.id.amvsd_remark);
        txtVettedState = (EditItem) super.findViewById(R.id.amvsd_txtVettedState);
        totalGoodAmount = (EditItem) super.findViewById(R.id.amvsd_totalGoodNum);
        discountAmount = (EditItem) super.findViewById(R.id.amvsd_discountAmount);
        assessSuggest = (EditItem) super.findViewById(R.id.amvsd_assessSuggest);
        lineLayout = (LinearLayout) super.findViewById(R.id.amvsd_lineLayout);
        reiMark = (RemarkEditItem) super.findViewById(R.id.reiMark);
        createTime = (EditItem) super.findViewById(R.id.amvsd_createTime);
        vettedType = (RadioGroup) findViewById(R.id.amvsd_vettedType);
        pass = (RadioButton) findViewById(R.id.amvsd_pass);
        unpass = (RadioButton) findViewById(R.id.amvsd_unpass);
        btnVetted = (TextView) super.findViewById(R.id.amvsd_btnVetted);
        //判断审核状态来显示隐藏审核模块
        if(statusName.equals("未审核")){
            // Only an unreviewed order shows the pass/fail choice, opinion box and button. For any
            // other status these are hidden and the opinion already stored on the order is shown
            // instead.
            lineLayout.setVisibility(View.VISIBLE);
        }else{
            lineLayout.setVisibility(View.GONE);
            assessSuggest.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {

        btnVetted.setOnClickListener(this);
        //审核类别
        vettedType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Besides setting assessState, the two options swap text colours, so the chosen
                // one shows white and the other blue.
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
        tvTitle.setText("销售退货审核详情");
        //请求详情数据
        getSaleOrderReturnVettedDetail(pkId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.amvsd_btnVetted:
                // Failing (assessState 0) requires a non-empty opinion; a pass may be submitted
                // with an empty one.
                if (assessState == 0 && StringUtil.isEmpty(reiMark.getRemark())) {
                    ToastUtil.showToast("请输入审核意见");
                    return;
                }
                saleOrderReturnVetted(pkId);
                break;
        }
    }

    /**
     * 获取销售退货审核详情
     */
    private void getSaleOrderReturnVettedDetail(String pkId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        // On success the parsed detail replaces response before rendering, because both the
        // rendering and the goods-row click handler read it from that field.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005012", params), "005012", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String apiCode, String responseString) throws Exception {
                response = ParseResponse.getRespObj(responseString, ResSaleOrderDetailVettedEnitity.class);
                setSaleOrderReturnDetailData();
            }

            @Override
            public void onError(String apiCode, String error) throws Exception {

                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 渲染销售退货详情数据
     */
    private void setSaleOrderReturnDetailData() {
        String orderType;
        if (response.getOrderType() == 0) {
            //批发
            orderType = "批发" + "(" + response.getOrderHandleStatus() + ")";
        } else {
            //零售
            orderType = "零售" + "(" + response.getOrderHandleStatus() + ")";
        }

        orderNum.setValue(response.getBillCode());
        txtVettedState.setValue(response.getOrderHandleStatus());
        clientName.setValue(response.getBuyerName());
        remark.setValue(response.getRemark());
        totalGoodAmount.setValue(response.getOrderGoodsNum() + "件");
        discountAmount.setValue("￥" + response.getOrderDisTotalMoney());
        reiMark.setTitleText("审核意见");
        reiMark.setHint("请输入审核意见");
        createTime.setValue(response.getCreateTime());
        assessSuggest.setValue(response.getAssessSuggest());

        EditableListLinearLayout goodsList = (EditableListLinearLayout) findViewById(R.id.amvsd_goodsList);
        goodsList.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                // The clicked position indexes straight into response.getRows(), which lines up
                // because the same list is passed to setDataList below.
                ResSaleOrderDetailVettedEnitity.ResSaleOrderDetailGoodsEnitity info = response.getRows().get(position);
                startToGoodsDetail(info.getFkGoodsId(), info.getSpecgdsImgSrc(), info.getGoodsName(), info.getGoodsName(), "");
            }
        });

        // Each goods row reuses a generic item layout showing name, style number, the two spec
        // values, tag price and a quantity line, with all but the name in grey.
        goodsList.setDataList(response.getRows(), R.layout.layout_com_item, new EditableListLinearLayout.IConvert<ResSaleOrderDetailVettedEnitity.ResSaleOrderDetailGoodsEnitity>() {
            @Override
            public void convert(View v, ResSaleOrderDetailVettedEnitity.ResSaleOrderDetailGoodsEnitity entity) {

                ImageView imvDefault = (ImageView) v.findViewById(R.id.imvDefault);
                ImageView imvEndIcon = (ImageView) v.findViewById(R.id.imvEndIcon);
                TextView tvLeftFirst = (TextView) v.findViewById(R.id.tvLeftFirst);
                TextView tvLeftTwo = (TextView) v.findViewById(R.id.tvLeftTwo);
                TextView tvLeftThree = (TextView) v.findViewById(R.id.tvLeftThree);
                TextView tvLeftFour = (TextView) v.findViewById(R.id.tvLeftFour);
                TextView txtGoodsSum = (TextView) v.findViewById(R.id.tvLeftFive);
                tvLeftFirst.setText(entity.getGoodsName());
                tvLeftTwo.setText(entity.getGoodsStyleNum() + "");
                tvLeftThree.setText(entity.getSpecval1Name() + " " + entity.getSpecval2Name());
                tvLeftFour.setText("吊牌价:￥" + entity.getTagPrice());
                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                txtGoodsSum.setTextColor(ResUtil.getColor(R.color.com_gray));
                // Builds the quantity line; for example, quantity 3 and sale price "12.5" give
                // "[3] x 12.5 = ￥37.50".
                txtGoodsSum.setText("[" + entity.getSpecgdsNum() + "] x " + entity.getSalePrice() + " = ￥" + getTotalMoney(entity.getSpecgdsNum() + "", entity.getSalePrice()));
                txtGoodsSum.setVisibility(View.VISIBLE);
                imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                GlideUtils.loadImage(SaleOrderReturnVettedDetailActivity.this, entity.getSpecgdsImgSrc(), imvDefault);
            }
        });
    }

    /**
     * 计算合计金额
     *
     * @return
     */
    private String getTotalMoney(String num, String price) {
        // Returns price times quantity formatted with two decimals. An empty input, or one that
        // does not parse as a number, yields "0". For example, num "2" and price "19.9" give 39.8,
        // formatted as "39.80".
        if (StringUtil.isEmpty(price) || StringUtil.isEmpty(num)) {
            return "0";
        }
        try {
            double count = Double.valueOf(price) * Double.valueOf(num);
            // The format uses the default locale, so the decimal separator follows the device
            // settings.
            String result = String.format("%.2f", count);
            return result;
        } catch (Exception e) {
        }
        return "0";
    }

    /**
     * 请求审核
     */
    private void saleOrderReturnVetted(String pkId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        // assessState is the current radio choice, 1 for pass or 0 for fail. The opinion is sent
        // even when it is empty on a pass.
        params.put("assessState", assessState);
        params.put("assessSuggest", reiMark.getRemark());
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005013", params), "005013", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String apiCode, String responseString) throws Exception {
                // The unread counter for this review type is lowered only when the map and the key
                // exist and the count is above zero, so it never goes negative; for example, 3
                // becomes 2 and 0 stays 0.
                if(User.msgAmount != null && User.msgAmount.get("销售退货审核") != null){//减一条未读消息
                    int num = User.msgAmount.get("销售退货审核");
                    if(num > 0){
                        User.msgAmount.put("销售退货审核", --num);
                    }
                }
                // Lets receivers registered for the "updateMsg" action react to the change. It is
                // sent whether or not a counter was lowered.
                sendBroadcast(new Intent("updateMsg"));
                ToastUtil.showToast("审核完成");
                // The screen closes only after a successful review; on error it stays open for
                // another attempt.
                finishToActivity();
            }

            @Override
            public void onError(String apiCode, String error) throws Exception {
                ToastUtil.showToast(error);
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
