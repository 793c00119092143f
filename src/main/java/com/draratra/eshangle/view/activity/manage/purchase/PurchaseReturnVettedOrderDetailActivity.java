/*
 * Shows one purchase-return order and lets the user approve or reject it. initView reads the order
 * id, status and allocation state from the intent, binds the views and decides whether the audit
 * panel or the stored assessment suggestion is visible. initData requests the detail under code
 * "006010", and on success the parsed entity replaces response and setData fills the fields and
 * goods list. The radio group keeps assessState in step with the chosen verdict, and the audit
 * button submits it under code "006013". On success the screen lowers the unread count in
 * User.msgAmount, broadcasts "updateMsg", hides the panel and relabels the status locally.
 */
package com.draratra.eshangle.view.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResPurchaseReturnOrderDetailEnitity;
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
 * Description: 采购退货审核订单详情
 */

public class PurchaseReturnVettedOrderDetailActivity extends BaseActivity implements View.OnClickListener{
    private EditItem ediOrderNo, ediVerifyType, ediSupplier,ediPurchaser,ediDiscount,remark;
    private EditItem ediTotal, ediPurchaseMoney, ediOrderTime,ediPurName,ediReceiveAddress,ediAssessSuggest;
    private TextView btnVetted;
    private RadioGroup vettedType;
    private RadioButton pass,unpass;
    private LinearLayout lineLayout;
    /**
     * pkId keys both requests; orderStatus is read only in initView, to choose between the audit
     * panel and the read-only suggestion.
     */
    private String orderStatus, pkId;
    private RemarkEditItem reiMark;
    private ImageView imgAllocation;

    /**
     * Created empty in the constructor so it is non-null before the detail arrives; the success
     * callback replaces it, and the goods click handler reads rows from whichever instance is
     * current.
     */
    private ResPurchaseReturnOrderDetailEnitity response;
    private int assessState = 1;//状态 1:审核通过 -1:审核不通过
    private String allocationState = ""; //调拨状态

    public PurchaseReturnVettedOrderDetailActivity() {
        response = new ResPurchaseReturnOrderDetailEnitity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_purchase_return_order_vetted_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Without a pkId extra, initData skips the detail request and every field stays blank.
        pkId = getIntent().getStringExtra("pkId");
        orderStatus = getIntent().getStringExtra("orderStatus");
        allocationState = getIntent().getStringExtra("allocationState");
        ediOrderNo = (EditItem) findViewById(R.id.ediOrderNo);
        ediVerifyType = (EditItem) findViewById(R.id.ediVerifyType);
        ediSupplier = (EditItem) findViewById(R.id.ediSupplier);
        ediPurchaser = (EditItem) findViewById(R.id.ediPurchaser);
        ediDiscount = (EditItem) findViewById(R.id.ediDiscount);
        remark = (EditItem) findViewById(R.id.ediRemark);
        ediAssessSuggest = (EditItem) findViewById(R.id.ediAssessSuggest);
        ediTotal = (EditItem) findViewById(R.id.ediTotal);
        ediPurchaseMoney = (EditItem) findViewById(R.id.ediPurchaseMoney);
        ediOrderTime = (EditItem) findViewById(R.id.ediOrderTime);


        ediPurName = (EditItem) findViewById(R.id.ediPurName);
        ediReceiveAddress = (EditItem) findViewById(R.id.ediReceiveAddress);
        lineLayout = (LinearLayout) findViewById(R.id.amvsd_lineLayout);
        vettedType = (RadioGroup) findViewById(R.id.amvsd_vettedType);
        pass = (RadioButton) findViewById(R.id.amvsd_pass);
        unpass = (RadioButton) findViewById(R.id.amvsd_unpass);
        btnVetted = (TextView) findViewById(R.id.amvsd_btnVetted);
        // imvRight2 is inherited from the base activity; here it gets the print icon, and onClick
        // answers it with a short toast only.
        imvRight2 = (ImageView) findViewById(R.id.imvRight2);
        imvRight2.setVisibility(View.VISIBLE);
        imvRight2.setImageResource(R.drawable.navigation_bar_print);

        // Only status "2" shows the approve/reject panel; any other status hides it and shows the
        // stored assessment suggestion instead.
        if (orderStatus.equals("2")){
            lineLayout.setVisibility(View.VISIBLE);
        } else {
            lineLayout.setVisibility(View.GONE);
            ediAssessSuggest.setVisibility(View.VISIBLE);
        }
        // The remark editor's text becomes assessSuggest on submit, so it is the reviewer's input
        // rather than the order's own remark.
        reiMark = (RemarkEditItem) findViewById(R.id.reiMark);
        imgAllocation = (ImageView) findViewById(R.id.img_purchase_order_detail_allocation);
        // Runs with the allocationState read just above; initData reads the extra again but does
        // not redraw the image.
        setAllocationImageStatus();
    }

