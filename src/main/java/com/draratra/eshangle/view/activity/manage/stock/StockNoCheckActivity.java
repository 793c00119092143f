/*
 * Runs a stock count for one storage whose id, name and check keys come from the launching intent.
 * On start it asks whether to lock the storage; confirming sends a lock request, and only its
 * success loads the first page of rows into the list. Typing or scanning a code looks the goods
 * up: one match adds one to that row's counted quantity in the static mapTotal, keyed by
 * fkSpecgdsId; several matches open a bottom popup to pick from. The shown list is the responses
 * field, either refilled from paged loads or rebuilt from mapTotal. Submit or draft posts the
 * counted rows, and back asks to unlock the storage before leaving.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.StockCheckSubEnitity;
import com.draratra.eshangle.model.enitity.response.ComResponseMsgEnitity;
import com.draratra.eshangle.model.enitity.response.StockCheckTableEnitity;
import com.draratra.eshangle.model.enitity.response.StockCheck_LockStorageListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.StockCheck_ScaleCodeAdapter;
import com.draratra.eshangle.view.adapter.StockNoCheckAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ObjectUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盘点库存无盘点表信息
 */
public class StockNoCheckActivity extends BaseActivity {
    private EditText et_selectstock, et_outdevicescalecode, et_inkeysearch, et_subToPanDianTablesearch;
    private ImageView iv_close;
    private TextView tv_unlockstock, tv_submmit, tv_savecaogao, tv_subToPanDianTable;
    private LinearLayout ll_stockcheck_sub;
    private View view;
    private RecyclerView lv_total;
    /**
     * Static, so it outlives this activity; keyed by fkSpecgdsId, each entry holds the counted
     * quantity in its inventoryTruthNum, and initData clears it on each start.
     */
    private static HashMap<String, StockCheckTableEnitity> mapTotal = new HashMap<>();
    /**
     * Next page to ask for: reset to 1 for a new keyword search and moved on by one after each
     * page that returns rows.
     */
    private int page = 1;
    /**
     * Backing list of the main adapter and the source of saveSub; paged loads and code lookups
     * both replace or extend it.
     */
    private List<StockCheckTableEnitity> responses = new ArrayList<>();
    private StockNoCheckAdapter mStockNoCheckAdapter;
    private String mEndId, mInvCheckPks, storName;
    private PopupWindow outDeviceScalePopWindow;
    private View outDevicecontentView;
    private ListView lv;
    private View inkeysearchcontentView;
    private EditableListLinearLayout<StockCheckTableEnitity> lv_keysearch;
    private StockCheck_ScaleCodeAdapter outDevicebaseAdapter;
    /**
     * Matches from the latest code lookup, refilled in place so the popup adapter built on this
     * same list sees new contents after notifyDataSetChanged.
     */
    private List<StockCheckTableEnitity> outresponses = new ArrayList<>();
    /**
     * Shared by both keyword fields and the code field; getData sends whatever it last held as the
     * search filter.
     */
    private String keyword;
    private List<StockCheckSubEnitity> listSubEnitity;
    /**
     * Read by load-more: while false the next page is requested, otherwise the adapter is told
     * loading failed.
     */
    private boolean isErr;
    private boolean isExist;
    /**
     * Ids sent in one unlock request; cleared only after that request succeeds.
     */
    private ArrayList<String> storageIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate; the overridden initView looks views up
        // with findViewById, which needs this layout in place by the time it runs.
        view = LayoutInflater.from(this).inflate(R.layout.stocknocheckactivity_layout, null);
        setContentView(view);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("库存盘点");
        et_selectstock = (EditText) findViewById(R.id.et_selectstock);
        tv_unlockstock = (TextView) findViewById(R.id.tv_unlockstock);
        et_outdevicescalecode = (EditText) findViewById(R.id.et_outdevicescalecode);
        et_inkeysearch = (EditText) findViewById(R.id.et_inkeysearch);
        tv_submmit = (TextView) findViewById(R.id.tv_submmit);
        tv_savecaogao = (TextView) findViewById(R.id.tv_savecaogao);
        ll_stockcheck_sub = (LinearLayout) findViewById(R.id.ll_stockcheck_sub);
        lv_total = (RecyclerView) findViewById(R.id.lv_total);
        // The two popup layouts are inflated once and their children are looked up from those
        // roots, since they are not part of the activity layout.
        inkeysearchcontentView = LayoutInflater.from(this).inflate(R.layout.stockcheck_keywordsearch_popwindow_layout, null);
        iv_close = (ImageView) inkeysearchcontentView.findViewById(R.id.iv_close);
        tv_subToPanDianTable = (TextView) inkeysearchcontentView.findViewById(R.id.tv_subToPanDianTable);
        et_subToPanDianTablesearch = (EditText) inkeysearchcontentView.findViewById(R.id.et_subToPanDianTablesearch);
        lv_keysearch = (EditableListLinearLayout<StockCheckTableEnitity>) inkeysearchcontentView.findViewById(R.id.lv_keysearch);
        outDevicecontentView = LayoutInflater.from(this).inflate(R.layout.stockcheck_outdevice_popwindow_layout, null);
        lv = (ListView) outDevicecontentView.findViewById(R.id.lv);
        lv_total.setLayoutManager(new LinearLayoutManager(this));
        mStockNoCheckAdapter = new StockNoCheckAdapter(R.layout.stockcheck_checktable_noline_item);
        lv_total.setAdapter(mStockNoCheckAdapter);
    }

    @Override
    protected void initListener() {
        et_selectstock.setOnClickListener(this);
        tv_unlockstock.setOnClickListener(this);
        tv_submmit.setOnClickListener(this);
        tv_savecaogao.setOnClickListener(this);
        // The title-bar back icon does not finish directly; it goes through the same unlock prompt
        // as the back key.
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipUnLockStorage();
            }
        });
        et_outdevicescalecode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Fires on the keyboard's send action or on any key event whose code is Enter;
                // returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (null != keyEvent && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
                    keyword = et_outdevicescalecode.getText().toString();
                    getOutDeviceScaleData(keyword);
                }
                return false;
            }
        });
        et_subToPanDianTablesearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (null != keyEvent && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
                    keyword = et_subToPanDianTablesearch.getText().toString();
                    // Resetting to page 1 makes getData's success clear responses before adding,
                    // so a new keyword replaces the list instead of appending to it.
                    page = 1;
                    getData();
                }
                return false;
            }
        });
        et_inkeysearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (null != keyEvent && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {

                    keyword = et_inkeysearch.getText().toString();
                    page = 1;
                    getData();
                    // Copies the term into the popup's search field so both fields show the same
                    // keyword.
                    et_subToPanDianTablesearch.setText(keyword);
                }
                return false;
            }
        });
        mStockNoCheckAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting puts the request on the RecyclerView's message queue instead of starting
                // it inside the adapter's load-more callback.
                lv_total.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isErr) {
                            getData();
                        } else {
                            isErr = true;
                            mStockNoCheckAdapter.loadMoreFail();
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up goods for one code, sending the storage id and a one-item list under "bercodes";
     * the reply decides between an empty notice, a direct tally or the choice popup.
     */
    protected void getOutDeviceScaleData(String bercode) {
        WeakHashMap map = new WeakHashMap();
        List list = new ArrayList();
        list.add(bercode);
        map.put("enId", mEndId);
        map.put("bercodes", list);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004047", map), "004047", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String json) throws Exception {
                // Filled in place rather than reassigned, because the popup adapter keeps a
                // reference to this list.
                outresponses.clear();
                outresponses.addAll(ParseResponse.getRespList(json, StockCheckTableEnitity.class));
                List<StockCheckTableEnitity> list = ParseResponse.getRespList(json, StockCheckTableEnitity.class);
                // Empty reply: the notice is shown and the field is cleared and refocused for the
                // next code.
                if (list == null || ParseResponse.getRespList(json, StockCheckTableEnitity.class).size() == 0) {
                    ToastUtil.showToast("没有数据");
                    et_outdevicescalecode.setText("");
                    et_outdevicescalecode.requestFocus();
                }

                // One match is tallied at once. Example: the first scan of an item stores it with
                // "1"; a second scan finds that entry, parses "1" and stores "2".
                if (outresponses.size() == 1) {
                    StockCheckTableEnitity stockCheckTableEnitity = outresponses.get(0);
                    String fkSpecgdsId = stockCheckTableEnitity.getFkSpecgdsId();
                    if (null != mapTotal.get(fkSpecgdsId)) {
                        StockCheckTableEnitity stockCheckTableEnitity1 = mapTotal.get(fkSpecgdsId);
                        String inventoryTruthNum = stockCheckTableEnitity1.getInventoryTruthNum();
                        stockCheckTableEnitity1.setInventoryTruthNum(parseIntFromString(inventoryTruthNum) + 1 + "");
                        mapTotal.put(fkSpecgdsId, stockCheckTableEnitity1);
                    } else {
                        stockCheckTableEnitity.setInventoryTruthNum("1");
                        mapTotal.put(fkSpecgdsId, stockCheckTableEnitity);
                    }
                    // The list is rebuilt from the map values, so it shows one row per
                    // fkSpecgdsId; HashMap gives no order, so rows may move between scans.
                    responses.clear();
                    for (StockCheckTableEnitity s : mapTotal.values()) {
                        responses.add(s);
                    }
                    mStockNoCheckAdapter.notifyDataSetChanged();
                    et_outdevicescalecode.setText("");
                    et_outdevicescalecode.requestFocus();
                }
                // With several matches the counts are blanked so the popup rows show no quantity
                // until one is chosen.
                if (outresponses.size() > 1) {
                    for (int i = 0; i < outresponses.size(); i++) {
                        outresponses.get(i).setInventoryTruthNum("");
                    }
                    setOutDeviceScaleAdapter();
                }
            }

            @Override
            public void onError(String requestCode, String json) throws Exception {
                ToastUtil.showToast(json);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Builds the popup adapter on first use and afterwards only refreshes it; each call opens a
     * new popup and sets the item listener again.
     */
    protected void setOutDeviceScaleAdapter() {
        if (outDevicebaseAdapter == null) {
            outDevicebaseAdapter = new StockCheck_ScaleCodeAdapter(this, outresponses, R.layout.stockcheck_scalecode_listitem_layout);
            lv.setAdapter(outDevicebaseAdapter);
        } else {
            outDevicebaseAdapter.notifyDataSetChanged();
        }
        showOutDeviceScalePopupWindow(outDevicecontentView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked match is tallied the same way as a single match: a new fkSpecgdsId
                // enters the map with "1", an existing entry is raised by one in place, which
                // needs no put since the map holds that same object.
                StockCheckTableEnitity stockCheckTableEnitity = outresponses.get(i);
                String fkSpecgdsId = stockCheckTableEnitity.getFkSpecgdsId();
                if (mapTotal.size() == 0) {
                    stockCheckTableEnitity.setInventoryTruthNum("1");
                    mapTotal.put(fkSpecgdsId, stockCheckTableEnitity);
                } else if (mapTotal.size() >= 1) {
                    if (null != mapTotal.get(fkSpecgdsId)) {
                        StockCheckTableEnitity stockCheckTableEnitity1 = mapTotal.get(fkSpecgdsId);
                        String inventoryTruthNum = stockCheckTableEnitity1.getInventoryTruthNum();
                        stockCheckTableEnitity1.setInventoryTruthNum(parseIntFromString(inventoryTruthNum) + 1 + "");
                    } else {
                        stockCheckTableEnitity.setInventoryTruthNum("1");
                        mapTotal.put(fkSpecgdsId, stockCheckTableEnitity);
                    }
                }
                // The popup closes and the code field is cleared and refocused before the list is
                // rebuilt from mapTotal.
                outDeviceScalePopWindow.dismiss();
                et_outdevicescalecode.setText("");
                et_outdevicescalecode.requestFocus();
                responses.clear();
                for (StockCheckTableEnitity s : mapTotal.values()) {
                    responses.add(s);
                }
                mStockNoCheckAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        // Extras read here are sent with every later request; mapTotal is cleared because, being
        // static, it may still hold counts from an earlier instance.
        mEndId = getIntent().getStringExtra("endId");
        mInvCheckPks = getIntent().getStringExtra("invCheckPks");
        storName = getIntent().getStringExtra("storName");
        mapTotal.clear();
        Log.e("============", mEndId + "mInvCheckPks=" + mInvCheckPks + storName);
        // Nothing is loaded until the user answers: confirm locks and shows the storage name,
        // cancel finishes the activity.
        tipLockStorage();
    }

    private void tipLockStorage() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("确定是否锁定" + storName + "？");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                lockStorage(mEndId);
                if (!"".equals(storName)) {
                    et_selectstock.setText(storName);
                }
                dialogInterface.dismiss();
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Requests one page of 15 rows, sending storage id, keyword, page number as text and the check
     * keys; success appends rows and drives the adapter's load-more state.
     */
    protected void getData() {
        WeakHashMap map = new WeakHashMap();
        map.put("endId", mEndId);
        map.put("keyword", keyword);
        map.put("currentPage", page + "");
        map.put("pageSize", 15);
        map.put("invCheckPks", mInvCheckPks);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004057", map), "004057", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String json) throws Exception {
                // Only the first page clears the list; later pages append to what is already
                // shown.
                if (page == 1) {
                    responses.clear();
                }

                List<StockCheckTableEnitity> list = ParseResponse.getRespList(json, StockCheckTableEnitity.class);
                // An empty page ends load-more. Otherwise rows are appended and page advances,
                // e.g. 15 rows on page 1 give 15 rows shown and the next request asks for page 2.
                if (list != null && ParseResponse.getRespList(json, StockCheckTableEnitity.class).size() == 0) {
                    ToastUtil.showToast("没有数据");
                    mStockNoCheckAdapter.loadMoreEnd();
                } else {
                    responses.addAll(ParseResponse.getRespList(json, StockCheckTableEnitity.class));
                    page++;
                    mStockNoCheckAdapter.setNewData(responses);
                    mStockNoCheckAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(String requestCode, String json) throws Exception {
                ToastUtil.showToast(json);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Request code 1000 is read back in onActivityResult; status 1 passed to saveSub is a
        // submit and 0 a draft, sent as "type".
        switch (view.getId()) {
            case R.id.et_selectstock:
            case R.id.iv_downselectstock:
                ToastUtil.showToast("未盘点不能切换仓库");
                break;
            case R.id.tv_unlockstock:
                startToActivityForResult(UnLockStorageActivity.class, 1000);
                break;
            case R.id.imvRight2:
                intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("enId", mEndId);
                intent.putExtra("isFromStockCheckScale", true);
                startToActivityForResult(intent, 256);
                break;
            case R.id.tv_submmit:
                saveSub(1);
                break;
            case R.id.tv_savecaogao:
                saveSub(0);
                break;
        }
    }

    /**
     * Confirm sends the unlock request, which finishes the activity on success; cancel finishes
     * without unlocking.
     */
    private void tipUnLockStorage() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("确定是否解锁" + storName + "？");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                unLockStorageList(mEndId);
                dialogInterface.dismiss();
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Shows a TipDialog whose confirm handler finishes the activity.
     */
    private void backReset() {
        TipDialog dialog = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.setContent("是否退出盘点,并且清空数据？");
        dialog.show();
    }

    /**
     * Posts the current rows with the storage id, the type (1 submit, 0 draft) and the fkRwgId of
     * the first row; the rows go as a JSON string of the form {"goodsList":[...]} under "data".
     */
    private void saveSub(int status) {
        if (responses.size() == 0 || responses == null) {
            ToastUtil.showToast("还没有数据");
            return;
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("enId", mEndId);
        map.put("type", status);
        map.put("fkRwgId", responses.get(0).getFkRwgId());
        // Rebuilds listSubEnitity from responses, so only rows with a counted quantity are sent.
        toStockCheckSubEnitity();
        Map<String, List<StockCheckSubEnitity>> mapOne = new HashMap<>();
        mapOne.put("goodsList", listSubEnitity);
        String json = hashMap2Json(mapOne).toString();
        Log.e("提交的数据是=====", json);
        map.put("data", json);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004050", map), "004050", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String json) throws Exception {
                ComResponseMsgEnitity comResponseMsgEnitity = ParseResponse.getRespObj(json, ComResponseMsgEnitity.class);
                String status = comResponseMsgEnitity.getStatus();
                String msg = comResponseMsgEnitity.getMsg();

                // The search fields are emptied after every answer from the server, whatever its
                // status.
                String inKeyWord = et_inkeysearch.getText().toString();
                String outKeyWord = et_outdevicescalecode.getText().toString();
                if (!"".equals(inKeyWord)) {
                    et_inkeysearch.setText("");
                }
                if (!"".equals(outKeyWord)) {
                    et_outdevicescalecode.setText("");
                }
                // The search fields are always cleared; responses are cleared and the activity
                // finishes only when the returned status is success.
                if ("1".equals(status)) {
                    ToastUtil.showToast("保存成功");
                    keyword = "";
                    responses.clear();
                    finish();
                } else {
                    ToastUtil.showToast(msg);
                }
            }

            @Override
            public void onError(String requestCode, String json) throws Exception {
                ToastUtil.showToast(json);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Turns each map key into a JSON property whose value is the array pojoList2JsonArray makes
     * from that key's list; a JSONException is rethrown unchecked.
     */
    public static JSONObject hashMap2Json(Map<String, List<StockCheckSubEnitity>> data) {
        try {
            JSONObject object = new JSONObject();
            Set<String> keys = data.keySet();
            for (String k : keys) {
                object.put(k, ObjectUtil.pojoList2JsonArray(data.get(k)));
            }
            return object;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Rows whose inventoryTruthNum is empty are skipped. Profit/loss is counted minus stocked:
     * counted "8" against inventory "10" gives "-2"; an empty inventory counts as 0.
     */
    private void toStockCheckSubEnitity() {
        listSubEnitity = new ArrayList<>();
        for (int i = 0; i < responses.size(); i++) {
            StockCheckSubEnitity stockCheckSubEnitity = new StockCheckSubEnitity();
            StockCheckTableEnitity stockCheckTableEnitity = responses.get(i);
            if (!StringUtil.isEmpty(stockCheckTableEnitity.getInventoryTruthNum())) {
                stockCheckSubEnitity.setFkSpecgdsId(stockCheckTableEnitity.getFkSpecgdsId());
                stockCheckSubEnitity.setFkGoodsId(stockCheckTableEnitity.getFkGoodsId());
                stockCheckSubEnitity.setFkRwgId(stockCheckTableEnitity.getFkRwgId());
                stockCheckSubEnitity.setAvgCosePrice(stockCheckTableEnitity.getCostPrice());
                String specgdsInventory = stockCheckTableEnitity.getSpecgdsInventory();
                String inventoryTruthNum = stockCheckTableEnitity.getInventoryTruthNum();
                stockCheckSubEnitity.setInventoryProfitLossNum((parseIntFromString(inventoryTruthNum) - parseIntFromString(specgdsInventory)) + "");
                stockCheckSubEnitity.setInventoryTruthNum(inventoryTruthNum);
                listSubEnitity.add(stockCheckSubEnitity);
            }
        }
    }

    /**
     * Empty input gives 0; any other text goes to Integer.parseInt, which throws
     * NumberFormatException if it is not a whole number.
     */
    private int parseIntFromString(String orignInventoryNum) {
        if (!StringUtil.isEmpty(orignInventoryNum)) {
            int i = Integer.parseInt(orignInventoryNum);
            return i;
        }
        return 0;
    }

    private void showOutDeviceScalePopupWindow(View contentView) {
        //参数1 要显示的view布局
        //参数2 窗口宽度
        //参数3 窗口高度
        //参数4 显示是否能够获取焦点
        outDeviceScalePopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        outDeviceScalePopWindow.setTouchable(true);

        outDeviceScalePopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("popuptouch", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // A background drawable is set because on older platform versions a PopupWindow without
        // one does not close on outside touches or the back key.
        outDeviceScalePopWindow.setBackgroundDrawable(new BitmapDrawable());
        // Lets the keyboard show over the popup and resize the window to fit it.
        outDeviceScalePopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        outDeviceScalePopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // tv_submmit only supplies the window to attach to; the popup sits at the bottom of the
        // screen.
        outDeviceScalePopWindow.showAtLocation(tv_submmit, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends the storage id to lock it; the first page loads only on success, so a failed lock
     * leaves the list empty with an error toast.
     */
    public void lockStorage(String endId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("enId", endId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004044", map), "004044", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String json) throws Exception {
                getData();
            }

            @Override
            public void onError(String requestCode, String json) throws Exception {
                ToastUtil.showToast(json);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Adds the id to storageIds and sends the whole list under "enIds"; on success the list is
     * cleared and the activity finishes.
     */
    private void unLockStorageList(String endId) {
        storageIds.add(endId);
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("enIds", storageIds);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004045", map), "004045", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String json) throws Exception {
                ToastUtil.showToast("解仓成功(有草稿单状态的仓库不能解锁)");
                storageIds.clear();
                finish();
            }

            @Override
            public void onError(String requestCode, String json) throws Exception {
                ToastUtil.showToast(json);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * The back key opens the unlock prompt and super is not called; false is returned for every
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tipUnLockStorage();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 returns from UnLockStorageActivity with the storages still locked under
        // "data".
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            List<StockCheck_LockStorageListEnitity> list = (List<StockCheck_LockStorageListEnitity>) data.getSerializableExtra("data");
            // An empty list means no storage is locked any more, so this count cannot go on.
            if (list.size() == 0) {
                ToastUtil.showToast("仓库已解锁，请重选选仓库");
                finish();
                return;
            }
            // Reset before each check because isExist is a field. Example: returned ids A and B
            // with mEndId C leave it false, and the activity finishes.
            isExist = false;
            for (StockCheck_LockStorageListEnitity stockCheckLockStorageEnitity : list) {
                if (stockCheckLockStorageEnitity.getPkId().equals(mEndId)) {
                    // isExist is a field; it is reset before each check.
                    isExist = true;
                }
            }
            if (!isExist) {
                ToastUtil.showToast("仓库已解锁，请重选选仓库");
                finish();
            }
        }
    }
}
