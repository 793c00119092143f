/*
 * Drives the screen that builds a sale order: a warehouse, an optional member and goods added by
 * barcode, scanner or picker all feed mCommodityList, whose changes go through mListener to
 * recompute the count, gift and total labels. groupByAct collects paid goods whose first activity
 * has type 0, fetches those activities' details and caches, per activity, the highest tier
 * reached. Later quantity, price or present edits recheck the tier and drop that activity's gifts
 * when it moves. Gifts picked in SelectGiftActivity come back keyed by activity id and join the
 * list as single-unit rows. Submission validates prices and gift counts, posts the goods, then
 * opens SettlementActivity.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.ActFavTermssNumMapSea;
import com.draratra.eshangle.controller.util.ListGoodsMapSerializable;
import com.draratra.eshangle.controller.util.SelectGift_ActIdMapSerealizable;
import com.draratra.eshangle.controller.util.TerSaleAdd_SerializableMap;
import com.draratra.eshangle.controller.util.TersaleListGoodSerializable;
import com.draratra.eshangle.model.enitity.other.MemberListItem;
import com.draratra.eshangle.model.enitity.request.ReqSaveTerSaleOrderEnitity;
import com.draratra.eshangle.model.enitity.request.RequestTersaleJieSuanInfoJsonEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleActDetail;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.SettlementDetailsEntity;
import com.draratra.eshangle.model.enitity.response.TerSaleSelectGiftEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem;
import com.draratra.eshangle.view.activity.member.NewMemberList;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.adapter.CommodityAdapter;
import com.draratra.eshangle.view.adapter.ManSongActFavTermssNumMapEnitity;
import com.draratra.eshangle.view.adapter.TerAddSaleOrder_ScaleListItem_CaptureAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：新增销售订单
 */
