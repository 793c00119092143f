/*
 * Runs a camera barcode scanner and decides what each decoded string does from the Intent's
 * boolean flags and its "type" extra. In the simple modes the string goes back to the caller
 * through setResult and the screen closes. In the counting modes (stock check and sale outbound,
 * dealer order, free purchase return) the barcode is sent to the server, and the matched goods
 * entry has its count raised in a list or map that was loaded from the Intent. A single match is
 * counted at once; several matches open an overlay list so the user can pick one. Decoding stops
 * on every result, so each path must call rescan() to go on scanning. The collected counts go back
 * to the caller only when the user confirms leaving through the back-key dialog.
 */
package com.draratra.frame.view.scodezxing.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.draratra.eshangle.controller.parse.ParseRequest;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.FreePurchaseReturn_SerializableMap;
import com.draratra.eshangle.controller.util.TerSaleAdd_SerializableMap;
import com.draratra.eshangle.model.enitity.response.FreePurchaseReturnGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.StockCheckTableEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.adapter.FreePurchaseReturn_SearchMuchCodeListItem_Adapter;
import com.draratra.eshangle.view.adapter.StockCheck_ScaleCodeAdapter;
import com.draratra.eshangle.view.adapter.TerAddSaleOrder_ScaleListItem_CaptureAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Implements QRCodeView.Delegate so the scanner view reports decode results, camera errors and
 * brightness changes back to this activity.
 */
public final class CaptureActivity extends Activity implements QRCodeView.Delegate {
    private final static String TAG = "CaptureActivity";
    private QRCodeView mQRCodeView;
    /**
     * Passed as the caller tag both when building request parameters and when sending each
     * request.
     */
    private String className = getClass().getSimpleName();
    /**
     * Read from the "type" extra; handleDecode gives 281701 and 14 their own handling, and any
     * other value falls through to the flag checks.
     */
    private int mType = 0;

    /**
     * Server matches from the last stock check or sale outbound scan. It is cleared and refilled
     * in place because the overlay list adapter is bound to this same list object, and item clicks
     * index into it by position.
     */
    private List<StockCheckTableEnitity> responses = new ArrayList<StockCheckTableEnitity>();
    private TextView stockcheck_custv1;
    private TextView tv_stockcheck_cusbarcode;
    private TextView stockcheck_custv2;
    private TextView tv_stockcheck_cuspandiannum;
    private boolean isQuickSaleScale;

