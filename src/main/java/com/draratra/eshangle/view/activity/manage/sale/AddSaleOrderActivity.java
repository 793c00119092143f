/*
 * Builds a new sales order or edits an existing one, then saves it as a draft or submits it. The
 * user picks a customer, warehouse, pay type, address and date, and adds goods through the picker
 * screen, the barcode field or the scanner; every picker result comes back through
 * onActivityResult under its own request code. Tapping a goods row opens a popup that edits
 * quantities and prices on the same size-entry objects held in mBeanList, so its edits feed
 * straight into the order totals. The totals come from upDate. That method uses an entry's edited
 * price when it has one and its sale price otherwise. The save menu calls save, which runs check
 * to validate the form and build the request rows before posting; in edit mode the order is first
 * loaded by its pkId.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.FlowLayout;
import com.draratra.eshangle.model.enitity.other.SimpleEnitity;
import com.draratra.eshangle.model.enitity.response.EditGoodsEnitity;
import com.draratra.eshangle.model.enitity.response.ResClientListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSimpleAddressEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.eshangle.model.enitity.response.SaleAddSingeOrderFragmentEnitity;
import com.draratra.eshangle.model.enitity.response.SystemBaseSettingEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.common.SelectEnitityActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem1;
import com.draratra.eshangle.view.activity.mine.ClientListActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.adapter.NewAddSaleOrderAdapter;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.eshangle.view.window.SelItemWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.PickerUtil;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 新增销售订单
 */

public class AddSaleOrderActivity extends BaseActivity {
    /**
     * Header widgets whose displayed values are read back later: check tests edStorage and
     * edPaytype text, parses the total out of edMoney, and sends ed_time and edRemark as entered.
     */
    private EditItem edUser, edStorage, edPaytype, edAddress, edMoney, edNum, ed_time, edRemark;
    private EditText ed_reality_money;
    private TextView tvSelectGoods, tvScanCode, tvSelectGift, tv_totalNum, tv_totalMoney;
    private LinearLayout li_real;
    private EditText etBarcode;
    private RecyclerView rcvList;
    private NewAddSaleOrderAdapter mAdapter;
    private RelativeLayout llTip;
    private ImageView ivClose, iv_close;
    private LinearLayout ll_view;
    /**
     * Goods row whose spec popup is open; saveDataAndPrice writes the popup's total quantity into
     * its goodsNum.
     */
    private RightGoodsEntity.RowsBean mRowsBean;
    /**
     * The order's goods, also handed to the adapter. The picker result replaces it as a whole,
     * getNewGoodsData prunes it in place, and getEditData appends the loaded rows to it.
     */
    private List<RightGoodsEntity.RowsBean> mBeanList = new ArrayList<>();
    private Button btn_all_money;
    private String mMemberId;
    /**
     * Two-decimal money format used by upDate and the popup totals, e.g. 12.5 becomes "12.50" and
     * 0 becomes "0.00".
     */
    private DecimalFormat format = new DecimalFormat("#0.00");
    /**
     * Order id from the launching intent. When non-empty, save sends it with the order and upDate
     * stops filling in the default date and pay type.
     */
    private String mPkId;
    /**
     * Row mode for setSpecGoodsAdapter: 0 shows quantity steppers, 1 shows per-size price fields.
     */
    private int adapterType;

