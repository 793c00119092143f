/*
 * Shows a stock-take profit or loss entry with its goods and submits its handling. initData reads
 * the entry and a type from the intent ("0" for loss, anything else for profit), sets the title,
 * and requests the detail under code 600005. The parsed ProfitEntity and the intent entry together
 * fill the form in setData. The submit button sends the entry's pkId under code 600003 for a loss
 * or 600002 otherwise. On success either request lowers the pending count in User.msgAmount,
 * broadcasts "updateMsg" and closes the screen.
 */
package com.draratra.eshangle.view.activity.manage.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.FinProfitLossListResEnitity;
import com.draratra.eshangle.model.enitity.response.ProfitEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.WeakHashMap;

public class ProfitActivity extends BaseActivity {

    /**
     * Entry passed in by the caller; it supplies the pkId for every request and the quantities,
     * money, organisation and warehouse shown in the form.
     */
    private FinProfitLossListResEnitity mEnitity;
    /**
     * Only ever compared against "0", so a missing (null) type is treated as profit everywhere.
     */
    private String mType;//0亏1盈
    private String pkId;

    private EditItem ediOutStockOrderNo;
    private EditItem ediSaleOrderNo;
    private EditItem ediServiceTime;
    private EditItem ediStorage;
    private RelativeLayout rlBottom;
    private TextView tvCukunNum;
    private TextView tvCukunJiner;
    private TextView tvPanDianNum;
    private TextView tvPanDianJiner;
    private EditableListLinearLayout llGoodsList;
    private Button btnSubmit;

