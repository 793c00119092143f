/*
 * Drives a purchase return screen: it loads a purchase order's lines by the pkId extra, lets the
 * user set a return quantity per line, and sends the chosen lines to the server as a return order.
 * initData starts two independent requests. The detail reply fills response, renders the goods
 * list and then fetches supplier addresses, while the options reply decides whether a warehouse
 * must be chosen and may preselect one. Quantity changes are written into response's rows and
 * refresh the totals. The save icon asks for confirmation before save() builds the request from
 * those rows and the picked fields, and picker screens report back through onActivityResult keyed
 * by request code.
 */
package com.draratra.eshangle.view.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.ReqSavePurchaseReturnOrderEntity;
import com.draratra.eshangle.model.enitity.response.ResBaseOptions;
import com.draratra.eshangle.model.enitity.response.ResPurchaseReturnDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResPurchaseReturnDetailEnitity.OrderGoods;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSupAddDisListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSupAddDisListEnitity.ResAddListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity.ComInfoEnitity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.layout.EditableListLinearLayout.IConvert;
import com.draratra.frame.view.layout.EditableListLinearLayout.OnItemLongClickListener;
import com.draratra.frame.view.window.TimePopupWindow;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Implements NumberItem.INumberChangeListener so each row's quantity stepper reports back here;
 * only onNumberChanged carries logic.
 */
