/*
 * Runs a sale out-of-stock screen: it picks a warehouse, loads the sale order's goods rows for
 * that warehouse, lets the user set each row's outgoing count, and posts the result. Startup
 * chains two requests: the warehouse list (002005) picks a default warehouse, then the order
 * detail (004021) fills the header and the goods list. Counts change through the per-row number
 * control, the quick-entry toggle, typed barcodes looked up with 004047, and the list returned by
 * the scan screen. All of these write thisOutStockNum on the rows held in response. Saving runs
 * check() to gather the non-zero rows and sends them with 004022.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.ReqSaleOutStockSaveEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOutStockDetail1Enitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.StockCheckTableEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.draratra.frame.view.window.TimePopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 销售出库
 *
 */
public class SaleOutStockActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Request code for the scan screen, matched in onActivityResult; the warehouse picker uses the
     * literal 270 instead.
     */
    public static final int SCAN_FROM_OUTWAREHOUSE = 82002;

    private ImageView iv_start_scan;
    private EditText edInputCode;
    private TextView tvSerch;

    /**
     * Goods list view, looked up and bound in setData; setData runs right after each successful
     * order load, so the refresh calls in the lookup and scan-result paths, which both need
     * response set, find it assigned.
     */
    private EditableListLinearLayout<ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity> mLlParent;

    private EditItem ediOutStockOrderNo;
    private EditItem ediSaleOrderNo;
    private EditItem ediTime;
    private EditItem ediStorage;
    private RemarkEditItem reiMark;
    private TextView tvQuickEnter;
    private TimePopupWindow timeWindow;

    private ReqSaleOutStockSaveEnitity request = new ReqSaleOutStockSaveEnitity();
    /**
     * Rows to send on save, cleared and rebuilt by check() each time, holding only rows whose
     * count is above zero.
     */
    private ArrayList<ReqSaleOutStockSaveEnitity.ReqSaleOutStockSaveGoodsEnitity> goodss = new ArrayList<>();

    /**
     * Order id from the launching intent, sent with the detail request.
     */
    private String pkId;
    /**
     * Replaced in initData by the intent extra, which is null when the extra is absent; save sends
     * "0" in that case.
     */
    private String invType = "0";
    /**
     * Order detail from 004021; null until it loads, and quick entry, scanning, code lookup and
     * saving all stop early while it is.
     */
    private ResSaleOutStockDetail1Enitity response;
    /**
     * Chosen warehouse; null until getDefaultWarehouse finds one or the picker returns one, and
     * the row number controls and save check it.
     */
    private ResStorageListEnitity storage;
    /**
     * Chosen warehouse id; the empty string means none yet, which blocks scanning and code lookup
     * with a toast.
     */
    private String enId = "";
    private boolean fromOutIn = true;      // 扫码页面返回的标记，为false时按返回的列表更新数量
    private ArrayList<StockCheckTableEnitity> goodsMap; // 传给扫码页面的商品列表
    /**
     * Last trimmed text of the code field, kept by mTextWatcher; the lookup sends this value, not
     * the field text.
     */
    private String inputCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_manage_sale_outstock);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediOutStockOrderNo = (EditItem)findViewById(R.id.ediOutStockOrderNo);
        ediSaleOrderNo = (EditItem)findViewById(R.id.ediSaleOrderNo);
        ediTime = (EditItem)findViewById(R.id.ediTime);
        ediStorage = (EditItem)findViewById(R.id.ediStorage);
        reiMark = (RemarkEditItem)findViewById(R.id.reiMark);
        tvQuickEnter = (TextView)findViewById(R.id.tvQuickEnter);
        iv_start_scan = (ImageView) findViewById(R.id.iv_start_scan);
        edInputCode = (EditText)  findViewById(R.id.et_inputcode);
        tvSerch = (TextView)  findViewById(R.id.tv_serch);
    }

    @Override
    protected void initListener() {
        tvQuickEnter.setOnClickListener(this);
        ediStorage.setOnClickListener(this);
        ediTime.setOnClickListener(this);
        iv_start_scan.setOnClickListener(this);
        tvSerch.setOnClickListener(this);
        // The watcher keeps inputCode current, so the search button and the keyboard action both
        // look up the latest text.
        edInputCode.addTextChangedListener(mTextWatcher);
        edInputCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Both the search action and a hardware Enter key trigger a lookup; returning true
                // consumes the event, false lets the default handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    // Inner spaces are stripped only to test for blank input; the lookup itself
                    // sends inputCode, which is trimmed but keeps inner spaces.
                    String s = edInputCode.getText().toString().trim().replaceAll(" ", "");
                    if ("".equals(enId))
                    {
                        ToastUtil.showToast("请先选择仓库");
                        return false;
                    } else {
                        if (!"".equals(s)) {
                            getDataByCode();
                            return true;
                        }
                        return false;
                    }
                } else
                    return false;
            }
        });


    }

    @Override
    protected void initData()
    {
        tvTitle.setText("销售出库");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_save);

        // The popup gets this activity as its click listener, so its confirm and cancel buttons
        // arrive in onClick by id.
        timeWindow = new TimePopupWindow(this,this);
        pkId = getIntent().getStringExtra("pkId");
        invType = getIntent().getStringExtra("invType");
        ediStorage.setValue("选择仓库");
        // Loading order rows waits on this request: it picks a warehouse first and then calls
        // getData, so the detail request carries that warehouse id.
        getDefaultWarehouse();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The button label records the toggle state: "快速录入" fills each row with maxOutStockNum and
        // flips the label, the other label zeroes every row and flips it back.
        if (v == tvQuickEnter)
        {
            if (storage == null)
            {
                ToastUtil.showToast("请先选择仓库");
                return;
            }
            // Before the order rows have loaded, the tap does nothing.
            if (response == null)
                return;
            // Sale 10, out 4, inventory 3: with allow 1 each such row gets 3, with any other allow
            // value it gets 6.
            if ("快速录入".equals(tvQuickEnter.getText())) {
                for (ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity detail : response.getRows()) {
                    detail.setThisOutStockNum(maxOutStockNum(detail));
                }
                // setData rebinds the whole list so each number control shows the new counts.
                setData();
                ToastUtil.showToast("录入完成，已填写商品出库数量");
                tvQuickEnter.setText("快速清除");
            } else {
                for (ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity detail : response.getRows())
                    detail.setThisOutStockNum(0);
                setData();
                ToastUtil.showToast("已重置商品出库数");
                tvQuickEnter.setText("快速录入");
            }
        } else if (v == imvRight)
            save();
        else if (v == ediStorage)
        {
            Intent intent = new Intent(this, StorageListActivity.class);
            intent.putExtra("type",1);
            // Request code 270 returns the chosen warehouse to onActivityResult, which reloads the
            // order rows.
            startToActivityForResult(intent,270);
        } else if (v == ediTime)
            timeWindow.show();
        else if (v.getId() == R.id.btnTimeEnter)
        {
            // The picked time goes into the time field, which check and save send as serviceTime.
            String time = timeWindow.getTime();
            ediTime.setValue(time);
            timeWindow.dismiss();
        } else if (v.getId() == R.id.btnTimeCancer)
            timeWindow.dismiss();

        else if (v.getId() == R.id.tv_serch)
        {
            if ("".equals(enId))
            {
                ToastUtil.showToast("请先选择仓库");
                return;
            }
            // An empty code is ignored without a message.
            if (!inputCode.equals(""))
                getDataByCode();
        }

        else if (v.getId() == R.id.iv_start_scan)
        {
            if ("".equals(enId))
            {
                ToastUtil.showToast("请先选择仓库");
                return;
            }

            // Without loaded rows the scan screen is not opened and no message is shown.
            if (response != null) {
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("isFromSaleOutStockActivity", true);
                intent.putExtra("enId", enId);
                // Each row becomes one entry carrying its spec id and current count as a string,
                // so the scan screen starts from the counts already entered; rows sharing a spec
                // id give one entry each.
                goodsMap = new ArrayList<>();
                for (ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity size : response.getRows()) {
                    String fkSpecgdsId = size.getFkSpecgdsId();
                    StockCheckTableEnitity stockCheckTableEnitity = new StockCheckTableEnitity();
                    stockCheckTableEnitity.setInventoryTruthNum(String.valueOf(size.getThisOutStockNum()));
                    stockCheckTableEnitity.setFkSpecgdsId(fkSpecgdsId);
                    goodsMap.add(stockCheckTableEnitity);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("stockCheckSacleList", goodsMap);
                intent.putExtras(bundle);
                startToActivityForResult(intent, SCAN_FROM_OUTWAREHOUSE);
            }


        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave every field unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 270: {
                // A new warehouse resets the quick-entry label and reloads the rows, since the
                // detail request is sent with this warehouse id.
                storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                enId = storage.getPkId();
                ediStorage.setValue(storage.getWarehouseName());
                tvQuickEnter.setText("快速录入");
                getData();
                break;
            }
            case SCAN_FROM_OUTWAREHOUSE:
                if(data!=null){
                    Bundle extras = data.getExtras();
                    ArrayList<StockCheckTableEnitity> goodsMap = (ArrayList<StockCheckTableEnitity>) extras.getSerializable("stockCheckSacleList");
                    // A missing flag reads as true, in which case the returned list is ignored and
                    // the counts stay as they were.
                    fromOutIn = extras.getBoolean("fromOutIn", true);

                    // 根据返回的goodsMap更改数量
                    if (!fromOutIn) {
                        if (goodsMap != null && goodsMap.size() > 0) {
                            // The outer loop walks the returned list and the inner one all rows; a
                            // spec id returned twice is written twice, the later value winning.
                            ArrayList<ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity> goodsEnitities = response.getRows();
                            for (StockCheckTableEnitity size : goodsMap) {
                                String specId = size.getFkSpecgdsId();
                                for (ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity goodsEnitity : goodsEnitities) {
                                    // Every row sharing the spec id takes the returned value, up to
                                    // the remaining quantity, cut to inventory when allow is 1, as
                                    // quick entry fills it. Rows absent from the returned list keep
                                    // their current count.
                                    if (goodsEnitity.getFkSpecgdsId().equals(specId))
                                        goodsEnitity.setThisOutStockNum(Math.min(parseIntFromString(size.getInventoryTruthNum()), maxOutStockNum(goodsEnitity)));
                                }
                            }
                            // Redraws the rows with their new counts; a returned count of "7" on a
                            // row with sale 10, out 4, inventory 3 and allow 1 becomes 3.
                            mLlParent.refresh(goodsEnitities);
                        }
                    }
                }
                break;
        }

    }

    private void getData()
    {
        WeakHashMap<String,Object> params = new WeakHashMap<>();
        // With no warehouse chosen, enId is sent as an empty string.
        params.put("pkId",pkId);
        params.put("enId",storage != null ? storage.getPkId() : "");
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,"004021",params),"004021",className,true,new NetStatusListener() {
            @Override
            public void onSuccess(String method, String response) throws Exception {
                // The callback's parameter shadows the field, hence the qualified name; setData
                // then redraws header and list from the new detail.
                SaleOutStockActivity.this.response = ParseResponse.getRespObj(response,ResSaleOutStockDetail1Enitity.class);
                setData();
            }

            @Override
            public void onError(String method, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void setData()
    {
        ediOutStockOrderNo.setValue(response.getOutCode());
        ediSaleOrderNo.setValue(response.getSaleCode());
        ediTime.setValue(response.getServiceTime());
        mLlParent = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
        mLlParent.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View convertView, int position) {
                // Rows are read by position from response, so the position must match the list
                // bound just below.
                ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity goodsEnitity = response.getRows().get(position);
                startToGoodsDetail(goodsEnitity.getFkGoodsId(), goodsEnitity.getMainImgSrc(), goodsEnitity.getGoodsName(), goodsEnitity.getGoodsName(), "");
            }
        });
        mLlParent.setDataList(response.getRows(), R.layout.layout_com_item8, new EditableListLinearLayout.IConvert<ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity>() {
            @Override
            public void convert(View convertView, ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity object) {
                ImageView imvDefault = (ImageView) convertView.findViewById(R.id.imvDefault);
                TextView tvLeftFirst = (TextView)convertView.findViewById(R.id.tvLeftFirst);
                TextView tvLeftTwo = (TextView)convertView.findViewById(R.id.tvLeftTwo);
                TextView tvLeftThree = (TextView) convertView.findViewById(R.id.tvLeftThree);
                TextView tvLeftFour = (TextView)convertView.findViewById(R.id.tvLeftFour);
                TextView tvLeftFive = (TextView)convertView.findViewById(R.id.tvLeftFive);
                final NumberItem nuiAmount = (NumberItem)convertView.findViewById(R.id.nuiAmount);
                // Control maximum: remaining is sale minus already out, and it drops to inventory
                // when inventory is zero or below remaining. Sale 10, out 4: inventory 3 gives 3,
                // inventory 8 gives 6, inventory 0 gives 0.
                int result = object.getSaleNum() - object.getOutNum();
                if (object.getInvNum() == 0 || object.getInvNum() < result)
                    nuiAmount.setMaxNumber(object.getInvNum());
                else
                    nuiAmount.setMaxNumber(result);
                nuiAmount.setMinNumber(0);
                tvLeftFirst.setText(object.getGoodsName());
                tvLeftTwo.setText(""+object.getStyleNum());
                tvLeftThree.setText(object.getSpecval1() + " " + object.getSpecval2());
                tvLeftFour.setText("销售数量:"+object.getSaleNum());
                tvLeftFive.setText("已出库数量:"+object.getOutNum());
                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(SaleOutStockActivity.this,object.getMainImgSrc(),imvDefault);
                nuiAmount.setUndersizeTip("出库数量不能小于" + nuiAmount.getMinNumber());
                nuiAmount.setOversizeTip("已达到最大出库数量");
                // Shows the stored count, so counts from quick entry, scans and lookups appear
                // once the list is redrawn.
                nuiAmount.setNumber(object.getThisOutStockNum());
                // The control is passed false with a warehouse prompt when no warehouse is chosen,
                // and true with no message otherwise.
                if (storage == null)
                    nuiAmount.setDisable(false, "请先选择仓库");
                else
                    nuiAmount.setDisable(true, "");
                nuiAmount.setINumberChangeListener(new NumberItem.INumberChangeListener() {
                    @Override
                    public void onNumberAdd(int result) {
                    }

                    @Override
                    public void onNumberSub(int result) {

                    }

                    @Override
                    public void onNumberChanged(int result, LinearLayout llMain) {
                        // With allow 1 the new value is kept only if inventory is above zero and
                        // at least the control's maximum; otherwise a stock-shortage toast shows
                        // and the row keeps its old count. Other allow values always store the
                        // value.
                        int maxOutCount = nuiAmount.getMaxNumber();

                        // 是否允许负库存
                        if (response.getAllow() == 1) {
                            if (object.getInvNum() == 0 || object.getInvNum() < maxOutCount)
                                ToastUtil.showToast("库存不足");
                            else
                                object.setThisOutStockNum(result);
                        } else
                            object.setThisOutStockNum(result);
                    }
                });
            }
        });
    }

    /**
     * Fails with a toast when no warehouse is chosen, silently when rows have not loaded, and with
     * a toast when every row's count is zero. Zero rows are left out of goodss: three rows with
     * counts 0, 2, 0 give one entry with outNum "2". An empty row list passes and leaves goodss
     * empty.
     */
    private boolean check() {
        if (storage == null) {
            ToastUtil.showToast("请先选择仓库");
            return false;
        }
        if (response == null)
            return false;
        request.setBillCode(response.getOutCode());
        request.setFkWarehouseId(storage.getPkId());
        request.setPkId(response.getPkId());
        request.setRemark(reiMark.getRemark());
        request.setServiceTime(ediTime.getValue());
        goodss.clear();
        int  zeroCount = 0;
        for (ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity object : response.getRows()) {
            if (object.getThisOutStockNum() == 0) {
                zeroCount++;
                // The zero counter reaches the row count only on the final row and only if every
                // row was zero, so the toast never fires earlier.
                if (zeroCount == response.getRows().size()) {
                    ToastUtil.showToast("请填写商品出库数量！");
                    return false;
                }
            }
            if (object.getThisOutStockNum() == 0)
                continue;
            ReqSaleOutStockSaveEnitity.ReqSaleOutStockSaveGoodsEnitity goods = new ReqSaleOutStockSaveEnitity.ReqSaleOutStockSaveGoodsEnitity();
            // Each entry is keyed by the row's getDpkId, not its spec id, and carries the count as
            // a string.
            goods.setPkId(object.getDpkId());
            goods.setOutNum(object.getThisOutStockNum()+"");
            goodss.add(goods);
        }
        return true;
    }

    private void save() {
        if (!check())
            return;
        // Parameters come from the loaded order and the chosen warehouse; check() has just
        // confirmed both exist and refilled goodss, which goes out as lists.
        WeakHashMap<String,Object> params = new WeakHashMap<>();
        params.put("pkId",response.getPkId());
        params.put("billCode",response.getOutCode());
        params.put("fkWarehouseId",storage.getPkId());
        params.put("serviceTime",ediTime.getValue());
        params.put("remark",reiMark.getRemark());
        params.put("invType",invType == null ? "0" : invType);
        params.put("lists",goodss);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,"004022",params),"004022",className,true,new NetStatusListener() {
            @Override
            public void onSuccess(String method, String response) throws Exception {
                // On success the badge count stored under "销售出库" drops by one only when it is
                // above zero, and the updateMsg broadcast goes out before the screen closes.
                if (User.msgAmount != null && User.msgAmount.get("销售出库") != null && User.msgAmount.get("销售出库") > 0)
                    User.msgAmount.put("销售出库", User.msgAmount.get("销售出库") - 1);
                sendBroadcast(new Intent("updateMsg"));
                ToastUtil.showToast("保存成功!");
                finishToActivity();
            }

            @Override
            public void onError(String method, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Reads the first page of up to 100 warehouses. For each entry with isDefault 0 it takes that
     * entry when enableStatus and isInvCheck are both 0, or else the first entry in the whole list
     * with both 0. Later matches overwrite earlier ones, so the last pick wins; with no match
     * storage stays null and enId empty. getData runs either way.
     */
    private void getDefaultWarehouse() {
        WeakHashMap<String,Object> params = new WeakHashMap<>();
        params.put("currentPage",1);
        params.put("pageSize",100);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002005", params), "002005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String response) throws Exception {
                List<ResStorageListEnitity> list = ParseResponse.getRespList(response, ResStorageListEnitity.class);
                for (ResStorageListEnitity enitity : list) {
                    if (enitity.getIsDefault() == 0) {
                        if (enitity.getEnableStatus() == 0 && enitity.getIsInvCheck() == 0) {
                            storage = enitity;
                            ediStorage.setValue(enitity.getWarehouseName());
                            enId = enitity.getPkId();
                            continue;
                        } else {
                            for (ResStorageListEnitity enitity1 : list) {
                                if (enitity1.getEnableStatus() == 0 && enitity1.getIsInvCheck() == 0) {
                                    storage = enitity1;
                                    ediStorage.setValue(enitity1.getWarehouseName());
                                    enId = enitity1.getPkId();
                                    break;
                                }
                            }
                        }
                    }
                }
                getData();
            }

            @Override
            public void onError(String method, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Text that StringUtil.isEmpty reports empty gives 0; other text goes to Integer.parseInt,
     * which throws NumberFormatException on non-numeric input such as "2.5".
     */
    private int parseIntFromString(String requirement)
    {
        int number = 0;
        if(!StringUtil.isEmpty(requirement))
            number = Integer.parseInt(requirement);
        return number;
    }


    /**
     * Remaining count, cut to inventory only when allow is 1: sale 10, out 4, inventory 3 gives 3
     * with allow 1 and 6 otherwise; a row already fully out gives 0.
     */
    private int maxOutStockNum(ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity detail) {
        int result = detail.getSaleNum() - detail.getOutNum();
        if (response.getAllow() == 1 && result > detail.getInvNum())
            result = detail.getInvNum();
        return result;
    }

    /**
     * Looks up inputCode as a one-element barcode list in the chosen warehouse and adds the
     * results to matching order rows.
     */
    private void getDataByCode()
    {
        // Codes are matched against the order rows, so none is looked up before they have loaded.
        if (response == null)
            return;
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        List<String> serverIdList = new ArrayList<>();
        serverIdList.add(inputCode);
        params.put("isChecked",0);
        params.put("enId", enId);
        params.put("bercodes",serverIdList);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004047", params), "004047", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String response) throws Exception {
                List<StockCheckTableEnitity> list = ParseResponse.getRespList(response, StockCheckTableEnitity.class);
                // compile counts row matches across all returned items; zero means the code
                // matched no row in this order.
                int compile = 0;
                ArrayList<ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity> goodsEnitities = SaleOutStockActivity.this.response.getRows();
                for (StockCheckTableEnitity enitity : list) {
                    String s = enitity.getFkSpecgdsId();
                    for (ResSaleOutStockDetail1Enitity.ResSaleOutStockDetail1GoodsEnitity goodsEnitity : goodsEnitities) {
                        // Each scanned code adds one to every row with a matching spec id, up to
                        // the remaining quantity, cut to inventory when allow is 1, as quick entry
                        // fills it. Sale 5, out 2: a fourth scan is left out and the limit toast shown.
                        int num = goodsEnitity.getThisOutStockNum();
                        if (goodsEnitity.getFkSpecgdsId().equals(s)) {
                            compile++;
                            num++;
                            if (num <= maxOutStockNum(goodsEnitity)) {
                                goodsEnitity.setThisOutStockNum(num);
                                Toast.makeText(getApplicationContext(), "添加成功！", Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.showToast("已达出库上限！");
                            }
                        }
                    }
                }
                if (compile == 0)
                    ToastUtil.showToast("该条形码不属于订单内的商品！");
                // The list is redrawn even when nothing matched.
                mLlParent.refresh(goodsEnitities);
            }
            @Override
            public void onError(String method, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }


    /**
     * Keeps inputCode in step with the code field; only onTextChanged does any work.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Trimmed on every change, so leading and trailing spaces never reach the lookup.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //正在输入
            inputCode = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