    private ImageView ivGood;
    private TextView tvGoodName, tvStyleNum, tvSalePrice, tvTagPrice, tv_modifyAction, tv_saveData;
    private FlowLayout flowlayout;
    private NumberItem1 modifyAllNum;
    private EditableListLinearLayout llGoodsList;
    private EditText et_modifyAllPrice;
    /**
     * True while the popup is in price-edit mode; tv_modifyAction flips it and setSelectData
     * clears it.
     */
    private boolean flag = false;
    /**
     * Spec rows of the goods shown in the popup; caculatorTotalNumsMoney and saveDataAndPrice walk
     * all of them, not only the selected chip.
     */
    private List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows;
    /**
     * Size entries of the selected chip; the bulk quantity and price actions and the row list all
     * work on this list.
     */
    private List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> currentSpe2List;
    /**
     * Index of the selected chip in flowlayout, used by currentSpecGoodNum to pick which badge to
     * update.
     */
    private int currentPosition = 0;
    /**
     * Popup total quantity as a string. It is reset to "" when the popup opens and set by
     * caculatorTotalNumsMoney, so it stays "" only when the goods has no spec rows;
     * saveDataAndPrice then just closes.
     */
    private String outShowTotalNum = "";
    /**
     * Order total formatted by upDate; the full-amount button and some pay types copy it into the
     * received-amount field.
     */
    private String outShowTotalMoney;
    private LinearLayout li_null;
    private PopupWindow popupWindow;
    /**
     * Chosen delivery address; check sends its key as fkAddressId, or "" when none was chosen.
     */
    private SimpleEnitity address;
    private ArrayList<SimpleEnitity> addressList = new ArrayList<>();
    /**
     * payTypeId starts as "1" in initData. A warehouseId that is empty or "0" is never sent to the
     * picker or with the order.
     */
    private String payTypeId, warehouseId;
    /**
     * Entries for the save menu; their ids (0 and 1) are mapped to save statuses in
     * onItemClickListener.
     */
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();
    private SelItemWindow window;
    private SystemBaseSettingEnitity mSysBaseSett;
    private ResStorageListEnitity storage;
    /**
     * Request body reused across saves; check overwrites its fields and clears and refills rows on
     * every call.
     */
    private SaleAddSingeOrderFragmentEnitity saveEnitity = new SaleAddSingeOrderFragmentEnitity();
    private ArrayList<SaleAddSingeOrderFragmentEnitity.NewReqSaveSaleOrderGoodsEnitity> rows = new ArrayList<>();
    /**
     * Goods ids sent when prices are refreshed for a new customer.
     */
    private List<String> mStringList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_saleorder);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The right toolbar icon becomes the save button; its click opens the draft/submit menu in
        // onClick.
        tvTitle.setText("新增销售订单");
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);
        edUser = findViewById(R.id.ed_user);
        edStorage = findViewById(R.id.ed_storage);
        tvSelectGoods = findViewById(R.id.tv_select_goods);
        tvSelectGift = findViewById(R.id.tv_select_gift);
        etBarcode = findViewById(R.id.et_barcode);
        tvScanCode = findViewById(R.id.tv_scan_code);
        rcvList = findViewById(R.id.rcv_list);
        ed_time = findViewById(R.id.ed_time);
        edNum = findViewById(R.id.ed_num);
        edMoney = findViewById(R.id.ed_money);
        edPaytype = findViewById(R.id.ed_paytype);
        edAddress = findViewById(R.id.ed_address);
        edRemark = findViewById(R.id.ed_remark);
        llTip = findViewById(R.id.ll_tip);
        ivClose = findViewById(R.id.iv_close);
        ll_view = findViewById(R.id.ll_view);
        btn_all_money = (Button) findViewById(R.id.btn_all_money);
        ed_reality_money = (EditText) findViewById(R.id.ed_reality_money);
        // The same money filter is applied to the popup's bulk and per-size price fields.
        InputFilter[] filters = {new CashierInputFilter()};
        ed_reality_money.setFilters(filters);
        li_real = findViewById(R.id.li_real);

    }

    @Override
    protected void initListener() {
        edUser.setOnClickListener(this);
        tvSelectGoods.setOnClickListener(this);
        // Goods selection starts disabled; it is enabled once a customer is chosen (request 266)
        // or an order is loaded for editing.
        tvSelectGoods.setClickable(false);
        ivClose.setOnClickListener(this);
        btn_all_money.setOnClickListener(this);
        edPaytype.setOnClickListener(this);
        ed_time.setOnClickListener(this);
        edAddress.setOnClickListener(this);
        edStorage.setOnClickListener(this);
        tvScanCode.setOnClickListener(this);

        // A tap opens the spec popup for that row and remembers the row in mRowsBean, so the
        // popup's save can write the total quantity back to it.
        rcvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                mRowsBean = (RightGoodsEntity.RowsBean) adapter.getItem(position);
                showSelectPopWindow(mRowsBean);
            }
        });

        // A long press asks for confirmation; on confirm the row at that position is removed,
        // totals are recomputed and the list area is hidden if no goods remain.
        rcvList.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                TipDialog dialog = new TipDialog(AddSaleOrderActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBeanList.remove(position);
                        adapter.notifyDataSetChanged();
                        upDate();
                        isGoneOrShow();
                    }
                });
                dialog.setContent("是否删除该商品？");
                dialog.show();
            }
        });

        etBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The barcode path requires a customer first, because the picker prices goods for
                // mMemberId.
                if (StringUtil.isEmpty(edUser.getValue())) {
                    ToastUtil.showToast("请先选择客户");
                    return false;
                }
                // Reacts to the keyboard's send action or an Enter key; blank text does nothing.
                // Search results use request code 10000, the same as manual selection, so they
                // replace mBeanList the same way.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String qrcode = etBarcode.getText().toString().trim();
                    ScreenUtil.showSoftInput(false);
                    if (qrcode.length() > 0) {
                        Intent intent = new Intent(AddSaleOrderActivity.this, SelectAddSaleGoodsActivty.class);
                        intent.putExtra("goodList", (Serializable) mBeanList);
                        intent.putExtra("mMemberId", mMemberId);
                        intent.putExtra("barcode", qrcode);
                        intent.putExtra("fkWarehouseId", warehouseId);
                        intent.putExtra("isScanAndSearch", true);
                        startToActivityForResult(intent, 10000);
                    }
                    return false;
                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        rcvList.setLayoutManager(new MyLinearLayoutManager(this));
        // The adapter starts with no data; setNewData fills it when goods arrive.
        mAdapter = new NewAddSaleOrderAdapter(null);
        rcvList.setAdapter(mAdapter);
        // Fetches system settings that decide whether a warehouse can be chosen.
        getIsAutoStockOut();
        datas.clear();
        // Menu entry id 0 (保存草稿) leads to save(1) and id 1 (提交订单) to save(2).
        SelItemWindow.SelectItemEnitity selectItemEnitity = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15, 0);
        SelItemWindow.SelectItemEnitity selectItemEnitity1 = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15, 1);
        datas.add(selectItemEnitity);
        datas.add(selectItemEnitity1);
        // Pay type id before any selection; upDate only fills in the label "现金" in the field, not
        // this id.
        payTypeId = "1";
        boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
        mPkId = getIntent().getStringExtra("pkId");
        // In edit mode the order is loaded by pkId. A non-empty pkId also stops upDate from
        // filling in the date and pay type.
        if(isEdit){
            getEditData(mPkId);
        }
    }
    /**
     * 是否需要销售出库
     */
    private void getIsAutoStockOut() {
        // On success the warehouse field is enabled only when getPurchaseSaleOrder() is 1 and
        // getAutoSaleOut() is 0. Otherwise it is disabled and shows 不允许直接出库, and that text is
        // enough for check's non-empty warehouse test.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001009", map), "001009", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String resp) throws Exception {
                mSysBaseSett = ParseResponse.getRespObj(resp, SystemBaseSettingEnitity.class);
                if (mSysBaseSett.getPurchaseSaleOrder() == 1 && mSysBaseSett.getAutoSaleOut() == 0) {
                    edStorage.setEnabled(true);
                } else {
                    edStorage.setEnabled(false);
                    edStorage.setValue("不允许直接出库");
                }
            }

            @Override
            public void onError(String code, String resp) throws Exception {
                // Error responses are shown as a toast; onFailure does nothing.
                ToastUtil.showToast(resp);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The picker gets the current list so it can show what is already chosen, and gets the
        // warehouse only when one is set and not "0".
        if (view == tvSelectGoods) {
            Intent intent = new Intent(this, SelectAddSaleGoodsActivty.class);
            intent.putExtra("goodList", (Serializable) mBeanList);
            if (!"0".equals(warehouseId)&&!StringUtil.isEmpty(warehouseId)) {
                intent.putExtra("fkWarehouseId", warehouseId);
            }
            intent.putExtra("mMemberId", mMemberId);
            startToActivityForResult(intent, 10000);
        } else if (view == ivClose) {
            llTip.setVisibility(View.GONE);
        } else if (view == edUser) {
            // With goods already chosen, a warning that prices may change is shown and request
            // 10001 is used, which re-prices the goods. With no goods, request 266 is used
            // instead, which also loads the customer's addresses and the default warehouse.
            if (mBeanList.size() > 0) {
                TipDialog dialog = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddSaleOrderActivity.this, ClientListActivity.class);
                        intent.putExtra("type", 1);
                        startToActivityForResult(intent, 10001);
                    }
                });
                dialog.setContent("更改客户可能会改变商品售价，是否确定更改客户？");
                dialog.show();
            } else {
                Intent intent = new Intent(this, ClientListActivity.class);
                intent.putExtra("type", 1);
                startToActivityForResult(intent, 266);
            }
        } else if (view == btn_all_money) {
            // Fills the received amount with the order total computed by upDate.
            ed_reality_money.setText(outShowTotalMoney);
        } else if (view == edPaytype) {
            Intent intent = new Intent(this, SelectComInfoListActivity.class);
            intent.putExtra("codeType", "PAY_TYPE");
            startToActivityForResult(intent, 267);
        } else if (view == li_null) {
            popupWindow.dismiss();
        } else if (view == tv_modifyAction) {
            if (flag) {
                tv_modifyAction.setText("修改售价");
                adapterType = 0;
                et_modifyAllPrice.setText("");
                et_modifyAllPrice.setVisibility(View.GONE);
                modifyAllNum.setVisibility(View.VISIBLE);
                modifyAllNum.getEdtNumber().setText("");
                saveModifySalePrice();
                flag = false;
                setSpecGoodsAdapter();
            } else {
                tv_modifyAction.setText("完成");
                adapterType = 1;
                setSpecGoodsAdapter();
                modifyAllNum.setVisibility(View.GONE);
                et_modifyAllPrice.setVisibility(View.VISIBLE);
                flag = true;
            }
        } else if (view == iv_close) {
            popupWindow.dismiss();
        } else if (view == tv_saveData) {
            saveDataAndPrice();
        } else if (view == ed_time) {
            PickerUtil.initDatePiceker(this, new PickerUtil.GetTimeListener() {
                @Override
                public void GetTime(String data) {
                    ed_time.setValue(data);
                }
            });
        } else if (view == imvRight) {
            // The menu window is built once and reused on later taps.
            if (window == null) {
                window = new SelItemWindow(this, onItemClickListener, datas);
            }
            window.show(tvTitle);
        } else if (view == edAddress) {
            if (edUser.getValue() == null) {
                ToastUtil.showToast("请先选择客户");
                return;
            }
            Intent intent = new Intent(this, SelectEnitityActivity.class);
            intent.putExtra("fkMemberId", mMemberId);
            intent.putExtra("simpleEnitityList", addressList);
            startToActivityForResult(intent, 278);
        } else if (view == edStorage) {
            Intent intent = new Intent(this, StorageListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 270);
        } else if (view == tvScanCode) {
            if (StringUtil.isEmpty(edUser.getValue())) {
                ToastUtil.showToast("请先选择客户");
                return;
            }
            // The scanner's code comes back under request 256, which opens the picker in search
            // mode.
            startToActivityForResult(CaptureActivity.class, 256);
        }
    }

    private void saveModifySalePrice() {
        // Moves each size's pending price into saleEditPrice, for the selected chip only. A
        // pending value of 0 means nothing is pending and leaves the edited price alone; e.g. a
        // pending 88.5 becomes saleEditPrice "88.5" and pending returns to 0.
        for (int i = 0; i < currentSpe2List.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
            double specgdsNum = spe2ListBean.getSaveSalePrice();
            if (specgdsNum != 0) {
                spe2ListBean.setSaleEditPrice("" + specgdsNum);
            }
            spe2ListBean.setSaveSalePrice(0);
        }
        // Popup totals are recomputed so they reflect the newly committed prices.
        caculatorTotalNumsMoney();
    }

    /**
     * 保存数据和价格
     */
    private void saveDataAndPrice() {
        // An empty total means the goods had no spec rows and caculatorTotalNumsMoney never ran,
        // so there is nothing to store.
        if ("".equals(outShowTotalNum)) {
            popupWindow.dismiss();
            return;
        }
        // For every chip of this goods, a real edited price (non-empty and not "0.00") replaces
        // salePrice, so the new price outlives later resets of saleEditPrice.
        for (int i = 0; i < specRows.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
            for (int j = 0; j < spe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                if (!StringUtil.isEmpty(spe2ListBean.getSaleEditPrice()) && !"0.00".equals(spe2ListBean.getSaleEditPrice())) {
                    spe2ListBean.setSalePrice(spe2ListBean.getSaleEditPrice());
                }
            }
        }
        // Resets the chip index and stores the popup total quantity on the row before the list is
        // redrawn and the order totals are recomputed.
        currentPosition = 0;
        mRowsBean.setGoodsNum("" + outShowTotalNum);
        mAdapter.notifyDataSetChanged();

        upDate();
        popupWindow.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, and every case below reads its extras from data.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // First customer choice: stores its id, shows its name and enables goods
                // selection. It then loads the customer's addresses and, when the settings allow a
                // warehouse choice (the same test as getIsAutoStockOut), the default warehouse.
                case 266:
                    ResClientListEnitity enitity = (ResClientListEnitity) data.getSerializableExtra("enitity");
                    mMemberId = enitity.getPkId();
                    String user = enitity.getMemberName();
                    if (!StringUtil.isEmpty(user)) {
                        edUser.setValue(user);
                    }
                    llTip.setVisibility(View.GONE);
                    tvSelectGoods.setSelected(true);
                    tvSelectGoods.setClickable(true);
                    getAddressDiscount();
                    if (mSysBaseSett.getPurchaseSaleOrder() == 1 && mSysBaseSett.getAutoSaleOut() == 0) {
                        getDefaultWarehouse();
                    }
                    break;
                // A scanned code opens the picker in search mode exactly as the barcode field
                // does.
                case 256:
                    if (data != null) {
                        final String result = data.getStringExtra("code");
                        Intent intent = new Intent(this, SelectAddSaleGoodsActivty.class);
                        intent.putExtra("goodList", (Serializable) mBeanList);
                        intent.putExtra("mMemberId", mMemberId);
                        intent.putExtra("barcode", result);
                        intent.putExtra("fkWarehouseId", warehouseId);
                        intent.putExtra("isScanAndSearch", true);
                        startToActivityForResult(intent, 10000);
                    }
                    break;
                // The picker returns the whole list, which replaces mBeanList. The adapter is only
                // refreshed for a non-empty list, while isGoneOrShow hides the list area when it
                // is empty.
                case 10000:
                    mBeanList = (List<RightGoodsEntity.RowsBean>) data.getSerializableExtra("listData");
                    if (mBeanList.size() > 0) {
                        mAdapter.setNewData(mBeanList);
                    }
                    isGoneOrShow();
                    upDate();
                    break;
                // 现金 and 刷卡 show an editable received amount. 挂账 hides the field and fills it with
                // the total. Any other pay type shows the field disabled, filled with the total.
                case 267:
                    SelectComInfoListActivity.ComInfoEnitity payType = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                    if (payType != null) {
                        payTypeId = payType.getVal();
                        edPaytype.setValue(payType.getName());
                        if ("现金".equals(payType.getName()) || "刷卡".equals(payType.getName())) {
                            ed_reality_money.setEnabled(true);
                            li_real.setVisibility(View.VISIBLE);
                        } else if ("挂账".equals(payType.getName())) {
                            li_real.setVisibility(View.GONE);
                            ed_reality_money.setText(outShowTotalMoney);
                        } else {
                            li_real.setVisibility(View.VISIBLE);
                            ed_reality_money.setEnabled(false);
                            ed_reality_money.setText(outShowTotalMoney);
                        }
                    }
                    break;
                // Stores the chosen address, whose key check sends as fkAddressId.
                case 278:
                    address = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                    edAddress.setValue(address.getValue());
                    break;
                // Stores the chosen warehouse and its id for the picker and the order.
                case 270:
                    storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                    warehouseId = storage.getPkId();
                    if (storage != null) {
                        edStorage.setValue(storage.getWarehouseName());
                    }
                    break;
                // Customer change with goods present: stores the new customer and re-prices the
                // goods through getNewGoodsData. Addresses and warehouse are not reloaded here.
                case 10001:
                    ResClientListEnitity enitity1 = (ResClientListEnitity) data.getSerializableExtra("enitity");
                    mMemberId = enitity1.getPkId();
                    String user1 = enitity1.getMemberName();
                    if (!StringUtil.isEmpty(user1)) {
                        edUser.setValue(user1);
                    }
                    getNewGoodsData();
                    break;
            }
        }

    }

    /**
     * The list area is shown only while at least one goods row exists.
     */
    private void isGoneOrShow() {
        if (mBeanList.size() > 0) {
            ll_view.setVisibility(View.VISIBLE);
        } else {
            ll_view.setVisibility(View.GONE);
        }
    }

    /**
     * Sums quantity × price over every size entry of every spec of every goods. A null quantity
     * counts as 0, and the price is saleEditPrice unless it is null, "" or "0.00", in which case
     * salePrice is used. E.g. 3 at 20.00 plus 2 edited to 15.5 gives 5 pieces and 60 + 31 = 91,
     * shown as "￥ 91.00".
     */
    private void upDate() {
        int num = 0;
        double price = 0.00;
        if (mBeanList.size() > 0) {
            for (RightGoodsEntity.RowsBean rowsBean : mBeanList) {
                List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = rowsBean.getSpecRows();
                for (int i = 0; i < specRows.size(); i++) {
                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
                    int allNum = 0;
                    double allPrce = 0.00;
                    for (int j = 0; j < spe2List.size(); j++) {
                        RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                        String specgdsNumO = spe2ListBean.getSpecgdsNum();
                        int specgdsNum = Integer.parseInt(specgdsNumO == null ? "0" : specgdsNumO);
                        String salePriceO = spe2ListBean.getSaleEditPrice();
                        if (salePriceO == null || "".equals(salePriceO) || "0.00".equals(salePriceO)) {
                            salePriceO = spe2ListBean.getSalePrice();
                        }
                        double salePrice = Double.parseDouble(salePriceO);
                        allNum = allNum + specgdsNum;
                        allPrce = allPrce + specgdsNum * salePrice;
                    }
                    num = num + allNum;
                    price = price + allPrce;
                }
            }
        }
        // For a new order, recalculation fills in today's date and the pay type label "现金" when
        // they are still empty.
        if (StringUtil.isEmpty(mPkId)) {
            if (StringUtil.isEmpty(ed_time.getValue())) {
                ed_time.setValue(DateTimeUtil.getCurrentTimeString(DateTimeUtil.TIME_FORMAT_DATE));
            }
            if (StringUtil.isEmpty(edPaytype.getValue())) {
                edPaytype.setValue("现金");
            }
        }
        // check later strips "￥" from edMoney and parses the rest; Double.parseDouble ignores the
        // leading space left behind.
        edNum.setValue(num + "");
        outShowTotalMoney = format.format(price);
        edMoney.setValue("￥ " + outShowTotalMoney);
    }


    private void showSelectPopWindow(final RightGoodsEntity.RowsBean salesBean) {
        // A fresh content view is inflated on every tap and its views are rebound into fields, so
        // onClick can match the current popup's views. Views are bound first, then listeners, then
        // data, because initPopWindowData relies on both.
        View contentView = LayoutInflater.from(this).inflate(R.layout.selectaddsalegoodsactivity_popwidow_layout, null);
        initContentView(contentView);
        initPopWindowListener();
        initPopWindowData(salesBean);
        // The fourth argument makes the popup focusable so its text fields can take keyboard
        // input.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        // The interceptor only logs and returns false, so touches reach the popup as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // tvTitle only supplies the window to attach to; the popup sits at the bottom of the
        // screen.
        popupWindow.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
    }

    private void initContentView(View contentView) {
        ivGood = (ImageView) contentView.findViewById(R.id.iv_good);
        tvGoodName = (TextView) contentView.findViewById(R.id.tv_goodName);
        tvStyleNum = (TextView) contentView.findViewById(R.id.tv_styleNum);
        tvSalePrice = (TextView) contentView.findViewById(R.id.tv_salePrice);
        tvTagPrice = (TextView) contentView.findViewById(R.id.tv_tagPrice);
        flowlayout = (FlowLayout) contentView.findViewById(R.id.flowlayout);
        li_null = (LinearLayout) contentView.findViewById(R.id.li_null);
        tv_modifyAction = (TextView) contentView.findViewById(R.id.tv_modifyAction);
        et_modifyAllPrice = (EditText) contentView.findViewById(R.id.et_modifyAllPrice);
        llGoodsList = (EditableListLinearLayout) contentView.findViewById(R.id.llGoodsList);
        InputFilter[] filters = {new CashierInputFilter()};
        et_modifyAllPrice.setFilters(filters);
        modifyAllNum = (NumberItem1) contentView.findViewById(R.id.modifyAllNum);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        tv_totalNum = (TextView) contentView.findViewById(R.id.tv_totalNum);
        tv_totalMoney = (TextView) contentView.findViewById(R.id.tv_totalMoney);
        tv_saveData = (TextView) contentView.findViewById(R.id.tv_saveData);
        // The tag price is drawn struck through, next to the sale price.
        tvTagPrice.getPaint().setFlags(tvTagPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void initPopWindowListener() {
        li_null.setOnClickListener(this);
        tv_modifyAction.setOnClickListener(this);
        tv_saveData.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // Bulk stepper: type 0 is a typed number applied to every size of the chip, and 1 and 2
        // are plus and minus applied to each size.
        modifyAllNum.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
            @Override
            public void onNumberChangedType(int type, int number, LinearLayout linearLayout) {
                if (type == 0) {
                    // 输入
                    modifyAllSpecNum(number);
                } else if (type == 1) {
                    // 加号
                    modifyPlusMinSpecNum(1);
                } else if (type == 2) {
                    // 减号
                    modifyPlusMinSpecNum(2);
                }

            }
        });
        et_modifyAllPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed and an empty box is ignored; any other value becomes a
                // pending price for the eligible sizes through setAllSavePrice.
                String salePrice = s.toString().trim().replaceAll(" ", "");
                if ("".equals(salePrice)) {
                    return;
                }
                final double salePrices = Double.parseDouble(salePrice);
                setAllSavePrice(salePrices);
            }
        });
    }

    private void initPopWindowData(RightGoodsEntity.RowsBean salesBean) {
        flowlayout.setHorizontalSpacing(10);
        flowlayout.setVerticalSpacing(10);
        // Clears the chips of the previous popup, since flowlayout is rebuilt per goods.
        flowlayout.removeAllViews();
        GlideUtils.loadImage(this, salesBean.getMainImgSrc(), ivGood);
        tvGoodName.setText(salesBean.getGoodsName());
        tvStyleNum.setText(salesBean.getGoodsStyleNum());
        tvSalePrice.setText(salesBean.getSalePrice());
        // The tag price is shown with "￥" only when it differs from the sale price and is not
        // "--"; otherwise it is hidden.
        if (salesBean.getTagPrice() != null) {
            if (!salesBean.getSalePrice().equals(salesBean.getTagPrice()) && !"--".equals(salesBean.getTagPrice())) {
                tvTagPrice.setVisibility(View.VISIBLE);
                tvTagPrice.setText("￥" + salesBean.getTagPrice());
            } else {
                tvTagPrice.setVisibility(View.GONE);
                tvTagPrice.setText(salesBean.getTagPrice());
            }
        }
        // outShowTotalNum is cleared so that a goods without spec rows returns here and leaves the
        // popup's save with nothing to store.
        specRows = salesBean.getSpecRows();
        outShowTotalNum = "";
        if (specRows == null || specRows.size() <= 0) {
            return;
        }
        // One chip per spec row, labelled with its first spec value. A tap selects it and records
        // its index for badge updates.
        for (int i = 0; i < specRows.size(); i++) {
            final RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRows.get(i);
            String colorStr = specRowsBean.getSpecval1Name();
            View flowChildLayout = LayoutInflater.from(this).inflate(R.layout.addsalegoodactivity_popwindow_colorlayout, null);
            TextView tvColor = (TextView) flowChildLayout.findViewById(R.id.tv_color);
            tvColor.setText(colorStr);
            tvColor.setSelected(false);
            flowlayout.addView(flowChildLayout);
            final int finalI = i;
            tvColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectData(finalI, specRowsBean);
                    currentPosition = finalI;
                }
            });

            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRowsBean.getSpe2List();
            // Sets each chip's starting quantity badge from its sizes.
            allSpecGoodNum(spe2List, i);
        }
        currentPosition = 0;
        // Selects the first chip, which also builds its size rows, then fills in the popup totals.
        setSelectData(0, specRows.get(0));//默认选择第一个
        caculatorTotalNumsMoney();
    }

    /**
     * 检查修改的售价是否大于吊牌价
     *
     * @param salesPrice
     */
    private boolean checkModifyPrice(double salesPrice) {
        // Returns false at the first size of the selected chip whose tag price is below the given
        // price, after showing a toast. E.g. 120 against tag prices 150 and 99 fails on 99.
        boolean flag = true;
        for (int i = 0; i < currentSpe2List.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
            double tagPrice = Double.parseDouble(spe2ListBean.getTagPrice());
            if (salesPrice > tagPrice) {
                ToastUtil.showToast("修改的价格不能大于吊牌价");
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * 批量设置售价
     *
     * @param salesPrice
     */
    private void setAllSavePrice(double salesPrice) {
        // Works only on the selected chip's sizes. E.g. a bulk price of 120 with tag price 99
        // stores 99 as pending, and with tag price 150 stores 120.
        for (int i = 0; i < currentSpe2List.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
            String pricingFlag = spe2ListBean.getPricingFlag();

            // Rows with a "--" tag price or a pricing flag of "1" are left out of the bulk price.
            // All other rows get the value, capped at their tag price, as a pending price,
            // committed only when 完成 is tapped.
            if ("--".equals(spe2ListBean.getTagPrice()) || "1".equals(pricingFlag)) {

            } else {
                currentSpe2List.get(i).setSaveSalePrice(Math.min(salesPrice, Double.parseDouble(spe2ListBean.getTagPrice())));
            }
        }
        // Rows are rebuilt to show the pending prices, and the badge and totals are refreshed.
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    /**
     * 设置选中数据的颜色
     *
     * @param position
     * @param specRowsBean
     */
    private void setSelectData(int position, RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean) {
        // Selects the tapped chip and deselects all the others.
        flowlayout.getChildAt(position).setSelected(true);
        int icount = flowlayout.getChildCount();
        for (int i = 0; i < icount; i++) {
            if (i != position) {
                flowlayout.getChildAt(i).setSelected(false);
            }
        }
        // Switching chips returns the popup to quantity mode and clears both bulk inputs; pending
        // prices already set on the sizes stay on them.
        modifyAllNum.setVisibility(View.VISIBLE);
        modifyAllNum.getEdtNumber().setText("");
        et_modifyAllPrice.setText("");
        et_modifyAllPrice.setVisibility(View.GONE);
        tv_modifyAction.setText("修改售价");
        adapterType = 0;
        flag = false;
        currentSpe2List = specRowsBean.getSpe2List();
        if (currentSpe2List == null || currentSpe2List.size() <= 0) {
            return;
        }
        setSpecGoodsAdapter();
    }

    /**
     * 批量设置数量
     *
     * @param newAllSpecNum
     */
    private void modifyAllSpecNum(int newAllSpecNum) {

        // Sets every size of the chip to the typed number, capped at its inventory, and an
        // inventory below 0 gives 0. E.g. typing 5 with inventory 3 gives 3, and with inventory -2
        // gives 0.
        for (int i = 0; i < currentSpe2List.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
            int isInventoryNum = Integer.parseInt(spe2ListBean.getSpecgdsInventory());
            int rowNum = newAllSpecNum;
            if (rowNum > isInventoryNum) {
                rowNum = Math.max(0, isInventoryNum);
            }
            spe2ListBean.setSpecgdsNum(rowNum + "");
        }
        setSpecGoodsAdapter();
        currentSpecGoodNum();

    }

    /**
     * 批量加减数量
     *
     * @param operator 操作方式，1为加一，2为减一
     */
    private void modifyPlusMinSpecNum(int operator) {
        // Plus raises each size by one but not above its inventory, e.g. 3 with inventory 3 stays
        // 3. Minus lowers each by one but not below 0. A null quantity counts as 0.
        if (operator == 1) {
            for (int i = 0; i < currentSpe2List.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
                String currentNum = spe2ListBean.getSpecgdsNum();
                int nowNum = Integer.parseInt(currentNum == null ? "0" : currentNum) + 1;
                int isInventoryNum = Integer.parseInt(spe2ListBean.getSpecgdsInventory());
                if (nowNum > isInventoryNum) {
                    nowNum = isInventoryNum;
                }
                spe2ListBean.setSpecgdsNum(nowNum + "");
            }
        } else if (operator == 2) {
            for (int i = 0; i < currentSpe2List.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
                String currentNum = spe2ListBean.getSpecgdsNum();
                int nowNum = Integer.parseInt(currentNum == null ? "0" : currentNum) - 1;
                if (nowNum < 0) {
                    nowNum = 0;
                }
                spe2ListBean.setSpecgdsNum(nowNum + "");
            }
        }
        // Rows are redrawn with the new quantities, and the badge and totals are updated.
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    /**
     * 算出所有规格的商品的合计
     *
     * @param spe2List
     * @param index
     */
    private void allSpecGoodNum(List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List, int index) {
        // Adds up the sizes' quantities for the chip at index, with null as 0, and shows the sum
        // on its badge; a sum of 0 hides the badge.
        int num = 0;
        for (int j = 0; j < spe2List.size(); j++) {
            num = num + Integer.parseInt(spe2List.get(j).getSpecgdsNum() == null ? "0" : spe2List.get(j).getSpecgdsNum());
        }
        TextView tvNum = (TextView) flowlayout.getChildAt(index).findViewById(R.id.tv_goodSpecNum);
        if (num > 0) {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(num + "");
        } else {
            tvNum.setVisibility(View.GONE);
        }
    }

    /**
     * 算出当前规格的商品数量
     */
    private void currentSpecGoodNum() {
        int num = 0;
        for (int j = 0; j < currentSpe2List.size(); j++) {
            num = num + Integer.parseInt(currentSpe2List.get(j).getSpecgdsNum() == null ? "0" : currentSpe2List.get(j).getSpecgdsNum());
        }
        // The badge updated is the chip at currentPosition, which is set when a chip is tapped and
        // reset to 0 when the popup opens and after saving.
        TextView tvNum = (TextView) flowlayout.getChildAt(currentPosition).findViewById(R.id.tv_goodSpecNum);
        if (num > 0) {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(num + "");
        } else {
            tvNum.setVisibility(View.GONE);
        }
        // Every quantity change also refreshes the popup totals.
        caculatorTotalNumsMoney();
    }

    /**
     * 计算总数和总金额
     */
    private void caculatorTotalNumsMoney() {
        int totalNum = 0;
        double totalMoney = 0.00;
        // Uses the same price rule as upDate (edited price unless null, "" or "0.00") but only
        // over this goods' spec rows. Pending prices are not counted until they are committed.
        for (int i = 0; i < specRows.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
            int allNum = 0;
            double allMoney = 0.00;
            for (int j = 0; j < spe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                int num = Integer.parseInt(spe2ListBean.getSpecgdsNum() == null ? "0" : spe2ListBean.getSpecgdsNum());
                String priceO = spe2ListBean.getSaleEditPrice();
                if (priceO == null || "".equals(priceO) || "0.00".equals(priceO)) {
                    priceO = spe2ListBean.getSalePrice();
                }
                double price = Double.parseDouble(priceO);
                allNum = allNum + num;
                allMoney = allMoney + num * price;
            }
            totalNum = totalNum + allNum;
            totalMoney = totalMoney + allMoney;
        }
        // This string is what saveDataAndPrice copies into the row's goodsNum.
        outShowTotalNum = totalNum + "";
        tv_totalNum.setText("合计: " + totalNum + "件");
        String outTotalMoney = format.format(totalMoney);
        tv_totalMoney.setText("￥ " + outTotalMoney);
    }


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item id is used as an index into datas. Entry id 0 saves with status 1, id 1
            // with status 2, and id 2 does nothing; the window closes afterwards in every case.
            SelItemWindow.SelectItemEnitity enitity = datas.get((int) id);
            if (enitity.getId() == 0) {
                save(1);
            } else if (enitity.getId() == 1) {
                save(2);
            } else if (enitity.getId() == 2) {

            }
            window.close();
        }
    };

    /**
     * 商品规格adapter
     */
    private void setSpecGoodsAdapter() {
        // Rebuilds one row per size of the selected chip. It is called after each bulk change,
        // mode switch or chip change, so every row's controls reflect the current bean values and
        // adapterType.
        llGoodsList.setDataList1(currentSpe2List, R.layout.selectgoodpopwindow_specgoodlist_layout, new EditableListLinearLayout.IConvert<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean>() {
            // 仅在用户修改数量时写回数据，初始化赋值时不写回
            private boolean isSetNumFlag = false;

            @Override
            public void convert(View v, final RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean d) {
                TextView tvSize = (TextView) v.findViewById(R.id.tv_size);
                TextView tvPrice = (TextView) v.findViewById(R.id.tv_salePrice);
                TextView tvStockNum = (TextView) v.findViewById(R.id.tv_stockNum);
                NumberItem1 commodity_numberItem = (NumberItem1) v.findViewById(R.id.commodity_numberItem);
                final EditText et_modifyOnePrice = (EditText) v.findViewById(R.id.et_modifyOnePrice);

                InputFilter[] filters = {new CashierInputFilter()};
                et_modifyOnePrice.setFilters(filters);

                tvSize.setText(d.getSpecval2Name());
                tvStockNum.setText(d.getSpecgdsInventory());
                commodity_numberItem.setOversizeTip("不能超过库存数");
                // The stepper's maximum is the size's inventory, and its over-limit message says
                // the amount cannot exceed stock.
                commodity_numberItem.setMaxNumber(Integer.parseInt(d.getSpecgdsInventory()));
                if (adapterType == 0) {
                    commodity_numberItem.setVisibility(View.VISIBLE);
                    et_modifyOnePrice.setVisibility(View.GONE);
                } else if (adapterType == 1) {
                    commodity_numberItem.setVisibility(View.GONE);
                    et_modifyOnePrice.setVisibility(View.VISIBLE);
                }
                // Rows with pricing flag "1" have a fixed price: the field takes no focus and a tap
                // only shows a toast.
                if ("1".equals(d.getPricingFlag())) {
                    // Taps on a fixed-price field only show a toast, because setFocusable(false)
                    // keeps the keyboard from opening.
                    et_modifyOnePrice.setFocusable(false);
                    et_modifyOnePrice.setClickable(true);
                    et_modifyOnePrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast("定价不能修改价格");
                        }
                    });
                }

                // The flag is false while the stored quantity is loaded into the stepper, so only
                // later user changes are written back to the bean.
                isSetNumFlag = false;
                commodity_numberItem.setNumber(Integer.parseInt(d.getSpecgdsNum() == null ? "0" : d.getSpecgdsNum()));
                isSetNumFlag = true;
                commodity_numberItem.setINumberChangeListener(new NumberItem1.INumberChangeListener() {
                    @Override
                    public void onNumberChanged(int number, LinearLayout linearLayout) {
                        if (isSetNumFlag) {
                            d.setSpecgdsNum(number + "");
                        }
                        // Each change updates the chip badge and popup totals, even when nothing
                        // was written back.
                        currentSpecGoodNum();
                    }
                });
                // Shows the edited price when one is set; otherwise the sale price.
                if (d.getSaleEditPrice() == null || "".equals(d.getSaleEditPrice()) || "0.00".equals(d.getSaleEditPrice())) {
                    tvPrice.setText(d.getSalePrice() + "");
                } else {
                    tvPrice.setText(d.getSaleEditPrice());
                }
                et_modifyOnePrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // A typed price above the tag price is rejected. The field is reset to the
                        // tag price, and that setText fires this watcher again, which now stores
                        // the tag price as pending. E.g. tag 99, typed 120, gives field "99.0" and
                        // a pending price of 99.0. "--" tag prices and fixed-price rows store
                        // nothing.
                        String salePrice = s.toString().trim().replaceAll(" ", "");
                        if ("".equals(salePrice)) {
                            return;
                        }
                        final double salePrices = Double.parseDouble(salePrice);
                        if (!"--".equals(d.getTagPrice()) && !"1".equals(d.getPricingFlag())) {
                            double tagPrice = Double.parseDouble(d.getTagPrice());
                            if (salePrices > tagPrice) {
                                ToastUtil.showToast("修改的价格不能大于吊牌价");
                                et_modifyOnePrice.setText(tagPrice + "");
                                return;
                            }
                            d.setSaveSalePrice(salePrices);
                        }
                    }
                });
                // A pending price of 0 means none, so the field is left empty; otherwise it is
                // prefilled. That setText also reaches the watcher added above.
                if (d.getSaveSalePrice() == 0) {
                    et_modifyOnePrice.setText("");
                } else {
                    et_modifyOnePrice.setText(d.getSaveSalePrice() + "");
                }
            }
        });

    }

    private void getAddressDiscount() {
        // Loads the chosen customer's addresses for the address picker.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("fkMemberId", mMemberId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002022", map), "002022", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String resp) throws Exception {
                List<ResSimpleAddressEnitity> datalist = ParseResponse.getRespList(resp, ResSimpleAddressEnitity.class);
                // The first address becomes the order address, shown in the field, with its key
                // kept for the request.
                if(datalist.size()>0) {
                    edAddress.setValue(datalist.get(0).getFullAddress());
                    address = new SimpleEnitity();
                    address.setKey(datalist.get(0).getPkId());
                }
                // The picker list is rebuilt from the response on every customer choice.
                addressList.clear();
                for (int i = 0; i < datalist.size(); i++) {
                    SimpleEnitity enity = new SimpleEnitity();
                    enity.setKey(datalist.get(i).getPkId());
                    enity.setValue(datalist.get(i).getFullAddress());
                    addressList.add(enity);
                }
            }

            @Override
            public void onError(String code, String resp) throws Exception {
                ToastUtil.showToast(resp);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });

    }
    private void save(final int status) {
        // Nothing is sent unless check passes, and check is also what fills saveEnitity.
        if (!check()) {
            return;
        }
        // The status comes from the menu: 1 for 保存草稿, 2 for 提交订单.
        saveEnitity.setOrderHandleStatus(status + "");
        // The order id is only sent when editing.
        if (!StringUtil.isEmpty(mPkId)) {
            saveEnitity.setPkId(mPkId);
        }
        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, "005001", saveEnitity), "005001", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String resp) throws Exception {
                // On success the activity closes; on an error response the form stays open with a
                // toast.
                ToastUtil.showToast("保存成功");
                finish();
            }

            @Override
            public void onError(String code, String resp) throws Exception {
                ToastUtil.showToast(resp);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }
    private boolean check() {
        // Rules are checked in order: goods present, warehouse text present, then for 现金 and 刷卡 a
        // received amount that is present and not above the order total.
        if (mBeanList.size() == 0) {
            ToastUtil.showToast("请选择商品");
            return false;
        }
        if (StringUtil.isEmpty(edStorage.getValue())) {
            ToastUtil.showToast("请选择仓库");
            return false;
        }
        String paytype = edPaytype.getValue();
        if ("现金".equals(paytype) || "刷卡".equals(paytype)) {
            if (StringUtil.isEmpty(ed_reality_money.getText().toString().trim())) {
                ToastUtil.showToast("请输入实收金额");
                return false;
            }
        }

        // The total comes from the edMoney text. E.g. "￥ 91.00" becomes " 91.00" and parses to
        // 91.0, so a received amount of 95 is rejected for cash or card.
        String priceO = edMoney.getValue().replaceAll("￥", "");
        double mondyPrice = Double.parseDouble(priceO);
        String outPrice = ed_reality_money.getText().toString().trim().replaceAll(" ", "");
        // An empty received amount is allowed for other pay types and skips the comparison.
        if (StringUtil.isEmpty(outPrice)) {

        } else {
            final double salePrice = Double.parseDouble(outPrice);
            if ("现金".equals(paytype) || "刷卡".equals(paytype)) {
                if (salePrice > mondyPrice) {
                    ToastUtil.showToast("实收金额不能大于商品金额");
                    return false;
                }
            }
        }
        // Rows are rebuilt from scratch on every check, so a failed save leaves no stale rows
        // behind.
        rows.clear();
        for (RightGoodsEntity.RowsBean goodsRowsBean : mBeanList) {
            for (int i = 0; i < goodsRowsBean.getSpecRows().size(); i++) {
                List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = goodsRowsBean.getSpecRows().get(i).getSpe2List();
                for (int j = 0; j < spe2List.size(); j++) {
                    String numO = spe2List.get(j).getSpecgdsNum();
                    int num = Integer.parseInt(numO == null ? "0" : numO);
                    // Only sizes with a quantity above zero become order rows. The edited price is
                    // sent when it is non-empty and not "0.00", otherwise the sale price.
                    if (num > 0) {
                        SaleAddSingeOrderFragmentEnitity.NewReqSaveSaleOrderGoodsEnitity e = new SaleAddSingeOrderFragmentEnitity.NewReqSaveSaleOrderGoodsEnitity();
                        e.setFkGoodsId(goodsRowsBean.getFkGoodsId());
                        e.setFkSpecgdsId(spe2List.get(j).getFkSpecgdsId());
                        e.setFkSpecval1Id(spe2List.get(j).getFkSpecval1Id());
                        e.setSpecgdsNum(Integer.parseInt(spe2List.get(j).getSpecgdsNum()));
                        if(!StringUtil.isEmpty(spe2List.get(j).getSaleEditPrice()) && !"0.00".equals(spe2List.get(j).getSaleEditPrice())){
                            e.setSalePrice(spe2List.get(j).getSaleEditPrice());
                        }else{
                            e.setSalePrice(spe2List.get(j).getSalePrice());
                        }
                        rows.add(e);
                    }
                }
            }
        }
        // The pay type id, customer id and address key come from the pickers, not from the field
        // text. The warehouse is only sent when set and not "0", the salesman is sent empty, and
        // the order type is always "1".
        saveEnitity.setPayType(payTypeId);
        saveEnitity.setBuyerId(mMemberId);
        if (!"0".equals(warehouseId)&&!StringUtil.isEmpty(warehouseId)) {
            saveEnitity.setFkWarehouseId(warehouseId);
        }
        saveEnitity.setFkAddressId(address != null ? address.getKey() : "");
        saveEnitity.setFkSalesmanId("");
        saveEnitity.setOrderType("1");
        saveEnitity.setServiceTime(ed_time.getValue());
        saveEnitity.setRemark(edRemark.getText());
        // The received amount is sent as typed, possibly empty.
        saveEnitity.setOrderReceiveMoney(ed_reality_money.getText().toString().trim());
        saveEnitity.setRows(rows);
        return true;
    }
    private void getDefaultWarehouse() {
        // Requests the first page of up to 100 warehouses.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("currentPage", 1);
        map.put("pageSize", 100);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002005", map), "002005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String resp) throws Exception {
                List<ResStorageListEnitity> datalist = ParseResponse.getRespList(resp, ResStorageListEnitity.class);
                // An entry with getIsDefault() of 0, which the code treats as a default, is used
                // when both its enable status and inventory-check flag are 0. Otherwise the first
                // entry of the whole list meeting those two tests is used. The loop does not stop,
                // so a later match replaces an earlier one.
                for (ResStorageListEnitity bean1 : datalist) {
                    if (bean1.getIsDefault() == 0) {//有设置默认值
                        if (bean1.getEnableStatus() == 0 && bean1.getIsInvCheck() == 0) {
                            storage = bean1;
                            warehouseId = storage.getPkId();
                            edStorage.setValue(bean1.getWarehouseName());
                        } else {
                            for (ResStorageListEnitity bean : datalist) {
                                if (bean.getEnableStatus() == 0 && bean.getIsInvCheck() == 0) {
                                    storage = bean;
                                    warehouseId = storage.getPkId();
                                    edStorage.setValue(bean.getWarehouseName());
                                    break;
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(String code, String resp) throws Exception {
                ToastUtil.showToast(resp);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void getNewGoodsData() {
        // Collects the ids of the goods already chosen and asks for them again, priced for the new
        // buyer, with a page size large enough for the full list.
        mStringList.clear();
        for (RightGoodsEntity.RowsBean rowsBean : mBeanList) {
            mStringList.add(rowsBean.getFkGoodsId());
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("currentPage",1);
        map.put("pageSize",10000);
        map.put("buyerId", mMemberId);
        map.put("fkGoodsIds",mStringList);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005028", map), "005028", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String resp) throws Exception {
                RightGoodsEntity entity = ParseResponse.getRespObj(resp, RightGoodsEntity.class);
                // No rows for the new buyer clears all goods and hides the list area.
                if (entity.getRows() == null) {
                    mBeanList.clear();
                    ll_view.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                } else {
                    List<RightGoodsEntity.RowsBean> lsNew = entity.getRows();
                    List<RightGoodsEntity.RowsBean> datalist = new ArrayList<>();
                    // Keeps, in their old order, only the goods whose ids appear in the response;
                    // the kept objects keep the quantities the user entered.
                    for (int i = 0; i < mBeanList.size(); i++) {
                        String oldId = mBeanList.get(i).getFkGoodsId();
                        for (RightGoodsEntity.RowsBean bean : lsNew) {
                            if (bean.getFkGoodsId().equals(oldId)) {
                                datalist.add(mBeanList.get(i));
                            }
                        }
                    }
                    mBeanList.clear();
                    mBeanList.addAll(datalist);

                    // For every kept size with a quantity above 0, copies the new salePrice from
                    // the response entry with the same fkSpecgdsId. It also sets saleEditPrice to
                    // "0.00", which upDate and check treat as no edited price, so the new price is
                    // the one used.
                    for (RightGoodsEntity.RowsBean rowsBean : lsNew) {
                        String fkGoodsId = rowsBean.getFkGoodsId();
                        List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows3 = rowsBean.getSpecRows();
                        for (RightGoodsEntity.RowsBean mBean : mBeanList) {
                            if (fkGoodsId.equals(mBean.getFkGoodsId())) {
                                List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows2 = mBean.getSpecRows();
                                for (int i = 0; i < specRows2.size(); i++) {
                                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List2 = specRows2.get(i).getSpe2List();
                                    for (RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean2 : spe2List2) {
                                        if(Integer.parseInt(spe2ListBean2.getSpecgdsNum() == null ? "0" : spe2ListBean2.getSpecgdsNum())>0){
                                            for (RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean3 : specRows3) {
                                                List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List3 = specRowsBean3.getSpe2List();
                                                for (RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean3 : spe2List3) {
                                                    if (spe2ListBean3.getFkSpecgdsId().equals(spe2ListBean2.getFkSpecgdsId())) {
                                                        spe2ListBean2.setSalePrice(spe2ListBean3.getSalePrice());
                                                        spe2ListBean2.setSaleEditPrice("0.00");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The list is redrawn and the totals are recomputed with the new prices.
                    mAdapter.notifyDataSetChanged();
                    upDate();
                }

            }

            @Override
            public void onError(String code, String resp) throws Exception {
                ToastUtil.showToast(resp);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }
    private void getEditData(String editId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkId",editId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,"005031",map),"005031",className,true,new NetStatusListener() {
            @Override
            public void onSuccess(String code, String resp) throws Exception {
                // Fills the header from the loaded order. An empty warehouse name is shown as
                // 不允许直接出库, the same text getIsAutoStockOut uses.
                EditGoodsEnitity entity = ParseResponse.getRespObj(resp,EditGoodsEnitity.class);
                ll_view.setVisibility(View.VISIBLE);
                llTip.setVisibility(View.GONE);
                tvSelectGoods.setClickable(true);
                tvSelectGoods.setSelected(true);
                edUser.setValue(entity.getBuyerName());
                edStorage.setValue(entity.getWarehouseName().length()==0?"不允许直接出库":entity.getWarehouseName());
                ed_time.setValue(entity.getServiceTime());
                edRemark.setText(entity.getRemark());
                edAddress.setValue(entity.getSendAddress());
                // These totals come from the response, but upDate below recomputes edNum and
                // edMoney from the loaded rows.
                edMoney.setValue("￥"+entity.getOrderReceiveMoney());
                edNum.setValue(entity.getOrderGoodsNum());
                edPaytype.setValue(entity.getPayTypeName());
                List<RightGoodsEntity.RowsBean> list = entity.getRows();
                // Loaded rows are appended to mBeanList, and the customer and warehouse ids are
                // restored so later pickers and saves use them.
                mBeanList.addAll(list);
                mAdapter.setNewData(mBeanList);
                mMemberId = entity.getBuyerId();
                warehouseId = entity.getFkWarehouseId();
                // mPkId is non-empty here, so upDate recomputes the totals without filling in the
                // date or pay type.
                upDate();

            }

            @Override
            public void onError(String code, String resp) throws Exception {
                ToastUtil.showToast(resp);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }
}