    /**
     * Detail returned by the 600005 request; it holds the stock totals and goods rows and is null
     * until that request succeeds, which is why setData is called only from its success callback.
     */
    private ProfitEntity respObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profit);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediOutStockOrderNo = (EditItem) findViewById(R.id.ediOutStockOrderNo);
        ediSaleOrderNo = (EditItem) findViewById(R.id.ediSaleOrderNo);
        ediServiceTime = (EditItem) findViewById(R.id.ediServiceTime);
        ediStorage = (EditItem) findViewById(R.id.ediStorage);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        tvCukunNum = (TextView) findViewById(R.id.tv_cukunNum);
        tvCukunJiner = (TextView) findViewById(R.id.tv_cukunJiner);
        tvPanDianNum = (TextView) findViewById(R.id.tv_panDianNum);
        tvPanDianJiner = (TextView) findViewById(R.id.tv_panDianJiner);
        llGoodsList = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
        btnSubmit = (Button) findViewById(R.id.btn_submit_newadd);
    }

    @Override
    protected void initListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anything other than "0" takes the profit branch, including a null type.
                if(!"0".equals(mType)){
                    commitW();
                }else {
                    commitF();
                }

            }
        });
    }

    @Override
    protected void initData() {
        mEnitity = (FinProfitLossListResEnitity) getIntent().getSerializableExtra("FinProfitLossListResEnitity");
        mType = getIntent().getStringExtra("type");
        if ("0".equals(mType)){
            tvTitle.setText("盘亏处理");
        }else {
            tvTitle.setText("盘盈处理");
        }

        // Only the detail request runs here; the form is filled once the reply arrives.
        getData();
    }

    /**
     * Requests the detail for this entry and type, keeps it in respObj and shows it through
     * setData. A failure does nothing and an error only shows the server's message, so the form
     * stays unfilled in both cases.
     */
    private void getData() {
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("pkId", mEnitity.getPkId());
        params.put("type", mType);
        WeakHashMap<String, Object> map = RequestParamsManager.addParams(className,
                "600005", params);
        RequestManager.reqAPI(this, map, "600005", className, true,
                new NetStatusListener() {
                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onSuccess(String code, String data)
                            throws Exception {
                        respObj = ParseResponse.getRespObj(data, ProfitEntity.class);
                        setData();
                    }

                    @Override
                    public void onError(String code, String message)
                            throws Exception {
                        ToastUtil.showToast(message);
                    }
                });
    }

    private void setData() {
        // The same two EditItems and count texts are relabelled by type: for a loss they show the
        // entry's loss quantity and money, for a profit its profit quantity and money.
        if("0".equals(mType)){
            ediServiceTime.setTitle("本次盘亏数量:");
            ediStorage.setTitle("盘亏金额:");
            ediServiceTime.setValue(mEnitity.getOrderLossNum());
            ediStorage.setValue(mEnitity.getOrderLossMoney());
            // The quantity is followed by a comma and the money gets a ￥ prefix, so 5 and 120.00
            // read "5," and "￥120.00".
            tvPanDianNum.setText(mEnitity.getOrderLossNum()+",");
            tvPanDianJiner.setText("￥"+mEnitity.getOrderLossMoney());
            btnSubmit.setText("盘亏提交");

        }else {
            ediServiceTime.setTitle("本次盘盈数量:");
            ediStorage.setTitle("盘盈金额:");
            ediServiceTime.setValue(mEnitity.getOrderProfitNum());
            ediStorage.setValue(mEnitity.getOrderProfitMoney());
            tvPanDianNum.setText(mEnitity.getOrderProfitNum()+",");
            tvPanDianJiner.setText("￥"+mEnitity.getOrderProfitMoney());
            btnSubmit.setText("盘盈提交");
        }

        ediOutStockOrderNo.setValue(mEnitity.getFkOrgName());
        ediSaleOrderNo.setValue(mEnitity.getFkWarehouseName());
        // Stock totals come from the server detail rather than from the intent entry, with the
        // same comma and ￥ formatting.
        tvCukunNum.setText(respObj.getSumInvn()+",");
        tvCukunJiner.setText("￥"+respObj.getSumPrice());

        // Each row of respObj is inflated from the goods item layout and filled by the callback
        // below.
        llGoodsList.setDataList(respObj.getRows(), R.layout.peihuo_detail_googlist_item_layout,
                new EditableListLinearLayout.IConvert<ProfitEntity.RowsBean>() {

                    @Override
                    public void convert(View convertView, ProfitEntity.RowsBean bean) {
                        ImageView ivpic = (ImageView) convertView.findViewById(R.id.iv_pic);
                        TextView tvGoodName = (TextView) convertView.findViewById(R.id.tv_goodName);
                        TextView tvStyleNum = (TextView) convertView.findViewById(R.id.tv_styleNum);
                        TextView tvSpec = (TextView) convertView.findViewById(R.id.tv_spec);
                        TextView tvOrderNum = (TextView) convertView.findViewById(R.id.tv_orderNum);
                        TextView tvNotOutStockNum = (TextView) convertView.findViewById(R.id.tv_notOutStockNum);


                            GlideUtils.loadImage(ProfitActivity.this, bean.getMainImgSrc(), ivpic);
                            tvGoodName.setText(bean.getGoodsName());
                            tvStyleNum.setText("货款:" + bean.getStyleNum());
                            // The two spec value names are joined with no separator, so "Red" and
                            // "XL" show as "RedXL".
                            tvSpec.setText(bean.getSpecval1Name() + bean.getSpecval2Name());
                            tvOrderNum.setText("库存数量:" + bean.getSpecgdsInventory());
                            tvNotOutStockNum.setText("实盘数:" + bean.getInventoryTruthNum());


                    }

                });
    }

    /**
     * Submits the loss handling under code 600003 with only the entry's pkId.
     */
    private void commitF() {
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("pkId", mEnitity.getPkId());
        WeakHashMap<String, Object> map = RequestParamsManager.addParams(className,
                "600003", params);
        RequestManager.reqAPI(this, map, "600003", className, true,
                new NetStatusListener() {
                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onSuccess(String code, String data)
                            throws Exception {
                        // Lowers the count only when it exists and is positive, so 1 becomes 0 and
                        // 0 stays 0.
                        if (User.msgAmount != null && User.msgAmount.get("盘盈盘亏处理") != null&&User.msgAmount.get("盘盈盘亏处理").intValue() > 0) {
                            User.msgAmount.put("盘盈盘亏处理", User.msgAmount.get("盘盈盘亏处理").intValue() - 1);
                        }
                        sendBroadcast(new Intent("updateMsg"));
                        ToastUtil.showToast("提交成功");
                        finish();
                    }

                    @Override
                    public void onError(String code, String message)
                            throws Exception {
                        ToastUtil.showToast(message);
                    }
                });
    }
    /**
     * Submits the profit handling under code 600002. Apart from the code it matches commitF,
     * including the count decrement, the broadcast and the finish on success.
     */
    private void commitW() {
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("pkId", mEnitity.getPkId());
        WeakHashMap<String, Object> map = RequestParamsManager.addParams(className,
                "600002", params);
        RequestManager.reqAPI(this, map, "600002", className, true,
                new NetStatusListener() {
                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onSuccess(String code, String data)
                            throws Exception {
                        if (User.msgAmount != null && User.msgAmount.get("盘盈盘亏处理") != null&& User.msgAmount.get("盘盈盘亏处理").intValue() > 0) {
                            User.msgAmount.put("盘盈盘亏处理", User.msgAmount.get("盘盈盘亏处理").intValue() - 1);
                        }
                        sendBroadcast(new Intent("updateMsg"));
                        ToastUtil.showToast("提交成功");
                        finish();
                    }

                    @Override
                    public void onError(String code, String message)
                            throws Exception {
                        ToastUtil.showToast(message);
                    }
                });
    }
}