    private boolean isFromStockCheckScale = false;//是否从盘点
    private boolean isFromTerSaleOrderActivity = false;//是否从经销商下单界面过来
    private boolean isFromSaleOutStockActivity = false;//是否从销售出库界面过来
    /**
     * Overlay that lists several goods sharing one barcode; it is shown only when a scan returns
     * more than one match.
     */
    private RelativeLayout stockcheck_scalecode_muchfec_layout;
    private boolean isFromSelectGift = false;
    private boolean isFromFreePurchaseReturnActivity = false;
    @Override
    public void onCreate( Bundle icicle) {
        // The keep-screen-on flag stops the display from sleeping during a long scanning session.
        super.onCreate(icicle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        mQRCodeView = (QRCodeView) findViewById(R.id.zbarview);
        mQRCodeView.setDelegate(this);
        stockcheck_custv1 = (TextView) findViewById(R.id.stockcheck_custv1);
        tv_stockcheck_cusbarcode = (TextView) findViewById(R.id.tv_stockcheck_cusbarcode);
        stockcheck_custv2 = (TextView) findViewById(R.id.stockcheck_custv2);
        tv_stockcheck_cuspandiannum = (TextView) findViewById(R.id.tv_stockcheck_cuspandiannum);
        isQuickSaleScale = getIntent().getBooleanExtra("isQuickSaleScale", false);
        isFromStockCheckScale = getIntent().getBooleanExtra("isFromStockCheckScale", false);
        isFromTerSaleOrderActivity = getIntent().getBooleanExtra("isFromTerSaleOrderActivity", false);
        isFromSaleOutStockActivity = getIntent().getBooleanExtra("isFromSaleOutStockActivity", false);
        isFromFreePurchaseReturnActivity = getIntent().getBooleanExtra("isFromFreePurchaseReturnActivity", false);
        isFromSelectGift = getIntent().getBooleanExtra("isFromSelectGift", false);
        // Found before the getInfo calls so that their overlay handlers already have the view. The
        // flags are not mutually exclusive: if several are set, each matching getInfo runs, and
        // the last one's list click listener replaces the earlier ones.
        stockcheck_scalecode_muchfec_layout = (RelativeLayout) findViewById(R.id.stockcheck_scalecode_muchfec_layout);
        if (isFromStockCheckScale) {
            getInfo1();
        }
        if (isFromSaleOutStockActivity) {
            // Sale outbound reuses the stock check setup and only relabels the count caption.
            stockcheck_custv2.setText("添加数量：");
            getInfo1();
        }
        if(isFromTerSaleOrderActivity){
            getInfo2();
        }
        if (isFromFreePurchaseReturnActivity) {
            getInfo3();
        }
        // Read after the mode setup; none of the getInfo methods look at mType.
        mType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void onStart() {
        // The camera and scan frame start here, while onResume starts decoding, so decoding
        // resumes each time the screen returns to the foreground.
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        // Releases the camera whenever the screen is no longer visible; onStart opens it again.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Lets the scanner view free its own resources before the activity is torn down.
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    /**
     * 盘点扫码
     */
    private ArrayList<StockCheckTableEnitity> stockCheckSacleList;
    /**
     * Number of successful scans of currentCode in stock check mode. getScaleData resets it to 0
     * when a different barcode is scanned, and closing the overlay without a pick takes it back
     * down.
     */
    private int pandianNum;
    private ListView lv;
    private StockCheck_ScaleCodeAdapter baseAdapter;
    /**
     * Warehouse id from the "enId" extra, sent as "enId" or "fkWarehouseId" depending on the
     * request.
     */
    private String enId;
    private TextView tv_stockcheck_scalecode_muchfec_barcode;
    private ImageView iv_stockcheck_scaleback;
    /**
     * Last barcode that produced server data, restored from the "backCode" extra. getScaleData
     * compares against it to decide whether the per-barcode count starts over.
     */
    private String currentCode = "";

    /**
     * Sets up the stock check and sale outbound modes: it loads the running list passed in by the
     * caller (or starts an empty one), restores the last barcode and count shown on screen, and
     * wires the overlay's close button and list picks.
     */
    private void getInfo1() {
        ArrayList<StockCheckTableEnitity> stockCheckSacleList1 = (ArrayList<StockCheckTableEnitity>) getIntent().getSerializableExtra("stockCheckSacleList");
        if (stockCheckSacleList1 != null) {
            stockCheckSacleList = stockCheckSacleList1;
        } else {
            stockCheckSacleList = new ArrayList<StockCheckTableEnitity>();
        }
        String barcode = getIntent().getStringExtra("backCode");
        int pandianNum1 = getIntent().getIntExtra("pandianNum", 0);
        // An int boxed to Integer never equals a String, so this branch always runs and the count
        // is shown even when the extra is absent and defaults to 0.
        if (!"".equals(pandianNum1)) {
            tv_stockcheck_cuspandiannum.setText(pandianNum1 + "");
            pandianNum = pandianNum1;
        }
        // When "backCode" is missing, getStringExtra gives null, this test passes, and currentCode
        // becomes null; getScaleData checks for null before comparing.
        if (!"".equals(barcode)) {
            tv_stockcheck_cusbarcode.setText(barcode);
            currentCode = barcode;
        }
        lv = (ListView) findViewById(R.id.lv);
        enId = getIntent().getStringExtra("enId");

        tv_stockcheck_scalecode_muchfec_barcode = (TextView) findViewById(R.id.tv_stockcheck_scalecode_muchfec_barcode);
        iv_stockcheck_scaleback = (ImageView) findViewById(R.id.iv_stockcheck_scaleback);
        iv_stockcheck_scaleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stockcheck_scalecode_muchfec_layout.setVisibility(View.GONE);
                // Closing the overlay without choosing undoes the increment that getScaleData's
                // success handler made for this scan, then restarts decoding.
                pandianNum--;
                rescan();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position maps into responses because setAdapter binds the list view to that
                // same list.
                StockCheckTableEnitity enitity = responses.get(position);
                String fkGoodSpecId = enitity.getFkSpecgdsId();//商品规格id
                if (isFromStockCheckScale) {
                    // Stock check picks add to the list. A spec not yet present is added with a
                    // count of "1". A repeat is found through the entity's equals: the old entry
                    // is removed and the clicked entity is appended with the old count plus one,
                    // so the entry moves to the end. Example: the list holds X with "2"; picking X
                    // removes it and appends X with "3".
                    if (stockCheckSacleList.size() == 0) {
                        enitity.setInventoryTruthNum("1");
                        stockCheckSacleList.add(enitity);
                    } else if (stockCheckSacleList.size() >= 1) {
                        if (stockCheckSacleList.contains(enitity)) {
                            int i = stockCheckSacleList.indexOf(enitity);
                            StockCheckTableEnitity stockCheckTableEnitity = stockCheckSacleList.get(i);
                            String inventoryTruthNum = stockCheckTableEnitity.getInventoryTruthNum();
                            int inventoryTruthNum1 = parseIntFromString(inventoryTruthNum);
                            stockCheckSacleList.remove(i);
                            enitity.setInventoryTruthNum((inventoryTruthNum1 + 1) + "");
                            stockCheckSacleList.add(enitity);
                        } else {
                            enitity.setInventoryTruthNum("1");
                            stockCheckSacleList.add(enitity);
                        }
                    }
                    tv_stockcheck_cusbarcode.setText(enitity.getBarcode());
                    tv_stockcheck_cuspandiannum.setText(pandianNum + "");
                    ToastUtil.showToast("添加成功");
                } else if (isFromSaleOutStockActivity) {
                    boolean isChong1 = false;
                    for (int i = 0; i < stockCheckSacleList.size(); i++) {
                        StockCheckTableEnitity stockCheckTableEnitity = stockCheckSacleList.get(i);
                        String fkSpecgdsId2 = stockCheckTableEnitity.getFkSpecgdsId();
                        if (fkSpecgdsId2.equals(fkGoodSpecId)) {
                            String inventoryTruthNum = stockCheckTableEnitity.getInventoryTruthNum();
                            int inventoryTruthNum1 = parseIntFromString(inventoryTruthNum);
                            stockCheckTableEnitity.setInventoryTruthNum((inventoryTruthNum1 + 1) + "");
                            isChong1 = true;
                        }
                    }
                    if (isChong1 == true) {
                        ToastUtil.showToast("添加成功");
                    } else {
                        ToastUtil.showToast("该条形码不属于该订单内的商品");
                    }
                }
                // After any pick, the overlay closes and decoding resumes.
                stockcheck_scalecode_muchfec_layout.setVisibility(View.GONE);
                rescan();
            }
        });
        // The barcode and count labels are made visible only for stock check; in sale outbound
        // mode they keep their layout visibility.
        if (isFromStockCheckScale) {
            stockcheck_custv1.setVisibility(View.VISIBLE);
            tv_stockcheck_cusbarcode.setVisibility(View.VISIBLE);
            stockcheck_custv2.setVisibility(View.VISIBLE);
            tv_stockcheck_cuspandiannum.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 经销商下单
     */
    private String keyWord = "";
    /**
     * Dealer-order counts keyed by fkSpecgdsId, each value holding its amount. It is handed back
     * to the caller when the user leaves.
     */
    private HashMap<String, ResSelecRetailGoodsListEnitity> goodsMap;
    private TerAddSaleOrder_ScaleListItem_CaptureAdapter goodsListAdapter;
    /**
     * Number of server lookups made in the dealer-order and free-return modes. Closing the overlay
     * lowers it by one.
     */
    private int nowNum;
    /**
     * Dealer-order counterpart of getInfo1. It starts from the caller's goods map, or an empty
     * one, and wires the overlay so that a pick adds to that map.
     */
    private void getInfo2() {
        TerSaleAdd_SerializableMap terSaleAdd_serializableMap = (TerSaleAdd_SerializableMap)getIntent().getSerializableExtra("TerSaleAdd_SerializableMap");
        if (terSaleAdd_serializableMap!=null) {
            goodsMap = terSaleAdd_serializableMap.getMap();
        }else {
            goodsMap = new HashMap<String, ResSelecRetailGoodsListEnitity>();
        }
        String barcode = getIntent().getStringExtra("backCode");
        int num = getIntent().getIntExtra("num",0);
        // As in getInfo1, an int never equals "", so the count is always taken from the extra (0
        // when absent).
        if (!"".equals(num)) {
            tv_stockcheck_cuspandiannum.setText(num+"");
            nowNum = num;
        }
        if (!"".equals(barcode)) {
            tv_stockcheck_cusbarcode.setText(barcode);
            currentCode = barcode;
        }

        lv = (ListView) findViewById(R.id.lv);
        enId = getIntent().getStringExtra("enId");

        tv_stockcheck_scalecode_muchfec_barcode = (TextView) findViewById(R.id.tv_stockcheck_scalecode_muchfec_barcode);
        iv_stockcheck_scaleback = (ImageView) findViewById(R.id.iv_stockcheck_scaleback);
        iv_stockcheck_scaleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stockcheck_scalecode_muchfec_layout.setVisibility(View.GONE);
                nowNum--;
                rescan();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Indexes goodsResonses, the list that setGoodAdapter binds to the list view.
                ResSelecRetailGoodsListEnitity enitity = goodsResonses.get(position);
                String fkGoodSpecId = enitity.getFkSpecgdsId();
                // The empty-map branch and the not-found branch do the same thing: the clicked
                // entity itself is stored with amount 1. On a repeat, the stored object's amount
                // is raised and the clicked object is left unchanged. Example: the map holds S
                // with amount 2; picking S again makes it 3.
                if (goodsMap.size() == 0) {
                    enitity.setAmount(1);
                    goodsMap.put(fkGoodSpecId, enitity);
                } else if (goodsMap.size() >= 1) {
                    if(goodsMap.get(fkGoodSpecId)!=null){
                        ResSelecRetailGoodsListEnitity goodsListEnitity = goodsMap.get(fkGoodSpecId);
                        int i = goodsListEnitity.getAmount();
                        goodsListEnitity.setAmount(i+1);
                    }else {
                        enitity.setAmount(1);
                        goodsMap.put(fkGoodSpecId, enitity);
                    }
                }
                ToastUtil.showToast("添加到商品总数");

                stockcheck_scalecode_muchfec_layout.setVisibility(View.GONE);
                tv_stockcheck_cusbarcode.setText(currentCode);
                // The count label is hidden here, yet its text is still refreshed to nowNum.
                tv_stockcheck_cuspandiannum.setVisibility(View.GONE);
                tv_stockcheck_cuspandiannum.setText(nowNum+"");
                rescan();
            }
        });
        stockcheck_custv1.setVisibility(View.VISIBLE);tv_stockcheck_cusbarcode.setVisibility(View.VISIBLE);
        // In this mode the count caption becomes the total-scanned label and starts hidden; a
        // single-match scan makes it visible again.
        stockcheck_custv2.setVisibility(View.VISIBLE);stockcheck_custv2.setText("共扫描商品数");tv_stockcheck_cuspandiannum.setVisibility(View.GONE);
        // Looks up the same overlay view already found in onCreate.
        stockcheck_scalecode_muchfec_layout = (RelativeLayout) findViewById(R.id.stockcheck_scalecode_muchfec_layout);
    }
    /**
     * 免费采购还货
     */
    private HashMap<String, FreePurchaseReturnGoodsListEnitity> freePurchaseReturnMap;
    /**
     * Free purchase return counterpart of getInfo2. It keeps returnNum per spec in
     * freePurchaseReturnMap and also reads the supplier id that getFreePurchaseScaleData sends.
     */
    private void getInfo3() {
        FreePurchaseReturn_SerializableMap freePurchaseReturn_serializableMap = (FreePurchaseReturn_SerializableMap)getIntent().getSerializableExtra("FreePurchaseReturn_SerializableMap");
        if (freePurchaseReturn_serializableMap!=null) {
            freePurchaseReturnMap = freePurchaseReturn_serializableMap.getSeriaMap();
        }else {
            freePurchaseReturnMap = new HashMap<String, FreePurchaseReturnGoodsListEnitity>();
        }
        String barcode = getIntent().getStringExtra("backCode");
        int num = getIntent().getIntExtra("num",0);
        if (!"".equals(num)) {
            tv_stockcheck_cuspandiannum.setText(num+"");
            nowNum = num;
        }
        if (!"".equals(barcode)) {
            tv_stockcheck_cusbarcode.setText(barcode);
            currentCode = barcode;
        }

        lv = (ListView) findViewById(R.id.lv);
        enId = getIntent().getStringExtra("enId");
        fkSupplierId = getIntent().getStringExtra("fkSupplierId");
        // Defaults to "" so the supplier field in request 006018 is never null.
        if (fkSupplierId==null) {
            fkSupplierId ="";
        }
        tv_stockcheck_scalecode_muchfec_barcode = (TextView) findViewById(R.id.tv_stockcheck_scalecode_muchfec_barcode);
        iv_stockcheck_scaleback = (ImageView) findViewById(R.id.iv_stockcheck_scaleback);
        iv_stockcheck_scaleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stockcheck_scalecode_muchfec_layout.setVisibility(View.GONE);
                nowNum--;
                rescan();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                FreePurchaseReturnGoodsListEnitity enitity = freePurchaseReturnResponse.get(position);
                String fkGoodSpecId = enitity.getFkSpecgdsId();
                if (freePurchaseReturnMap.size() == 0) {
                    // Same counting rule as the dealer-order pick, but applied to returnNum: a new
                    // spec is stored with 1, and a known spec's stored entry gains 1.
                    enitity.setReturnNum(1);
                    freePurchaseReturnMap.put(fkGoodSpecId, enitity);
                } else if (freePurchaseReturnMap.size() >= 1) {
                    if(freePurchaseReturnMap.get(fkGoodSpecId)!=null){
                        FreePurchaseReturnGoodsListEnitity goodsListEnitity = freePurchaseReturnMap.get(fkGoodSpecId);
                        int i = goodsListEnitity.getReturnNum();
                        goodsListEnitity.setReturnNum(i+1);
                    }else {
                        enitity.setReturnNum(1);
                        freePurchaseReturnMap.put(fkGoodSpecId, enitity);
                    }
                }
                ToastUtil.showToast("添加到商品总数");

                stockcheck_scalecode_muchfec_layout.setVisibility(View.GONE);
                tv_stockcheck_cusbarcode.setText(currentCode);
                // As in dealer-order mode, the count label is hidden while its text is updated.
                tv_stockcheck_cuspandiannum.setVisibility(View.GONE);
                tv_stockcheck_cuspandiannum.setText(nowNum+"");
                rescan();
            }
        });
        stockcheck_custv1.setVisibility(View.VISIBLE);tv_stockcheck_cusbarcode.setVisibility(View.VISIBLE);
        stockcheck_custv2.setVisibility(View.VISIBLE);stockcheck_custv2.setText("共扫描商品数");tv_stockcheck_cuspandiannum.setVisibility(View.GONE);
        stockcheck_scalecode_muchfec_layout = (RelativeLayout) findViewById(R.id.stockcheck_scalecode_muchfec_layout);
    }

    /**
     * 处理扫描结果
     */
    public void handleDecode(String result) {
        // The checks run in order, and the first match wins. Type 281701 beats every mode flag.
        // Next come the three server lookups, then the gift flag, then a string containing both
        // "userId" and "orgId" (returned under "league"), then type 14. Anything else is returned
        // under "code". Example: with no flags and type 0, "userId=1&orgId=2" goes back as
        // "league".
        if (mType == 281701) {
            Intent intent = new Intent();
            intent.putExtra("code", result);
            setResult(RESULT_OK, intent);
            finish();
        } else if (isFromStockCheckScale) {
            getScaleData(result);
        } else if (isFromSaleOutStockActivity) {
            getScaleData(result);
        }
        else if (isFromTerSaleOrderActivity) {
            getTerSaleGoodSacleData(result);
        }
        else if (isFromFreePurchaseReturnActivity) {
            getFreePurchaseScaleData(result);
        }
        else if (isFromSelectGift) {
            Intent intent = new Intent();
            intent.putExtra("code", result);
            setResult(RESULT_OK, intent);
            finish();
        } else if (result.contains("userId") && result.contains("orgId")) {
            Intent intent = new Intent();
            intent.putExtra("league", result);
            setResult(RESULT_OK, intent);
            finish();
        } else if (mType == 14) {
            // Type 14 sets the result but neither finishes nor calls rescan, so the screen stays
            // open with decoding stopped.
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("code", result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 免费采购还货
     */
    private List<FreePurchaseReturnGoodsListEnitity> freePurchaseReturnResponse = new ArrayList<FreePurchaseReturnGoodsListEnitity>();
    /**
     * Created lazily by setfreePurchaseGoodAdapter and bound to freePurchaseReturnResponse.
     */
    private FreePurchaseReturn_SearchMuchCodeListItem_Adapter freePurchaseGoodAdapter;
    private String fkSupplierId = "";
    /**
     * Looks up the barcode for the current supplier and warehouse with request 006018. A single
     * match is counted into freePurchaseReturnMap at once; several matches fill the overlay list
     * for the user to choose from.
     */
    private void getFreePurchaseScaleData(String result) {
        WeakHashMap<String, Object> bizMap = new WeakHashMap<String, Object>();
        bizMap.put("barcode", result);
        bizMap.put("fkSupplierId",fkSupplierId);
        bizMap.put("fkWarehouseId", enId);
        RequestManager.reqAPI(CaptureActivity.this, RequestParamsManager.addParams(className, "006018", bizMap), "006018", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String operation, String resp) throws Exception {
                // Refilled in place so that the adapter, which already holds this list, sees the
                // new rows.
                freePurchaseReturnResponse.clear();
                freePurchaseReturnResponse.addAll(ParseResponse.<FreePurchaseReturnGoodsListEnitity>getRespList(resp, FreePurchaseReturnGoodsListEnitity.class));
                // On an empty result the handler shows the toast and restarts decoding but does
                // not return, so currentCode and nowNum below are still updated for this scan.
                if (ParseResponse.<FreePurchaseReturnGoodsListEnitity>getRespList(resp, FreePurchaseReturnGoodsListEnitity.class)==null|| ParseResponse.<FreePurchaseReturnGoodsListEnitity>getRespList(resp, FreePurchaseReturnGoodsListEnitity.class).size()==0) {
                    ToastUtil.showToast("没有数据");
                    rescan();
                }
                currentCode = result;
                nowNum++;
                // One match: it is counted the same way as an overlay pick, and decoding restarts
                // at once.
                if (freePurchaseReturnResponse.size() == 1) {
                    tv_stockcheck_cusbarcode.setText(result);
                    tv_stockcheck_cuspandiannum.setVisibility(View.VISIBLE);
                    tv_stockcheck_cuspandiannum.setText(nowNum+"");
                    FreePurchaseReturnGoodsListEnitity enitity = freePurchaseReturnResponse.get(0);//商品
                    String fkGoodSpecId = enitity.getFkSpecgdsId();
                    if (freePurchaseReturnMap.size() == 0) {
                        enitity.setReturnNum(1);
                        freePurchaseReturnMap.put(fkGoodSpecId, enitity);
                    } else if (freePurchaseReturnMap.get(fkGoodSpecId)!=null) {
                        FreePurchaseReturnGoodsListEnitity goodsListEnitity = freePurchaseReturnMap.get(fkGoodSpecId);
                        int i = goodsListEnitity.getReturnNum();
                        goodsListEnitity.setReturnNum(i+1);
                    }else {
                        enitity.setReturnNum(1);
                        freePurchaseReturnMap.put(fkGoodSpecId, enitity);
                    }
                    ToastUtil.showToast("添加成功");
                    rescan();
                }
                // Several matches: each candidate's returnNum is zeroed before display, and
                // decoding stays stopped until the user picks or closes the overlay.
                if (freePurchaseReturnResponse.size() > 1) {//弹框
                    tv_stockcheck_scalecode_muchfec_barcode.setText(result);
                    stockcheck_scalecode_muchfec_layout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < freePurchaseReturnResponse.size(); i++) {
                        FreePurchaseReturnGoodsListEnitity enitity = freePurchaseReturnResponse.get(i);
                        enitity.setReturnNum(0);
                    }
                    setfreePurchaseGoodAdapter();
                }
            }

            // Neither failure nor error restarts decoding in this mode, so scanning stays paused
            // after a failed request.
            @Override
            public void onFailure() throws Exception {
            }

            @Override
            public void onError(String operation, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }
        });
    }

    /**
     * The adapter is built once; later calls only notify it, which relies on
     * freePurchaseReturnResponse being mutated in place rather than replaced.
     */
    private void setfreePurchaseGoodAdapter() {
        if (freePurchaseGoodAdapter == null) {
            freePurchaseGoodAdapter = new FreePurchaseReturn_SearchMuchCodeListItem_Adapter(CaptureActivity.this, freePurchaseReturnResponse,
                    R.layout.teraddsaleorderscalecode_capturelist_layout);
            lv.setAdapter(freePurchaseGoodAdapter);
        } else {
            freePurchaseGoodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The dealer-order lookup always asks for page 1 with a page size of 15, and with isReturn set
     * to 0.
     */
    private int page = 1;
    private int isReturn=0;//不是还货

    /**
     * 经销商下单
     */
    private List<ResSelecRetailGoodsListEnitity> goodsResonses = new ArrayList<ResSelecRetailGoodsListEnitity>();
    /**
     * Dealer-order lookup with request 005022, using the barcode, warehouse and fixed paging
     * values. The single-match and several-match handling mirrors getFreePurchaseScaleData, but
     * works on goodsMap amounts.
     */
    private void getTerSaleGoodSacleData(String result) {
        WeakHashMap<String, Object> bizMap = new WeakHashMap<String, Object>();
        bizMap.put("fkWarehouseId", enId);//仓库id
        bizMap.put("isReturn", isReturn);//是否还货
        bizMap.put("currentPage", page);//当前页
        bizMap.put("pageSize", 15);//每页条数
        bizMap.put("keyword", keyWord);//关键字
        bizMap.put("barcode", result);//barcode
        RequestManager.reqAPI(CaptureActivity.this, RequestParamsManager.addParams(className, "005022", bizMap), "005022", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String operation, String resp) throws Exception {
                goodsResonses.clear();
                goodsResonses.addAll(ParseResponse.<ResSelecRetailGoodsListEnitity>getRespList(resp, ResSelecRetailGoodsListEnitity.class));
                // An empty result shows the toast and restarts decoding, then carries on, so
                // nowNum still goes up for this scan.
                if (ParseResponse.<ResSelecRetailGoodsListEnitity>getRespList(resp, ResSelecRetailGoodsListEnitity.class)==null|| ParseResponse.<ResSelecRetailGoodsListEnitity>getRespList(resp, ResSelecRetailGoodsListEnitity.class).size()==0) {
                    ToastUtil.showToast("没有数据");
                    rescan();
                }
                currentCode = result;
                nowNum++;
                if (goodsResonses.size() == 1) {
                    tv_stockcheck_cusbarcode.setText(result);
                    tv_stockcheck_cuspandiannum.setVisibility(View.VISIBLE);
                    tv_stockcheck_cuspandiannum.setText(nowNum+"");
                    ResSelecRetailGoodsListEnitity enitity = goodsResonses.get(0);//商品
                    String fkGoodSpecId = enitity.getFkSpecgdsId();
                    if (goodsMap.size() == 0) {
                        enitity.setAmount(1);
                        goodsMap.put(fkGoodSpecId, enitity);
                    } else if (goodsMap.get(fkGoodSpecId)!=null) {
                        ResSelecRetailGoodsListEnitity goodsListEnitity = goodsMap.get(fkGoodSpecId);
                        int i = goodsListEnitity.getAmount();
                        goodsListEnitity.setAmount(i+1);
                    }else {
                        enitity.setAmount(1);
                        goodsMap.put(fkGoodSpecId, enitity);
                    }
                    ToastUtil.showToast("添加成功");
                    rescan();
                }
                // Several matches: amounts are zeroed on the candidates only, not in goodsMap,
                // before the overlay shows them.
                if (goodsResonses.size() > 1) {//弹框
                        tv_stockcheck_scalecode_muchfec_barcode.setText(result);
                        stockcheck_scalecode_muchfec_layout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < goodsResonses.size(); i++) {
                            ResSelecRetailGoodsListEnitity enitity = goodsResonses.get(i);
                            enitity.setAmount(0);
                        }
                        setGoodAdapter();
                }
            }

            @Override
            public void onFailure() throws Exception {
                // Unlike the stock check and free-return lookups, failure and error here restart
                // decoding.
                rescan();
            }

            @Override
            public void onError(String operation, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
                rescan();
            }
        });
    }

    /**
     * Resumes decoding; onScanQRCodeSuccess stops it before each result is handled.
     */
    private void rescan() {
        mQRCodeView.startSpot();
    }

    /**
     * Built once over goodsResonses; later results refresh it in place.
     */
    private void setGoodAdapter() {
        if (goodsListAdapter == null) {
            goodsListAdapter = new TerAddSaleOrder_ScaleListItem_CaptureAdapter(CaptureActivity.this, goodsResonses,
                    R.layout.teraddsaleorderscalecode_capturelist_layout);
            lv.setAdapter(goodsListAdapter);
        } else {
            goodsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 盘点扫描条形码
     */
    private void getScaleData(final String barcode) {
        // Returns without calling rescan, so decoding stays stopped until the screen is resumed. A
        // null enId is not caught by this check.
        if ("".equals(enId)) {
            ToastUtil.showToast("还没锁定仓库，请选择");
            return;
        }
        // The per-barcode count restarts when the barcode changes, and this happens before the
        // request is sent. Example: currentCode "A" with pandianNum 3; scanning "B" sets it to 0,
        // and a successful lookup then makes it 1 and currentCode "B".
        if (currentCode != null) {
            if (!currentCode.equals(barcode)) {
                pandianNum = 0;
            }
        }
        String isChecked = isFromSaleOutStockActivity == true ? "0" : "1";
        ParseRequest.clear();
        List<String> bercodes = new ArrayList<String>();
        bercodes.add(barcode);
        WeakHashMap<String, Object> bizMap = new WeakHashMap<String, Object>();
        bizMap.put("isChecked", isChecked);//是盘点扫码还是出库扫码
        bizMap.put("enId", enId);
        bizMap.put("bercodes", bercodes);
        RequestManager.reqAPI(CaptureActivity.this, RequestParamsManager.addParams(className, "004047", bizMap), "004047", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String operation, String resp) throws Exception {
                responses.clear();
                List<StockCheckTableEnitity> respList = ParseResponse.<StockCheckTableEnitity>getRespList(resp, StockCheckTableEnitity.class);
                responses.addAll(respList);
                // Unlike the other two lookups, an empty result returns here, so currentCode and
                // pandianNum stay as they were, apart from the reset above.
                int size=respList.size();
                if (size==0) {
                    ToastUtil.showToast("没有数据");
                    rescan();
                    return;
                }
                currentCode = barcode;
                pandianNum++;
                // A single match is counted straight away, using the same list rules as an overlay
                // pick in getInfo1, and decoding then restarts.
                if (responses.size() == 1) {
                    StockCheckTableEnitity enitity = responses.get(0);//商品
                    String fkGoodSpecId = enitity.getFkSpecgdsId();
                    LogUtil.e("=============fkSpecgdsId"+fkGoodSpecId);
                    if (isFromStockCheckScale) {
                        tv_stockcheck_cusbarcode.setText(barcode);//只有一条盘点扫码的时候才显示
                        tv_stockcheck_cuspandiannum.setVisibility(View.VISIBLE);
                        tv_stockcheck_cuspandiannum.setText(pandianNum+"");
                        if (stockCheckSacleList.size() == 0) {
                            enitity.setInventoryTruthNum("1");
                            stockCheckSacleList.add(enitity);
                        } else if (stockCheckSacleList.contains(enitity)) {
                                int i = stockCheckSacleList.indexOf(enitity);
                                StockCheckTableEnitity stockCheckTableEnitity = stockCheckSacleList.get(i);
                                String inventoryTruthNum = stockCheckTableEnitity.getInventoryTruthNum();
                                int inventoryTruthNum1 = parseIntFromString(inventoryTruthNum);
                                stockCheckSacleList.remove(i);
                                enitity.setInventoryTruthNum((inventoryTruthNum1 + 1) + "");
                                stockCheckSacleList.add(enitity);
                           } else {
                            enitity.setInventoryTruthNum("1");
                            stockCheckSacleList.add(enitity);
                        }
                    } else if (isFromSaleOutStockActivity) {//只有一条销售出库扫码的时候才显示
                        boolean isChong1 = false;
                        for (int i = 0; i < stockCheckSacleList.size(); i++) {
                            StockCheckTableEnitity stockCheckTableEnitity = stockCheckSacleList.get(i);
                            String fkSpecgdsId2 = stockCheckTableEnitity.getFkSpecgdsId();
                            if (fkSpecgdsId2.equals(fkGoodSpecId)) {
                                String inventoryTruthNum = stockCheckTableEnitity.getInventoryTruthNum();
                                int inventoryTruthNum1 = parseIntFromString(inventoryTruthNum);
                                stockCheckTableEnitity.setInventoryTruthNum((inventoryTruthNum1 + 1) + "");
                                isChong1 = true;
                            }
                        }
                        if (isChong1 == true) {
                            ToastUtil.showToast("添加成功");
                        } else {
                            ToastUtil.showToast("该条形码不属于该订单内的商品");
                        }
                    }
                    rescan();
                }
                // Several matches: each candidate's count text is cleared before the overlay list
                // shows it.
                if (responses.size() > 1) {//弹框
                        tv_stockcheck_scalecode_muchfec_barcode.setText(barcode);
                        stockcheck_scalecode_muchfec_layout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < responses.size(); i++) {
                            StockCheckTableEnitity enitity = responses.get(i);
                            enitity.setInventoryTruthNum("");
                        }
                        setAdapter();
                }
            }

            // Failure and error leave decoding stopped, as in the free-return lookup.
            @Override
            public void onFailure() throws Exception {
            }

            @Override
            public void onError(String operation, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }
        });
    }

    /**
     * Binds the list view to responses once and only notifies it afterwards.
     */
    protected void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new StockCheck_ScaleCodeAdapter(CaptureActivity.this, responses,
                    R.layout.stockcheck_scalecode_listitem_layout);
            lv.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns a stored count text into an int. Text that StringUtil.isEmpty treats as empty gives 0;
     * otherwise Integer.parseInt is used, so "4" gives 4 and non-numeric text throws
     * NumberFormatException.
     */
    private int parseIntFromString(String inventoryTruthNum) {
        if (!StringUtil.isEmpty(inventoryTruthNum)) {
            int i = Integer.parseInt(inventoryTruthNum);
            return i;
        } else {
            return 0;
        }
    }

    /**
     * 物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog aDialog = new AlertDialog.Builder(
                    CaptureActivity.this).create();
            aDialog.setTitle("系统提示");
            aDialog.setMessage("确定要退出吗");
            aDialog.setButton("确定", listener);
            aDialog.setButton2("取消", listener);
            aDialog.show();
        }
        return false;
    }
    /**
     * Confirming hands back the collection for the active mode: the list for stock check and
     * outbound, and the wrapped map for dealer order or free return. The first two also add
     * "fromOutIn" set to false.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    if (isFromStockCheckScale||isFromSaleOutStockActivity) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("stockCheckSacleList", stockCheckSacleList);
                        bundle.putBoolean("fromOutIn", false);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        CaptureActivity.this.finish();
                    }else if (isFromTerSaleOrderActivity) {
                        TerSaleAdd_SerializableMap serializableMap = new TerSaleAdd_SerializableMap();
                        serializableMap.setMap(goodsMap);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("TerSaleAdd_SerializableMap", serializableMap);
                        bundle.putBoolean("fromOutIn", false);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        CaptureActivity.this.finish();
                    }else if (isFromFreePurchaseReturnActivity) {
                        FreePurchaseReturn_SerializableMap serializableMap = new FreePurchaseReturn_SerializableMap();
                        serializableMap.setSeriaMap(freePurchaseReturnMap);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FreePurchaseReturn_SerializableMap", serializableMap);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        CaptureActivity.this.finish();
                    }
                    // Runs for every mode, so modes without a collection close without a result
                    // being set here.
                    CaptureActivity.this.finish();
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    break;
                case AlertDialog.BUTTON_NEUTRAL:
                    break;
            }
        }
    };


    /**
     * 没用的物理返回键
     */
    DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    CaptureActivity.this.finish();
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    break;
                case AlertDialog.BUTTON_NEUTRAL:
                    break;
            }
        }
    };

    /**
     * 暂时没用
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    /**
     * Decoding is stopped first, so no further results arrive while handleDecode or its server
     * request is running; only rescan starts it again.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        mQRCodeView.stopSpot();
        handleDecode(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtil.showToast("打开相机出错");
    }


}