    @Override
    protected void initListener() {
        btnVetted.setOnClickListener(this);
        // Until the user changes the selection, assessState keeps its initial 1, so submitting
        // straight away sends an approval.
        vettedType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's text turns white and the other turns blue, so the two
                // colors always swap together with assessState.
                switch (checkedId){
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

                }
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText("采购退货审核订单详情");

        allocationState = getIntent().getStringExtra("allocationState");

        // Editable and gray so the reviewer can type the opinion sent as assessSuggest.
        reiMark.setEditEnable(true);
        reiMark.setEditTextColor(getResources().getColor(R.color.com_gray));

        if (!StringUtil.isEmpty(pkId)){
            getDetail();
        }
    }

    /**
     * 设置调拨图片状态
     */
    private void setAllocationImageStatus() {
        // A null or empty state hides the image; the switch below also hides it for any code
        // outside the six listed, so it shows only for a known code.
        if (StringUtil.isEmpty(allocationState)) {
            imgAllocation.setVisibility(View.GONE);
        } else {
            imgAllocation.setVisibility(View.VISIBLE);
        }
        // A switch on a null String throws NullPointerException, so null is mapped to "" and falls
        // to default.
        switch (allocationState == null ? "" : allocationState) {
            case "1":
                imgAllocation.setImageResource(R.drawable.icon_weichuli);
                break;
            case "2":
                imgAllocation.setImageResource(R.drawable.icon_yichuli);
                break;
            case "3":
                imgAllocation.setImageResource(R.drawable.icon_zhongduan);
                break;
            case "4":
                imgAllocation.setImageResource(R.drawable.icon_diaobozhong);
                break;
            case "5":
                imgAllocation.setImageResource(R.drawable.icon_yiwancheng);
                break;
            case "-1":
                imgAllocation.setImageResource(R.drawable.icon_yiquxiao);
                break;
            default:
                imgAllocation.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == imvRight2){
            //打印订单
            Toast.makeText(PurchaseReturnVettedOrderDetailActivity.this,"print ok",Toast.LENGTH_SHORT).show();
        }
        else if (v == btnVetted){
            //审核订单
            if (assessState == -1 && StringUtil.isEmpty(reiMark.getRemark())){
                // An opinion is required only for a rejection: with assessState -1 and an empty
                // remark the request is not sent, while an approval with an empty remark goes
                // through.
                ToastUtil.showToast("请输入审核意见");
                return;
            }
            submitPurchaseOrder();
        }
    }

