/*
 * Builds and saves a quick in-stock order. The user picks a date, warehouse, supplier and goods
 * source, then edits the price and quantity of each selected item and either saves a draft or
 * submits the order. The selected goods live in the static list
 * SelectQuickInStockGoodsListActivity.selectGoods, which this screen shares with the goods picker.
 * setData re-reads that list on every resume and after each edit, rebuilds the request lines and
 * recomputes the totals shown. With a "detail" extra, initDetail loads an existing order for
 * editing; otherwise a default warehouse is fetched, and check plus save validate the form and
 * send it under action "004009".
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.ReqQuickInStockSaveEnitity;
import com.draratra.eshangle.model.enitity.response.ResQuickInStockDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelectQuickInStockGoodsEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSuppliersListItemEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.activity.mine.SuppliersListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.window.SelItemWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.PickerUtil;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Request codes 270, 275, 256 and 268 tie each launched picker to its branch in onActivityResult;
 * 275 has no branch there, because changes to the goods selection are picked up by onResume
 * instead.
 */
public class QuickInStockActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imvScan;
    private EditItem ediData;//入库日期
    private EditItem ediStorage;//仓库
    private EditItem ediSuppliers;//供应商
    private EditItem ediGoodsSource;//商品来源
    private TextView tvSelectGoods;
    private EditItem ediAmount;//入库量
    private EditItem ediMoney;//入库金额
    private ListView lvGoodsList;//添加的商品

    /**
     * A single request object reused across saves; check overwrites its fields each time before
     * save sends it.
     */
    private ReqQuickInStockSaveEnitity request = new ReqQuickInStockSaveEnitity();
    /**
     * Request lines rebuilt from selectGoodss by every setData call, so they are never edited
     * directly.
     */
    private ArrayList<ReqQuickInStockSaveEnitity.ReqQuickInStockSaveGoodsEnitity> details = new ArrayList<>();
    /**
     * Starts as an empty list, but setData and initDetail point it at the shared static selection;
     * after that, edits here and in the goods picker act on the same list.
     */
    private List<ResSelectQuickInStockGoodsEnitity> selectGoodss = new ArrayList<>();
    private ResQuickInStockDetailEnitity detail;//详情
    /**
     * Warehouse chosen in StorageListActivity, found by getDefaultWarehouse, or built from the
     * detail; check refuses to save while it is null.
     */
    private ResStorageListEnitity storage;
    /**
     * Supplier chosen in SuppliersListActivity or built from the detail; goods cannot be picked or
     * scanned while it is null, because its pkId is passed to the goods picker.
     */
    private ResSuppliersListItemEnitity supplier;

    /**
     * Both stay null for a new order; check copies them into the request either way.
     */
    private String orderCode;//编辑时取自详情
    private String pkId;//编辑时取自详情

    private BaseAdapter baseAdapter;

    /**
     * Popup for the save icon, created on first use and offering the two entries in datas.
     */
    private SelItemWindow window;
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();

    /**
     * Popup for the back button, created on first use and offering the three entries in data.
     */
    private SelItemWindow window1;
    private ArrayList<SelItemWindow.SelectItemEnitity> data = new ArrayList<>();

    private EditText ediCurPrice;
    private int curTextSelPos = -1;
    private int curSelPos;
    /**
     * Totals are recomputed from zero by setData; check copies them into the request.
     */
    private int allGoodsTotalAmount = 0;
    private double allGoodsTotalMoney = 0;
    private String fkSupplierId;//供应商ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for whatever the base
        // class does there.
        setContentView(R.layout.activity_manage_quick_instock);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediData = (EditItem) findViewById(R.id.ediData);
        ediStorage = (EditItem) findViewById(R.id.ediStorage);
        ediGoodsSource = (EditItem) findViewById(R.id.ediGoodsSource);
        ediSuppliers = (EditItem) findViewById(R.id.ediSuppliers);
        ediAmount = (EditItem) findViewById(R.id.ediAmount);
        ediMoney = (EditItem) findViewById(R.id.ediMoney);
        tvSelectGoods = (TextView) findViewById(R.id.tvSelectGoods);
        ediMoney = (EditItem) findViewById(R.id.ediMoney);
        imvScan = (ImageView) findViewById(R.id.imvScan);
        lvGoodsList = (ListView) findViewById(R.id.lvGoodsList);
    }

    @Override
    protected void initListener() {
        ediData.setOnClickListener(this);
        ediStorage.setOnClickListener(this);
        ediSuppliers.setOnClickListener(this);
        tvSelectGoods.setOnClickListener(this);
        imvScan.setOnClickListener(this);
        lvGoodsList.setOnItemClickListener(onItemClickListener1);
        // The back icon goes through backReset, so leaving with goods selected prompts first.
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backReset();
            }
        });
    }

    @Override
    protected void initData() {
        // Title for a new order; initDetail replaces it when editing.
        tvTitle.setText("新建快速入库");
        detail = (ResQuickInStockDetailEnitity) getIntent().getSerializableExtra("detail");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_save);

        //入库日期默认为本日
        ediData.setValue(DateTimeUtil.getCurrentTimeString(DateTimeUtil.TIME_FORMAT_DATE));

        ///--编辑快速入库功能
        initDetail();
        // Clearing first keeps each list at exactly its entries even if initData runs again.
        data.clear();
        datas.clear();
        // The last argument is the id the popup listeners switch on: 0 saves a draft, 1 submits, 2
        // leaves without saving.
        SelItemWindow.SelectItemEnitity enitity = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15, 0);
        SelItemWindow.SelectItemEnitity enitity1 = new SelItemWindow.SelectItemEnitity("提交快速入库单", ResUtil.getColor(R.color.com_blue), 15, 1);

        // Separate instances for the back popup, which adds the leave-without-saving choice.
        SelItemWindow.SelectItemEnitity enitity2 = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15, 0);
        SelItemWindow.SelectItemEnitity enitity3 = new SelItemWindow.SelectItemEnitity("提交快速入库单", ResUtil.getColor(R.color.com_blue), 15, 1);
        SelItemWindow.SelectItemEnitity enitity4 = new SelItemWindow.SelectItemEnitity("不保存直接退出", ResUtil.getColor(R.color.com_blue), 15, 2);
        datas.add(enitity);
        datas.add(enitity1);

        data.add(enitity2);
        data.add(enitity3);
        data.add(enitity4);
        // A new order gets a default warehouse from the server; an edited one keeps the warehouse
        // from its detail.
        if (detail == null) {
            getDefaultWarehouse();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared static selection so the next quick in-stock screen or goods picker
        // does not start with these goods.
        SelectQuickInStockGoodsListActivity.selectGoods.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the lines and totals and refreshes the list each time the screen returns, which
        // is how goods added in the picker or after a barcode scan appear here.
        setData(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ediData) {
            // The picked date replaces the value, which defaults to today.
            PickerUtil.initDatePiceker(QuickInStockActivity.this, new PickerUtil.GetTimeListener() {
                @Override
                public void GetTime(String time) {
                    ediData.setValue(time);
                }
            });
        } else if (v == ediStorage) {
            Intent intent = new Intent(QuickInStockActivity.this, StorageListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 270);
        } else if (v == tvSelectGoods) {
            // The goods picker is filtered by supplier id, so a supplier must be chosen first.
            if(supplier == null){
                ToastUtil.showToast("请先选择供应商");
                return;
            }
            Intent intent = new Intent(QuickInStockActivity.this, SelectQuickInStockGoodsListActivity.class);
            intent.putExtra("fkSupplierId", supplier.getPkId());
            startToActivityForResult(intent, 275);
        } else if (v == imvScan) {
            if(supplier == null){
                ToastUtil.showToast("请先选择供应商");
                return;
            }
            // The scanned code comes back under request code 256.
            startToActivityForResult(CaptureActivity.class, 256);
        } else if (v == imvRight) {
            if (window == null) {
                window = new SelItemWindow(QuickInStockActivity.this, onItemClickListener, datas);
            }
            window.show(tvTitle);
        } else if (v == ediSuppliers) {
            Intent intent = new Intent(QuickInStockActivity.this, SuppliersListActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("isQuickInStock", true);
            startToActivityForResult(intent, 268);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Looks the choice up by row id, which must equal its index in datas; id 0 saves a
            // draft, id 1 submits and anything else only closes the popup.
            SelItemWindow.SelectItemEnitity selectItemEnitity = datas.get((int) id);
            if (selectItemEnitity.getId() == 0) {
                save(0);
            } else if (selectItemEnitity.getId() == 1) {
                save(1);
            } else {
            }
            // The popup closes whatever happens; if check fails, the user stays on this screen
            // with a toast.
            window.close();
        }
    };

    private void backReset() {
        // With nothing selected there is nothing to lose, so the screen closes at once; otherwise
        // the user chooses draft, submit or leave.
        if (selectGoodss.size() == 0) {
            finishToActivity();
            return;
        } else {
            if (window1 == null) {
                window1 = new SelItemWindow(QuickInStockActivity.this, onItemClickListener2, data);
            }
            window1.show(tvTitle);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Id 2 finishes without saving; for ids 0 and 1 the screen closes only once the save
            // request succeeds.
            SelItemWindow.SelectItemEnitity selectItemEnitity = data.get((int) id);
            if (selectItemEnitity.getId() == 0) {
                save(0);
            } else if (selectItemEnitity.getId() == 1) {
                save(1);
            } else if (selectItemEnitity.getId() == 2) {
                finishToActivity();
            }
            window1.close();
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the product page for the tapped row, again indexing by row id.
            ResSelectQuickInStockGoodsEnitity enitity = selectGoodss.get((int) id);
            startToGoodsDetail(enitity.getFkGoodsId(), enitity.getMainImgSrc(), enitity.getGoodsName(), enitity.getGoodsName(), "");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave all state untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 270:
                if (resultCode != RESULT_OK) return;
                // The new warehouse replaces the old one; the lines take its id on the next
                // setData call.
                storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                ediStorage.setValue(storage.getWarehouseName());
                break;
            case 256:
                if (resultCode != RESULT_OK) return;
                // The scanned code goes to the goods picker as a barcode filter; the picker is not
                // started for a result, and onResume picks up whatever it adds to the shared list.
                String code = data.getStringExtra("code");
                Intent intent = new Intent(QuickInStockActivity.this, SelectQuickInStockGoodsListActivity.class);
                intent.putExtra("fkSupplierId", supplier.getPkId());
                intent.putExtra("barcode", code);
                startToActivity(intent);
                break;
            case 268:
                if (resultCode != RESULT_OK) return;
                ResSuppliersListItemEnitity suppliers = (ResSuppliersListItemEnitity) data.getSerializableExtra("enitity");
                if (suppliers != null) {
                    // Picking the same supplier again keeps the selection; a different one empties
                    // the shared selection, since the picker lists goods per supplier.
                    if (supplier != null && supplier.getPkId().equals(suppliers.getPkId())) {
                        return;
                    }
                    selectGoodss.clear();
                    // setData(true) zeroes the totals and refreshes the list before the new
                    // supplier is stored; setData does not read the supplier, so this order of
                    // steps does not matter.
                    setData(true);
                    supplier = suppliers;
                    // Falls back to the organisation name when the supplier name is empty.
                    if (!StringUtil.isEmpty(supplier.getSupplierName())) {
                        ediSuppliers.setValue(supplier.getSupplierName());
                    } else {
                        ediSuppliers.setValue(supplier.getOrgName());
                    }
                }
                break;
        }
    }

    /**
     * 已选商品列表适配器
     */
    public class SelectQuickInStockGoodsAdapter extends BaseCommonAdapter<ResSelectQuickInStockGoodsEnitity> {

        public SelectQuickInStockGoodsAdapter(Context context, List<ResSelectQuickInStockGoodsEnitity> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId, false);
        }

        @Override
        public void convert(final ViewHolder helper, final ResSelectQuickInStockGoodsEnitity item) {
            TextView tvLeftFirst = helper.getView(R.id.tvLeftFirst);
            TextView tvLeftTwo = helper.getView(R.id.tvLeftTwo);
            TextView tvLeftThree = helper.getView(R.id.tvLeftThree);
            final EditText edtPrice = helper.getView(R.id.edtPrice);
            final EditText edtAmount = helper.getView(R.id.edtAmount);
            final ImageView imvSelect = helper.getView(R.id.imvSelect);
            ImageView imvGoods = helper.getView(R.id.imvGoods);
            tvLeftFirst.setText(item.getGoodsName());
            tvLeftTwo.setText(item.getStyleNum() + "");
            tvLeftThree.setText(item.getSpecval1() + " " + item.getSpecval2());
            // The price is shown as its stored string, while the amount is an int turned into
            // text.
            edtPrice.setText(item.getDefpurPrice());
            edtAmount.setText(item.getInStockAmount() + "");
            imvSelect.setVisibility(View.GONE);
            GlideUtils.loadImage(QuickInStockActivity.this, item.getMainImgSrc(), imvGoods);
            edtPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only edits made while the field has focus count, so the setText calls made
                    // during binding neither write back nor recompute.
                    if (edtPrice.isFocused()) {
                        curSelPos = helper.getPosition();
                        ediCurPrice = edtPrice;
                        curTextSelPos = edtPrice.getSelectionEnd();
                        String price = s.toString();
                        if (StringUtil.isEmpty(price)) {
                            // An emptied price field is stored as "0.00", which check later
                            // rejects as a zero price.
                            price = "0.00";
                        }

                        item.setDefpurPrice(price);
                        try {
                            // The item is already in the list, so set only replaces it with
                            // itself; if indexOf returns -1, the exception is swallowed.
                            selectGoodss.set(selectGoodss.indexOf(item), item);
                        }catch ( Exception e){

                        }
                        // Passing false recomputes the lines and totals without notifying the
                        // adapter, so the row being typed into is not rebound and keeps its focus.
                        setData(false);
                    }
                }
            });
            edtAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    if (edtAmount.isFocused()) {
                        ediCurPrice = edtAmount;
                        String price = s.toString();
                        if (StringUtil.isEmpty(price)) {
                            // An empty field counts as 0; text that is not a whole number, such as
                            // "1.5", fails to parse and leaves the previous amount and the totals
                            // unchanged.
                            price = "0";
                        }

                        try {
                            item.setInStockAmount(Integer.valueOf(price));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        try {
                            selectGoodss.set(selectGoodss.indexOf(item), item);
                        }catch ( Exception e){}
                        setData(false);
                    }
                }
            });
        }
    }

    /**
     * 对数据进行检查
     *
     * @return 检查是否通过
     */
    private boolean check() {
        // Checks run in this order and stop at the first failure: warehouse, supplier, goods
        // source, every line's price, then every line's quantity. An empty selection passes the
        // line checks.
        if (storage == null) {
            ToastUtil.showToast("请先选择仓库");
            return false;
        }
        if(supplier == null){
            ToastUtil.showToast("请先选择供应商");
            return false;
        }
        if (StringUtil.isEmpty(ediGoodsSource.getText())) {
            ToastUtil.showToast("请输入商品来源");
            return false;
        }

        // A line is rejected when its price or quantity parses to 0. Any parse exception also
        // rejects.
        if (details != null && details.size() > 0) {
            try {
                for (int i = 0; i < details.size(); i++) {
                    // A null price makes parseDouble throw, which lands in the format-error branch
                    // below.
                    if (Double.parseDouble(details.get(i).getDefpurPrice()) == 0) {
                        ToastUtil.showToast("商品成本价不能为0，请确认");
                        return false;
                    }
                }
                for (int i = 0; i < details.size(); i++) {
                    // The quantity text comes from the item's amount, so 0 here means a line left
                    // at zero.
                    if (Double.parseDouble(details.get(i).getGoodsMoveNum()) == 0) {
                        ToastUtil.showToast("商品数量不能为0，请确认");
                        return false;
                    }
                }
            }catch (Exception e){
                ToastUtil.showToast("商品价格或数量格式有误，请确认");
                return false;
            }
        }
        // Validation has passed, so storage and supplier are non-null here.
        request.setFkWarehouseId(storage.getPkId());//仓库ID
        request.setOrderCode(orderCode);//快速入库单编号
        request.setOrderType("8");//快速入库单类型
        // save overwrites this status with the one the user chose.
        request.setOrderStatus("1");//快速入库单状态（0：草稿，1：生效）
        request.setFkSupplierId(supplier.getPkId());//供应商ID
        // The money is sent with two decimals; for example, 53.5 becomes "53.50".
        request.setOrderTotalMoney(String.format("%.2f", allGoodsTotalMoney));//快速入库单金额
        request.setOrderTotalNum(allGoodsTotalAmount + "");//快速入库单数量
        request.setPkId(pkId);//快速入库单ID
        request.setRemark("");//备注
        request.setServiceTime(ediData.getValue());//入库时间
        request.setFkGoodsSource(ediGoodsSource.getText());//商品来源
        // Rebuilding the lines just before attaching them stamps each one with the current
        // warehouse id, which may have changed since the last edit.
        setData(false);
        request.setDetails(details);

        return true;
    }

    /**
     * An orderStatus of 0 stores a draft and 1 submits, matching the status comment in check; the
     * popups pass their entry id directly.
     */
    private void save(int orderStatus) {
        if (!check()) {
            return;
        }
        request.setOrderStatus(orderStatus + "");

        // On success the screen closes, on error the server message is shown, and on failure
        // nothing happens, so the form stays as it was.
        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, "004009", request), "004009", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String action, String response) throws Exception {
                ToastUtil.showToast("保存成功");
                finishToActivity();
            }

            @Override
            public void onError(String action, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    //将临时数据放到数组中
    private void setData(boolean isNeedRefresh) {
        // The lines and totals are rebuilt from zero, so a line removed in the picker does not
        // linger. Example: "12.5" × 3 and "8" × 2 give line totals of 37.50 and 16.00, so the
        // money field shows ￥53.50 and the amount field shows 5.
        details.clear();
        // Re-pointing at the shared list picks up whatever the goods picker added or removed.
        selectGoodss = SelectQuickInStockGoodsListActivity.selectGoods;
        allGoodsTotalMoney = 0;
        allGoodsTotalAmount = 0;
        for (ResSelectQuickInStockGoodsEnitity enitity : selectGoodss) {
            ReqQuickInStockSaveEnitity.ReqQuickInStockSaveGoodsEnitity item = new ReqQuickInStockSaveEnitity.ReqQuickInStockSaveGoodsEnitity();
            item.setDefpurPrice(enitity.getDefpurPrice());
            item.setFkSpecgdsId(enitity.getFkSpecgdsId());
            // Lines built before a warehouse is known get a null warehouse id; check rebuilds them
            // once storage is set.
            item.setFkWarehouseId(storage == null ? null : storage.getPkId());
            item.setFkGoodsId(enitity.getFkGoodsId());
            item.setGoodsMoveNum(enitity.getInStockAmount() + "");
            item.setGoodsName(enitity.getGoodsName());
            item.setMainImgSrc(enitity.getMainImgSrc());
            item.setSpecval1(enitity.getSpecval1());
            item.setSpecval2(enitity.getSpecval2());
            item.setStyleNum(enitity.getStyleNum());
            details.add(item);
            // Each line total is rounded to two decimals before it is added, so the sum is a sum
            // of rounded lines.
            allGoodsTotalMoney += Double.valueOf(getTotalMoney(enitity.getDefpurPrice(), enitity.getInStockAmount() + ""));
            allGoodsTotalAmount += enitity.getInStockAmount();
        }
        ediMoney.setValue(String.format("￥%.2f", allGoodsTotalMoney));
        ediAmount.setValue(allGoodsTotalAmount + "");
        // Callers that may rebind rows pass true; the text watchers pass false.
        if (isNeedRefresh) {
            setAdapter();
        }
    }

    //获取预计入库金额
    private String getTotalMoney(String money, String num) {
        // Returns "0" for an empty or unparsable price or amount, so a bad line adds nothing to
        // the total instead of throwing.
        if (StringUtil.isEmpty(num) || StringUtil.isEmpty(money)) {
            return "0";
        }
        try {
            // For example, money "12.5" and num "3" give "37.50".
            return String.format("%.2f", (Double.valueOf(num) * Double.valueOf(money)));
        } catch (Exception e) {
            return "0";
        }
    }

    private void setAdapter() {
        // The adapter is created once, over the list selectGoodss refers to at that moment; later
        // calls only notify it, so it shows changes made to that same list object.
        if (baseAdapter == null) {
            baseAdapter = new SelectQuickInStockGoodsAdapter(QuickInStockActivity.this, selectGoodss, R.layout.layout_manage_item_select_quick_instock_goods);
            lvGoodsList.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    private void initDetail() {
        // Runs only when editing an existing order.
        if (detail == null) return;
        tvTitle.setText("编辑快速入库");
        // Fills the shared static list so the goods picker and setData see the order's existing
        // lines.
        selectGoodss = SelectQuickInStockGoodsListActivity.selectGoods;
        for (ResQuickInStockDetailEnitity.ResQuickInStockDetailGoodsEnitity enitity : detail.getRows()) {
            ResSelectQuickInStockGoodsEnitity enitity1 = new ResSelectQuickInStockGoodsEnitity();
            enitity1.setDefpurPrice(enitity.getDefpurPrice());
            enitity1.setFkGoodsId(enitity.getFkGoodsId());
            enitity1.setFkSpecgdsId(enitity.getFkSpecgdsId());
            // The quantity text from the detail must be a whole number, or Integer.valueOf throws
            // here.
            enitity1.setInStockAmount(Integer.valueOf(enitity.getGoodsMoveNum()));
            enitity1.setGoodsName(enitity.getGoodsName());
            enitity1.setMainImgSrc(enitity.getMainImgSrc());
            enitity1.setSpecval1(enitity.getSpecval1());
            enitity1.setSpecval2(enitity.getSpecval2());
            enitity1.setStyleNum(enitity.getStyleNum());
            selectGoodss.add(enitity1);
        }

        // The warehouse and supplier are rebuilt with only an id and a name; check and setData
        // read only the pkId from them.
        storage = new ResStorageListEnitity();
        storage.setPkId(detail.getFkWarehouseId());
        storage.setWarehouseName(detail.getWarehouseName());
        ediData.setValue(detail.getServiceTime());
        ediGoodsSource.setText(detail.getFkGoodsSource());
        ediStorage.setValue(detail.getWarehouseName());
        ediSuppliers.setValue(detail.getFkSupplierName());
        // The supplier cannot be changed while editing, so the loaded lines stay tied to it.
        ediSuppliers.setClickable(false);
        // These totals from the detail are replaced by recomputed ones on the next setData call.
        ediAmount.setValue(detail.getNum());
        ediMoney.setValue(detail.getMoney());
        supplier = new ResSuppliersListItemEnitity();
        supplier.setPkId(detail.getFkSupplierId());
        supplier.setSupplierName(detail.getFkSupplierName());
        // Keeping the order's code and id makes check send them with the request, so the save
        // carries this order's identity.
        orderCode = detail.getOrderCode();
        pkId = detail.getPkId();
    }

    private void getDefaultWarehouse() {
        // Requests the first page of up to 100 warehouses under action "002005".
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("currentPage", 1);
        map.put("pageSize", 100);
        RequestManager.reqAPI(QuickInStockActivity.this, RequestParamsManager.addParams(className, "002005", map),
                "002005", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String action, String response) throws Exception {
                        List<ResStorageListEnitity> mlist = ParseResponse.getRespList(response, ResStorageListEnitity.class);
                        for (ResStorageListEnitity enitity : mlist) {
                            // Each warehouse with isDefault of 0 is used if its enableStatus and
                            // isInvCheck are both 0; otherwise the first warehouse in the list
                            // with both flags at 0 is used. The loop does not stop, so a later
                            // match overrides an earlier one. If nothing matches, storage stays
                            // null and check asks the user to pick a warehouse.
                            if (enitity.getIsDefault() == 0) {
                                if (enitity.getEnableStatus() == 0 && enitity.getIsInvCheck() == 0) {
                                    storage = enitity;
                                    ediStorage.setValue(enitity.getWarehouseName());
                                } else {
                                    for (ResStorageListEnitity enitity1 : mlist) {
                                        if (enitity1.getEnableStatus() == 0 && enitity1.getIsInvCheck() == 0) {
                                            storage = enitity1;
                                            ediStorage.setValue(enitity1.getWarehouseName());
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(String action, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }
}
