/*
 * Shows a purchase-return outbound-stock form. On start it fetches the return record (request
 * 004067) for the pkId extra and fills the outbound and return bill numbers, the goods rows and
 * the warehouse list. It then picks a default warehouse and fetches per-item inventory for that
 * warehouse (004068), which redraws the goods rows. The warehouse can be changed on a selection
 * screen that reports back through request code 270, and that triggers the inventory fetch again.
 * storageId is the shared state: the default pick or the selection sets it, and the inventory
 * fetch and save (004069) read it.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.PurchaseReturnOutStock_SelectStorageSerialiazable;
import com.draratra.eshangle.model.enitity.response.PurchaseReturn_OutStockActivityResEnitity;
import com.draratra.eshangle.model.enitity.response.PurchaseReturn_OutStockActivity_StockNumResEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.window.TimePopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

/**
 *采购-退货出库
 * 
 * */

public class PurchaseReturnOutStockActivity extends BaseActivity {

    /**
     * Date picker popup; its confirm and cancel buttons are handled by this activity's onClick
     * through their btnTimeEnter and btnTimeCancer ids.
     */
    private TimePopupWindow timeWindow;

    /**
     * Parsed 004067 response; stays null until that request succeeds.
     */
    private PurchaseReturn_OutStockActivityResEnitity respObj;

    /**
     * These row views are reassigned on every row bind in setGoodsData, so they only ever point at
     * the most recently bound row.
     */
    private ImageView ivPic;
    private LinearLayout linearLayout;
    private TextView tvGoodName;
    private TextView tvStyleNum;
    private TextView tvSpec;
    private TextView tvStockNum;
    private TextView tvReturnNum;
    private TextView tvOutStockNum;

    private TextView tvOutStockNo;
    private TextView tvPurchaseReturnOrderNo;
    private TextView tvServiceTime;
    private TextView tvStorage;
    private EditText etRemark;
    private EditableListLinearLayout llGoodsList;

    /**
     * Return record id from the intent, or "" when absent; all three requests send it.
     */
    private String pkId;
    /**
     * Warehouses from the 004067 response; handed to the selection screen and used for the default
     * pick.
     */
    private ArrayList<PurchaseReturn_OutStockActivityResEnitity.StorageList> warehouses;
    /**
     * Goods rows from the 004067 response; setStockNum overwrites their inventory in place.
     */
    private ArrayList<PurchaseReturn_OutStockActivityResEnitity.GoodsList> details;

    /**
     * Starts as "" so that setDefaultWarehouses can detect that no default entry matched, and so
     * that check() blocks saving until a warehouse is set.
     */
    private String storageId = "";
    /**
     * seqNo, serviceTime and remark are only filled by check(), just before save sends them.
     */
    private String seqNo = "";
    private String serviceTime = "";
    private String remark = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.purchasereturnoutstockactivity_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvOutStockNo = (TextView)findViewById(R.id.tv_outStockNo);
        tvPurchaseReturnOrderNo = (TextView)findViewById(R.id.tv_PurchaseReturnOrderNo);
        tvServiceTime = (TextView)findViewById(R.id.tv_serviceTime);
        tvStorage = (TextView)findViewById(R.id.tv_storage);
        llGoodsList = (EditableListLinearLayout)findViewById(R.id.llGoodsList);

        etRemark = (EditText)findViewById(R.id.et_remark);