public class TerAddSaleOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tapping it opens the member picker; after a pick it shows the member name followed by the
     * discount, and it is blanked when the picker reports no member or the order is reset.
     */
    private TextView tv_memberName;
    /**
     * tvCommodityNum shows the units of paid rows, tvGiftsQuantityNum the units of present or
     * activity-gift rows and tvTotalAmountnewadd the formatted paid total, all written by
     * setAllGoodsInfo; btnSelectCommoditynewadd and tv_scan_code_newadd open the goods picker and
     * the scanner.
     */
    private TextView tvCommodityNum,
            tvGiftsQuantityNum,
            tvTotalAmountnewadd,
            tvwarehouse,
            btnSelectCommoditynewadd,
            tv_scan_code_newadd,
            tv_stockcheck_scalecode_muchfec_barcode;
    /**
     * btnSubmitnewadd starts the submit chain in submitNewGoods.
     */
    private Button btnSubmitnewadd, btn_select_commodity_newadd;
    private EditText etInputCommodityBarcodenewadd;
    private CommodityAdapter mCommodityAdapter;
    private View v1, v2;
    /**
     * Pattern "#.00" drops the integer digit for values below 1, so 0.5 formats as ".50";
     * setAllGoodsInfo prefixes "0" in that case to show "0.50".
     */
    private DecimalFormat mDecimalFormat;
    private ArrayList<String> mCommodityItemList;
    /**
     * mCommodityList is the cart: the one list that is rendered, summed and turned into both
     * request payloads. mSearchMuchCodeList holds the latest barcode lookup result and is refilled
     * in place, so the chooser adapter bound to it stays valid.
     */
    private List<ResSelecRetailGoodsListEnitity> mCommodityList, mSearchMuchCodeList = new ArrayList<>();
    /**
     * mCount and mPresentCount are recomputed from zero on every setAllGoodsInfo call and never
     * carried between calls.
     */
    private int nowNum, mCount, mPresentCount, point;
    /**
     * Gift choices keyed by activity id, each value being the gift specs picked for that activity;
     * replaced whole when SelectGiftActivity returns, trimmed per activity by removeGigt, and
     * handed back to the gift picker and on to settlement.
     */
    private HashMap<String, ArrayList<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows>> map;
    /**
     * Set once in initListener; every change to the cart calls it with mCommodityList so the
     * summary labels match the rows.
     */
    private IGoodsCountChangeListener mListener;
    /**
     * Pending out-of-range price correction; kept so a later valid keystroke can cancel it before
     * it fires.
     */
    private Runnable mRunnable;
    /**
     * Paid total: sale price times amount summed over rows that are neither marked present nor
     * activity gifts.
     */
    private double mPrices;
    private RelativeLayout stockcheck_scalecode_muchfec_layout;
    private ListView lv;
    private TerAddSaleOrder_ScaleListItem_CaptureAdapter goodsListAdapter;
    private TextView tv_select_gift;
    /**
     * Created only in the out-of-range price branch, so it is null until then; every
     * removeCallbacks call is guarded by mRunnable being non-null, which can only be true after
     * mHandler1 was assigned.
     */
    private Handler mHandler1;
    /**
     * Selected warehouse; null until the default warehouse loads or the user picks one, and goods
     * picking and barcode lookup refuse to run while it is null.
     */
    private ResStorageListEnitity storage;
    /**
     * Primary key of the selected warehouse; an empty string means none is chosen, which blocks
     * the scanner and triggers the no-warehouse toast after the default load.
     */
    private String enId = "";
    private String fkWarehouseId = "";
    /**
     * page and isReturn are sent unchanged with every barcode lookup, so each lookup asks for the
     * first page of 15 with isReturn 0.
     */
    private int page = 1;
    private int isReturn = 0;
    /**
     * zeroOrder value from the server; only "0" caps each row's quantity at its inventory, while
     * any other value, including null before the response arrives, leaves quantities uncapped.
     */
    private String mIsAddMore;
    /**
     * Always sent empty alongside the barcode in lookups.
     */
    private String keyWord = "";
    /**
     * Taken from the goods picker result, defaulting to true when the extra is absent; true
     * validates typed prices against each row's min and max, false caps them at the tag price.
     * Before any picker result it is false.
     */
    private boolean isHaveMinMax;
    /**
     * Goods returned by the scanner, keyed as the scanner built them; only its values are used.
     */
    private HashMap<String, ResSelecRetailGoodsListEnitity> mGoodsMapFromScan;
    /**
     * Rebuilt from map each time the gift picker returns, one ListsGoods per gift spec, flagged as
     * activity gifts.
     */
    private ArrayList<ReqSaveTerSaleOrderEnitity.ListsGoods> gifts = new ArrayList<>();
    float manJianActMoney = 0.0f;
    /**
     * Rebuilt on every groupByAct; since the key is the spec id, two rows of the same spec keep
     * only the activity id of the later row.
     */
    private HashMap<String, String> actPkId = new HashMap<>(
    );//本地所有商品的活动id，key为规格商品id，value为活动id

    /**
     * Returned by the gift picker together with the gift map; cleared on warehouse change and
     * order reset.
     */
    private Map<String, ManSongActFavTermssNumMapEnitity> actFavTermssNumMap;

    /**
     * Distinct activity ids collected from actPkId and sent to the activity detail request.
     */
    private List<String> pkIds = new ArrayList<>();
    /**
     * Renders mCommodityList; setDataList rebinds every row, so per-row listeners are recreated on
     * each structural change.
     */
    EditableListLinearLayout<ResSelecRetailGoodsListEnitity> llParent;
    /**
     * groupByAct adds rows with a positive amount or merges amounts into an equal existing row;
     * only the reset in onResume empties it.
     */
    private ArrayList<ReqSaveTerSaleOrderEnitity.ListsGoods> rows = new ArrayList<>(
    );//本地商品列表
    /**
     * Holds the same objects as mCommodityList, so later amount and price edits on a row are
     * visible here without rebuilding; a long-press delete removes the row here too.
     */
    private ArrayList<ResSelecRetailGoodsListEnitity> manJianManSongActGoods = new ArrayList<>(
    );//本地商品列表中的满减满送活动商品

    /**
     * Empty string when no member is chosen; sent as buyerId to the goods picker, the gift picker
     * and both submit requests.
     */
    private String memberId = "";
    /**
     * Filled by initTerSaleInfoList with only paid, non-gift rows of positive amount; an empty
     * list stops submission.
     */
    private List<RequestTersaleJieSuanInfoJsonEnitity> terSaleInfoList = new ArrayList<>();
    /**
     * Filled by initListGoods with rows of positive amount that are not activity gifts, then set
     * into saveEnitity.
     */
    private ArrayList<ReqSaveTerSaleOrderEnitity.ListsGoods> listGoods = new ArrayList<>();
    /**
     * Carries the goods list and warehouse id to SettlementActivity.
     */
    private ReqSaveTerSaleOrderEnitity saveEnitity = new ReqSaveTerSaleOrderEnitity();
    /**
     * Selectable gifts from the last gift query; checkActPresent only reads whether it is empty.
     */
    private List<TerSaleSelectGiftEnitity> responses = new ArrayList<>();
    /**
     * Activity details keyed by activity pk id; filled from the detail response and only cleared
     * by the reset in onResume, so tier checks can run without refetching.
     */
    private HashMap<String, ResSaleActDetail> resSaleActDetailMap = new HashMap<>();
    /**
     * Compared with a freshly computed tier to decide whether an activity's gifts must be dropped,
     * and summed by checkActPresent to get the required gift count.
     */
    private HashMap<String, ResSaleActDetail.SaleActFavTermss> initActFavTermssMap = new HashMap<>();//键为活动id 值为传过来的商品中计算所得适合的阶梯规则
    /**
     * Last delayed tier-recheck message; kept for reuse across keystrokes but removal goes by what
     * value, not by this object.
     */
    private Message mMsg;
    /**
     * gdsDatas is the per-goods payload for the final submit; mJgdsDatas the per-row activity
     * money payload for the gift query.
     */
    private JSONArray gdsDatas, mJgdsDatas;
    private HashMap<String, ResSelecRetailGoodsListEnitity> goodsMap;
    /**
     * Money of present and activity-gift rows, recomputed by setAllGoodsInfo and copied into the
     * settlement result before it is passed on.
     */
    private double persentMoney = 0;
    /**
     * Chosen member; its discount goes to the goods picker and it is bundled to settlement when
     * present.
     */
    private MemberListItem.RowsBean member;
    /**
     * Parsed from the submit response and passed to SettlementActivity.
     */
    private SettlementDetailsEntity settlementDetailEnitity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_add_tersale_order);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        btnSubmitnewadd = findViewById(R.id.btn_submit_newadd);
        etInputCommodityBarcodenewadd = findViewById(R.id.et_input_commodity_barcode_newadd);
        btnSelectCommoditynewadd = findViewById(R.id.btn_select_commodity_newadd);
        tvTotalAmountnewadd = findViewById(R.id.tv_totalAmount_newadd);
        tvGiftsQuantityNum = findViewById(R.id.tv_giftsQuantityNum);
        tvCommodityNum = findViewById(R.id.tv_commodityNum);
        tvwarehouse = findViewById(R.id.tv_warehouse);
        tv_scan_code_newadd = findViewById(R.id.tv_scan_code_newadd);
        tv_stockcheck_scalecode_muchfec_barcode = findViewById(
                R.id.tv_stockcheck_scalecode_muchfec_barcode);
        stockcheck_scalecode_muchfec_layout = findViewById(R.id.stockcheck_scalecode_muchfec_layout);
        tv_select_gift = findViewById(R.id.tv_select_gift);
        mCommodityList = new ArrayList<>();
        mCommodityAdapter = new CommodityAdapter(this);
        v2 = findViewById(R.id.v2);
        v1 = findViewById(R.id.v1);
        tv_memberName = findViewById(R.id.tv_memberName);
        // llParent is the container setDataList renders the cart into.
        llParent = findViewById(R.id.llGoodsList);
    }

    @Override
    protected void initListener() {
        tvwarehouse.setOnClickListener(this);
        v1.setOnClickListener(this);
        v2.setOnClickListener(this);
        btnSelectCommoditynewadd.setOnClickListener(this);
        tv_scan_code_newadd.setOnClickListener(this);
        btnSubmitnewadd.setOnClickListener(this);
        tv_select_gift.setOnClickListener(this);
        llParent.setOnItemLongClickListener(new OnMyOnItemLongClick());
        // Any editor action with non-empty trimmed text triggers a lookup; returning false leaves
        // the default editor handling in place.
        etInputCommodityBarcodenewadd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String barcode = v.getText().toString().trim();
                if (!TextUtils.isEmpty(barcode)) {
                    getCommodityFromBarCode(barcode);
                }
                return false;
            }
        });
        // Wiring the listener here makes setAllGoodsInfo run on every goodsCountChange call
        // throughout the screen.
        setGoodsCountChangeListener(new IGoodsCountChangeListener() {
            @Override
            public void goodsCountChange(List<ResSelecRetailGoodsListEnitity> list) {
                setAllGoodsInfo(list);
            }
        });
        tv_memberName.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A static flag on SettlementActivity asks for the order to be discarded; everything tied
        // to goods, gifts, activities and the member is cleared, the listener runs on the now
        // empty list so every label reads zero, and the rows are re-rendered. The warehouse,
        // mIsAddMore and isHaveMinMax are left as they were.
        if (SettlementActivity.isClearGoodList) {
            memberId = "";
            gdsDatas = null;
            member = null;
            mCommodityList.clear();
            if (mGoodsMapFromScan != null) {
                mGoodsMapFromScan.clear();
            }
            mSearchMuchCodeList.clear();
            gifts.clear();
            actPkId.clear();
            pkIds.clear();
            rows.clear();
            manJianManSongActGoods.clear();
            terSaleInfoList.clear();
            listGoods.clear();
            if (map != null) {
                map.clear();
            }
            tv_memberName.setText("");
            if (mListener != null) {
                mListener.goodsCountChange(mCommodityList);
            }
            if (actFavTermssNumMap != null) {
                actFavTermssNumMap.clear();
            }
            if (initActFavTermssMap != null) {
                initActFavTermssMap.clear();
            }
            if (resSaleActDetailMap != null) {
                resSaleActDetailMap.clear();
            }
            setDataList();
        }
        // Reset unconditionally so the clear happens only once for each time the flag is set.
        SettlementActivity.isClearGoodList = false;


    }

    @Override
    protected void initData() {
        tvTitle.setText("新增销售订单");
        mDecimalFormat = new DecimalFormat("#.00");
        // The default warehouse and the zeroOrder flag are two independent requests; neither waits
        // for the other and their responses may arrive in either order.
        setMorenStorage();
        getIsAddMore();
    }

    /**
     * 添加商品列表
     */
    private void setDataList() {
        // Called after every structural change; each call rebinds all rows and builds fresh
        // listeners for them.
        llParent.setDataList(mCommodityList, R.layout.commodity_list_item,
                new EditableListLinearLayout.IConvert<ResSelecRetailGoodsListEnitity>() {
                    @Override
                    public void convert(View itemView, final ResSelecRetailGoodsListEnitity data) {
                        ImageView ivCommodityPic =
                                itemView.findViewById(R.id.iv_commodity_pic);
                        TextView tvCommodityName = itemView.findViewById(R.id.tv_commodity_name);
                        TextView tvCommodityNumber = itemView.findViewById(R.id.tv_commodity_number);
                        TextView tvCommodityColor = itemView.findViewById(R.id.tv_commodity_color);
                        TextView tvCommoditySize = itemView.findViewById(R.id.tv_commodity_size);
                        final EditText tvCommodityPrice =
                                itemView.findViewById(R.id.tv_commodity_price);
                        final TextView tvCommodityGifts = itemView.findViewById(R.id.tv_commodity_gifts);
                        final NumberItem numberItem =
                                itemView.findViewById(R.id.commodity_numberItem);
                        numberItem.setTextColor(getResources().getColor(R.color.black));

                        //是否有活动,价格是否可以改动的标记
                        final ImageView mImvActivityTag =
                                itemView.findViewById(R.id.imvActivityTag);
                        // 库存
                        TextView tv_inv = itemView.findViewById(R.id.tv_inv);
                        numberItem.setEdtSize(20);
                        GlideUtils.loadImage(TerAddSaleOrderActivity.this, data.getSpecgdsImgSrc(),
                                ivCommodityPic);
                        tvCommodityName.setText(data.getGoodsName());
                        tvCommodityNumber.setText("款号：" + data.getGoodsStyleNum());
                        tvCommodityColor.setText(data.getSpecval1Name());
                        tvCommoditySize.setText(data.getSpecval2Name());
                        tv_inv.setText("库存：" + data.getSpecgdsInventory());
                        // With zeroOrder "0" the quantity is capped at inventory, clamped at zero,
                        // so an inventory of -3 gives a maximum of 0; otherwise the cap is
                        // Integer.MAX_VALUE.
                        if ("0".equals(mIsAddMore)) {
                            numberItem.setOversizeTip("不能超过库存数");
                            numberItem.setMaxNumber(
                                    data.getSpecgdsInventory() < 0 ? 0 : data.getSpecgdsInventory());
                        } else {
                            numberItem.setMaxNumber(Integer.MAX_VALUE);
                        }
                        numberItem.setNumber(data.getAmount());
                        // The input filter is installed before setText so the initial price text
                        // passes through it too.
                        tvCommodityPrice.setFilters(new InputFilter[]{new CashierInputFilter(
                        )});
                        tvCommodityPrice.setText(data.getSalePrice());
                        // Rows tied to an activity get a tag icon and a non-focusable price field
                        // whose tap only shows a toast, since their price feeds the tier
                        // calculation.
                        if (data.getSaleActivitys() != null && data.getSaleActivitys().size() > 0) {
                            mImvActivityTag.setVisibility(View.VISIBLE);
                            tvCommodityPrice.setFocusable(false);
                            tvCommodityPrice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastUtil.showToast("活动商品不允许修改价格");
                                }
                            });
                        } else {
                            mImvActivityTag.setVisibility(View.GONE);
                            tvCommodityPrice.setEnabled(true);
                        }
                        // Rows with whiteGoods "1" are locked the same way with a different toast.
                        if ("1".equals(data.getWhiteGoods())) {
                            tvCommodityPrice.setFocusable(false);
                            tvCommodityPrice.setOnClickListener(new View.OnClickListener(
                            ) {
                                @Override
                                public void onClick(View v) {
                                    ToastUtil.showToast("白名单不允许修改价格");
                                }
                            });
                        }

                        // Activity-gift rows are fixed at the amount set when they were added: the
                        // quantity buttons are hidden and both price and number fields disabled.
                        if (data.isActGift()) {//赠品不能调整数量，不能修改价格
                            tvCommodityPrice.setEnabled(false);
                            tvCommodityGifts.setText("活动赠品");
                            tvCommodityGifts.setCompoundDrawables(null, null, null, null);
                            numberItem.findViewById(R.id.btnPlus).setVisibility(View.GONE);
                            numberItem.findViewById(R.id.btnMinus).setVisibility(View.GONE);
                            numberItem.findViewById(R.id.et_number).setEnabled(false);
                        } else {
                            // Typing in the number field is disabled; quantity changes reach the
                            // row only through NumberItem's change callback below.
                            numberItem.findViewById(R.id.et_number).setEnabled(false);

                            Log.e("设置输入监听", data.isCheck() + "");
                            // isCheck marks the row whose price field last gained focus; since
                            // every render rebuilds the views, this puts focus back on that row's
                            // price field.
                            if (data.isCheck()) {
                                tvCommodityPrice.requestFocus();
                            }

                            tvCommodityPrice.addTextChangedListener(new TextWatcher() {

                                public void afterTextChanged(Editable s) {
                                    String price = s.toString();
                                    double salePrice = parseDouble(price);
                                    // Each keystroke cancels any pending tier recheck, so the
                                    // recheck only runs two seconds after the last accepted edit;
                                    // typing 1, 15, 150 quickly sends one recheck for 150.
                                    mHandler.removeMessages(1);
                                    // With min and max prices, an in-range value is stored, any
                                    // queued correction is cancelled, totals are refreshed and a
                                    // delayed tier recheck is queued for the row's first activity.
                                    if (isHaveMinMax) {
                                        double dataMaxPrice = data.getMaxPrice();
                                        double dataMinPrice = data.getMinPrice();
                                        if (salePrice <= dataMaxPrice
                                                && salePrice >= dataMinPrice) {
                                            //修改时还需要传递活动Id
                                            data.setSalePrice(salePrice + "");
                                            if (mRunnable != null) {
                                                mHandler1.removeCallbacks(
                                                        mRunnable);
                                            }
                                            if (mListener != null) {
                                                mListener.goodsCountChange(mCommodityList);
                                            }
                                            if (data.getSaleActivitys() != null
                                                    && data.getSaleActivitys().size() > 0) {
                                                String activityId = data.getSaleActivitys()
                                                        .get(0)
                                                        .getPkId();
                                                mMsg = new Message(
                                                );
                                                mMsg.what = 1;
                                                mMsg.obj = activityId;
                                                mHandler.sendMessageDelayed(mMsg, 2000);
                                            }
                                        } else {
                                            // Out of range, the stored price is kept and a
                                            // correction runs after 1.5 seconds; with min 50 and
                                            // max 80, typing toward 60 passes through 6, which
                                            // queues a correction that the in-range 60 then
                                            // cancels, while a final 120 becomes "80.0".
                                            data.setSalePrice(data.getSalePrice() + "");
                                            if (mRunnable != null) {
                                                mHandler1.removeCallbacks(
                                                        mRunnable);
                                            }
                                            mHandler1 = new Handler(
                                            );
                                            /**
                                             *  1.5秒之后执行Runnable 中的run方法
                                             */
                                            mRunnable = new Runnable(
                                            ) {
                                                @Override
                                                public void run() {
                                                    ToastUtil.showToast(
                                                            "销售价修改错误,最小价格为" + dataMinPrice + "最大价格为"
                                                                    + dataMaxPrice);
                                                    // Writing the max price re-enters afterTextChanged
                                                    // with an in-range value, which stores it and
                                                    // refreshes totals.
                                                    tvCommodityPrice.setText(
                                                            data.getMaxPrice() + "");
                                                }
                                            };
                                            mHandler1.postDelayed(mRunnable, 1500);
                                        }
                                    } else {
                                        /*判断当前输入是否大于吊牌价 true表示大于吊牌价，不给提交，false表示小于吊牌价，可以提交*/
                                        String tagPrice = data.getTagPrice();
                                        double tag = parseDouble(tagPrice);
                                        // Without min and max, the tag price is the only bound; an
                                        // empty tag price parses to 0, so only 0 is accepted.
                                        if (salePrice <= tag) {
                                            data.setSalePrice(salePrice + "");
                                            if (mListener != null) {
                                                mListener.goodsCountChange(mCommodityList);
                                            }
                                            if (data.getSaleActivitys() != null
                                                    && data.getSaleActivitys().size() > 0) {
                                                //发消息，当用户两秒钟不输入，进行处理相应的操作
                                                String activityId = data.getSaleActivitys()
                                                        .get(0)
                                                        .getPkId();
                                                mMsg = new Message(
                                                );
                                                mMsg.what = 1;
                                                mMsg.obj = activityId;
                                                mHandler.sendMessageDelayed(mMsg, 2000);
                                            }
                                        } else {
                                            // Above the tag price the field is rewritten
                                            // immediately to the tag price, which re-enters this
                                            // watcher and is accepted; with tag 199, typing 250
                                            // leaves 199 stored.
                                            data.setSalePrice(data.getSalePrice() + "");
                                            tvCommodityPrice.setText(data.getTagPrice() + "");
                                            ToastUtil.showToast(
                                                    "销售价修改错误,不能大于吊牌价" + tag);
                                        }
                                    }
                                }

                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }
                            });
                            tvCommodityPrice.setOnFocusChangeListener(new View.OnFocusChangeListener(
                            ) {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    // On losing focus the field is checked again and reverts to
                                    // the stored sale price when out of bounds, catching a value
                                    // left in the field while a correction was still pending.
                                    if (!hasFocus) {
                                        String price = tvCommodityPrice.getText().toString();
                                        double salePrice = parseDouble(price);
                                        if (isHaveMinMax) {
                                            double maxPrice = data.getMaxPrice();
                                            double minPrice = data.getMinPrice();
                                            if (!(salePrice <= maxPrice
                                                    && salePrice >= minPrice)) {
                                                ToastUtil.showToast("销售价修改错误,最小价格为" + minPrice
                                                        + "最大价格为" + maxPrice);
                                                tvCommodityPrice.setText(
                                                        data.getSalePrice());
                                            }
                                        } else {
                                            String tagPrice = data.getTagPrice();
                                            double tag = parseDouble(tagPrice);
                                            if (!(salePrice <= tag)) {
                                                ToastUtil.showToast("销售价修改错误,不能大于吊牌价" + tag);
                                                tvCommodityPrice.setText(
                                                        data.getSalePrice());
                                            }
                                        }
                                    } else {
                                        // Gaining focus moves the isCheck mark to this row alone,
                                        // so a re-render restores focus here.
                                        for (ResSelecRetailGoodsListEnitity en : mCommodityList) {
                                            en.setCheck(false);
                                        }
                                        data.setCheck(true);
                                    }
                                }
                            });

                            // isPresent "1" marks a paid row as given free; the tag text shows the
                            // current state.
                            tvCommodityGifts.setSelected("1".equals(data.getIsPresent()));
                            tvCommodityGifts.setOnClickListener(new View.OnClickListener(
                            ) {
                                @Override
                                public void onClick(View v) {
                                    TextView tvGifts = (TextView) v;
                                    // Any value other than "0", null included, switches the row
                                    // back to "0".
                                    if ("0".equals(data.getIsPresent())) {
                                        data.setIsPresent("1");
                                        tvGifts.setSelected(true);
                                    } else {
                                        data.setIsPresent("0");
                                        tvGifts.setSelected(false);
                                    }
                                    // Toggling changes which rows count toward the activity total,
                                    // so the tier for the row's first activity is rechecked at
                                    // once and its gifts dropped if the tier moved.
                                    if (data.getSaleActivitys() != null
                                            && data.getSaleActivitys().size() > 0) {
                                        String activityId = data.getSaleActivitys()
                                                .get(0)
                                                .getPkId();
                                        getPresentByManJianActId(activityId);
                                    }
                                    if (mListener != null) {
                                        mListener.goodsCountChange(mCommodityList);
                                    }
                                }
                            });
                        }

                        numberItem.setINumberChangeListener(new NumberItem.INumberChangeListener(
                        ) {
                            @Override
                            public void onNumberChanged(int number, LinearLayout numberItem1) {
                                // The amount is stored before the tier recheck, which sums amounts
                                // from the same row objects.
                                data.setAmount(number);
                                if (data.getSaleActivitys() != null
                                        && data.getSaleActivitys().size() > 0) {
                                    /*对应活动的满减满送的活动的数量*/
                                    String activityId = data.getSaleActivitys()
                                            .get(0)
                                            .getPkId();
                                    // Only non-empty activity ids are rechecked here, unlike the
                                    // price and present paths.
                                    if (activityId != null && !"".equals(activityId)) {
                                        getPresentByManJianActId(activityId);
                                    }
                                }
                                if (mListener != null) {
                                    mListener.goodsCountChange(mCommodityList);
                                }
                            }
                        });

                        ivCommodityPic.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // User type "7" opens details by spec id, every other type by
                                // goods id; the goods name is passed for both name arguments.
                                if ("7".equals(User.userType)) {
                                    startToGoodsDetail(data.getFkSpecgdsId(),
                                            data.getSpecgdsImgSrc(),
                                            data.getGoodsName(),
                                            data.getGoodsName(),
                                            "");
                                } else {
                                    startToGoodsDetail(data.getFkGoodsId(),
                                            data.getSpecgdsImgSrc(),
                                            data.getGoodsName(),
                                            data.getGoodsName(),
                                            "");
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tv_scan_code_newadd) {
            // The scanner needs the warehouse id; its result comes back under request code 256.
            if ("".equals(enId)) {
                ToastUtil.showToast("请先选择仓库");
            } else {
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("enId", enId);
                intent.putExtra("isFromTerSaleOrderActivity", true);
                startToActivityForResult(intent, 256);
            }
        }
        if (v == tvwarehouse) {
            toSelectStorage();
        }
        if (v == btnSelectCommoditynewadd) {
            toSelectGoods();
        }
        if (v == btnSubmitnewadd) {
            submitNewGoods();
        }
        if (v == tv_select_gift) {
            toSelectGift();
        }
        if (v == tv_memberName) {
            toSelectMember();
        }
    }

    /**
     * 选择赠品
     */
    private void toSelectGift() {
        // The current gift map is passed only when present so the picker can preselect; the
        // full-reduction rows and member let it work out what can be chosen, and the result
        // returns under request code 290.
        Intent intent = new Intent(this, SelectGiftActivity.class);
        SelectGift_ActIdMapSerealizable giftSerializable =
                new SelectGift_ActIdMapSerealizable();
        if (map != null) {
            giftSerializable.setMap(map);
            intent.putExtra("gifts", giftSerializable);
        }
        intent.putExtra("memberId", memberId);
        intent.putExtra("manJianManSongActGoods", manJianManSongActGoods);
        startActivityForResult(intent, 290);
    }

    private void submitNewGoods() {
        // Paid normal rows at price 0 block submission; present rows and activity gifts may be 0,
        // so a free gift at 0.00 passes while an unmarked row at 0.00 stops everything.
        for (int i = 0; i < mCommodityList.size(); i++) {
            ResSelecRetailGoodsListEnitity entity = mCommodityList.get(i);
            String salePrice = entity.getSalePrice();
            boolean isActGift = entity.isActGift();
            String isPresent = entity.getIsPresent();
            if (!isActGift && "0".equals(isPresent) && parseDouble(salePrice) == 0) {
                ToastUtil.showToast("存在价格为0的普通商品,不能提交");
                return;
            }
        }
        if (null != mCommodityList && mCommodityList.size() > 0) {
            // Starts an asynchronous chain: both payloads are built here, the gift query follows,
            // and only its success leads to the gift count check, the goods payload and the final
            // submit.
            initTerSaleInfoList(mCommodityList);
            initManJianGdsDatas();
            getisSelectPresentInfo();
        } else {
            ToastUtil.showToast("请先添加商品");
        }
    }


    /**
     * 购物车里需要对应赠品，但还未添加
     */
    private boolean checkActPresent() {
        // Activity-gift rows are counted first to tell "no gifts chosen" apart from "wrong number
        // of gifts".
        List<ResSelecRetailGoodsListEnitity> actGiftList = new ArrayList<>();
        for (ResSelecRetailGoodsListEnitity entity : mCommodityList) {
            if (entity.isActGift()) {
                actGiftList.add(entity);
            }
        }
        // With full-reduction rows but no gift rows, submission fails only if the last gift query
        // offered gifts; an empty offer lets it through.
        if (manJianManSongActGoods.size() > 0 && actGiftList.size() == 0) {
            if (responses.size() > 0) {
                ToastUtil.showToast("存在满减满送活动，没有选择赠品");
                return false;
            } else {
                return true;
            }
        }
        int giftCount = 0;
        for (ResSelecRetailGoodsListEnitity entity : mCommodityList) {
            if (entity.isActGift()) {
                giftCount += entity.getAmount();
            }
        }

        // Every activity with a cached tier demands exactly its presentNum gifts; with tiers of 2
        // and 1 gifts, three gift units pass, two give the fewer toast and four the more toast.
        if (initActFavTermssMap != null && initActFavTermssMap.size() > 0) {
            int keepGifdCount = 0;
            String toastMessage = "";
            for (String key : initActFavTermssMap.keySet()) {
                // Each cached tier was stored while its activity's detail was in
                // resSaleActDetailMap, and both maps are cleared together, so this lookup finds
                // the detail.
                ResSaleActDetail resSaleActDetail = resSaleActDetailMap.get(key);
                ResSaleActDetail.SaleActFavTermss saleActFavTermss =
                        initActFavTermssMap.get(key);
                String saleActName = resSaleActDetail.getSaleActName();

                int presentNum = saleActFavTermss.getPresentNum();
                keepGifdCount += presentNum;
                toastMessage = toastMessage + "活动 " + saleActName + " 可选" + presentNum + "件";
            }

            if (giftCount < keepGifdCount) {
                ToastUtil.showToast("选择赠品数量少于可选数量  " + toastMessage);
                return false;
            } else if (giftCount > keepGifdCount) {
                ToastUtil.showToast("选择赠品数量多于可选数量  " + toastMessage);
                return false;
            }
        }
        return true;
    }

    protected ResSaleActDetail.SaleActFavTermss checkSaleAtc(ResSaleActDetail saleActDetail,
                                                             double totalMoney) {
        // Sorts the activity's tiers in place by threshold, highest first, so later callers see
        // the list in this order too.
        Collections.sort(
                saleActDetail.getSaleActFavTermss(), new Comparator<ResSaleActDetail.SaleActFavTermss>(
        ) {
                    @Override
                    public int compare(
                            ResSaleActDetail.SaleActFavTermss lhs,
                            ResSaleActDetail.SaleActFavTermss rhs) {
                        return Float.valueOf(rhs.getActFavTerms())
                                .compareTo(Float.valueOf(lhs.getActFavTerms())); // 将元素倒序排序
                    }
                }
        );

        // The first tier whose threshold the total reaches is the highest one reached; with
        // thresholds 100, 200 and 300 a total of 250 returns the 200 tier, and a total of 50
        // returns null.
        ResSaleActDetail.SaleActFavTermss targetTerm = null;
        for (ResSaleActDetail.SaleActFavTermss term : saleActDetail.getSaleActFavTermss()) {
            if (totalMoney >= term.getActFavTerms()) {
                targetTerm = term;
                break;
            }
        }
        return targetTerm;
    }

    private void initManJianGdsDatas() {
        // One object per paid full-reduction row with a positive amount; rows of the same activity
        // are sent separately, not summed.
        mJgdsDatas = new JSONArray();
        for (ResSelecRetailGoodsListEnitity entity : manJianManSongActGoods) {
            if ("0".equals(entity.getIsPresent()) && entity.getAmount() > 0) {
                mJgdsDatas.put(add2jobj(entity));
            }
        }
    }

    public JSONObject add2jobj(ResSelecRetailGoodsListEnitity entity) {
        JSONObject jsonObject = new JSONObject();
        try {
            //活动id
            jsonObject.put("saleactid", entity.getSaleActivitys().get(0).getPkId());
            //正价商品的总金额。
            jsonObject.put("money", entity.getAmount() * parseDouble(entity.getSalePrice()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 查询满减满送选择赠品
     */
    private void getisSelectPresentInfo() {
        // buyerId is an empty string when no member is chosen.
        WeakHashMap<String, Object> mapParams = new WeakHashMap<>();
        mapParams.put("buyerId", memberId);
        mapParams.put("gdsDatas", mJgdsDatas.toString());
        String myInterface = "005026";
        RequestManager.reqAPI(
                this,
                RequestParamsManager.addParams(
                        this.className,
                        myInterface,
                        mapParams),
                myInterface,
                this.className,
                true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String whichInterface, String serverData) throws Exception {
                        // responses must be replaced before checkActPresent, which reads its size.
                        responses.clear();
                        responses.addAll(ParseResponse.getRespList(serverData, TerSaleSelectGiftEnitity.class));

                        if (!checkActPresent()) {
                            return;
                        }
                        // A cart made only of present, gift or zero-amount rows leaves this list
                        // empty and stops here.
                        if (terSaleInfoList.size() == 0) {
                            ToastUtil.showToast(
                                    "没有选择商品");
                            return;
                        }
                        // The goods payload is built only now, right before the submit request
                        // reads it.
                        setGdsDatas();
                        commitService();
                    }

                    @Override
                    public void onError(String whichInterface, String returnCode) throws Exception {
                        ToastUtil.showToast(returnCode);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    private String getTotalMoney(String mCount, String price) {
        if (StringUtil.isEmpty(mCount) || StringUtil.isEmpty(price)) {
            return "0";
        }
        try {
            return String.format("%.2f", Double.valueOf(price) * Double.valueOf(mCount));
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * 讲商品列表中的商品全部添加到需要提交的门店数据中(不含赠品)
     *
     * @param checked
     */
    private void initTerSaleInfoList(List<ResSelecRetailGoodsListEnitity> checked) {
        // Cleared first so repeated submits do not stack entries; an entry is built for every row
        // but kept only for paid, non-gift rows with a positive amount.
        terSaleInfoList.clear();
        for (ResSelecRetailGoodsListEnitity entity : checked) {
            RequestTersaleJieSuanInfoJsonEnitity retailInfoJsonEnitity =
                    new RequestTersaleJieSuanInfoJsonEnitity(
                    );
            retailInfoJsonEnitity.setSpecgdsId(entity.getFkSpecgdsId());
            retailInfoJsonEnitity.setSaleNum(entity.getAmount());
            retailInfoJsonEnitity.setSalePrice(parseSalePrice(entity.getSalePrice()));
            retailInfoJsonEnitity.setTagPrice(entity.getTagPrice());
            retailInfoJsonEnitity.setMoney(
                    entity.getAmount() * parseSalePrice(entity.getSalePrice()));
            // Rows with an activity send its id and type with pricingflag "1"; rows without send
            // id "0", type "-1" and pricingflag "0".
            if (entity.getSaleActivitys() != null) {
                if (entity.getSaleActivitys() != null && entity.getSaleActivitys().size() > 0) {
                    String pkId = entity.getSaleActivitys().get(0).getPkId();
                    int saleActType = entity.getSaleActivitys().get(0).getSaleActType();
                    retailInfoJsonEnitity.setSaleactid(pkId);
                    retailInfoJsonEnitity.setSaleacttype("" + saleActType);
                    retailInfoJsonEnitity.setPricingflag("1");
                } else {
                    retailInfoJsonEnitity.setSaleactid("0");
                    retailInfoJsonEnitity.setSaleacttype("-1");
                    retailInfoJsonEnitity.setPricingflag("0");
                }
            } else {
                retailInfoJsonEnitity.setSaleactid("0");
                retailInfoJsonEnitity.setSaleacttype("-1");
                retailInfoJsonEnitity.setPricingflag("0");
            }
            // A row whose own pricingFlag is "1" sends its sale price in the tagPrice field.
            if ("1".equals(entity.getPricingFlag())) {
                retailInfoJsonEnitity.setTagPrice(entity.getSalePrice());
            }
            if ("0".equals(entity.getIsPresent()) && !entity.isActGift() && entity.getAmount() > 0) {
                terSaleInfoList.add(retailInfoJsonEnitity);
            }
        }
    }

    private double parseSalePrice(String salePrice) {
        // Null or empty prices count as 0; any other text goes straight to Double.parseDouble.
        if (salePrice == null || "".equals(salePrice)) {
            return 0;
        } else {
            return Double.parseDouble(salePrice);
        }
    }

    private void commitService() {
        WeakHashMap<String, Object> mapParams = new WeakHashMap<>();

        mapParams.put("buyerId", memberId);
        // gdsDatas was filled by setGdsDatas just before this call.
        mapParams.put("gdsDatas", gdsDatas.toString());
        String myInterface = "005025";
        RequestManager.reqAPI(
                this,
                RequestParamsManager.addParams(
                        this.className,
                        myInterface,
                        mapParams),
                myInterface,
                this.className,
                true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String whichInterface, String serverData) throws Exception {

                        settlementDetailEnitity = 
                                ParseResponse.getRespObj(serverData, SettlementDetailsEntity.class);
                        // The gift money computed by setAllGoodsInfo is attached to the server
                        // result before it is bundled.
                        settlementDetailEnitity.setPresentMoney(persentMoney);
                        Intent intent = new Intent(TerAddSaleOrderActivity.this, SettlementActivity.class);
                        Bundle bundle = new Bundle(
                        );
                        TersaleListGoodSerializable tersaleListGoodSerializable =
                                new TersaleListGoodSerializable(
                        );
                        // initListGoods fills saveEnitity, so it must run before saveEnitity is
                        // put in the bundle.
                        initListGoods();
                        bundle.putSerializable("saveEnitity", saveEnitity);
                        if (member != null) {
                            bundle.putSerializable("member", member);
                        }
                        // The cast holds because mCommodityList is created as an ArrayList in
                        // initView.
                        tersaleListGoodSerializable.setListGoods((ArrayList<ResSelecRetailGoodsListEnitity>) mCommodityList);
                        bundle.putSerializable(
                                "TersaleListGoodSerializable",
                                tersaleListGoodSerializable);
                        bundle.putSerializable(
                                "settlementDetailEnitity",
                                settlementDetailEnitity);
                        ListGoodsMapSerializable listgoodsMapSerializable = new ListGoodsMapSerializable(
                        );
                        // map may still be null when no gifts were chosen.
                        listgoodsMapSerializable.setMap(map);
                        bundle.putSerializable(
                                "listgoodsMapSerializable",
                                listgoodsMapSerializable);
                        bundle.putString("totalMoney", tvTotalAmountnewadd.getText()
                                .toString());
                        intent.putExtras(bundle);
                        startToActivity(intent);
                    }

                    @Override
                    public void onError(String whichInterface, String returnCode) throws Exception {
                        ToastUtil.showToast(returnCode);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    private void setMoniCounpsList() {
        List<SettlementDetailsEntity.CouponsListBean> couponsListBeen =
                new ArrayList<SettlementDetailsEntity.CouponsListBean>(
                );
        for (int i = 0; i < 1; i++) {
            SettlementDetailsEntity.CouponsListBean couponsListBean =
                    new SettlementDetailsEntity.CouponsListBean(
                    );
            couponsListBean.setDisMoney(10.0);
            couponsListBean.setJmMoney(25.0);
            couponsListBean.setMemberJmMoney(35.0);
            couponsListBean.setCouponsVal("10块");
            couponsListBeen.add(couponsListBean);
        }
        settlementDetailEnitity.setCouponsList(couponsListBeen);
    }

    private void initListGoods() {
        // Activity gifts and zero-amount rows are left out of the saved goods and marked
        // unselected; everything else keeps its first activity id and type, or "0" and -1 without
        // one.
        listGoods.clear();
        for (ResSelecRetailGoodsListEnitity enitity : mCommodityList) {
            ReqSaveTerSaleOrderEnitity.ListsGoods listsGoods =
                    new ReqSaveTerSaleOrderEnitity.ListsGoods(
                    );
            listsGoods.setFkGoodsId(enitity.getFkGoodsId());
            listsGoods.setFkSpecgdsId(enitity.getFkSpecgdsId());
            listsGoods.setSalePrice(enitity.getSalePrice());
            listsGoods.setSpecgdsNum(enitity.getAmount() + "");
            listsGoods.setIsPresent(enitity.getIsPresent());
            listsGoods.setGoodsName(enitity.getGoodsName());
            listsGoods.setStyleNum(enitity.getGoodsStyleNum());
            listsGoods.setSpecval1Name(enitity.getSpecval1Name());
            listsGoods.setSpecval2Name(enitity.getSpecval2Name());
            listsGoods.setGoodsImageSrc(enitity.getSpecgdsImgSrc());
            listsGoods.setActGift(enitity.isActGift());
            listsGoods.setTagPrice(enitity.getTagPrice());
            if (enitity.getSaleActivitys() != null && enitity.getSaleActivitys()
                    .size() != 0) {
                listsGoods.setSaleAct(true);
                listsGoods.setSaleActId(enitity.getSaleActivitys()
                        .get(0)
                        .getPkId());
                listsGoods.setSaleActType(enitity.getSaleActivitys()
                        .get(0)
                        .getSaleActType());
            } else {
                listsGoods.setSaleActId("0");
                listsGoods.setSaleActType(-1);
                listsGoods.setSaleAct(false);
            }
            if (Integer.parseInt(listsGoods.getSpecgdsNum()) > 0
                    && !listsGoods.isActGift()) {
                listGoods.add(listsGoods);
            } else {
                enitity.setSelect(false);
            }
        }
        saveEnitity.setListsGoods(listGoods);
        // The saved order also carries the selected warehouse id.
        saveEnitity.setFkWarehouseId(enId);
    }

    /**
     * 选会员
     */
    private void toSelectMember() {
        Intent intent = new Intent(this, NewMemberList.class);
        // The current member id lets the picker mark the existing choice; the result returns under
        // request code 286.
        intent.putExtra("type", "1");
        intent.putExtra("source", "1");
        intent.putExtra("currentMemberId", memberId);
        startToActivityForResult(intent, 286);
    }

    /**
     * 选商品
     */
    private void toSelectGoods() {
        // Goods can only be picked within a warehouse; the member discount is passed when a member
        // is chosen, and the result returns under request code 292.
        if (storage == null) {
            ToastUtil.showToast("请先选择仓库");
            return;
        }
        Intent intent = new Intent(this, TerSaleOrderNewSelectGoodActitity.class);
        intent.putExtra("buyerId", memberId);
        intent.putExtra("fkWarehouseId", storage.getPkId());
        if (member != null) {
            intent.putExtra("clientDiscount", member.getDiscount());
        }
        intent.putExtra("mIsAddMore", mIsAddMore);
        startToActivityForResult(intent, 292);
    }

    /**
     * 选仓库
     */
    private void toSelectStorage() {
        // The current warehouse id is passed for preselection; the result returns under request
        // code 270.
        Intent intent = new Intent(this, StorageListActivity.class);
        if (storage != null) {
            intent.putExtra("storageId", storage.getPkId());
        }

        intent.putExtra("fromTerAddSale", true);
        intent.putExtra("type", 1);
        startToActivityForResult(intent, 270);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 256://扫码返回
                // Scan results are used only when fromOutIn is explicitly false; an absent extra
                // defaults to true and is ignored.
                if (!data.getBooleanExtra("fromOutIn", true)) {
                    mGoodsMapFromScan = ((TerSaleAdd_SerializableMap) data
                            .getSerializableExtra("TerSaleAdd_SerializableMap")).getMap();
                    if (mGoodsMapFromScan != null && mGoodsMapFromScan.size() > 0) {
                        final List<ResSelecRetailGoodsListEnitity> goodsFromScan = new ArrayList<>(
                        );
                        // The map values are copied off the main thread, then merged and regrouped
                        // on the UI thread, since both touch views.
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        for (Map.Entry<String, ResSelecRetailGoodsListEnitity> entry :
                                                mGoodsMapFromScan.entrySet()) {
                                            goodsFromScan.add(entry.getValue());
                                        }
                                        TerAddSaleOrderActivity.this.runOnUiThread(
                                                new Runnable(
                                                ) {
                                                    @Override
                                                    public void run() {
                                                        if (goodsFromScan != null
                                                                && goodsFromScan.size() > 0) {
                                                            updateListView(goodsFromScan);
                                                            groupByAct();
                                                        }
                                                    }
                                                }
                                        );
                                    }
                                }).start();
                    }
                }
                break;
            case 270://选择仓库
                if (resultCode != RESULT_OK) {
                    return;
                }
                // A new warehouse empties the cart, the full-reduction rows and both gift maps,
                // then refreshes totals and rows; the member stays selected.
                storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                enId = storage.getPkId();
                tvwarehouse.setText(storage.getWarehouseName());
                mCommodityList.clear();
                manJianManSongActGoods.clear();
                if (actFavTermssNumMap != null) {
                    actFavTermssNumMap.clear();
                }
                if (map != null) {
                    map.clear();
                }
                if (mListener != null) {
                    mListener.goodsCountChange(mCommodityList);
                }
                setDataList();
                break;
            case 286://选择会员
                // Choosing no member clears it and returns without regrouping.
                if (data.getBooleanExtra("noMember", false)) {
                    memberId = "";
                    member = null;
                    tv_memberName.setText("");
                    return;
                }
                member = (MemberListItem.RowsBean) data.getSerializableExtra("enitity");
                memberId = member.getPkId();
                // Picking a member regroups the cart and refetches activity details with the new
                // member in place.
                groupByAct();
                if (member != null) {
                    tv_memberName.setText(member.getMemberName() + "    " + member.getDiscount() + "折");
                }
                break;
            case 290://选择赠品返回
                //清空满减满送赠品数据
                SelectGift_ActIdMapSerealizable listGoodsMapSerializable =
                        (SelectGift_ActIdMapSerealizable) data.getSerializableExtra("gifts");
                // The tier map is read before the gift map is checked, so it is replaced even when
                // no gifts come back.
                actFavTermssNumMap =
                        ((ActFavTermssNumMapSea) data.getSerializableExtra("actFavTermssNumMap")).getActFavTermssNumMap();
                if (listGoodsMapSerializable == null) {
                    return;
                }
                map = listGoodsMapSerializable.getMap();
                Set<String> strings = map.keySet();
                List<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows> goodsSpecsRowsArrayList = new ArrayList<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows>();
                // Gifts of all activities are flattened into one list; each keeps its activity id
                // in actId.
                for (String key : strings) {
                    goodsSpecsRowsArrayList.addAll(map.get(key));
                }
                gifts.clear();
                for (TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows giftGoodsSpecsRows : goodsSpecsRowsArrayList) {
                    ReqSaveTerSaleOrderEnitity.ListsGoods listsGoods =
                            new ReqSaveTerSaleOrderEnitity.ListsGoods(
                            );
                    listsGoods.setFkSpecgdsId(giftGoodsSpecsRows.getPkId());
                    listsGoods.setSalePrice(giftGoodsSpecsRows.getSalePrice());//把赠品当成普通商品来传
                    listsGoods.setIsPresent(giftGoodsSpecsRows.getIsPresent());
                    listsGoods.setGoodsName(giftGoodsSpecsRows.getGoodsName());
                    listsGoods.setStyleNum(giftGoodsSpecsRows.getStyleNum());
                    listsGoods.setSpecval1Name(giftGoodsSpecsRows.getSpecval1Name());
                    listsGoods.setSpecval2Name(giftGoodsSpecsRows.getSpecval2Name());
                    listsGoods.setGoodsImageSrc(giftGoodsSpecsRows.getSpecgdsImgSrc());
                    listsGoods.setActId(giftGoodsSpecsRows.getActId());
                    listsGoods.setActGift(true);//赠品
                    gifts.add(listsGoods);
                }

                List<ResSelecRetailGoodsListEnitity> goodsList = new ArrayList<>(
                );
                for (ReqSaveTerSaleOrderEnitity.ListsGoods listsGoods : gifts) {
                    ResSelecRetailGoodsListEnitity goods = new ResSelecRetailGoodsListEnitity(
                    );
                    // Each gift becomes a one-unit activity-gift row whose single SaleActivity
                    // carries the gift's activity id, which is what removeGigt and updateListView
                    // match on.
                    goods.setActGift(true);
                    goods.setGoodsName(listsGoods.getGoodsName());
                    goods.setSalePrice(listsGoods.getSalePrice());
                    goods.setSpecgdsImgSrc(listsGoods.getGoodsImageSrc());
                    goods.setGoodsStyleNum(listsGoods.getStyleNum());
                    goods.setFkSpecgdsId(listsGoods.getFkSpecgdsId());
                    goods.setSpecval1Name(listsGoods.getSpecval1Name());
                    goods.setSpecval2Name(listsGoods.getSpecval2Name());
                    List<ResSelecRetailGoodsListEnitity.SaleActivity> saleActs = new ArrayList<>(
                    );
                    ResSelecRetailGoodsListEnitity.SaleActivity saleAct =
                            new ResSelecRetailGoodsListEnitity(
                    ).new SaleActivity();
                    saleAct.setPkId(listsGoods.getActId());
                    saleActs.add(saleAct);
                    goods.setSaleActivitys(saleActs);
                    goods.setAmount(1);
                    goodsList.add(goods);
                }
                //删除所有赠品
                for (int i = 0; i < mCommodityList.size(); i++) {
                    ResSelecRetailGoodsListEnitity entity = mCommodityList.get(i);
                    if (entity.isActGift()) {
                        mCommodityList.remove(entity);
                        i--;
                    }
                }
                // Gifts are merged without regrouping, since gift rows never enter the
                // full-reduction list.
                updateListView(goodsList);
                break;
            case 292:
                List<ResSelecRetailGoodsListEnitity> manActItem =
                        null;
                manActItem = (List<ResSelecRetailGoodsListEnitity>) data.getExtras()
                        .getSerializable("selectGoods");
                // Missing extra counts as true.
                isHaveMinMax = data.getBooleanExtra("isHaveMinMax", true);
                if (manActItem != null && manActItem.size() > 0) {
                    updateListView(manActItem);
                }
                // Runs even when nothing was picked, refreshing activity details for the current
                // cart.
                groupByAct();
                break;
        }
    }

    /**
     * 按照活动，满减满送活动进行分组，包涵赠品
     */
    private void groupByAct() {
        // Both lists are rebuilt from scratch on each call, from every row in the cart.
        manJianManSongActGoods.clear();
        actPkId.clear();
        for (ResSelecRetailGoodsListEnitity e : mCommodityList) {
            ReqSaveTerSaleOrderEnitity.ListsGoods listsGoods =
                    new ReqSaveTerSaleOrderEnitity.ListsGoods(
                    );

            listsGoods.setFkGoodsId(e.getFkGoodsId());
            listsGoods.setFkSpecgdsId(e.getFkSpecgdsId());
            listsGoods.setSalePrice(e.getSalePrice());
            listsGoods.setSpecgdsNum(e.getAmount() + "");
            listsGoods.setIsPresent(e.getIsPresent());
            listsGoods.setGoodsName(e.getGoodsName());
            listsGoods.setStyleNum(e.getGoodsStyleNum());
            listsGoods.setSpecval1Name(e.getSpecval1Name());
            listsGoods.setSpecval2Name(e.getSpecval2Name());
            listsGoods.setGoodsImageSrc(e.getSpecgdsImgSrc());
            if (e.getSaleActivitys() != null && e.getSaleActivitys()
                    .size() != 0) {
                listsGoods.setSaleAct(true);
                // A row joins the full-reduction list only if it is not an activity gift, its
                // first activity has type 0, its amount is positive and it is not marked present.
                if (!e.isActGift() && e.getSaleActivitys()
                        .get(0)
                        .getSaleActType() == 0
                        && e.getAmount() > 0 && "0".equals(e.getIsPresent())) {
                    manJianManSongActGoods.add(e);
                }
            } else {
                listsGoods.setSaleAct(false);
            }
            // Positive amounts are added to rows or merged into an equal entry; an existing "2"
            // plus a new "3" becomes "5". Zero-amount rows are marked unselected instead.
            if (Double.parseDouble(listsGoods.getSpecgdsNum()) > 0) {
                if (!rows.contains(listsGoods)) {
                    rows.add(listsGoods);
                } else {
                    ReqSaveTerSaleOrderEnitity.ListsGoods list =
                            rows.get(rows.indexOf(listsGoods));
                    list.setSpecgdsNum((Integer.valueOf(list.getSpecgdsNum()) + Integer.valueOf(
                            listsGoods.getSpecgdsNum())) + "");
                }
            } else {
                e.setSelect(false);
            }

            String specgdsId = e.getFkSpecgdsId();
            if (e.getSaleActivitys() != null && e.getSaleActivitys().size() > 0) {
                String activityId = e.getSaleActivitys()
                        .get(0)
                        .getPkId();
                actPkId.put(specgdsId, activityId);
            }

            // Recomputed per row, so the gift button ends up visible only if any full-reduction
            // row exists; with an empty cart the loop never runs and its visibility is left
            // unchanged.
            if (manJianManSongActGoods.size() > 0) {
                tv_select_gift.setVisibility(View.VISIBLE);
            } else {
                tv_select_gift.setVisibility(View.GONE);
            }
        }
        // Activity ids are deduplicated in first-seen order of the map's keys; specs A and B in
        // activity 1 and spec C in activity 2 give two ids.
        pkIds = new ArrayList<>();
        for (String key : actPkId.keySet()) {
            String id = actPkId.get(key);
            if (!pkIds.contains(id)) {
                pkIds.add(id);
            }
        }
        // The request is sent even when the id list is empty.
        getSaleActFavTermss(pkIds);
    }

    /**
     * 获取满减满送赠品信息（商品列表里的商品）,如果提交的商品列表发生变化或者已选择的赠品发生变化，则清空赠品
     *
     * @param pkIds
     */
    private void getSaleActFavTermss(List<String> pkIds) {
        WeakHashMap<String, Object> mapParams = new WeakHashMap<>();
        mapParams.put("pkIds", pkIds);
        String myInterface = "005024";
        RequestManager.reqAPI(
                this,
                RequestParamsManager.addParams(
                        this.className,
                        myInterface,
                        mapParams),
                myInterface,
                this.className,
                true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String whichInterface, String serverData) throws Exception {
                        // Details are cached by pk id for later tier checks without another
                        // request.
                        List<ResSaleActDetail> datasList = ParseResponse.getRespList(serverData, ResSaleActDetail.class);
                        if (datasList != null && datasList.size() > 0) {
                            for (int i = 0; i < datasList.size(); i++) {
                                ResSaleActDetail resSaleActDetail = datasList.get(i);
                                String pkId = resSaleActDetail.getPkId();
                                resSaleActDetailMap.put(pkId, resSaleActDetail);
                            }
                        }
                        for (int i = 0; i < manJianManSongActGoods.size(); i++) {
                            //按照活动分组
                            Map<String, List<ResSelecRetailGoodsListEnitity>> actIdMap =
                                    getGroup(manJianManSongActGoods);
                            Map<String, Double> settledActId =
                                    groupByManJianActId(actIdMap);
                            // For each activity the paid total picks a tier; only tiers whose mode
                            // three is 1 are cached, and when none is reached nothing changes
                            // here.
                            for (String activityId : settledActId.keySet()) {
                                ResSaleActDetail resSaleActDetail =
                                        resSaleActDetailMap.get(activityId);
                                double salePrice = settledActId.get(activityId);
                                ResSaleActDetail.SaleActFavTermss saleActFavTermssForGoods =
                                        checkSaleAtc(resSaleActDetail, salePrice);
                                if (saleActFavTermssForGoods != null) {
                                    //满减规则的优惠方式 ： 1 赠送指定商品赠品
                                    if (saleActFavTermssForGoods.getActFavModeThree() == 1) {
                                        if (initActFavTermssMap.size() > 0) {
                                            ResSaleActDetail.SaleActFavTermss initSaleActFavTermss =
                                                    initActFavTermssMap.get(activityId);
                                            if (initSaleActFavTermss != null) {
                                                float initActFavTerms =
                                                        initSaleActFavTermss.getActFavTerms();
                                                float saleActFavTerms =
                                                        saleActFavTermssForGoods.getActFavTerms();
                                                // A cached tier of 200 now moving to 300 drops that
                                                // activity's gifts; the new tier is cached either
                                                // way.
                                                if (saleActFavTerms != 0 && saleActFavTerms
                                                        != initActFavTerms) {
                                                    //优惠阶梯变化，对应商品的赠品去掉
                                                    removeGigt(activityId);
                                                }
                                            }
                                            initActFavTermssMap.put(
                                                    activityId,
                                                    saleActFavTermssForGoods);
                                        } else {
                                            initActFavTermssMap.put(
                                                    activityId,
                                                    saleActFavTermssForGoods);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String whichInterface, String returnCode) throws Exception {
                        ToastUtil.showToast(returnCode);

                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 根据条码查询商品
     *
     * @param barcode
     */
    private void getCommodityFromBarCode(final String barcode) {
        // Lookups are scoped to the selected warehouse.
        if (storage == null) {
            ToastUtil.showToast("请先选择仓库");
            return;
        }
        WeakHashMap<String, Object> mapParams = new WeakHashMap<>();

        mapParams.put("fkWarehouseId", enId);
        mapParams.put("isReturn", isReturn);
        mapParams.put("currentPage", page);
        mapParams.put("pageSize", 15);
        mapParams.put("keyword", keyWord);
        mapParams.put("barcode", barcode);
        String myInterface = "005022";
        RequestManager.reqAPI(
                this,
                RequestParamsManager.addParams(
                        this.className,
                        myInterface,
                        mapParams),
                myInterface,
                this.className,
                true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String whichInterface, String serverData) throws Exception {
                        // The result list is refilled in place so the chooser adapter bound to it
                        // sees the new data.
                        mSearchMuchCodeList.clear();
                        mSearchMuchCodeList.addAll(ParseResponse.getRespList(serverData, ResSelecRetailGoodsListEnitity.class));
                        // An empty result only shows a toast; the flow continues, and an empty
                        // merge still refreshes the rows.
                        if (null == ParseResponse.getRespList(serverData, ResSelecRetailGoodsListEnitity.class)
                                || ParseResponse.getRespList(
                                        serverData,
                                        ResSelecRetailGoodsListEnitity.class).size()
                                == 0) {
                            ToastUtil.showToast("没有数据");
                        }
                        /**
                         mSearchMuchCodeList 根据条码查出的数据
                         */
                        if (mSearchMuchCodeList.size() > 1) {
                            tv_stockcheck_scalecode_muchfec_barcode.setText(barcode);
                            stockcheck_scalecode_muchfec_layout.setVisibility(View.VISIBLE);
                            showRepeat();
                            setGoodAdapter();
                            groupByAct();
                        } else {
                            updateListView(mSearchMuchCodeList);
                            groupByAct();
                            etInputCommodityBarcodenewadd.setText("");
                        }
                    }

                    @Override
                    public void onError(String whichInterface, String returnCode) throws Exception {
                        ToastUtil.showToast(returnCode);

                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }


    private void showRepeat() {
        // Views are looked up and listeners attached on every call, replacing the previous ones.
        lv = findViewById(R.id.lv);
        tv_stockcheck_scalecode_muchfec_barcode =
                findViewById(R.id.tv_stockcheck_scalecode_muchfec_barcode);

        final ImageView mStockCheckScalecodeEndScanning =
                findViewById(R.id.iv_stockcheck_scaleback);
        /**
         mStockCheckScalecodeEndScanning 结束扫码
         */
        mStockCheckScalecodeEndScanning.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stockcheck_scalecode_muchfec_layout.setVisibility(View.GONE);
                    }
                });
        /**
         * 根据code点击list查出的数据
         *  商品列表小于一时，看不到
         *
         */
        lv.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        List<ResSelecRetailGoodsListEnitity> goodsList = new ArrayList<>(
                        );
                        ResSelecRetailGoodsListEnitity goods =
                                mSearchMuchCodeList.get((int) id);
                        // The chosen match always enters the cart with amount 1, merging into an
                        // equal row if present.
                        goods.setAmount(1);

                        ToastUtil.showToast("已选择");
                        stockcheck_scalecode_muchfec_layout.setVisibility(View.GONE);
                        goodsList.add(goods);
                        if (goodsList.size() > 0) {
                            updateListView(goodsList);
                            groupByAct();
                        }
                    }
                });
    }


    private void setGoodAdapter() {
        // The adapter is created once on the shared result list; later calls only notify it, since
        // that same list object is refilled in place.
        if (goodsListAdapter == null) {
            goodsListAdapter = new TerAddSaleOrder_ScaleListItem_CaptureAdapter(
                    this,
                    mSearchMuchCodeList,
                    R.layout.teraddsaleorderscalecode_capturelist_layout);
            lv.setAdapter(goodsListAdapter);
        } else {
            goodsListAdapter.notifyDataSetChanged();
        }
    }

    private void setAllGoodsInfo(List<ResSelecRetailGoodsListEnitity> list) {
        // All four sums start at zero so each call reflects only the list passed in.
        mCount = 0;
        mPresentCount = 0;
        mPrices = 0;
        persentMoney = 0;
        for (ResSelecRetailGoodsListEnitity enitity : list) {
            mCount += enitity.getAmount();
            // Rows marked present or flagged as activity gifts count as gifts; paid rows 2 at 50
            // and a present row 1 at 30 give 2 paid units, 1 gift, a total of 100 and gift money
            // 30.
            if ("1".equals(enitity.getIsPresent()) || enitity.isActGift()) {
                mPresentCount += enitity.getAmount();
                persentMoney += Double.parseDouble(enitity.getSalePrice()) * enitity.getAmount();
            } else {
                mPrices += Double.parseDouble(enitity.getSalePrice()) * enitity.getAmount();
            }
        }
        // mCount first sums all units, then the gift units are taken out to leave the paid count.
        mCount = mCount - mPresentCount;
        tvCommodityNum.setText(String.valueOf(mCount));
        tvGiftsQuantityNum.setText(String.valueOf(mPresentCount));
        String totalPrice = String.valueOf(mDecimalFormat.format(mPrices));
        // Totals below 1 get a leading zero: 0 formats as ".00" and shows as "0.00".
        tvTotalAmountnewadd.setText(mPrices < 1 ? "0" + totalPrice : totalPrice);
    }

    /**
     * 选择满减赠品之后对购物车商品的影响： 1.赠品减少 2.全部赠品都去掉 一旦发生值的变化，
     * 把对应的购物车里商品的赠品去掉
     */
    private void getPresentByManJianActId(String id) {
        // Only paid rows of this activity with a positive amount are summed; because the rows are
        // the live cart objects, edits since the last groupByAct are counted.
        double totalSalePriceForActId = 0;
        for (int i = 0; i < manJianManSongActGoods.size(); i++) {
            ResSelecRetailGoodsListEnitity entity = manJianManSongActGoods.get(i);
            if ("0".equals(entity.getIsPresent()) && entity.getAmount() > 0 && entity.getSaleActivitys()
                    .get(0)
                    .getPkId()
                    .equals(id)) {
                double presentPrice = parseDouble(entity.getSalePrice());
                totalSalePriceForActId += entity.getAmount() * presentPrice;
            }
        }
        ResSaleActDetail resSaleActDetail = resSaleActDetailMap.get(id);
        // Without cached details for the activity nothing is rechecked.
        if (resSaleActDetail != null && resSaleActDetail.getSaleActFavTermss() != null) {
            ResSaleActDetail.SaleActFavTermss saleActFavTermssForGoods =
                    checkSaleAtc(resSaleActDetail, totalSalePriceForActId);
            if (saleActFavTermssForGoods != null) {
                //满减规则的优惠方式 1 赠送指定商品赠品
                if (saleActFavTermssForGoods.getActFavModeThree() == 1) {
                    float actFavTerms = saleActFavTermssForGoods.getActFavTerms();
                    ResSaleActDetail.SaleActFavTermss initSaleActFavTermss =
                            initActFavTermssMap.get(id);
                    // A cached tier whose threshold differs from the new one is replaced and its
                    // gifts removed; a cached threshold of 0 never counts as a change. With
                    // nothing cached the new tier is stored.
                    if (initSaleActFavTermss != null) {
                        float initActFavTerms = initSaleActFavTermss.getActFavTerms();
                        if (initActFavTerms != 0 && actFavTerms != initActFavTerms) {
                            initActFavTermssMap.put(id, saleActFavTermssForGoods);
                            removeGigt(id);
                        }
                    } else {
                        initActFavTermssMap.put(id, saleActFavTermssForGoods);
                    }
                }
            } else {
                initActFavTermssMap.remove(id);
                removeGigt(id);
            }
        }
    }

    /**
     * 删除指定活动对应的赠品
     */
    private void removeGigt(String activityId) {
        // The activity's entry leaves the gift map so the gift picker no longer shows those
        // choices.
        if (map != null) {
            if (map.get(activityId) != null) {
                map.remove(activityId);
            }
        }

        //删除商品列表中该活动的赠品
        for (int i = 0; i < mCommodityList.size(); i++) {
            ResSelecRetailGoodsListEnitity goods = mCommodityList.get(i);
            List<ResSelecRetailGoodsListEnitity.SaleActivity> saleActivitys =
                    goods.getSaleActivitys();
            if (goods.isActGift()) {
                if (saleActivitys != null && saleActivitys.size() != 0) {
                    String pkId = saleActivitys.get(0)
                            .getPkId();
                    if (activityId.equals(pkId)) {
                        mCommodityList.remove(goods);
                        i--;
                    }
                }
            }
        }
        setDataList();
    }


    private Double parseDouble(String price) {
        // Null, empty and a lone "-" read as 0; any other unparsable text makes Double.valueOf
        // throw NumberFormatException.
        if (price == null || ("".equals(price)) || price.equals("-")) {
            return 0.0;
        }
        return Double.valueOf(price);
    }

    public Map<String, List<ResSelecRetailGoodsListEnitity>> getGroup(List<ResSelecRetailGoodsListEnitity> list) {
        // The local map shadows the gift map field; rows marked present are left out and the rest
        // are grouped by their first activity id, so rows in activities 1, 1 and 2 give two
        // groups.
        Map<String, List<ResSelecRetailGoodsListEnitity>> map =
                new HashMap<String, List<ResSelecRetailGoodsListEnitity>>(
                );
        if (list == null) {
            return map;
        }
        List<ResSelecRetailGoodsListEnitity> tempList;
        for (ResSelecRetailGoodsListEnitity goods : list) {
            if ("0".equals(goods.getIsPresent())) {
                tempList = map.get(goods.getSaleActivitys()
                        .get(0)
                        .getPkId());
                if (tempList == null) {
                    tempList = new ArrayList<>(
                    );
                    map.put(goods.getSaleActivitys()
                            .get(0)
                            .getPkId(), tempList);
                }
                tempList.add(goods);
            }
        }
        return map;
    }

    /**
     * Each group's total is amount times price summed; 2 at 50 plus 1 at 30 in one activity gives
     * 130.0.
     */
    private Map<String, Double> groupByManJianActId(Map<String, List<ResSelecRetailGoodsListEnitity>> map) {
        List<ResSelecRetailGoodsListEnitity> list;
        Map<String, Double> settledActId = new HashMap<String, Double>(
        );
        for (String actId : map.keySet()) {
            list = map.get(actId);
            double totalMoney = 0;
            for (int j = 0; j < list.size(); j++) {
                ResSelecRetailGoodsListEnitity goods = list.get(j);
                totalMoney += goods.getAmount() * parseDouble(goods.getSalePrice());
            }
            settledActId.put(actId, totalMoney);
        }
        return settledActId;
    }

    /**
     * 设置默认仓库
     */
    private void setMorenStorage() {
        WeakHashMap<String, Object> mapParams = new WeakHashMap<>();

        // Only the first 100 warehouses are considered.
        mapParams.put("currentPage", 1);
        mapParams.put("pageSize", 100);

        String myInterface = "002005";
        RequestManager.reqAPI(
                this,
                RequestParamsManager.addParams(
                        this.className,
                        myInterface,
                        mapParams),
                myInterface,
                this.className,
                true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String whichInterface, String serverData) throws Exception {
                        List<ResStorageListEnitity> datasList = ParseResponse.getRespList(serverData, ResStorageListEnitity.class);
                        // For each warehouse with isDefault 0, it is taken if its enableStatus and
                        // isInvCheck are both 0; otherwise the first warehouse in the list with
                        // both at 0 is taken. The loop does not stop, so a later match replaces an
                        // earlier one.
                        for (ResStorageListEnitity resStorageList : datasList) {
                            if (resStorageList.getIsDefault() == 0) {
                                if (resStorageList.getEnableStatus()
                                        == 0 && resStorageList.getIsInvCheck() == 0) {
                                    storage = resStorageList;
                                    enId = resStorageList.getPkId();
                                    tvwarehouse.setText(resStorageList.getWarehouseName());
                                } else {
                                    for (ResStorageListEnitity storage : datasList) {
                                        if (storage.getEnableStatus()
                                                == 0 && storage.getIsInvCheck() == 0) {
                                            TerAddSaleOrderActivity.this.storage = storage;
                                            enId
                                                    = storage.getPkId();
                                            tvwarehouse.setText(storage.getWarehouseName());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Nothing selected after the scan shows a toast; the screen stays open
                        // without a warehouse.
                        if ("".equals(enId) && "".equals(tvwarehouse.getText()
                                .toString())) {
                            ToastUtil.showToast("没有仓库权限或仓库被锁(盘点)");
                            return;
                        }
                    }

                    @Override
                    public void onError(String whichInterface, String returnCode) throws Exception {
                        ToastUtil.showToast(returnCode);

                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    private void getIsAddMore() {
        WeakHashMap<String, Object> mapParams = new WeakHashMap<>();

        String myInterface = "000001";
        RequestManager.reqAPI(
                this,
                RequestParamsManager.addParams(
                        this.className,
                        myInterface,
                        mapParams),
                myInterface,
                this.className,
                true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String whichInterface, String serverData) throws Exception {
                        // Rows already rendered keep the cap they were bound with until the next
                        // setDataList.
                        mIsAddMore = ParseResponse.getRespString(serverData, "zeroOrder");
                    }

                    @Override
                    public void onError(String whichInterface, String returnCode) throws Exception {
                        ToastUtil.showToast(returnCode);

                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 将商品加入商品列表并刷新
     *
     * @param goods
     */
    public void updateListView(List<ResSelecRetailGoodsListEnitity> goods) {
        // Matching relies on the entity's equals; a normal row already in the cart adds the new
        // amount, so amount 2 plus a scanned 1 gives 3.
        if (null != goods && goods.size() > 0) {
            for (ResSelecRetailGoodsListEnitity enitity : goods) {
                if (!enitity.isActGift()) {//非活动赠品，如果列表中已存在该商品，则直接累加数量即可
                    if (mCommodityList.contains(enitity)) {
                        ResSelecRetailGoodsListEnitity existGoods =
                                mCommodityList.get(mCommodityList.indexOf(enitity));
                        existGoods.setAmount(existGoods.getAmount() + enitity.getAmount());
                    } else {//新加入的商品,增加到购物车列表
                        mCommodityList.add(enitity);
                    }
                } else { //活动赠品
                    // A gift already in the cart resets to 1 when the new one belongs to the same
                    // activity, and adds the amounts when it belongs to another.
                    if (mCommodityList.contains(enitity)) {//购物车中已存在该赠品
                        ResSelecRetailGoodsListEnitity existEntity =
                                mCommodityList.get(mCommodityList.indexOf(enitity));
                        String actId = enitity.getSaleActivitys()
                                .get(0)
                                .getPkId();//新赠品对应的活动id
                        String existActId =
                                existEntity.getSaleActivitys()
                                        .get(0)
                                        .getPkId();//原有赠品对应的活动id
                        if (actId.equals(existActId)) {//新赠品对应的活动id，和原有赠品的活动id一致，赠品数量为1
                            existEntity.setAmount(1);
                        } else {
                            existEntity.setAmount(existEntity.getAmount() + enitity.getAmount());
                        }
                    } else {
                        mCommodityList.add(enitity);
                    }
                }
            }
        }
        // Totals and rows are refreshed even when the incoming list is null or empty.
        if (mListener != null) {
            mListener.goodsCountChange(mCommodityList);
        }
        setDataList();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String activityId = (String) msg.obj;
                getPresentByManJianActId(activityId);
            }
        }
    };

    private void setGdsDatas() {
        // Rebuilt from terSaleInfoList, one object per entry, right before the final submit.
        gdsDatas = new JSONArray();
        for (RequestTersaleJieSuanInfoJsonEnitity enitity : terSaleInfoList) {
            gdsDatas.put(add2jobj(enitity));
        }
    }

    /**
     * Writes the fields of one settlement entry under the keys the submit payload uses.
     */
    public JSONObject add2jobj(RequestTersaleJieSuanInfoJsonEnitity enitity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("saleacttype", enitity.getSaleacttype());
            jsonObject.put("saleactid", enitity.getSaleactid());
            jsonObject.put("specgdsId", enitity.getSpecgdsId());
            jsonObject.put("pricingflag", enitity.getPricingflag());
            jsonObject.put("money", enitity.getMoney());
            jsonObject.put("salePrice", enitity.getSalePrice());
            jsonObject.put("tagPrice", enitity.getTagPrice());
            jsonObject.put("saleNum", enitity.getSaleNum());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Deleting a row first removes it from the goods list and the full-reduction list and recounts
     * that activity's tier, so that activity's gifts are dropped if the tier changes. Only then are
     * the totals refreshed. The position is the one captured at long-press
     * time.
     */
    private class OnMyOnItemLongClick implements EditableListLinearLayout.OnItemLongClickListener {

        @Override
        public void OnItemLongClick(
                View view, final int position) {
            tipDlg = new TipDialog(TerAddSaleOrderActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ResSelecRetailGoodsListEnitity enitity =
                            mCommodityList.remove(position);
                    //删除满减满送商品列表中的此商品
                    if (manJianManSongActGoods.contains(enitity)) {
                        manJianManSongActGoods.remove(enitity);
                        String activityId = enitity.getSaleActivitys()
                                .get(0)
                                .getPkId();
                        getPresentByManJianActId(activityId);
                    }
                    if (null != mListener) {
                        mListener.goodsCountChange(mCommodityList);
                    }
                    setDataList();
                }
            });
            tipDlg.setTag(position);
            tipDlg.setContent("你确定要删除此商品吗");
            tipDlg.show();
        }
    }

    /**
     * 对商品信息进行监听
     */
    public interface IGoodsCountChangeListener {
        /**
         * Called with the whole cart after each change, so implementations recompute from the list
         * rather than from a delta.
         */
        void goodsCountChange(List<ResSelecRetailGoodsListEnitity> list);
    }

    public void setGoodsCountChangeListener(IGoodsCountChangeListener mListener) {
        // A null argument is ignored, so the listener once set cannot be cleared through this
        // method.
        if (null != mListener) {
            this.mListener = mListener;
        }
    }
}