public class PurchaseReturnOrderActivity extends BaseActivity implements
        NumberItem.INumberChangeListener {
    private EditItem ediWarehouse;
    private EditItem ediDate;
    private EditItem ediSupplier;
    private EditItem ediOrderId;
    private EditItem ediStyle;
    private EditItem ediDiscount;
    private EditItem ediAllMoney;
    private EditItem ediTotal;
    private EditItem ediReceiveAddress;
    private RemarkEditItem reiMark;
    private TimePopupWindow timeWindow;
    /**
     * Id of the order passed in by the launching screen and sent to the detail request; it is null
     * if the extra is missing.
     */
    private String pkId;
    /**
     * Order detail from the detail request, null until that reply arrives; its rows are the single
     * store of per-line return quantities that the totals and save read.
     */
    protected ResPurchaseReturnDetailEnitity response;
    /**
     * Supplier address list fetched after the detail loads; the address picker opens only when it
     * has rows.
     */
    protected ResSupAddDisListEnitity supAddDisEnitity; 
    /**
     * Reused across save attempts, so a field set by an earlier attempt, such as the warehouse id,
     * stays unless it is overwritten.
     */
    private ReqSavePurchaseReturnOrderEntity saveEnitity = new ReqSavePurchaseReturnOrderEntity();
    /**
     * Code of the chosen return type; it starts with the default set in initData and is replaced
     * by the val of the item picked in the selection screen.
     */
    private String returnTypeId;
    /**
     * Warehouse chosen by the user or preselected from the warehouse list; null when none has been
     * set.
     */
    private ResStorageListEnitity storage;
    /**
     * True when the options reply says returns are not stocked out automatically; then the
     * warehouse row is shown and saving requires storage.
     */
    protected boolean isAllowOutStock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that any view lookups run from the base
        // class's onCreate find the inflated views.
        setContentView(R.layout.activity_manage_purchase_return_order);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // tvTitle and imvRight are inherited from the base activity; imvRight becomes the save
        // button handled in onClick.
        tvTitle.setText("采购退货");
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);

        ediDate = (EditItem) findViewById(R.id.ediDate);
        ediSupplier = (EditItem) findViewById(R.id.ediSupplier);
        ediStyle = (EditItem) findViewById(R.id.ediStyle);
        ediDiscount = (EditItem) findViewById(R.id.ediDiscount);
        ediAllMoney = (EditItem) findViewById(R.id.ediAllMoney);
        ediTotal = (EditItem) findViewById(R.id.ediTotal);
        ediReceiveAddress = (EditItem) findViewById(R.id.ediReceiveAddress);
        reiMark = (RemarkEditItem) findViewById(R.id.reiMark);
    	ediOrderId = (EditItem) findViewById(R.id.ediOrderId);
    	ediWarehouse = (EditItem) findViewById(R.id.ediWarehouse);
    }

    @Override
    protected void initListener() {
        // Supplier, order id, discount and totals are display-only and get no listener; the
        // activity itself dispatches the clicks in onClick.
        ediDate.setOnClickListener(this);
        ediStyle.setOnClickListener(this);
        ediReceiveAddress.setOnClickListener(this);
        ediWarehouse.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // These defaults show before any network reply arrives: the current time, the generic
        // return type and zero totals.
        ediDate.setValue(DateTimeUtil.getCurrentTimeString());
        ediStyle.setValue("其它");
        // Id paired with the default label above; onActivityResult replaces both together.
        returnTypeId = "3";

        // The activity is passed as the window's click listener, so the window's confirm and
        // cancel buttons arrive in onClick by view id.
        timeWindow = new TimePopupWindow(this, this);

        ediTotal.setValue("0");
        ediAllMoney.setValue("0");

        pkId = getIntent().getStringExtra("pkId");

        // Both requests run independently and may complete in either order; nothing here waits for
        // them.
        getDetail();
        getOptions();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Branches compare against the stored views, except the time window buttons, which are
        // matched by id because they live in the popup.
        if (v == ediDate) {
            timeWindow.show();
        } else if (v.getId() == R.id.btnTimeEnter) {
            String time = timeWindow.getTime();
            ediDate.setValue(time);
            timeWindow.dismiss();
        } else if (v.getId() == R.id.btnTimeCancer) {
            timeWindow.dismiss();
        } else if (v == imvRight) {
            // Saving needs the detail loaded and at least one line with a nonzero return quantity;
            // getGoodsIds returns an empty string when every quantity is 0.
            if (response == null || TextUtils.isEmpty(getGoodsIds())) {
                ToastUtil.showToast("退货商品数量不能为0");
            } else if (isAllowOutStock && storage == null) {
                ToastUtil.showToast("请选择仓库");
            } else {
                showWindows();
            }
        } else if (v == ediStyle) {
            Intent it = new Intent(this, SelectComInfoListActivity.class);
            it.putExtra("codeType", "PUR_RETURN_TYPE");
            // This request code and the ones below are matched in onActivityResult; each picker
            // returns its choice under the enitity extra.
            startToActivityForResult(it, 0x10B);
        } else if (v == ediReceiveAddress) {
            // The whole address list is passed to the picker; with no rows the user only sees a
            // toast.
            if ((supAddDisEnitity != null) && (supAddDisEnitity.getRows() != null) && (supAddDisEnitity.getRows().size() > 0)) {
                Intent it = new Intent(this, SelectSupplierAddListActivity.class);
                it.putExtra("list", supAddDisEnitity.getRows());
                startActivityForResult(it, 0x121);
            }else {
            	ToastUtil.showToast("该供应商无地址信息");
            }
        } else if (v == ediWarehouse) {
            Intent it = new Intent(this, StorageListActivity.class);
            it.putExtra("type", 1);
            startToActivityForResult(it, 0x10E);
        }
    }

    /**
     * Asks for confirmation; save runs only from the dialog's confirm click.
     */
    private void showWindows() {
        TipDialog dialog = new TipDialog(this, new OnClickListener() {

            @Override
            public void onClick(View v) {
                save();
            }
        });
        dialog.setContent("您确定要退货吗");
        dialog.show();
    }

    /**
     * Assembles the request from the current screen state and the loaded detail; it relies on
     * response being non-null, which the save button check ensures.
     */
    private void save() {
    	// With automatic stock-out no warehouse is chosen, and the id is left as it was.
    	if (storage != null) {
    		saveEnitity.setFkWarehouseId(storage.getPkId());
    	}
        saveEnitity.setServiceTime(ediDate.getValue());
        saveEnitity.setFkSupplierId(response.getFkSupplierId());
        saveEnitity.setFkPurOrderId(response.getPkId());
        saveEnitity.setRemark(reiMark.getRemark());
        // Detail ids and return numbers come from two passes over the same rows with the same skip
        // rule, so the nth id matches the nth number.
        saveEnitity.setDetailIds(getGoodsIds());
        saveEnitity.setRetNums(getReturnNums());
        saveEnitity.setReturnType(returnTypeId);
        saveEnitity.setReceiveAddress(ediReceiveAddress.getValue());

        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(
                className, "006016", saveEnitity),
                "006016", className, true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String apiKey, String retObj) throws Exception {
                        ToastUtil.showToast("保存成功");

                        // The screen closes only on success; on error the toast shows and the user
                        // can try again.
                        finish();
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onError(String apiKey, String errorMsg) throws Exception {
                        ToastUtil.showToast(errorMsg);
                    }
                });
    }

    /**
     * Joins nonzero return quantities with commas in row order and skips zeros; e.g., quantities
     * 2, 0, 3 give "2,3". The flag suppresses the comma before the first written value.
     */
    private String getReturnNums() {
        String detailIds = "";
        boolean flag = true;
        for (OrderGoods entity : response.getRows()) {
            if (entity.getReturnNumber() == 0) {
                continue;
            }
            if (flag == true) {
                detailIds += entity.getReturnNumber();
                flag = false;
            } else {
                detailIds += ("," + entity.getReturnNumber());
            }
        }

        return detailIds;
    }

    /**
     * Same walk as getReturnNums but emits each line's pkId; for ids a, b, c with quantities 2, 0,
     * 3 it gives "a,c", aligned with "2,3".
     */
    private String getGoodsIds() {
        String detailIds = "";
        boolean flag = true;
        for (OrderGoods entity : response.getRows()) {
            if (entity.getReturnNumber() == 0) {
                continue;
            }
            if (flag == true) {
                detailIds += entity.getPkId();
                flag = false;
            } else {
                detailIds += ("," + entity.getPkId());
            }
        }

        return detailIds;
    }

    /**
     * Loads the order detail by pkId; on success the parsed reply becomes response and the screen
     * is filled, and on error only a toast appears.
     */
    private void getDetail() {
        WeakHashMap<String, Object> param = new WeakHashMap<String, Object>();
        param.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
                "006015", param), "006015",
                className, true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String apiKey, String retObj) throws Exception {
                        response = ParseResponse.getRespObj(retObj, ResPurchaseReturnDetailEnitity.class);
                        setData();
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onError(String apiKey, String errorMsg) throws Exception {
                        ToastUtil.showToast(errorMsg);
                    }
                });

    }

    /**
     * Runs after each detail reply; the address request is chained here because it needs the
     * supplier id from response.
     */
    protected void setData() {
        ediSupplier.setValue(response.getSupplierName());
        ediDiscount.setValue(response.getSellerDiscount());
        ediOrderId.setValue(response.getBillCode());

        setGoodsListData();
        getAddress();
    }

    /**
     * Binds response's rows to the list layout, and is called again after a deletion to rebuild
     * the list from the shortened rows.
     */
    private void setGoodsListData() {
        EditableListLinearLayout llGoodsList = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
        llGoodsList.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override public void OnItemLongClick(View view, int position) {
                // tipDlg is inherited; the dialog confirms deletion of the long-pressed row.
                tipDlg = new TipDialog(PurchaseReturnOrderActivity.this, new OnClickListener() {
                    @Override public void onClick(View v) {
                        // Reads back the position from the clicked view's tag, paired with the
                        // setTag on the dialog below.
                        int pos = (Integer) v.getTag();
                        // pos is an int, so List.remove(int) removes by index rather than by
                        // value; save and the totals iterate these same rows.
                        response.getRows().remove(pos);
                        setGoodsListData();
                    }
                });
                tipDlg.setTag(position);
                tipDlg.setContent("你确定要删除此商品吗");
                tipDlg.show();
            }
        });

        llGoodsList.setDataList(response.getRows(),
                R.layout.layout_manage_purchase_return_order_goods_item,
                new IConvert<OrderGoods>() {

                    @Override
                    public void convert(View v, OrderGoods item) {
                        ImageView imvDefault = (ImageView) v
                                .findViewById(R.id.imvDefault);
                        TextView tvLeftFirst = (TextView) v
                                .findViewById(R.id.tvLeftFirst);
                        TextView tvLeftTwo = (TextView) v
                                .findViewById(R.id.tvLeftTwo);
                        TextView tvLeftThree = (TextView) v
                                .findViewById(R.id.tvLeftThree);
                        TextView tvLeftFour = (TextView) v
                                .findViewById(R.id.tvLeftFour);
                        TextView tvLeftFive = (TextView) v
                                .findViewById(R.id.tvLeftFive);
                        NumberItem nuiAmount = (NumberItem) v
                                .findViewById(R.id.nuiAmount);

                        // The stepper runs from 0 up to received minus already returned; e.g., 10
                        // received and 4 out allow 0 to 6, and going above shows the oversize tip.
                        nuiAmount.setMinNumber(0);
                        // The row object is stored as the stepper's tag so onNumberChanged can
                        // find which row to update.
                        nuiAmount.setTag(item);
                        nuiAmount.setMaxNumber(item.getSpecgdsInNum()
                                - item.getSpecgdsOutNum());
                        nuiAmount.setOversizeTip("退货数量不能超出可退货数量");
                        nuiAmount
                                .setINumberChangeListener(PurchaseReturnOrderActivity.this);
                        nuiAmount.setNumber(0);

                        tvLeftFirst.setText(item.getGoodsName());
                        tvLeftTwo.setText("" + item.getStyleNum());
                        tvLeftThree.setText("" + item.getSpecName());
                        tvLeftFour.setText("采购价:￥" + item.getPurPrice());
                        tvLeftTwo
                                .setTextColor(ResUtil.getColor(R.color.com_gray));
                        tvLeftThree.setTextColor(ResUtil
                                .getColor(R.color.com_gray));
                        tvLeftFour.setTextColor(ResUtil
                                .getColor(R.color.com_gray));
                        tvLeftFive
                                .setTextColor(ResUtil.getColor(R.color.com_gray));
                        // Uses the same remaining-quantity formula as the stepper's maximum.
                        tvLeftFive.setText("可退数量：" + (item.getSpecgdsInNum() - item.getSpecgdsOutNum()));
                        tvLeftFive.setVisibility(View.VISIBLE);

                        GlideUtils.loadImage(PurchaseReturnOrderActivity.this, item.getGoodsMainImgSrc(), imvDefault);
                    }
                });
    }

    @Override
    public void onNumberChanged(int newNumber, LinearLayout view) {
        // Writes the new quantity into the row, then recomputes both totals over all rows.
        OrderGoods entity = (OrderGoods) view.getTag();
        entity.setReturnNumber(newNumber);

        ediAllMoney.setValue("" + getAllMoney());
        ediTotal.setValue("" + getTotal());
    }

    @Override
    public void onNumberAdd(int newNumber) {

    }

    @Override
    public void onNumberSub(int newNumber) {

    }
    
    /**
     * Sums return quantities over every row, zeros included; e.g., 2, 0, 3 give 5.
     */
    private int getTotal() {
		int total = 0;
		for (OrderGoods entity : response.getRows()) {
			total += entity.getReturnNumber();
		}
		
    	return total;
    }
    
    /**
     * Multiplies each quantity by the row's price string parsed as a double; e.g., 2 at "12.5"
     * plus 3 at "4" gives 37.0. A price that is not a number makes parseDouble throw.
     */
    private Double getAllMoney() {
		Double allMoney = 0d;
		for (OrderGoods entity : response.getRows()) {
			allMoney += entity.getReturnNumber() * Double.parseDouble(entity.getPurPrice());
		}
		
    	return allMoney;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch returns early unless the picker finished with RESULT_OK, so data is read
        // only for a completed choice.
        if (requestCode == 0x121) { 
            if (resultCode != RESULT_OK) {
                return;
            }

            ResAddListEnitity enitity = (ResAddListEnitity) data.getSerializableExtra("enitity");
            ediReceiveAddress.setValue(enitity.getFullAddress());
        } else if (requestCode == 0x10B) {
            if (resultCode != RESULT_OK) {
                return;
            }
            ComInfoEnitity enitity = (ComInfoEnitity) data.getSerializableExtra("enitity");
            // The type id and its label are replaced together, so the saved code matches the text
            // shown.
            returnTypeId = enitity.getVal();
            ediStyle.setValue(enitity.getName());
        } else if (requestCode == 0x10E) {
        	if (resultCode != RESULT_OK) {
        		return;
        	}
        	// Replacing storage here also overrides any default warehouse chosen by
        	// getDefaultWarehouse.
        	storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
        	ediWarehouse.setValue(storage.getWarehouseName());
        }
    }
    
    /**
     * Fetches base options once at start; the auto return stock-out flag controls the warehouse
     * row and isAllowOutStock.
     */
    public void getOptions() {
        WeakHashMap<String, Object> param = new WeakHashMap<String, Object>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "000001", param),
                "000001", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiKey, String retObj) throws Exception {
                        ResBaseOptions enitities = ParseResponse.getRespObj(retObj, ResBaseOptions.class);
                        //自动出库 0不自动出库  1系统自动出库
                        if ("0".equals(enitities.getAutoReturnPurOut())) {
                        	ediWarehouse.setVisibility(View.VISIBLE);
                        	// The default warehouse is fetched only when the user must stock out
                        	// manually.
                        	getDefaultWarehouse();
                        	isAllowOutStock = true;
                        } else {
                        	ediWarehouse.setVisibility(View.GONE);
                        	isAllowOutStock = false;
                        }
                    }

                    @Override
                    public void onError(String apiKey, String errorMsg) throws Exception {
                        ToastUtil.showToast(errorMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }
    
    /**
     * Requests the first page of up to 100 warehouses and preselects one into storage and the
     * warehouse row.
     */
    private void getDefaultWarehouse() {
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("currentPage", 1);
        params.put("pageSize", 100);
        
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002005", params),
                "002005", className, true, new NetStatusListener() {   
                    @Override
                    public void onSuccess(String apiKey, String retObj) throws Exception {
                		List<ResStorageListEnitity> respList = ParseResponse.getRespList(retObj, ResStorageListEnitity.class);
                		
                        // A warehouse flagged default is taken when it is enabled and not under
                        // stock count; otherwise the first enabled, non-counting warehouse in the
                        // list is taken instead. If no row is flagged default, nothing is
                        // preselected.
                        for (ResStorageListEnitity item : respList) {
                        	// 0默认  1不是默认
                        	if (item.getIsDefault() == 0) {
                        		// 0启用 1禁用  0无盘点中 1盘点中
                        		if (item.getEnableStatus() == 0 && item.getIsInvCheck() == 0) {
                        			storage = item;
                        			ediWarehouse.setValue(item.getWarehouseName());
                        		} else {
                        			for (ResStorageListEnitity temp : respList) {
                        				// 0启用 1禁用  0无盘点中 1盘点中
	                                    if(temp.getEnableStatus()==0 && temp.getIsInvCheck()==0){
	                                    	storage = temp;
	                                    	ediWarehouse.setValue(temp.getWarehouseName());
	                                    	break;
	                                    }     
	                                }
                        		}
	                        }
                        }
                    }

                    @Override
                    public void onError(String apiKey, String errorMsg) throws Exception {
                        ToastUtil.showToast(errorMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }
    
    /**
     * Loads the supplier's addresses and fills the address field with the first one, or clears the
     * field when the reply has no rows.
     */
    private void getAddress() {
        WeakHashMap<String, Object> param = new WeakHashMap<String, Object>();
        param.put("fkSupplierId", response.getFkSupplierId());
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002020", param),
                "002020", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiKey, String retObj) throws Exception {
                        supAddDisEnitity = ParseResponse.getRespObj(retObj, ResSupAddDisListEnitity.class);
                        if ((supAddDisEnitity != null) && (supAddDisEnitity.getRows() != null) && (supAddDisEnitity.getRows().size() > 0)) {
                        	ediReceiveAddress.setValue(supAddDisEnitity.getRows().get(0).getFullAddress());
                        } else {
                        	ediReceiveAddress.setValue("");
                        }
                    }

                    @Override
                    public void onError(String apiKey, String errorMsg) throws Exception {
                        ToastUtil.showToast(errorMsg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }
}
