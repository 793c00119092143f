/*
 * Builds a purchase-return order: the user picks a supplier and a warehouse, adds goods by typed
 * barcode, camera scan or a goods-picker screen, edits each row's return count, and submits. A
 * default warehouse and the order code are fetched when the screen opens. Rows from all sources
 * merge into goodShowList, where a repeat entry adds its count to the existing row instead of
 * adding a new one. Every list change goes through setDataList, which redraws the rows and
 * recomputes totals. On submit the rows are checked, grouped by goods id into request rows, and
 * sent with the code, remark and business date.
 */
package com.draratra.eshangle.view.activity.manage.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.FreePurchaseReturn_SerializableList;
import com.draratra.eshangle.controller.util.FreePurchaseReturn_SerializableMap;
import com.draratra.eshangle.model.enitity.request.FreePurchaseReturnSaveRowsRequestEnitity;
import com.draratra.eshangle.model.enitity.response.FreePurchaseReturnGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSuppliersListItemEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.activity.mine.SuppliersListActivity;
import com.draratra.eshangle.view.adapter.FreePurchaseReturn_SearchMuchCodeListItem_Adapter;
import com.draratra.eshangle.view.window.SelItemWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.draratra.frame.view.window.TimePopupWindow;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Screen state lives in the fields below. enId and storage always change together, and an empty
 * enId means no warehouse is chosen yet.
 */
public class FreePurchaseReturnActivity extends BaseActivity {