    /**
     * 采购退货订单审核
     */
    private void submitPurchaseOrder() {
        // Carries the order id, the verdict (1 or -1) and the typed opinion; addParams then
        // extends the map under the same code used for the call.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        params.put("assessState", assessState);
        params.put("assessSuggest", reiMark.getRemark());
        params = RequestParamsManager.addParams(className,"006013",params);
        RequestManager.reqAPI(this,params,"006013",className,true,new NetStatusListener() {
            @Override
            public void onSuccess(String code, String rawJson) throws Exception {
                //消息未读数减1
                if (null != User.msgAmount) {
                    // Each check guards the next: the map must exist, the key must be present and
                    // the count above zero. So 3 becomes 2, while 0 stays 0 and never goes
                    // negative.
                    if (null != User.msgAmount.get("采购退货审核")){
                        if (User.msgAmount.get("采购退货审核") > 0){
                            User.msgAmount.put("采购退货审核",User.msgAmount.get("采购退货审核") - 1);
                        }
                    }
                }
                ToastUtil.showToast("审核成功");
                sendBroadcast(new Intent("updateMsg"));
                // The panel is hidden after a successful verdict, and the page is not refetched.
                lineLayout.setVisibility(View.GONE);
                // The status label is patched in place: a value containing "未审核" has that part
                // replaced by "已审核", and any other label is left unchanged.
                if (ediVerifyType.getValue().contains("未审核")) {
                    ediVerifyType.setValue(ediVerifyType.getValue().replace("未审核", "已审核"));
                }
            }

            @Override
            public void onError(String code, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 采购退货订单详情
     */
    private void getDetail() {
        // check always returns true, so the request is sent whenever getDetail is called.
        if (!check()){
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        params = RequestParamsManager.addParams(className,"006010",params);
        RequestManager.reqAPI(this,params,"006010",className,true,new NetStatusListener() {
            @Override
            public void onSuccess(String code, String rawJson) throws Exception {
                // Parsing replaces the whole entity before setData reads it, so each field shows
                // the fresh response.
                response = ParseResponse.getRespObj(rawJson, ResPurchaseReturnOrderDetailEnitity.class);
                setData();
            }

            @Override
            public void onError(String code, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });

    }

    /**
     * 设置数据
     */
    private void setData() {
        ediOrderNo.setValue(response.getBillCode());
        String verifyType = "";
        // An orderType of 0 gives the "批发" prefix and any other value gives "零售". For example,
        // status name S with type 0 yields "批发(S)".
        if (response.getOrderType() == 0) {
            verifyType = "批发(" + response.getStatusName() + ")";
        } else {
            verifyType = "零售(" + response.getStatusName() + ")";
        }
        ediVerifyType.setValue(verifyType);
        ediSupplier.setValue(response.getSupplierName());
        ediPurchaser.setValue(response.getUserName());
        ediDiscount.setValue(response.getSellerDiscount());
        remark.setValue(response.getRemark());
        // The goods count is shown with the "件" suffix, e.g. 12 becomes "12件".
        ediTotal.setValue(response.getOrderGoodsNum() + "件");
        ediPurchaseMoney.setValue(response.getOrderDisTotalMoney());
        ediOrderTime.setValue(response.getCreateTime());
        ediPurName.setValue(response.getPurName());
        ediReceiveAddress.setValue(response.getReceiveAddress());


        // The editor's title and hint are set only once the detail has loaded.
        reiMark.setTitleText("审核意见");
        reiMark.setHint("请输入审核意见");
       ediAssessSuggest.setValue(response.getAssessSuggest());


        EditableListLinearLayout llGoodsList = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
        llGoodsList.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int index) {
                // The index maps straight into response.getRows() because the same list is handed
                // to setDataList below. The goods name fills both name arguments, and the last
                // argument is empty.
                ResPurchaseReturnOrderDetailEnitity.ResPurReturnOrderDetailGoodsEnitity goods = response.getRows().get(index);
                startToGoodsDetail(goods.getFkGoodsId(), goods.getGoodsMainImgSrc(), goods.getGoodsName(), goods.getGoodsName(), "");
            }
        });
        llGoodsList.setDataList(response.getRows(), R.layout.layout_com_item, new EditableListLinearLayout.IConvert<ResPurchaseReturnOrderDetailEnitity.ResPurReturnOrderDetailGoodsEnitity>() {
            @Override
            public void convert(View view, ResPurchaseReturnOrderDetailEnitity.ResPurReturnOrderDetailGoodsEnitity enitity) {
                ImageView imvDefault = (ImageView) view.findViewById(R.id.imvDefault);
                ImageView imvEndIcon = (ImageView) view.findViewById(R.id.imvEndIcon);
                TextView tvLeftFirst = (TextView) view.findViewById(R.id.tvLeftFirst);
                TextView tvLeftTwo = (TextView) view.findViewById(R.id.tvLeftTwo);
                TextView tvLeftThree = (TextView) view.findViewById(R.id.tvLeftThree);
                TextView tvLeftFour = (TextView) view.findViewById(R.id.tvLeftFour);

                TextView tvLeftFive = (TextView) view.findViewById(R.id.tvLeftFive);

                tvLeftFirst.setText(enitity.getGoodsName());
                // Appending "" turns the style number and spec name into text, so a null value
                // shows as "null" rather than throwing.
                tvLeftTwo.setText(enitity.getStyleNum() + "");
                tvLeftThree.setText(enitity.getSpecName() + "");
                tvLeftFour.setText("采购价:￥" + enitity.getPurPrice());
                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));

                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                // Shows quantity, unit price and the server's line total without computing it:
                // quantity 3, price 12.5 and total 37.5 read "[3] x 12.5 = ￥37.5".
                tvLeftFive.setText("[" + enitity.getSpecgdsNum() + "] x " + enitity.getPurPrice() + " = ￥" + enitity.getSpecgdsTotalAmount());
                tvLeftFive.setVisibility(View.VISIBLE);
                imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                // Loads the spec's own image, not the goods main image passed to the detail
                // screen.
                GlideUtils.loadImage(PurchaseReturnVettedOrderDetailActivity.this, enitity.getSpecGdsImgSrc(), imvDefault);
            }
        });

    }

    private boolean check(){

        // No precondition is tested, so getDetail never returns early.
        return true;
    }
}