        // The base class's right toolbar icon becomes the save button; onClick routes it to
        // save().
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_save);

        timeWindow = new TimePopupWindow(this,this);
    }

    @Override
    protected void initListener() {
        imvRight.setOnClickListener(this);
        tvStorage.setOnClickListener(this);
        tvServiceTime.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("采购退货出库");
        // A missing extra is turned into "" so the request params never carry null.
        pkId = getIntent().getStringExtra("pkId");
        if(pkId == null){
            pkId = "";
        }
        //获取当前时间
        long time = System.currentTimeMillis();
        // Prefills today's date, for example 2020-01-05 in yyyy-MM-dd form, so check() finds a
        // service time even if the picker is never opened.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String today = format.format(new Date(time));
        tvServiceTime.setText(today);
        getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Own views are matched by identity; the popup's buttons are matched by id because they
        // are not fields of this activity.
        if(v == imvRight){
            save();
        }
        else if(v == tvStorage){
            toSelectStorage();
        }
        else if (v == tvServiceTime) {
            timeWindow.show();
        }
        else if (v.getId()==R.id.btnTimeEnter){
            // The picker's text replaces the prefilled date as is, and this is what save sends.
            String time = timeWindow.getTime();
            tvServiceTime.setText(time);
            timeWindow.dismiss();
        }
        else if (v.getId()==R.id.btnTimeCancer){
            timeWindow.dismiss();
        }
    }

    /**
     * pkId id Y String ID，退货ID enId id Y String ID，仓库ID seqNo string Y
     * String 出库单编号
     * serviceTime datetime Y String 时间 remark string Y String 备注
     * */
    private void save() {
        // When check() fails, saving stops; only the missing-warehouse case shows a toast.
        if (!check()) {
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("pkId", pkId);
        // check() has made sure a warehouse is set before storageId is sent as enId.
        params.put("enId", storageId);
        params.put("seqNo", seqNo);
        params.put("serviceTime", serviceTime);
        params.put("remark", remark);

        // On success it toasts "saved" and closes; server errors are toasted; a network failure
        // does nothing.
        RequestManager.reqAPI(PurchaseReturnOutStockActivity.this,
                RequestParamsManager.addParams(className, "004069", params),
                "004069", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String funCode, String content)
                            throws Exception {
                        ToastUtil.showToast("保存成功");
                        finishToActivity();
                    }

                    @Override
                    public void onError(String funCode, String errMsg)
                            throws Exception {
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * Reads the form into the fields in order: out-stock number, service time, warehouse, then
     * remark. seqNo comes from the 004067 response, so saving silently does nothing until that
     * request has filled it.
     */
    private boolean check() {

        seqNo = tvOutStockNo.getText().toString();
        if ("".equals(seqNo)) {
            return false;
        }
        serviceTime = tvServiceTime.getText().toString();
        if ("".equals(serviceTime)) {
            return false;
        }
        if (storageId == null || "".equals(storageId)) {
            ToastUtil.showToast("请选择仓库");
            return false;
        }
        remark = etRemark.getText().toString();
        return true;
    }

    /**
     *
     * 跳转到选择仓库页面
     */
    private void toSelectStorage() {
        // The list is wrapped in a serializable holder for the intent; with no warehouses the
        // "Sera" extra is left out, and the selection screen then gets no list.
        Intent intent = new Intent(this, PurchaseReturnOutStock_SelectStorageListActivity.class);
        PurchaseReturnOutStock_SelectStorageSerialiazable sera = new PurchaseReturnOutStock_SelectStorageSerialiazable();
        if (warehouses != null && warehouses.size() > 0) {
            sera.setList(warehouses);
            intent.putExtra("Sera", sera);
        }
        // Request code 270 must match the check in onActivityResult.
        startToActivityForResult(intent, 270);
    }


    private void setGoodsData() {

        // Rebuilds every goods row from details; it runs once with the 004067 data and again after
        // each inventory fetch.
        llGoodsList.setDataList(details, R.layout.purchasereturn_outstockactivity_goodlist_item_layout,

                new EditableListLinearLayout.IConvert<PurchaseReturn_OutStockActivityResEnitity.GoodsList>() {

                    @Override
                    public void convert(View item, PurchaseReturn_OutStockActivityResEnitity.GoodsList t) {

                        ivPic = (ImageView) item.findViewById(R.id.iv_pic);
                        linearLayout = (LinearLayout) item.findViewById(R.id.linearLayout);
                        tvGoodName = (TextView) item.findViewById(R.id.tv_goodName);
                        tvStyleNum = (TextView) item.findViewById(R.id.tv_styleNum);
                        tvSpec = (TextView) item.findViewById(R.id.tv_spec);
                        tvStockNum = (TextView) item.findViewById(R.id.tv_stockNum);
                        tvReturnNum = (TextView) item.findViewById(R.id.tv_returnNum);
                        tvOutStockNum = (TextView) item.findViewById(R.id.tv_outStockNum);

                        GlideUtils.loadImage(PurchaseReturnOutStockActivity.this, t.getGoodsMainImgSrc(), ivPic);
                        tvGoodName.setText(t.getGoodsName());
                        // Style-number label followed by the goods style value.
                        tvStyleNum.setText("货款:"+t.getGoodsStyleNum());
                        // The two spec value names are joined without a separator.
                        tvSpec.setText(t.getSpecval1Name()+t.getSpecval2Name());
                        tvStockNum.setText("库存数量:"+t.getSpecgdsInventory());
                        tvReturnNum.setText("退货数量:"+t.getSpecgdsReturnNum());
                        // Quantity still to ship is the return quantity, parsed from a string,
                        // minus the quantity already shipped; e.g. return "10" and out 3 give 7. A
                        // non-numeric return quantity makes parseInt throw NumberFormatException.
                        int outStockNum1 = t.getSpecgdsOutNum();
                        int outStockNum= Integer.parseInt(t.getSpecgdsReturnNum())-outStockNum1;
                        // Shows the smaller of inventory and quantity still to ship: with 7 left,
                        // inventory 5 shows 5 and inventory 9 shows 7; equal values show the
                        // inventory.
                        if (t.getSpecgdsInventory()> outStockNum){
                            tvOutStockNum.setText("出库数:"+outStockNum);
                        }else {
                            tvOutStockNum.setText("出库数:"+t.getSpecgdsInventory());
                        }
                    }
                });
    }


    //获取数据
    private void getData() {

        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("pkId", pkId);

        RequestManager.reqAPI(PurchaseReturnOutStockActivity.this,
                RequestParamsManager.addParams(className, "004067", params),
                "004067", className, true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String funCode, String content)
                            throws Exception {
                        // The parsed response is kept in respObj before setData reads it.
                        respObj = ParseResponse.getRespObj(content, PurchaseReturn_OutStockActivityResEnitity.class);
                        setData();
                    }

                    @Override
                    public void onError(String funCode, String errMsg)
                            throws Exception {
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });

    }

    /**
     * details and warehouses must be assigned before setGoodsData and setDefaultWarehouses, which
     * read them; the default pick then starts the inventory fetch.
     */
    private void setData() {

            tvOutStockNo.setText(respObj.getSeqNo());
            tvPurchaseReturnOrderNo.setText(respObj.getBillCode());
            details = respObj.getDetails();
            warehouses = respObj.getWarehouses();
            setGoodsData();
            setDefaultWarehouses();

    }

    /**
     * With no warehouses it toasts and returns, leaving storageId "" so save stays blocked and no
     * inventory is fetched.
     */
    private void setDefaultWarehouses() {
        if (warehouses == null || warehouses.size() == 0) {
            ToastUtil.showToast("没有可用仓库");
            return;
        }
        // The first entry flagged isDefault == 1 wins; later defaults are ignored.
        for (int i = 0; i < warehouses.size(); i++) {
            PurchaseReturn_OutStockActivityResEnitity.StorageList en = warehouses.get(i);
            int isDefault = en.getIsDefault();
            String warehouseName = en.getWarehouseName();
            if (isDefault == 1) {
                tvStorage.setText(warehouseName);
                storageId = en.getPkId();
                break;
            }
        }
        // With no default match, the first warehouse is used instead.
        if ("".equals(storageId)) {
            PurchaseReturn_OutStockActivityResEnitity.StorageList en = warehouses.get(0);
            tvStorage.setText(en.getWarehouseName());
            storageId = en.getPkId();
        }
        getStockNum();
    }



    /**
     * 获取库存数量
     */

    private void getStockNum() {
        // Asks for inventory of the return's goods in the chosen warehouse (enId); the reply is a
        // list keyed by goods row pkId.
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("pkId", pkId);
        params.put("enId", storageId);
        RequestManager.reqAPI(PurchaseReturnOutStockActivity.this,
                RequestParamsManager.addParams(className, "004068",
                        params), "004068", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String funCode,
                                          String content) throws Exception {
                        List<PurchaseReturn_OutStockActivity_StockNumResEnitity> respList = ParseResponse.getRespList(content, PurchaseReturn_OutStockActivity_StockNumResEnitity.class);
                        setStockNum(respList);
                    }

                    @Override
                    public void onError(String funCode,
                                        String errMsg) throws Exception {
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * Copies each returned inventory onto the goods row with the same pkId. Rows with no match
     * keep their old value, and if several entries match, the last one wins. All rows are then
     * redrawn.
     */
    private void setStockNum(List<PurchaseReturn_OutStockActivity_StockNumResEnitity> respList) {
        if (details != null && details.size() != 0) {
            for (int i = 0; i < details.size(); i++) {
                PurchaseReturn_OutStockActivityResEnitity.GoodsList en = details.get(i);
                // This local pkId is the goods row's id and shadows the return-record field.
                String pkId = en.getPkId();
                for (PurchaseReturn_OutStockActivity_StockNumResEnitity stockNum : respList) {
                    String pkId1 = stockNum.getPkId();
                    int specgdsInventory = stockNum.getSpecgdsInventory();
                    if (pkId.equals(pkId1)) {
                        en.setSpecgdsInventory(specgdsInventory);
                    }
                }
            }
        }
        setGoodsData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the warehouse-selection result is handled here; a cancelled selection changes
        // nothing.
        if(requestCode == 270){
            if (resultCode != RESULT_OK) {
                return;
            }
            PurchaseReturn_OutStockActivityResEnitity.StorageList storageResEn = (PurchaseReturn_OutStockActivityResEnitity.StorageList) data.getSerializableExtra("enitity");

            // A missing entity keeps the previous warehouse, but inventory is still refetched for
            // whatever storageId holds.
            if(storageResEn != null){
                String warehouseName = storageResEn.getWarehouseName();
                tvStorage.setText(warehouseName);
                storageId = storageResEn.getPkId();
            }
            getStockNum();
        }
    }
}