    private TextView tv_returnCode, tv_selectGongYingShang, tv_selectStorage, tv_selectGoods, tv_totalMoney, tv_totalNum, tv_xiaDanDate, tv_yeWuDate;
    private ImageView iv_scane;
    private EditText et_barcode, et_remark;
    private EditableListLinearLayout llGoodsList;
    private TimePopupWindow timePopupWindow;
    private SelItemWindow window;
    /**
     * Empty strings, not null, mean "not set". The scan, search and check paths all compare
     * against "".
     */
    private String enId = "", barcode = "", fkSupplierId = "";
    private ResStorageListEnitity storage;//仓库实体类
    /**
     * Latest barcode search results. It is cleared and refilled in place, so the adapter built
     * over it in setGoodAdapter keeps seeing current data.
     */
    private List<FreePurchaseReturnGoodsListEnitity> respList = new ArrayList<>();
    /**
     * Rows that make up the order. Each add, merge and delete happens here, followed by
     * setDataList.
     */
    private List<FreePurchaseReturnGoodsListEnitity> goodShowList = new ArrayList<>();//要显示的商品列表
    /**
     * Entries for the save menu, filled in initData. onItemClickListener indexes into this list.
     */
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();
    private RelativeLayout stockcheck_scalecode_muchfec_layout;
    private FreePurchaseReturn_SearchMuchCodeListItem_Adapter goodsListAdapter;//商品adapter
    private TextView tv_stockcheck_scalecode_muchfec_barcode;
    private ListView lv;
    private String remark = "";//备注
    /**
     * Rebuilt on every save from groupMapByGoodId. It is the "rows" value of the submit request.
     */
    private List<FreePurchaseReturnSaveRowsRequestEnitity> saveRowsRequestEnitityList = new ArrayList<>();
    /**
     * Goods id mapped to the order rows for that goods, rebuilt on every save by groupByGoodId.
     */
    private Map<String, List<FreePurchaseReturnGoodsListEnitity>> groupMapByGoodId = new HashMap<>();
    /**
     * Filled by setReturnCode's response and sent as "code" on save. It stays empty if that
     * request never succeeds.
     */
    private String code = "";//流水单号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate so that the findViewById lookups in initView
        // have views to find.
        setContentView(R.layout.freepurchasereturn_activity_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("任意采购退货");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_save);
        tv_returnCode = (TextView) findViewById(R.id.tv_returnCode);
        tv_selectGongYingShang = (TextView) findViewById(R.id.tv_selectGongYingShang);
        tv_selectStorage = (TextView) findViewById(R.id.tv_selectStorage);
        iv_scane = (ImageView) findViewById(R.id.iv_scane);
        tv_selectGoods = (TextView) findViewById(R.id.tv_selectGoods);
        tv_totalNum = (TextView) findViewById(R.id.tv_totalNum);
        tv_totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
        tv_xiaDanDate = (TextView) findViewById(R.id.tv_xiaDanDate);
        tv_yeWuDate = (TextView) findViewById(R.id.tv_yeWuDate);
        et_barcode = (EditText) findViewById(R.id.et_barcode);
        et_remark = (EditText) findViewById(R.id.et_remark);
        llGoodsList = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
        stockcheck_scalecode_muchfec_layout = (RelativeLayout) findViewById(R.id.stockcheck_scalecode_muchfec_layout);
        tv_stockcheck_scalecode_muchfec_barcode = (TextView) findViewById(R.id.tv_stockcheck_scalecode_muchfec_barcode);
        // This activity is passed as the popup's click listener. Its confirm and cancel buttons
        // come back to onClick, where they are matched by id.
        timePopupWindow = new TimePopupWindow(this, this);
    }

    @Override
    protected void initListener() {
        imvRight.setOnClickListener(this);
        tv_selectGongYingShang.setOnClickListener(this);
        tv_selectStorage.setOnClickListener(this);
        iv_scane.setOnClickListener(this);
        tv_selectGoods.setOnClickListener(this);
        tv_yeWuDate.setOnClickListener(this);
        // Returning false keeps the editor's default action handling. An empty or whitespace-only
        // barcode triggers no search.
        et_barcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String code = v.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    FreePurchaseReturnActivity.this.barcode = code;
                    getSearchData();
                }
                return false;
            }
        });
        // A long press asks for confirmation before deleting. The row position is stored as the
        // dialog's tag and read back as an Integer from the clicked view's tag.
        llGoodsList.setOnItemLongClickListener(new EditableListLinearLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View v, int position) {
                tipDlg = new TipDialog(FreePurchaseReturnActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        // The position is looked up in goodShowList when the button is clicked,
                        // not when the row was pressed.
                        FreePurchaseReturnGoodsListEnitity enitity = goodShowList.get(position);
                        delete(enitity);
                    }
                });
                tipDlg.setTag(position);
                tipDlg.setContent("你确定要删除此商品吗");
                tipDlg.show();
            }
        });
        // Blocks pasted or typed emoji in the remark. The text before each change is saved, and it
        // is put back when the inserted chunk contains a flagged character.
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                try {
                    // Saving is skipped while resetText is set, so the setText restore does not
                    // overwrite the saved text with its own.
                    if (!resetText) {  //调用这个setText方法后，会递归所以这里要注意一下。
                        cursorPos = et_remark.getSelectionEnd();
                        inputAfterText = s.toString();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (!resetText) {  //调用这个setText方法后，会递归所以这里要注意一下。
                        // Only an insertion of two or more chars is checked; start and count give
                        // the inserted chunk. Any exception here is swallowed, so the text stays as
                        // typed.
                        if (count >= 2) {//表情符号的字符长度最小为2
                            CharSequence input = s.subSequence(start, start + count);
                            if (containsEmoji(input.toString())) {
                                // The flag is set before setText because setText fires this
                                // watcher again. That nested call takes the else branch and clears
                                // the flag.
                                resetText = true;
                                //是表情符号的话，就还原输入的文字
                                et_remark.setText(inputAfterText);
                                // After the restore the cursor goes to the end of the text, not
                                // back to where it was.
                                CharSequence text = et_remark.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    } else {
                        // This branch runs only for the change made by the restore's own setText.
                        resetText = false;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Scans char by char and returns on the first char outside the ranges in isEmojiCharacter.
        // An empty string returns false. Any UTF-16 surrogate, 0xD800–0xDFFF, is outside those
        // ranges, so each supplementary-plane character is flagged, which is why the watcher only
        // checks inserts of two or more chars.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符是否为非Emoji的普通字符
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for NUL, tab, line feed, carriage return, 0x20–0xD7FF and 0xE000–0xFFFD,
        // and false for other control chars, surrogates and 0xFFFE/0xFFFF. For example, 'A' (0x41)
        // gives true, and the high surrogate 0xD83D gives false.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * 删除
     */
    private void delete(FreePurchaseReturnGoodsListEnitity enitity) {
        // Removal uses the entity's equals, then the list is redrawn and the totals recomputed.
        goodShowList.remove(enitity);
        setDataList();
    }

    @Override
    protected void initData() {
        // The default-warehouse and order-code requests are both asynchronous, so either response
        // may arrive first.
        setMorenStorage();
        datas.clear();
        // The single menu entry is built with id 1, which onItemClickListener maps to save(1).
        SelItemWindow.SelectItemEnitity saveSelect = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15, 1);
        datas.add(saveSelect);
        //默认显示当前日期
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        long time = System.currentTimeMillis();
        String current = dateFormatter.format(new Date(time));
        tv_yeWuDate.setText(current);
        tv_xiaDanDate.setText(current);
        setReturnCode();
    }

    /**
     * 获取流水单号
     */
    private void setReturnCode() {
        WeakHashMap<String, Object> requestParams = new WeakHashMap<String, Object>();
        // Requests a new order code with no extra parameters. On error only a toast is shown, and
        // code stays empty.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "006023", requestParams), "006023", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String response) throws Exception {
                code = ParseResponse.getRespString(response, "code");
                tv_returnCode.setText(code);
            }

            @Override
            public void onError(String tag, String errstr) throws Exception {
                ToastUtil.showToast(errstr);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each request code started here has a matching case in onActivityResult: 268 supplier,
        // 270 warehouse, 256 scan, 292 goods picker.
        if (v == tv_selectGongYingShang) {
            Intent intent = new Intent(this, SuppliersListActivity.class);
            intent.putExtra("type", 3);
            startToActivityForResult(intent, 268);
        } else if (v == tv_selectStorage) {
            toSelectStorage();
        } else if (v == iv_scane) {
            // Scanning needs a warehouse id. The supplier id is passed even when it is still
            // empty.
            if ("".equals(enId)) {
                ToastUtil.showToast("请先选择仓库");
                return;
            }
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("enId", enId);
            intent.putExtra("fkSupplierId", fkSupplierId);
            intent.putExtra("isFromFreePurchaseReturnActivity", true);
            startToActivityForResult(intent, 256);
        } else if (v == tv_selectGoods) {
            toSelectGoods();
        } else if (v == tv_yeWuDate) {
            timePopupWindow.show();
        } else if (v.getId() == R.id.btnTimeEnter) {
            String time = timePopupWindow.getTime();
            tv_yeWuDate.setText(time);
            timePopupWindow.dismiss();
        } else if (v.getId() == R.id.btnTimeCancer) {
            timePopupWindow.dismiss();
        } else if (v == imvRight) {
            // The menu window is created on first use and reused after that, since datas does not
            // change after initData.
            if (window == null) {
                window = new SelItemWindow(this, onItemClickListener, datas);
            }
            window.show(tvTitle);
        }
    }

    /**
     * 去选择商品
     */
    private void toSelectGoods() {
        // The picker is filtered by warehouse and supplier. An empty supplier id is passed as is.
        if (storage == null) {
            ToastUtil.showToast("请先选择仓库");
            return;
        }
        Intent intent = new Intent(this, SelectFreePurchaseGoodListActivity.class);
        intent.putExtra("fkWarehouseId", storage.getPkId());
        intent.putExtra("fkSupplierId", fkSupplierId);
        startToActivityForResult(intent, 292);
    }

    /**
     * 去选择仓库
     */
    private void toSelectStorage() {
        Intent intent = new Intent(this, StorageListActivity.class);
        if (storage != null) {
            // Passes the current warehouse id so the list screen can mark it, if one is chosen.
            intent.putExtra("storageId", storage.getPkId());//当前选中的仓库id
        }
        intent.putExtra("type", 1);
        startToActivityForResult(intent, 270);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //当前选中的供应商
            case 268:
                // Cancelled or failed returns leave all state unchanged. The early return skips
                // nothing else, because the switch ends the method.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                ResSuppliersListItemEnitity suppliersEnitity = (ResSuppliersListItemEnitity) data.getSerializableExtra("enitity");
                if (suppliersEnitity != null) {
                    fkSupplierId = suppliersEnitity.getPkId();
                    tv_selectGongYingShang.setText(suppliersEnitity.getSupplierName());
                }
                break;
            //当前选中的仓库
            case 270:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // A null extra sets storage to null but leaves enId and the label unchanged, so
                // the two may no longer match.
                storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                if (storage != null) {
                    enId = storage.getPkId();//选中的仓库id
                    tv_selectStorage.setText(storage.getWarehouseName());
                }
                break;
            //扫描搜索结果
            case 256:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Scanned goods come back as a map. Only the values are used, and each is tagged
                // with the current warehouse id before it is compared to the existing rows.
                FreePurchaseReturn_SerializableMap serializableMap = (FreePurchaseReturn_SerializableMap) data.getSerializableExtra("FreePurchaseReturn_SerializableMap");
                if (serializableMap != null) {
                    Map<String, FreePurchaseReturnGoodsListEnitity> seriaMap = serializableMap.getSeriaMap();
                    if (seriaMap != null) {
                        for (String key : seriaMap.keySet()) {
                            FreePurchaseReturnGoodsListEnitity scanEnitity = seriaMap.get(key);
                            scanEnitity.setStorageId(enId);
                            // Matching uses the entity's equals. A match adds the scanned count to
                            // the existing row; for example, an existing 2 plus a scanned 3 gives
                            // 5.
                            if (goodShowList.contains(scanEnitity)) {
                                FreePurchaseReturnGoodsListEnitity existEnitity = goodShowList.get(goodShowList.indexOf(scanEnitity));
                                existEnitity.setReturnNum(existEnitity.getReturnNum() + scanEnitity.getReturnNum());
                            } else {
                                goodShowList.add(scanEnitity);
                            }
                        }
                    }
                    // The list is redrawn even when the map inside the wrapper is null.
                    setDataList();
                }
                break;
            //待选择商品
            case 292:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Goods picked on the selection screen merge the same way as scans. Each incoming
                // count is added to a matching row, otherwise the item is appended with the count
                // it arrived with.
                FreePurchaseReturn_SerializableList serializableList = (FreePurchaseReturn_SerializableList) data.getSerializableExtra("FreePurchaseReturn_SerializableList");
                if (serializableList != null) {
                    List<FreePurchaseReturnGoodsListEnitity> goodList = serializableList.getList();
                    for (int i = 0; i < goodList.size(); i++) {
                        FreePurchaseReturnGoodsListEnitity enitity = goodList.get(i);
                        enitity.setStorageId(enId);
                        if (goodShowList.contains(enitity)) {
                            FreePurchaseReturnGoodsListEnitity enitity1 = goodShowList.get(goodShowList.indexOf(enitity));
                            enitity1.setReturnNum(enitity1.getReturnNum() + enitity.getReturnNum());
                        } else {
                            goodShowList.add(enitity);
                        }
                    }
                    setDataList();
                }
                break;
        }
    }

    /**
     * 设置默认仓库
     */
    private void setMorenStorage() {
        WeakHashMap<String, Object> requestParams = new WeakHashMap<String, Object>();
        // Fetches up to 100 warehouses from the first page. Warehouses beyond that are never
        // considered for the default.
        requestParams.put("currentPage", 1);
        requestParams.put("pageSize", 100);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002005", requestParams), "002005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String response) throws Exception {
                List<ResStorageListEnitity> list = ParseResponse.getRespList(response, ResStorageListEnitity.class);
                // Only entries whose isDefault is 0 are examined. Such an entry is used if its
                // enableStatus and isInvCheck are both 0. Otherwise the first entry in the whole
                // list with both at 0 is used instead. The loop does not stop after a match, so a
                // later qualifying entry replaces an earlier choice.
                for (ResStorageListEnitity enitity : list) {
                    if (enitity.getIsDefault() != 0) {
                        continue;
                    }
                    if (enitity.getEnableStatus() == 0 && enitity.getIsInvCheck() == 0) {
                        storage = enitity;
                        enId = enitity.getPkId();
                        tv_selectStorage.setText(enitity.getWarehouseName());
                    } else {
                        for (ResStorageListEnitity enitity1 : list) {
                            if (enitity1.getEnableStatus() != 0 || enitity1.getIsInvCheck() != 0) {
                                continue;
                            }
                            storage = enitity1;
                            enId = enitity1.getPkId();
                            tv_selectStorage.setText(enitity1.getWarehouseName());
                            break;
                        }
                    }
                }
                // When no entry qualifies, enId and the label both stay empty and a toast is
                // shown. The user can still pick a warehouse by hand.
                if ("".equals(enId) && "".equals(tv_selectStorage.getText().toString())) {
                    ToastUtil.showToast("没有仓库权限或仓库被锁(盘点)");
                    return;
                }
            }

            @Override
            public void onError(String tag, String errstr) throws Exception {
                ToastUtil.showToast(errstr);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    private void getSearchData() {
        // Searching needs a warehouse. The supplier id is sent only when one is chosen, and the
        // barcode comes from the editor action.
        if ("".equals(enId)) {
            ToastUtil.showToast("请先选择仓库");
            return;
        }
        WeakHashMap<String, Object> requestParams = new WeakHashMap<String, Object>();
        requestParams.put("barcode", barcode);
        if (!"".equals(fkSupplierId)){
            requestParams.put("fkSupplierId", fkSupplierId);
        }
        requestParams.put("fkWarehouseId", enId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "006018", requestParams), "006018", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String response) throws Exception {
                // Zero results show a toast. One result merges straight into the order. More than
                // one opens the pick list over the screen. In every case the list is redrawn
                // afterwards.
                respList.clear();
                respList.addAll(ParseResponse.getRespList(response, FreePurchaseReturnGoodsListEnitity.class));
                if (respList.size() == 0) {
                    ToastUtil.showToast("没有数据");
                }
                if (respList.size() == 1) {
                    FreePurchaseReturnGoodsListEnitity enitity = respList.get(0);
                    enitity.setStorageId(enId);
                    // A repeat hit adds the hit's own count to the existing row, while a new hit
                    // starts at 1. For example, a row at 4 plus a hit with count 1 gives 5.
                    if (goodShowList.contains(enitity)) {
                        FreePurchaseReturnGoodsListEnitity enitity1 = goodShowList.get(goodShowList.indexOf(enitity));
                        enitity1.setReturnNum(enitity1.getReturnNum() + enitity.getReturnNum());
                    } else {
                        enitity.setReturnNum(1);
                        goodShowList.add(enitity);
                    }
                }
                if (respList.size() > 1) {
                    // The overlay shows the searched barcode so the user can tell which code had
                    // several matches.
                    tv_stockcheck_scalecode_muchfec_barcode.setText(barcode);
                    stockcheck_scalecode_muchfec_layout.setVisibility(View.VISIBLE);
                    showRepeat();
                    setGoodAdapter();
                }
                setDataList();
            }

            @Override
            public void onError(String tag, String errstr) throws Exception {
                ToastUtil.showToast(errstr);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    private void showRepeat() {
        // The views are looked up and the listeners set again on every multi-result search. The
        // adapter itself is reused by setGoodAdapter.
        lv = (ListView) findViewById(R.id.lv);
        tv_stockcheck_scalecode_muchfec_barcode = (TextView) findViewById(R.id.tv_stockcheck_scalecode_muchfec_barcode);
        ImageView iv_stockcheck_scaleback = (ImageView) findViewById(R.id.iv_stockcheck_scaleback);
        iv_stockcheck_scaleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stockcheck_scalecode_muchfec_layout.setVisibility(View.GONE);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index into respList. Unlike a single hit, the chosen
                // entity keeps the count it came with, instead of being set to 1 when it is new.
                FreePurchaseReturnGoodsListEnitity enitity = respList.get((int) id);
                enitity.setStorageId(enId);
                stockcheck_scalecode_muchfec_layout.setVisibility(View.GONE);
                if (goodShowList.contains(enitity)) {
                    FreePurchaseReturnGoodsListEnitity enitity1 = goodShowList.get(goodShowList.indexOf(enitity));
                    enitity1.setReturnNum(enitity1.getReturnNum() + enitity.getReturnNum());
                } else {
                    goodShowList.add(enitity);
                }
                setDataList();
            }
        });
    }

    private void setDataList() {
        // Redraws every row of goodShowList with the item layout. The convert callback binds one
        // entity to its row view.
        llGoodsList.setDataList(goodShowList, R.layout.freepurchasereturn_goodlist_item_layout, new EditableListLinearLayout.IConvert<FreePurchaseReturnGoodsListEnitity>() {
            @Override
            public void convert(View convertView, final FreePurchaseReturnGoodsListEnitity data) {
                ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
                TextView tv_goodName = (TextView) convertView.findViewById(R.id.tv_goodName);//商品名称
                TextView tv_styleNum = (TextView) convertView.findViewById(R.id.tv_styleNum);//款号
                TextView tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);//规格
                TextView tv_zuiJinCaiGouPrice = (TextView) convertView.findViewById(R.id.tv_zuiJinCaiGouPrice);//最近采购价
                TextView tv_kucunNum = (TextView) convertView.findViewById(R.id.tv_kucunNum);//库存量
                // The count control starts at the row's return count, with a minimum of 1 and a
                // maximum of the stock quantity. Each change writes straight back into the entity
                // and updates the totals without a full redraw.
                NumberItem goodNumberItem = (NumberItem) convertView.findViewById(R.id.commodity_numberItem);//商品数量item
                goodNumberItem.setNumber(data.getReturnNum());
                goodNumberItem.setMinNumber(1);
                GlideUtils.loadImage(FreePurchaseReturnActivity.this, data.getMainImgSrc(), iv);
                tv_goodName.setText(data.getGoodsName());
                tv_styleNum.setText(data.getStyleNum());
                tv_spec.setText(data.getSpecval1() + "   " + data.getSpecval2());
                tv_zuiJinCaiGouPrice.setText("最近采购价：" + data.getRecentPurchasePrice());

                tv_kucunNum.setText("库存数量：" + data.getInvNum());
                goodNumberItem.setMaxNumber(data.getInvNum());
                goodNumberItem.setINumberChangeListener(new NumberItem.INumberChangeListener() {
                    @Override
                    public void onNumberChanged(int number, LinearLayout linearLayout) {
                        data.setReturnNum(number);
                        caculaterNumMoney();
                    }
                });
            }
        });
        // Totals are recomputed after each redraw, so deletes and merges show up in them.
        caculaterNumMoney();
    }

    /**
     * Sums return counts and count times recent purchase price over all rows. For example, 3 at
     * 12.5 and 2 at 4 give 5 items and 45.5, shown as "45.50". An empty list shows 0 and "0.00".
     */
    private void caculaterNumMoney() {
        int num = 0;
        double money = 0;
        for (int i = 0; i < goodShowList.size(); i++) {
            FreePurchaseReturnGoodsListEnitity enitity = goodShowList.get(i);
            int ret = enitity.getReturnNum();
            num += ret;
            money += ret * enitity.getRecentPurchasePrice();
        }
        tv_totalNum.setText(num + "");
        // The "#0.00" pattern always keeps two decimals and at least one integer digit, so 0.5
        // becomes "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        String moneyText = df.format(money);
        tv_totalMoney.setText(moneyText + "");
    }

    private void setMoniData() {
        FreePurchaseReturnGoodsListEnitity enitity = new FreePurchaseReturnGoodsListEnitity();
        enitity.setGoodsName("测试商品");
        enitity.setInvNum(2000);
        enitity.setSpecval1("红色");
        enitity.setSpecval2("120");
        enitity.setStyleNum("233323344");
        goodShowList.add(enitity);
    }

    //搜索选择商品
    private void setGoodAdapter() {
        // The adapter is created once over respList. Later searches refill that same list, so
        // notifying the adapter is enough.
        if (goodsListAdapter == null) {
            goodsListAdapter = new FreePurchaseReturn_SearchMuchCodeListItem_Adapter(this, respList, R.layout.teraddsaleorderscalecode_capturelist_layout);
            lv.setAdapter(goodsListAdapter);
        } else {
            goodsListAdapter.notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item id is used as the index into datas. Id 1 submits with status 1, and the
            // window closes whichever entry was tapped.
            SelItemWindow.SelectItemEnitity item = datas.get((int) id);
            if (item.getId() == 1) {//提交订单
                save(1);
            }
            window.close();
        }
    };

    private void save(final int bStatus) {
        // Validation runs first. groupByGoodId then fills saveRowsRequestEnitityList, which must
        // happen before that list is put into the request.
        if (!check()) {
            return;
        }
        groupByGoodId();
        WeakHashMap<String, Object> requestParams = new WeakHashMap<String, Object>();
        requestParams.put("status", bStatus);
        // The remark and business date are read when save runs, not when they were edited.
        remark = et_remark.getText().toString();
        requestParams.put("remark", remark);
        requestParams.put("rows", saveRowsRequestEnitityList);
        requestParams.put("code", code);
        requestParams.put("serviceTime", tv_yeWuDate.getText().toString());
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "006021", requestParams), "006021", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String response) throws Exception {
                ToastUtil.showToast("保存成功");
                // The screen closes only after the server confirms. On error the entered order
                // stays so it can be sent again.
                finishToActivity();
            }

            @Override
            public void onError(String tag, String errstr) throws Exception {
                ToastUtil.showToast(errstr);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    /**
     * Stops at the first failing rule: no warehouse, no rows, or a row whose return count is above
     * its stock or not positive. For example, return 5 with stock 3 fails, and return 0 fails.
     */
    private boolean check() {
        if ("".equals(enId)) {
            ToastUtil.showToast("仓库不能为空");
            return false;
        }
        if (goodShowList.size() == 0) {
            ToastUtil.showToast("退货商品不能为空");
            return false;
        }
        for (int i = 0; i < goodShowList.size(); i++) {
            FreePurchaseReturnGoodsListEnitity enitity = goodShowList.get(i);
            int kuNum = enitity.getInvNum();
            int tuiNum = enitity.getReturnNum();
            if (tuiNum > kuNum) {
                ToastUtil.showToast("存在退货数大于库存数的商品");
                return false;
            }
            if (tuiNum <= 0) {
                ToastUtil.showToast("存在退货数为0的商品");
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one request row per goods id, with one detail entry per grouped item. Each detail
     * carries the spec id, count, the item's stored warehouse id and the recent price.
     */
    private void initSaveRowsRequestEnitityList() {
        saveRowsRequestEnitityList.clear();
        if (groupMapByGoodId.size() > 0) {
            Iterator<String> keys = groupMapByGoodId.keySet().iterator();
            while (keys.hasNext()) {
                // 得到Key
                String next = keys.next();
                FreePurchaseReturnSaveRowsRequestEnitity freePurchaseReturnSaveRowsRequestEnitity = new FreePurchaseReturnSaveRowsRequestEnitity();
                freePurchaseReturnSaveRowsRequestEnitity.setFkGoodsId(next);
                ArrayList<FreePurchaseReturnSaveRowsRequestEnitity.FreePurachaseReturnSaveRowsRequestDtlsEnitity> freePurachaseReturnSaveRowsRequestDtlsEnitityList = new ArrayList<>();
                List<FreePurchaseReturnGoodsListEnitity> freePurchaseReturnGoodsListEnitityList = groupMapByGoodId.get(next);
                for (FreePurchaseReturnGoodsListEnitity freePurchaseReturnGoodsListEnitity : freePurchaseReturnGoodsListEnitityList) {
                    String fkSpecgdsId = freePurchaseReturnGoodsListEnitity.getFkSpecgdsId();
                    // The supplier id is set again for each item, so the last item in a group
                    // decides the row's supplier.
                    freePurchaseReturnSaveRowsRequestEnitity.setFkSupplierId(freePurchaseReturnGoodsListEnitity.getSupplierId());
                    int returnNum = freePurchaseReturnGoodsListEnitity.getReturnNum();
                    // The detail class is a non-static inner class, so a throwaway outer instance
                    // is created just to construct it.
                    FreePurchaseReturnSaveRowsRequestEnitity.FreePurachaseReturnSaveRowsRequestDtlsEnitity savaRowsRequestDtlsEnitity = new FreePurchaseReturnSaveRowsRequestEnitity().new FreePurachaseReturnSaveRowsRequestDtlsEnitity();
                    savaRowsRequestDtlsEnitity.setFkSpecgdsId(fkSpecgdsId);
                    savaRowsRequestDtlsEnitity.setOrderGoodsNum(returnNum);
                    savaRowsRequestDtlsEnitity.setFkWarehouseId(freePurchaseReturnGoodsListEnitity.getStorageId());
                    savaRowsRequestDtlsEnitity.setOrderGoodsPrice(freePurchaseReturnGoodsListEnitity.getRecentPurchasePrice());
                    freePurachaseReturnSaveRowsRequestDtlsEnitityList.add(savaRowsRequestDtlsEnitity);
                }
                freePurchaseReturnSaveRowsRequestEnitity.setDtls(freePurachaseReturnSaveRowsRequestDtlsEnitityList);
                saveRowsRequestEnitityList.add(freePurchaseReturnSaveRowsRequestEnitity);
            }
        }
    }

    /**
     * 根据goodId 分组
     */
    private void groupByGoodId() {
        // Groups the order rows by goods id, keeping list order inside each group. For example,
        // rows A(g1), B(g2), C(g1) give g1 → [A, C] and g2 → [B], which become two request rows,
        // the first with two details. Row order in the request follows HashMap iteration, not the
        // screen order.
        groupMapByGoodId.clear();
        for (int i = 0; i < goodShowList.size(); i++) {
            FreePurchaseReturnGoodsListEnitity freePurchaseReturnGoodsListEnitity = goodShowList.get(i);
            String goodId = goodShowList.get(i).getFkGoodsId();
            List<FreePurchaseReturnGoodsListEnitity> mapList = groupMapByGoodId.get(goodId);
            if (mapList == null) {
                mapList = new ArrayList<>();
                mapList.add(freePurchaseReturnGoodsListEnitity);
                groupMapByGoodId.put(goodId, mapList);
            } else {
                mapList.add(freePurchaseReturnGoodsListEnitity);
            }
        }
        initSaveRowsRequestEnitityList();
    }

    /**
     * State shared by the remark watcher's callbacks: the text saved before a change, the saved
     * cursor position, and the flag marking the watcher's own restore.
     */
    private String inputAfterText;
    private int cursorPos;
    private boolean resetText;
}
