/*
 * Shows one return order loaded by pkId, lets the user step through a list of orders passed in the
 * intent, and runs the review steps: reject, approve with a return address and per-goods
 * quantities and money, and refund into a chosen warehouse. getData fetches the order and, from
 * the pair of assessState and orderHandleStatus, swaps an action panel into rl_returnAction and
 * sets isNotAsseState, which setAdapter then reads to draw each goods row as editable or
 * read-only. Editable rows write approved numbers and money back into the shared responses list,
 * which caculateNumAndPrice totals and showAgreePopWindow turns into the details sent by
 * commitReturn. Buttons in the panels and popups all route through onClick, and each successful
 * submit dismisses the popup and reloads the order with getData.
 */
package com.draratra.eshangle.view.activity.manage.ecloundstorage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseRequest;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.Eclound_ReturnOrder_ToDetailSerializable;
import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.eshangle.model.enitity.request.Eclound_ReturnDetail_ReturnChangeStateDetailEnitity;
import com.draratra.eshangle.model.enitity.response.Eclound_ReturnOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.Eclound_SaleReturnOrderListEnitity;
import com.draratra.eshangle.model.enitity.response.Eclound_StorageDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectAreaActivity;
import com.draratra.eshangle.view.adapter.Eclound_ReturnOrderDetail_GoodsListAdapter;
import com.draratra.eshangle.view.adapter.Eclound_ReturnOrderDetail_lvStorageAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

public class EcloundReturnOrderDetailActitity extends BaseActivity {
    private ListView lv_eclound_returnorder_goods;
    /**
     * Orders taken from the intent's "data" extra; stays null when that extra is absent, and
     * prev/next then only show a toast.
     */
    private ArrayList<Eclound_SaleReturnOrderListEnitity> datas;
    private TextView tv_nextorder;
    private TextView tv_preorder;
    /**
     * Id sent to load the order; replaced with a neighbour's pkId when the user steps to the
     * previous or next order.
     */
    private String pkId;
    private Eclound_ReturnOrderDetail_GoodsListAdapter adapter;
    /**
     * Last loaded order; the image clicks and the refund popup read it, so they depend on getData
     * having succeeded at least once.
     */
    private Eclound_ReturnOrderDetailEnitity enitity;
    private TextView tv_returnState;
    private TextView tv_memberName;
    private TextView tv_saleorderCode;
    private TextView tv_phoneNum;
    private TextView tv_receiverAddress;
    private TextView tv_realReturnMoney;
    private TextView tv_returnReson;
    private TextView tv_rematk;
    private TextView tv_tuihuoTime;
    private TextView tv_shengqingTime;
    private TextView tv_shengheTime;
    private TextView tv_agreereturndetailstorageName;
    private TextView tv_tuiKuanTime;
    private TextView tv_totalNum;
    private TextView tv_totalMoney;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private TextView tv_payStyle;
    private TextView tv_payTime;
    private TextView tv_returnorderCode;
    private TextView tv_notAgree;
    private TextView tv_agree;
    private TextView tv_returnMoney;
    private TextView tv_agreeDetail;
    private TextView tv_agreeHelp;
    private TextView tv_agreeBaoyou;
    private TextView tv_agreeNOBaoyou;
    private EditText et_agreefankui;
    private TextView tv_agreecommit;
    private EditText et_detailAdd;
    private View contentView;
    private EditText area;
    private ImageView iv_agreeCloseWindow;
    private ImageView iv_agreeimvBack;
    private EditText et_disagreeFanKui;
    private ImageView iv_disagreeimvBack;
    private ImageView iv_disagreeClose;
    private TextView tv_disareeCommit;
    private TextView tv_editkongjianMoney;
    private ImageView iv_returnMoneyCloseWindow;
    private ImageView iv_returnmoneyimvBack;
    private TextView tv_returnmMoneyCommit;
    private EditText et_editrealReturnMoney;
    private RelativeLayout rl_all;
    private RelativeLayout rl_help;
    private RelativeLayout rl7;
    private RelativeLayout rl8;
    private RelativeLayout rl9;
    private RelativeLayout rl15;
    private RelativeLayout rl16;
    private RelativeLayout r10;
    private RelativeLayout rl_returndetaileditgood;
    /**
     * Goods rows of the loaded order; after the first load the same list object is cleared and
     * refilled, so rows, totals and details all see the current contents.
     */
    private ArrayList<Eclound_ReturnOrderDetailEnitity.Eclound_ReturnOrderDetailGoodsEnitity> responses;
    /**
     * Whichever popup was shown last; every close and back handler and every successful submit
     * dismisses this one instance.
     */
    private PopupWindow window;
    private Eclound_ReturnOrderDetail_lvStorageAdapter storageAdapter;
    private List<ResStorageListEnitity> listStorage;
    /**
     * Warehouse pkId picked in the storage selector; empty until a pick is made, and
     * commitReturnMoney refuses to submit while it is empty.
     */
    private String wareId="";
    private EditableListLinearLayout llGoodsList;
    /**
     * pkId copied from the loaded response and sent as "pkId" by both submit requests, separate
     * from the pkId field used to fetch.
     */
    private String orderId="";
    /**
     * Index of the shown order inside datas, taken from the "position" extra with 0 as default and
     * moved by prev/next.
     */
    private int currentPosition;
    /**
     * Only the storages that passed the filter in iniStorage; the item click indexes into this
     * list, so positions match the adapter rows.
     */
    private ArrayList<ResStorageListEnitity> adapterList;
    private ListView lv_selectStorage;
    private TextView tv_cancel;
    private RelativeLayout rl_returnSelectStorage;
    private RelativeLayout rl_selectStorage;
    private TextView tv_koujianMoney;
    /**
     * True only when an agree/disagree panel is shown; it must be set before setAdapter runs,
     * because each row reads it while being drawn.
     */
    private boolean isNotAsseState=false;
    private AddressEnitity provEnitity=new AddressEnitity();
    private AddressEnitity cityEnitity=new AddressEnitity();
    private AddressEnitity areaEnitity=new AddressEnitity();
    private boolean isChecked=false;
    private String assessState="";
    private String assessSuggest="";
    private String freeDeliverFlag="1";//免邮
    /**
     * Province, city and area codes come either from the area picker result or from the warehouse
     * address lookup; approval needs all three non-empty.
     */
    private String provinceCode="";
    private String cityCode="";
    private String areaCode="";
    private String detailAddress="";
    /**
     * totalNum and totalMoney are the string forms written by caculateNumAndPrice and read by
     * showAgreePopWindow.
     */
    private String totalNum;
    private String totalMoney;
    private RelativeLayout rl_agreeAll;
    private ImageView iv_returnmoneyChangeStorage;
    /**
     * One entry per goods row, rebuilt each time the approve popup opens and cleared on rejection
     * and after a successful submit.
     */
    private ArrayList<Eclound_ReturnDetail_ReturnChangeStateDetailEnitity> details=new ArrayList<>();
    private boolean flag=true;
    private RelativeLayout rl_agreeSelectStorage;
    private Eclound_StorageDetailEnitity storageenitity;
    /**
     * Decides whether the approve popup shows its warehouse selector row; set on every load in
     * getData.
     */
    private boolean storageShoqFlag=false;
    private RelativeLayout rl_returnAction;
    /**
     * Assigned when the refund popup opens; getData declares a local of the same name, so loading
     * does not change this field.
     */
    private String orderTotalMoney;
    private String wareName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views are already inflated for any
        // findViewById lookup that runs during creation.
        setContentView(R.layout.eclound_returnorderdetail_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("退货单详情");
        // Only views of the main layout are bound here; views inside panels and popups are bound
        // each time they are inflated.
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        tv_preorder = (TextView) findViewById(R.id.tv_preorder);
        tv_nextorder = (TextView) findViewById(R.id.tv_nextorder);
        tv_returnState = (TextView) findViewById(R.id.tv_returnState);
        tv_memberName = (TextView) findViewById(R.id.tv_memberName);
        tv_saleorderCode = (TextView) findViewById(R.id.tv_saleorderCode);
        tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        tv_receiverAddress = (TextView) findViewById(R.id.tv_receiverAddress);
        tv_totalNum = (TextView) findViewById(R.id.tv_totalNum);
        tv_totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
        tv_payStyle = (TextView) findViewById(R.id.tv_payStyle);
        tv_payTime = (TextView) findViewById(R.id.tv_payTime);
        r10 = (RelativeLayout) findViewById(R.id.r10);
        tv_returnorderCode = (TextView) findViewById(R.id.tv_returnorderCode);
        tv_returnReson = (TextView) findViewById(R.id.tv_returnReson);
        tv_rematk = (TextView) findViewById(R.id.tv_rematk);
        tv_tuihuoTime = (TextView) findViewById(R.id.tv_tuihuoTime);
        tv_shengqingTime = (TextView) findViewById(R.id.tv_shengqingTime);
        tv_shengheTime = (TextView) findViewById(R.id.tv_shengheTime);
        tv_tuiKuanTime = (TextView) findViewById(R.id.tv_tuiKuanTime);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv5 = (ImageView) findViewById(R.id.iv5);
        rl7 = (RelativeLayout) findViewById(R.id.rl7);
        rl8 = (RelativeLayout) findViewById(R.id.rl8);
        rl15 = (RelativeLayout) findViewById(R.id.rl15);
        rl16 = (RelativeLayout) findViewById(R.id.rl16);
        rl9 = (RelativeLayout) findViewById(R.id.rl9);
        rl_returnAction = (RelativeLayout) findViewById(R.id.rl_returnAction);
        llGoodsList = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
    }

    @Override
    protected void initListener() {
        // Only the prev/next arrows and the five image slots are wired here; panel and popup
        // buttons get this activity as their listener when inflated, and all land in onClick.
        tv_preorder.setOnClickListener(this);
        tv_nextorder.setOnClickListener(this);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        iv5.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // pkId picks the first order to load, while position and the serialized list let prev/next
        // walk the neighbouring orders.
        pkId = this.getIntent().getStringExtra("pkId");
        currentPosition = this.getIntent().getIntExtra("position", 0);
        Eclound_ReturnOrder_ToDetailSerializable serializableExtra = (Eclound_ReturnOrder_ToDetailSerializable) this
                .getIntent().getSerializableExtra("data");
        if (serializableExtra != null) {
            datas = serializableExtra.getDatas();
        }
        // When the "fromChatRoom" extra is true, rl9 is hidden here and getData's closed-order
        // branch also keeps it hidden.
        if (this.getIntent().getBooleanExtra("fromChatRoom", false)) {
            rl9.setVisibility(View.GONE);
        }
        getData();
    }

    private void iniStorage() {
        // Asks for page 1 with a page size of 100, so only the first 100 warehouses can ever be
        // offered in the selector.
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("currentPage", 1);
        paramsMap.put("pageSize", 100);

        RequestManager.reqAPI(EcloundReturnOrderDetailActitity.this, RequestParamsManager.addParams(className,
            "002005", paramsMap), "002005", className, true, new NetStatusListener() {
                @Override
                public void onSuccess(String apiName, String value) throws Exception {

                    // Keeps only storages whose enableStatus and isInvCheck are both 0; for
                    // entries with (0,0), (1,0) and (0,1) only the first is listed.
                    listStorage = ParseResponse.getRespList(value, ResStorageListEnitity.class);
                    adapterList = new ArrayList<>();
                    for (int i = 0; i < listStorage.size(); i++) {
                        ResStorageListEnitity storage = listStorage.get(i);
                        int enableStatus = storage.getEnableStatus();
                        int isInvCheck = storage.getIsInvCheck();
                        if (enableStatus==0&&isInvCheck==0) {
                            adapterList.add(storage);
                        }
                    }
                    storageAdapter = new Eclound_ReturnOrderDetail_lvStorageAdapter(EcloundReturnOrderDetailActitity.this,
                        adapterList, R.layout.eclound_compopwindow_lvitem_layout);
                    // lv_selectStorage was bound by showSelectPopWindow before this request was
                    // sent, so it points at the list inside the currently shown popup.
                    lv_selectStorage.setAdapter(storageAdapter);
                    lv_selectStorage.setOnItemClickListener(new MyReturnMoneyStorageOnItemClicklistener());
                }

                @Override
                public void onError(String apiName, String errMsg) throws Exception {
                    ToastUtil.showToast(errMsg);
                }

                @Override
                public void onFailure() throws Exception {

                }
            });
    }
    /**
     * Records the tapped warehouse's name and pkId and closes the selector overlay;
     * commitReturnMoney and commitReturn later send that pkId.
     */
    public class MyReturnMoneyStorageOnItemClicklistener implements AdapterView
        .OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            wareName = adapterList.get(position).getWarehouseName();
            wareId = adapterList.get(position).getPkId();
            // The name label is bound only by the refund popup, so it stays null when the selector
            // is first used from the approve popup.
            if (tv_agreereturndetailstorageName != null) {
                tv_agreereturndetailstorageName.setText(wareName);
            }
            rl_returnSelectStorage.setVisibility(View.GONE);
        }
    }
    private void getData() {
        // Loads the order for the current pkId; onSuccess rebuilds every label, the action panel
        // and the goods rows from the response.
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2001006", paramsMap),
            "2001006", className, true, new NetStatusListener() {
                @Override
                public void onSuccess(String apiName, String value) throws Exception {
                    enitity = ParseResponse.getRespObj(value, Eclound_ReturnOrderDetailEnitity.class);
                    tv_saleorderCode.setText(enitity.getBillCode().toString());
                    tv_returnorderCode.setText(enitity.getOrderCode().toString());
                    String applyService = enitity.getApplyService();
                    orderId = enitity.getPkId();
                    String fkPaytypeId = enitity.getFkPaytypeId();
                    String sendTime = enitity.getSendTime();
                    // The warehouse row in the approve popup is shown only when fkPaytypeId is
                    // "3", sendTime is not empty and applyService is not "0"; a null sendTime also
                    // passes the empty check.
                    if("3".equals(fkPaytypeId)&&!"".equals(sendTime)&&!"0".equals(applyService)){
                        storageShoqFlag=true;
                    }else{
                        storageShoqFlag=false;
                    }

                    String assessTime = enitity.getAssessTime();
                    // The action area is shown when applyService is null or "0" or when assessTime
                    // is empty, otherwise hidden; the closed-order branch below hides it again.
                    if (applyService==null||"0".equals(applyService)||"".equals(assessTime)) {
                        rl_returnAction.setVisibility(View.VISIBLE);
                    }else{
                        rl_returnAction.setVisibility(View.GONE);
                    }
                    String confirmTime = enitity.getConfirmTime();
                    String createTime = enitity.getCreateTime();
                    String payTime = enitity.getPayTime();
                    String assessStatec = enitity.getAssessState();
                    String orderHandleStatus = enitity.getOrderHandleStatus();
                    String orderTotalMoney = enitity.getOrderTotalMoney();
                    String returnMoney = enitity.getReturnMoney();
                    String realPayMoney = enitity.getRealPayMoney();
                    // Reset before choosing a branch so a value from the previously shown order
                    // does not carry over into setAdapter.
                    isNotAsseState=false;
                    if (!"".equals(assessStatec)) {//有状态的
                        if (("0").equals(assessStatec)) {//0未审核
                            // orderHandleStatus "4" clears both the action area and the last row's
                            // edit container, leaving only the state label, and rows then render
                            // read-only.
                            if ("4".equals(orderHandleStatus)) {
                                // rl_returndetaileditgood points at the edit container of the last
                                // goods row drawn by setAdapter, and stays null before the first
                                // render.
                                if(rl_returndetaileditgood!=null){
                                    rl_returndetaileditgood.removeAllViews();
                                }
                                rl_returnAction.removeAllViews();
                                tv_returnState.setText("未审核");
                                isNotAsseState=false;
                            } else {
                                tv_returnState.setText("未审核");
                                // Inflates the agree/disagree panel; its two buttons reach
                                // onClick, which records assessState and opens the matching popup.
                                View contentView = View.inflate(EcloundReturnOrderDetailActitity.this, R.layout.eclound_returndetail_differentaction_childonelayout, null);
                                tv_notAgree = (TextView) contentView.findViewById(R.id.tv_notAgree);
                                tv_agree = (TextView) contentView.findViewById(R.id.tv_agree);
                                tv_agree.setOnClickListener(EcloundReturnOrderDetailActitity.this);
                                tv_notAgree.setOnClickListener(EcloundReturnOrderDetailActitity.this);
                                rl_returnAction.removeAllViews();
                                if(rl_returndetaileditgood!=null){
                                    rl_returndetaileditgood.removeAllViews();
                                }
                                rl_returnAction.addView(contentView);
                                isNotAsseState=true;
                            }
                        } else if (("-1").equals(assessStatec)) {//不同意
                            // A rejected order in any status other than "4" gets the
                            // agree/disagree panel again, so it can be reviewed once more.
                            if ("4".equals(orderHandleStatus)) {
                                if(rl_returndetaileditgood!=null){
                                    rl_returndetaileditgood.removeAllViews();
                                }
                                rl_returnAction.removeAllViews();
                                tv_returnState.setText("不同意退货");
                                isNotAsseState=false;
                            } else {
                                tv_returnState.setText("不同意退货");
                                isNotAsseState=true;
                                View contentView = View.inflate(EcloundReturnOrderDetailActitity.this, R.layout.eclound_returndetail_differentaction_childonelayout, null);
                                tv_notAgree = (TextView) contentView.findViewById(R.id.tv_notAgree);
                                tv_agree = (TextView) contentView.findViewById(R.id.tv_agree);
                                tv_agree.setOnClickListener(EcloundReturnOrderDetailActitity.this);
                                tv_notAgree.setOnClickListener(EcloundReturnOrderDetailActitity.this);
                                rl_returnAction.removeAllViews();
                                if(rl_returndetaileditgood!=null){
                                    rl_returndetaileditgood.removeAllViews();
                                }
                                rl_returnAction.addView(contentView);

                            }
                        } else if (("1").equals(assessStatec)) {//1同意退货
                            if ("4".equals(orderHandleStatus)) {
                                if(rl_returndetaileditgood!=null){
                                    rl_returndetaileditgood.removeAllViews();
                                }
                                rl_returnAction.removeAllViews();
                                tv_returnState.setText("同意退货");
                                isNotAsseState=false;
                            } else if ("1".equals(orderHandleStatus)) {
                                tv_returnState.setText("同意退货");
                                View contentView = View.inflate(EcloundReturnOrderDetailActitity.this, R.layout.eclound_returndetail_differentaction_childonelayout, null);
                                tv_notAgree = (TextView) contentView.findViewById(R.id.tv_notAgree);
                                tv_agree = (TextView) contentView.findViewById(R.id.tv_agree);
                                tv_agree.setOnClickListener(EcloundReturnOrderDetailActitity.this);
                                tv_notAgree.setOnClickListener(EcloundReturnOrderDetailActitity.this);
                                if(rl_returndetaileditgood!=null){
                                    rl_returndetaileditgood.removeAllViews();
                                }
                                rl_returnAction.removeAllViews();

                                rl_returnAction.addView(contentView);
                                isNotAsseState=true;
                            }else if("2".equals(orderHandleStatus)){
                                isNotAsseState=false;
                                tv_returnState.setText("退货中");
                                View contentView = View.inflate(EcloundReturnOrderDetailActitity.this, R.layout.eclound_returndetail_differentaction_childthreelayout, null);
                                tv_returnMoney = (TextView) contentView.findViewById(R.id.tv_returnMoney);
                                tv_returnMoney.setOnClickListener(EcloundReturnOrderDetailActitity.this);
                                if(rl_returndetaileditgood!=null){
                                    rl_returndetaileditgood.removeAllViews();
                                }
                                rl_returnAction.removeAllViews();
                                rl_returnAction.addView(contentView);
                            }else if("3".equals(orderHandleStatus)){
                                isNotAsseState=false;
                                tv_returnState.setText("已退款");
                                // Status "3" shows the refund summary: the deduction is
                                // returnMoney minus realPayMoney, so 120 and 100.5 give 19.5,
                                // printed as "19.50".
                                View contentView = View.inflate(EcloundReturnOrderDetailActitity.this, R.layout.eclound_returndetail_differentaction_childtwolayout, null);
                                tv_realReturnMoney = (TextView) contentView.findViewById(R.id.tv_realReturnMoney);
                                tv_koujianMoney = (TextView) contentView.findViewById(R.id.tv_koujianMoney);
                                double koujianMoney=0.0;
                                double allMoney = parseDoubleStr(returnMoney);
                                double realMoney = parseDoubleStr(realPayMoney);
                                koujianMoney=allMoney-realMoney;
                                // The "#0.00" pattern always prints two decimals and at least one
                                // integer digit, so 0.5 becomes "0.50".
                                DecimalFormat df=new DecimalFormat("#0.00");
                                tv_koujianMoney.setText(df.format(koujianMoney));
                                tv_realReturnMoney.setText(realPayMoney);
                                if(rl_returndetaileditgood!=null){
                                    rl_returndetaileditgood.removeAllViews();
                                }
                                rl_returnAction.removeAllViews();
                                rl_returnAction.addView(contentView);

                            }else if("5".equals(orderHandleStatus)){//交易关闭
                                // Status "5" hides the action area, shows rl9 unless opened from a
                                // chat room, and shows the prev/next arrows unless opened from the
                                // terminal sale return list.
                                rl_returnAction.setVisibility(View.GONE);
                                if (!EcloundReturnOrderDetailActitity.this.getIntent().getBooleanExtra("fromChatRoom", false)) {
                                    rl9.setVisibility(View.VISIBLE);
                                }
                                if (!EcloundReturnOrderDetailActitity.this.getIntent().getBooleanExtra("fromTerSaleReturnOrderList", false)) {
                                    tv_nextorder.setVisibility(View.VISIBLE);
                                    tv_preorder.setVisibility(View.VISIBLE);
                                }
                                tv_returnState.setText("交易关闭");
                            }else if("0".equals(orderHandleStatus)){
                                // assessState "1" with status "0" is treated like an unreviewed
                                // order and gets the agree/disagree panel.
                                tv_returnState.setText("未审核");
                                View contentView = View.inflate(EcloundReturnOrderDetailActitity.this, R.layout.eclound_returndetail_differentaction_childonelayout, null);
                                tv_notAgree = (TextView) contentView.findViewById(R.id.tv_notAgree);
                                tv_agree = (TextView) contentView.findViewById(R.id.tv_agree);
                                tv_agree.setOnClickListener(EcloundReturnOrderDetailActitity.this);
                                tv_notAgree.setOnClickListener(EcloundReturnOrderDetailActitity.this);
                                rl_returnAction.removeAllViews();
                                if(rl_returndetaileditgood!=null){
                                    rl_returndetaileditgood.removeAllViews();
                                }
                                rl_returnAction.addView(contentView);
                                isNotAsseState=true;
                            }
                        }
                    }
                    // Each non-empty image source makes its slot visible and loads it; an empty
                    // source leaves the slot's visibility as it was.
                    if (!"".equals(enitity.getImageSrc1())) {
                        iv1.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(EcloundReturnOrderDetailActitity.this,enitity.getImageSrc1(),iv1);
                    }
                    if (!"".equals(enitity.getImageSrc2())) {
                        iv2.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(EcloundReturnOrderDetailActitity.this,enitity.getImageSrc2(),iv2);
                    }
                    if (!"".equals(enitity.getImageSrc3())) {
                        iv3.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(EcloundReturnOrderDetailActitity.this,enitity.getImageSrc3(),iv3);
                    }
                    if (!"".equals(enitity.getImageSrc4())) {
                        iv4.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(EcloundReturnOrderDetailActitity.this,enitity.getImageSrc4(),iv4);
                    }
                    if (!"".equals(enitity.getImageSrc5())) {
                        iv5.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(EcloundReturnOrderDetailActitity.this,enitity.getImageSrc5(),iv5);
                    }
                    tv_memberName.setText(enitity.getMemberName().toString());
                    tv_phoneNum.setText(enitity.getMemberPhone().toString());
                    tv_receiverAddress.setText(enitity.getShippingAddress().toString());
                    tv_returnReson.setText(enitity.getReturnReason().toString());
                    tv_rematk.setText(enitity.getRemark().toString());
                    // returnNum is written after orderGoodsNum, so when both are non-empty the
                    // label ends up with returnNum.
                    if (!"".equals(enitity.getOrderGoodsNum())) {
                        tv_totalNum.setText(enitity.getOrderGoodsNum());
                    }
                    if (!"".equals(enitity.getReturnNum())) {
                        tv_totalNum.setText(enitity.getReturnNum());
                    }
                    // Each timeline row is shown only when its time string is non-empty.
                    if (!"".equals(createTime)) {
                        rl7.setVisibility(View.VISIBLE);
                        tv_shengqingTime.setText(createTime);
                    }
                    if (!"".equals(assessTime)) {
                        rl8.setVisibility(View.VISIBLE);
                        tv_shengheTime.setText(assessTime);
                    }
                    if (!"".equals(confirmTime)) {
                        rl15.setVisibility(View.VISIBLE);
                        tv_tuihuoTime.setText(confirmTime);
                    }
                    if (!"".equals(payTime)) {
                        rl16.setVisibility(View.VISIBLE);
                        tv_tuiKuanTime.setText(payTime);
                    }

                    if (!"".equals(returnMoney)) {
                        tv_totalMoney.setText(returnMoney);
                    }
                    tv_payStyle.setText(enitity.getPayName().toString());
                    // The first load keeps the list object from the response; later loads copy
                    // into that same object instead of replacing it.
                    if (responses != null) {
                        responses.clear();
                        responses.addAll(enitity.getRows());
                    } else {
                        responses = enitity.getRows();
                    }
                    // Rows are drawn only after the branch above has set isNotAsseState for this
                    // order.
                    setAdapter();
                    // The prev/next arrows are shown unless the list screen named by
                    // "fromTerSaleReturnOrderList" opened this page.
                    if (!EcloundReturnOrderDetailActitity.this.getIntent().getBooleanExtra
                            ("fromTerSaleReturnOrderList", false)
                        ) {
                        tv_preorder.setVisibility(View.VISIBLE);
                        tv_nextorder.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onError(String apiName, String errMsg) throws Exception {
                    ToastUtil.showToast(errMsg);
                }

                @Override
                public void onFailure() throws Exception {

                }
            });
    }
    private void setAdapter() {
        // Logs the row count under the tag "devlog" before the rows are drawn.
        Log.i("devlog",""+responses.size());
        // Each goods entry is inflated from the row layout, and convert binds that entry to its
        // row.
        llGoodsList.setDataList(responses, R.layout.eclound_returnorder_gooddetail_listlayout,
            new EditableListLinearLayout.IConvert<Eclound_ReturnOrderDetailEnitity.Eclound_ReturnOrderDetailGoodsEnitity>() {
                @Override
                public void convert(View inflate, final Eclound_ReturnOrderDetailEnitity.Eclound_ReturnOrderDetailGoodsEnitity data) {
                    ImageView iv = (ImageView) inflate.findViewById(R.id.iv_eclound_saleorder_good);
                    final TextView tv_goodName = (TextView) inflate.findViewById(R.id.tv_eclound_saleorder_goodName);
                    final TextView tv_goodStyleNum = (TextView) inflate.findViewById(R.id.tv_eclound_saleorder_goodStyleNum);
                    TextView tv_gooodspec = (TextView) inflate.findViewById(R.id.tv_eclound_saleorder_spec);
                    TextView tv_goodSalePrice = (TextView) inflate.findViewById(R.id.tv_eclound_saleorder_salePrice);
                    TextView tv_goodOneTotalMoney = (TextView) inflate.findViewById(R.id.tv_eclound_saleorder_oneTotal);
                    RelativeLayout rl_returnMoney = (RelativeLayout) inflate.findViewById(R.id.rl_returnMoney);
                    TextView tv_goodState = (TextView) inflate.findViewById(R.id.tv_goodState);
                    ImageView iv_action = (ImageView) inflate.findViewById(R.id.iv_action);
                    TextView tv_GoodListReturnMoney = (TextView) inflate.findViewById(R.id.tv_GoodListReturnMoney);
                    rl_returnMoney.setVisibility(View.VISIBLE);
                    final RelativeLayout rl_gooditemclick = (RelativeLayout) inflate.findViewById(R.id.rl_gooditemclick);
                    // Reassigned for every row, so once drawing finishes the field holds the last
                    // row's container, the one getData clears on reload.
                    rl_returndetaileditgood = (RelativeLayout) inflate.findViewById(R.id.rl_returndetaileditgood);
                    final String applyMoney = data.getApplyMoney();
                    final String approveMoney = data.getApproveMoney();
                    final String goodsMainImgSrc = data.getGoodsMainImgSrc();
                    String goodsStyleNum = data.getGoodsStyleNum();
                    final String specval1Name = data.getSpecval1Name();
                    final String specval2Name = data.getSpecval2Name();
                    final String goodsName = data.getGoodsName();
                    String isPresent = data.getIsPresent();
                    String saleActType = data.getSaleActType();
                    String applyNum = data.getApplyNum();
                    String approveNum = data.getApproveNum();
                    String returnPrice = data.getReturnPrice();
                    String saleNum = data.getSaleNum();
                    // Editable mode: the read-only money row is hidden and a quantity stepper plus
                    // a money field are added instead.
                    if (isNotAsseState) {
                        rl_returnMoney.setVisibility(View.GONE);
                        View contentView = View.inflate(EcloundReturnOrderDetailActitity.this, R.layout
                            .eclound_returndetail_goodeidtnum_child_layout, null);
                        NumberItem nui = (NumberItem) contentView.findViewById(R.id.nuiAmount);
                        final EditText et_GoodListReturnMoney = (EditText) contentView.findViewById(R.id
                            .et_GoodListReturnMoney);
                        // An approved amount replaces the applied amount when both are non-empty,
                        // because it is written second.
                        if(!"".equals(data.getApplyMoney())){
                            et_GoodListReturnMoney.setText(data.getApplyMoney());
                        }
                        if(!"".equals(data.getApproveMoney())){
                            et_GoodListReturnMoney.setText(data.getApproveMoney());
                        }
                        et_GoodListReturnMoney.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                String saleNum1 = data.getSaleNum();
                                double totalGoodsMoney = parIntStr(saleNum1)*parseDoubleStr(data.getReturnPrice().toString());
                                DecimalFormat df=new DecimalFormat("#0.00");
                                // A lone "." is read as 0 so parsing does not fail while a decimal
                                // is being typed.
                                String edittext = ".".equals(s.toString()) ? "0" : s.toString();
                                double returnmoney = parseDoubleStr(edittext);
                                if (returnmoney>totalGoodsMoney) {
                                    ToastUtil.showToast("退货金额不能大于商品的销售金额");

                                    et_GoodListReturnMoney.setText(df.format(totalGoodsMoney));
                                    data.setApproveMoney(df.format(totalGoodsMoney));
                                } else {
                                    // An amount within the cap is stored with two decimals and the
                                    // page totals are recomputed.
                                    String total = df.format(parDoubleStr(edittext));
                                    data.setApproveMoney(total);
                                    caculateNumAndPrice();
                                }
                            }
                        });
                        // The stepper gets saleNum as its maximum with a message about exceeding
                        // the bought quantity, starts from applyNum, and displays approveNum.
                        nui.setMaxNumber(parIntStr(saleNum));
                        nui.setOversizeTip("不能大于购买数量");
                        nui.setNumber(parIntStr(applyNum));
                        nui.setText(data.getApproveNum());
                        nui.setINumberChangeListener(new NumberItem.INumberChangeListener() {

                            @Override
                            public void onNumberChanged(int number, LinearLayout layout) {
                                data.setApproveNum(number+"");
                                DecimalFormat df=new DecimalFormat("#0.00");
                                double totalMoney = number* parseDoubleStr(data.getReturnPrice());
                                et_GoodListReturnMoney.setText(df.format(totalMoney));
                                data.setApproveMoney(df.format(totalMoney));
                                caculateNumAndPrice();
                            }
                        });
                        rl_returndetaileditgood.addView(contentView);
                    } else {
                        // Read-only mode shows a single quantity label; approveNum replaces
                        // applyNum when both are non-empty.
                        View contentView = View.inflate(EcloundReturnOrderDetailActitity.this, R.layout
                            .eclound_returndetail_gooshownum_child2_layout, null);
                        TextView tv = (TextView) contentView.findViewById(R.id.tv_returndetaileshowGoodNum);
                        rl_returndetaileditgood.addView(contentView);
                        if(!"".equals(applyNum)){
                            tv.setText(applyNum);
                        }
                        if(!"".equals(approveNum)){
                            tv.setText(approveNum);
                        }
                    }
                    GlideUtils.loadImage(EcloundReturnOrderDetailActitity.this,goodsMainImgSrc,iv);
                    if (!"".equals(goodsStyleNum)) {
                        tv_goodStyleNum.setText(goodsStyleNum);
                    }
                    if (!"".equals(specval1Name)) {
                        tv_gooodspec.setText(specval1Name);
                    }
                    if (!"".equals(specval2Name)) {
                        // When both spec names are present they are joined with two spaces,
                        // replacing the first-only text.
                        tv_gooodspec.setText(specval1Name+"  "+specval2Name);
                    }
                    if (!"".equals(goodsName)) {
                        tv_goodName.setText(goodsName);
                    }
                    if (!"".equals(returnPrice)) {
                        tv_goodSalePrice.setText(returnPrice);
                    }
                    // The line total shows quantity, price and product, so saleNum "3" and
                    // returnPrice "20" print "[3]*20=￥60.00".
                    if (!"".equals(saleNum)) {
                        int parIntStr = parIntStr(saleNum);
                        double parseDoubleStr = parIntStr * parDoubleStr(returnPrice);
                        DecimalFormat df = new DecimalFormat("#0.00");
                        tv_goodOneTotalMoney.setText("[" + parIntStr + "]*" + returnPrice + "=￥" + df.format(parseDoubleStr
                        ));
                    }
                    // Only isPresent "1" marks the row as a gift, with a blue label background.
                    if (!"".equals(isPresent) && "1".equals(isPresent)) {
                        tv_goodState.setBackgroundColor(Color.parseColor("#1bacfd"));
                        tv_goodState.setText("活动赠品");
                    }
                    // saleActType "-1" hides the activity icon; any other non-empty value shows
                    // it, and an empty one leaves it unchanged.
                    if (!"".equals(saleActType)) {
                        if (("-1").equals(saleActType)) {//无活动
                            iv_action.setVisibility(View.GONE);
                        } else {
                            iv_action.setVisibility(View.VISIBLE);
                        }
                    }
                    if(!"".equals(applyMoney)&&!"".equals(0.0)){
                        tv_GoodListReturnMoney.setText(applyMoney);
                    }
                    // The approved amount is written second, so it wins over the applied amount in
                    // the read-only label.
                    if(!"".equals(approveMoney)&&!"".equals(0.0)){
                        tv_GoodListReturnMoney.setText(approveMoney);
                    }
                    // Opens goods detail; for User.userType "7" the spec goods id is passed,
                    // otherwise the goods id.
                    rl_gooditemclick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String fkGoodsId = data.getFkGoodsId();
                            String goodsMainImgSrc1 = data.getGoodsMainImgSrc();
                            String goodsName1 = data.getGoodsName();
                            String fkSpecgdsId = data.getFkSpecgdsId();
                            String userType = User.userType;
                            if ("7".equals(userType)) {
                                startToGoodsDetail(fkSpecgdsId, goodsMainImgSrc1, goodsName1, goodsName1, "");
                            } else {
                                startToGoodsDetail(fkGoodsId, goodsMainImgSrc1, goodsName1, goodsName1, "");
                            }
                        }
                    });
                }
            });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Blocked when no list was passed or the index is already 0; from index 2 it moves to
            // index 1 and reloads with that order's pkId.
            case R.id.tv_preorder:
                if (datas == null || currentPosition == 0) {
                    ToastUtil.showToast("没有上一单");
                    return;
                } else {
                    currentPosition--;
                    pkId = datas.get(currentPosition).getPkId();
                    getData();
                }
                break;
            case R.id.tv_nextorder:
                // Blocked at the last index: with 5 orders, index 4 shows the toast. Both blocked
                // cases return early and so skip super.onClick.
                if (datas == null || currentPosition == datas.size() - 1) {
                    ToastUtil.showToast("没有下一单");
                    return;
                } else {
                    currentPosition++;
                    pkId = datas.get(currentPosition).getPkId();
                    getData();
                }
                break;
            // assessState is set before the popup opens because commitReturn validates and sends
            // it; "-1" rejects and "1" approves.
            case R.id.tv_notAgree:
                assessState="-1";
                showNotAgreePopWindow();
                break;
            case R.id.tv_agree:
                assessState="1";
                showAgreePopWindow();
                break;
            case R.id.tv_agreeHelp:
                rl_help.setVisibility(View.VISIBLE);

                break;
            // The two delivery options act as a pair: the tapped one gets the check icon, the
            // other the empty icon, and freeDeliverFlag becomes "1" or "0".
            case R.id.tv_agreeBaoyou:
                Drawable leftTopIc1 = getResources().getDrawable(R.drawable.eclound_returndetail_check);
                leftTopIc1.setBounds(0, 0, leftTopIc1.getMinimumWidth(), leftTopIc1.getMinimumHeight());
                tv_agreeBaoyou.setCompoundDrawables(leftTopIc1, null, null, null);
                Drawable leftTopIc11 = getResources().getDrawable(R.drawable.eclound_returndetail_nocheck);
                leftTopIc11.setBounds(0, 0, leftTopIc11.getMinimumWidth(), leftTopIc1.getMinimumHeight());
                tv_agreeNOBaoyou.setCompoundDrawables(leftTopIc11, null, null, null);
                freeDeliverFlag="1";
                break;
            case R.id.tv_agreeNOBaoyou:
                Drawable leftTopIc2 = getResources().getDrawable(R.drawable.eclound_returndetail_check);
                leftTopIc2.setBounds(0, 0, leftTopIc2.getMinimumWidth(), leftTopIc2.getMinimumHeight());
                tv_agreeNOBaoyou.setCompoundDrawables(leftTopIc2, null, null, null);
                Drawable leftTopIc22 = getResources().getDrawable(R.drawable.eclound_returndetail_nocheck);
                leftTopIc22.setBounds(0, 0, leftTopIc22.getMinimumWidth(), leftTopIc22.getMinimumHeight());
                tv_agreeBaoyou.setCompoundDrawables(leftTopIc22, null, null, null);
                freeDeliverFlag="0";
                break;
            // Request code 261 is matched in onActivityResult, which fills the codes and the area
            // text.
            case R.id.et_Area:
                this.startToActivityForResult(SelectAreaActivity.class,261);
                break;
            case R.id.iv_agreeCloseWindow:
                window.dismiss();
                break;
            // Reads the feedback and detail address at submit time; the region codes were already
            // set by the picker or the warehouse lookup.
            case R.id.tv_agreecommit:
                assessSuggest = et_agreefankui.getText().toString();
                detailAddress = et_detailAdd.getText().toString();
                commitReturn();
                break;
            case R.id.iv_agreeimvBack:
                window.dismiss();
                break;
            case R.id.iv_disagreeimvBack:
                window.dismiss();
                break;
            case R.id.iv_disagreeClose:
                window.dismiss();
                break;
            // Rejection needs non-empty feedback; the delivery flag, address fields and details
            // are then emptied so commitReturn sends blanks and leaves details out.
            case R.id.tv_disareeCommit:
                assessSuggest = et_disagreeFanKui.getText().toString();
                if("".equals(assessSuggest)){
                    ToastUtil.showToast("意见反馈不能为空");
                    return;
                }else{
                    freeDeliverFlag="";
                    provinceCode="";
                    cityCode="";
                    areaCode="";
                    detailAddress="";
                    details.clear();
                    commitReturn();
                }
                break;
            case R.id.tv_returnMoney:
                showReturnMoneyPopWindow();
                break;
            case R.id.iv_returnMoneyCloseWindow:
                window.dismiss();
                break;
            case R.id.iv_returnmoneyimvBack:
                window.dismiss();
                break;
            case R.id.tv_returnmMoneyCommit:
                commitReturnMoney();
                break;

            case R.id.iv1:
                checkPic(enitity.getImageSrc1());
                break;
            case R.id.iv2:
                checkPic(enitity.getImageSrc2());
                break;
            case R.id.iv3:
                checkPic(enitity.getImageSrc3());
                break;
            case R.id.iv4:
                checkPic(enitity.getImageSrc4());
                break;
            case R.id.iv5:
                checkPic(enitity.getImageSrc5());
                break;
            //选择仓库
            case R.id.rl_agreeSelectStorage:
                showSelectPopWindow();
                break;
            case R.id.rl_help:
                rl_help.setVisibility(View.GONE);
                break;
            // The row and the change icon in the refund popup both open the warehouse selector.
            case R.id.rl_selectStorage:
            case R.id.iv_returnmoneyChangeStorage:
                showSelectPopWindow();
                break;
            case R.id.tv_cancel:
                rl_returnSelectStorage.setVisibility(View.GONE);
                break;
        }
        // Runs after every case that did not return early.
        super.onClick(v);
    }

    private void showSelectPopWindow() {
        // Shows the selector overlay inside whichever popup last bound rl_returnSelectStorage,
        // binds its list and cancel button, then fetches storages again each time.
        rl_returnSelectStorage.setVisibility(View.VISIBLE);
        lv_selectStorage = (ListView) rl_returnSelectStorage.findViewById(R.id.eclound_compoplv);
        tv_cancel = (TextView) rl_returnSelectStorage.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        iniStorage();
    }

    private void commitReturnMoney() {
        // Needs a chosen warehouse and non-empty refund text; the text is sent as typed under
        // "payMoney".
        if("".equals(wareId)){
            ToastUtil.showToast("请选择仓库");
            return;
        }else{
            String realMoney = et_editrealReturnMoney.getText().toString();
            if("".equals(realMoney)){
                ToastUtil.showToast("请输入退款金额");
                return;
            }else{
                WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
                paramsMap.put("pkId", orderId);
                paramsMap.put("fkWarehouseId",wareId);
                paramsMap.put("payMoney",realMoney);
                RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2001008", paramsMap),
                    "2001008", className, true, new NetStatusListener() {
                        @Override
                        public void onSuccess(String apiName, String value) throws Exception {
                            // On success the rows are cleared, the popup closed and the order
                            // reloaded, so the new state picks the panel.
                            responses.clear();
                            ToastUtil.showToast("退款成功");
                            window.dismiss();
                            getData();
                            flag=true;
                        }
                        @Override
                        public void onError(String apiName, String errMsg) throws Exception {
                            ToastUtil.showToast(errMsg);
                        }

                        @Override
                        public void onFailure() throws Exception {

                        }
                    });
            }
        }
    }

    private void commitReturn() {
        // Checks run in order and stop at the first miss: a rejection needs feedback, while an
        // approval needs province, city and area codes and then a detail address.
        if("".equals(assessSuggest)&&"-1".equals(assessState)){
            ToastUtil.showToast("审核意见不能为空");
            return;
        }else{
            if("".equals(provinceCode)&&"1".equals(assessState)){
                ToastUtil.showToast("请选择省市区");
                return;
            }else{
                if("".equals(cityCode)&&"1".equals(assessState)){
                    ToastUtil.showToast("请选择省市区");
                    return;
                }else{
                    if("".equals(areaCode)&&"1".equals(assessState)){
                        ToastUtil.showToast("请选择省市区");
                        return;
                    }else{
                        if("".equals(detailAddress)&&"1".equals(assessState)){
                            ToastUtil.showToast("请输入详细地址");
                            return;
                        }else{
                            WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
                            paramsMap.put("pkId", orderId);
                            paramsMap.put("assessState",assessState);
                            paramsMap.put("assessSuggest",assessSuggest);
                            // The delivery flag is sent only for approval and only when non-empty;
                            // rejection empties it anyway.
                            if(!"".equals(freeDeliverFlag)&&"1".equals(assessState)){
                                paramsMap.put("freeDeliverFlag", freeDeliverFlag);//免邮
                            }
                            // Address fields and wareId are always sent, and hold empty strings
                            // after a rejection.
                            paramsMap.put("provinceCode",provinceCode);
                            paramsMap.put("cityCode",cityCode);
                            paramsMap.put("areaCode",areaCode);
                            paramsMap.put("detailAddress",detailAddress);
                            paramsMap.put("wareId",wareId);
                            // Details are added only when present, so a rejection, which cleared
                            // them, sends no details key.
                            if(details.size()!=0) {
                                paramsMap.put("details", details);
                            }
                            RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2001007", paramsMap),
                                "2001007", className, true, new NetStatusListener() {
                                    @Override
                                    public void onSuccess(String apiName, String value) throws Exception {
                                        // After success the details and rows are cleared and the
                                        // order reloaded, so the next panel reflects the new
                                        // review state.
                                        details.clear();
                                        ToastUtil.showToast("提交成功");
                                        window.dismiss();
                                        responses.clear();
                                        getData();
                                        flag=true;
                                    }
                                    @Override
                                    public void onError(String apiName, String errMsg) throws Exception {
                                        ToastUtil.showToast(errMsg);
                                    }

                                    @Override
                                    public void onFailure() throws Exception {

                                    }
                                });
                        }
                    }
                }
            }
        }
    }


    private void showReturnMoneyPopWindow() {
         // Fills the field from the order before building the refund form.
         orderTotalMoney = enitity.getOrderTotalMoney();
        View contentView = View.inflate(EcloundReturnOrderDetailActitity.this, R.layout
            .eclound_returndetail_returnmoneypopwindow_layout, null);
        iv_returnmoneyimvBack = (ImageView) contentView.findViewById(R.id.iv_returnmoneyimvBack);
        et_editrealReturnMoney = (EditText) contentView.findViewById(R.id
            .et_editrealReturnMoney);
        // The refund field starts at the order's returnMoney, which the watcher also uses as its
        // upper limit.
        et_editrealReturnMoney.setText(enitity.getReturnMoney());
        tv_editkongjianMoney = (TextView) contentView.findViewById(R.id.tv_editkongjianMoney);
        tv_returnmMoneyCommit = (TextView) contentView.findViewById(R.id.tv_returnmMoneyCommit);
        iv_returnMoneyCloseWindow = (ImageView) contentView.findViewById(R.id.iv_returnMoneyCloseWindow);
        tv_agreereturndetailstorageName = (TextView) contentView.findViewById(R.id.tv_agreereturndetailstorageName);
        iv_returnmoneyChangeStorage = (ImageView) contentView.findViewById(R.id.iv_returnmoneyChangeStorage);
        rl_selectStorage = (RelativeLayout) contentView.findViewById(R.id.rl_selectStorage);
        rl_selectStorage.setOnClickListener(this);

        // Rebinding this overlay makes showSelectPopWindow open the selector inside the refund
        // popup.
        rl_returnSelectStorage = (RelativeLayout) contentView.findViewById(R.id.rl_returnSelectStorage);
        et_editrealReturnMoney.addTextChangedListener(new MyRealReturnMoneyTextChange());
        iv_returnmoneyimvBack.setOnClickListener(this);
        tv_returnmMoneyCommit.setOnClickListener(this);
        iv_returnMoneyCloseWindow.setOnClickListener(this);
        iv_returnmoneyChangeStorage.setOnClickListener(this);

        // 设置宽和高
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
            .MATCH_PARENT, true);
        window.setTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Log.i("touchlog", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 设置一个透明背景
        window.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the refund button, which exists because this popup only opens from that
        // button.
        window.showAtLocation(tv_returnMoney, Gravity.BOTTOM, 0, 0);
    }

    private class MyRealReturnMoneyTextChange implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String edittext = ".".equals(s.toString()) ? "0" : s.toString();
            double returnmoney = parseDoubleStr(enitity.getReturnMoney());
            double realmoney = parseDoubleStr(edittext);
            if(realmoney>returnmoney){
                ToastUtil.showToast("实际退款金额不能超过审批金额");
                return;
            }else{
                String allmoney = enitity.getReturnMoney();
                String realMoney = edittext;
                double koujianMoney=0.0;
                double allMoney1 = parseDoubleStr(allmoney);
                double realMoney1 = parseDoubleStr(realMoney);
                koujianMoney=allMoney1-realMoney1;
                DecimalFormat df=new DecimalFormat("#0.00");
                String format = df.format(koujianMoney);
                tv_editkongjianMoney.setText(""+format);
            }
        }
    }

    private void showNotAgreePopWindow() {
        // Builds the rejection form; its submit button leads to the tv_disareeCommit case in
        // onClick.
        View contentView = View.inflate(EcloundReturnOrderDetailActitity.this, R.layout
            .eclound_returndetail_disagreepopwindow_layout, null);
        iv_disagreeimvBack = (ImageView) contentView.findViewById(R.id
            .iv_disagreeimvBack);
        iv_disagreeClose = (ImageView) contentView.findViewById(R.id
            .iv_disagreeClose);
        et_disagreeFanKui = (EditText) contentView.findViewById(R.id
            .et_disagreeFanKui);
        tv_disareeCommit = (TextView) contentView.findViewById(R.id
            .tv_disareeCommit);
        tv_disareeCommit.setOnClickListener(this);

        iv_disagreeimvBack.setOnClickListener(this);
        iv_disagreeClose.setOnClickListener(this);

        // 设置宽和高
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
            .MATCH_PARENT, true);
        window.setTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Log.i("touchlog", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 设置一个透明背景
        window.setBackgroundDrawable(new BitmapDrawable());
        // Lets the keyboard resize the popup so the feedback field stays visible while typing.
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.showAtLocation(tv_notAgree, Gravity.BOTTOM, 0, 0);
    }

    private void showAgreePopWindow() {
        // Totals are recomputed first, and a total quantity of "0" stops here before any popup is
        // built.
        caculateNumAndPrice();
        if ("0".equals(totalNum)) {
            ToastUtil.showToast("退货数量不能为零");
            return;
        }
        View contentView = View.inflate(EcloundReturnOrderDetailActitity.this, R.layout
            .eclound_returndetail_agreereturnpopwindow_layout, null);
        rl_agreeAll = (RelativeLayout) contentView.findViewById(R.id.rl_agreeAll);
        // The content fills its parent with a top margin of 150 pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,-1);
        params.topMargin=150;
        contentView.setLayoutParams(params);
        iv_agreeCloseWindow = (ImageView) contentView.findViewById(R.id
            .iv_agreeCloseWindow);
        tv_agreeDetail = (TextView) contentView.findViewById(R.id
            .tv_agreeDetail);
        DecimalFormat df=new DecimalFormat("#0.00");
        // totalMoney is an unformatted double string, so "59.8" is shown as "59.80".
        String format = df.format(parDoubleStr(totalMoney));
        if("null".equals(totalNum)){
            totalNum="0";
        }
        tv_agreeDetail.setText("共退货 "+totalNum+"件,"+"共退款 "+format+"元");
        tv_agreeHelp = (TextView) contentView.findViewById(R.id
            .tv_agreeHelp);
        tv_agreeBaoyou = (TextView) contentView.findViewById(R.id
            .tv_agreeBaoyou);
        tv_agreeNOBaoyou = (TextView) contentView.findViewById(R.id
            .tv_agreeNOBaoyou);
        area = (EditText) contentView.findViewById(R.id
            .et_Area);
        rl_help = (RelativeLayout) contentView.findViewById(R.id
            .rl_help);
        iv_agreeimvBack = (ImageView) contentView.findViewById(R.id
            .iv_agreeimvBack);
        et_detailAdd = (EditText) contentView.findViewById(R.id
            .et_detailAdd);
        et_agreefankui = (EditText) contentView.findViewById(R.id.et_agreefankui);
        tv_agreecommit = (TextView) contentView.findViewById(R.id
            .tv_agreecommit);
        rl_agreeSelectStorage = (RelativeLayout) contentView.findViewById(R.id.rl_agreeSelectStorage);
        rl_returnSelectStorage = (RelativeLayout) contentView.findViewById(R.id.rl_returnSelectStorage);
        // The warehouse row appears only for orders that getData flagged with storageShoqFlag.
        if(storageShoqFlag){
            rl_agreeSelectStorage.setVisibility(View.VISIBLE);
        }else{
            rl_agreeSelectStorage.setVisibility(View.GONE);

        }


        area.setOnClickListener(this);
        iv_agreeCloseWindow.setOnClickListener(this);
        tv_agreeHelp.setOnClickListener(this);
        iv_agreeimvBack.setOnClickListener(this);
        tv_agreecommit.setOnClickListener(this);
        tv_agreeBaoyou.setOnClickListener(this);
        tv_agreeNOBaoyou.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        rl_agreeSelectStorage.setOnClickListener(this);
        ParseRequest.clear();
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        // Fetches a warehouse address with no parameters; when exists is "1" and enableStatus is
        // not "0", the detail address, area text and region codes are prefilled, otherwise earlier
        // values stay.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2001010", paramsMap),
            "2001010", className, true, new NetStatusListener() {
                @Override
                public void onSuccess(String apiName, String value) throws Exception {
                    storageenitity = ParseResponse.getRespObj(value, Eclound_StorageDetailEnitity.class);
                    String exists = storageenitity.getExists();
                    String enableStatus = storageenitity.getEnableStatus();
                    if ("1".equals(exists) && !"0".equals(enableStatus)) {
                        String detailAddress = storageenitity.getDetailAddress();
                        String fullAddress = storageenitity.getFullAddress();
                        // The detail address is matched literally. The first piece is the text
                        // before the detail: "A Prov B City C Dist Road 1" split by "Road 1" gives
                        // "A Prov B City C Dist ".
                        String[] split = fullAddress.split(Pattern.quote(detailAddress));
                        // The detail text goes to its own field and the piece before it to the
                        // area field, or an empty string when the split yields nothing.
                        et_detailAdd.setText(detailAddress);
                        area.setText(split.length > 0 ? split[0] : "");
                        areaCode = storageenitity.getAreaCode();
                        cityCode = storageenitity.getCityCode();
                        provinceCode = storageenitity.getProvinceCode();
                    }
                }
                @Override
                public void onError(String apiName, String errMsg) throws Exception {
                    ToastUtil.showToast(errMsg);
                }

                @Override
                public void onFailure() throws Exception {

                }
            });
        // 设置宽和高
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
            .MATCH_PARENT, true);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Log.i("touchlog", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 设置一个透明背景
        window.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the agree button, which exists because this popup only opens from it.
        window.showAtLocation(tv_agree, Gravity.BOTTOM, 0, 0);
        // Details are rebuilt from the rows' current values, so edits made before tapping agree
        // are sent, with one entry per row keyed by that row's pkId.
        details.clear();
        for (int i=0;i<responses.size();i++){
           Eclound_ReturnDetail_ReturnChangeStateDetailEnitity returnDetail = new Eclound_ReturnDetail_ReturnChangeStateDetailEnitity();
            String pkId = responses.get(i).getPkId();
            // An empty approved money falls back to applyMoney, as the totals shown count it; an
            // empty approved quantity falls back to applyNum.
            if(!"".equals(responses.get(i).getApproveMoney())){
                String approveMoney = responses.get(i).getApproveMoney();
                returnDetail.setApproveMoney(approveMoney);
            }else{
                String applyMoney = responses.get(i).getApplyMoney();
                returnDetail.setApproveMoney(applyMoney);
            }
            if(!"".equals(responses.get(i).getApproveNum())){
                String approveNum = responses.get(i).getApproveNum();
                returnDetail.setApproveNum(approveNum);
            }else{
                String applyNum1 = responses.get(i).getApplyNum();
                returnDetail.setApproveNum(applyNum1);
            }

            returnDetail.setPkId(pkId);
            details.add(returnDetail);
        }
    }

    /**
     * Opens goods detail for the row at position in responses, choosing the spec id for userType
     * "7" like the row click in setAdapter.
     */
    public class MyGoodItemClickListener implements EditableListLinearLayout.OnItemClickListener {
        @Override
        public void OnItemClick(View view, int position) {
            String fkGoodsId = responses.get(position).getFkGoodsId();
            String goodsMainImgSrc = responses.get(position).getGoodsMainImgSrc();
            String goodsName = responses.get(position).getGoodsName();
            String fkSpecgdsId = responses.get(position).getFkSpecgdsId();
            String userType = User.userType;
            if("7".equals(userType)) {
                startToGoodsDetail(fkSpecgdsId,goodsMainImgSrc,goodsName,goodsName,"");
            }else{
                startToGoodsDetail(fkGoodsId,goodsMainImgSrc,goodsName,goodsName,"");
            }
        }
    }

    public void caculateNumAndPrice() {
        // Per row, approved values replace applied ones when non-empty: rows (approveNum "2",
        // approveMoney "39.8") and (applyNum "1", applyMoney "15") give 3 and 54.8, shown as "3"
        // and "54.80".
        int allnum = 0;
        double moeny = 0.0;
        for (Eclound_ReturnOrderDetailEnitity.Eclound_ReturnOrderDetailGoodsEnitity goods : responses) {
            if(!"".equals(goods.getApproveNum())){
                String num = goods.getApproveNum();
                allnum += parIntStr(num);
            }else{
                String applyNum = goods.getApplyNum();
                allnum += parIntStr(applyNum);
            }
            if(!"".equals(goods.getApproveMoney())) {
                String approveMoney = goods.getApproveMoney();
                moeny += parseDoubleStr(approveMoney);
            }else{
                String applyMoney = goods.getApplyMoney();
                moeny += parseDoubleStr(applyMoney);

            }
        }
        // totalMoney keeps plain double text such as "54.8", and readers format it again before
        // display.
        totalNum=""+allnum;
        totalMoney=""+moeny;
        tv_totalNum.setText("" + allnum);
        DecimalFormat df=new DecimalFormat("#0.00");
        tv_totalMoney.setText("" + df.format(moeny));
    }

    public int parIntStr(String num) {
        // Null or empty gives 0; any other text goes to Integer.parseInt, which throws
        // NumberFormatException for input such as "2.0".
        int result = 0;
        if (num != null && num.length() != 0) {
            result = Integer.parseInt(num);
        }
        return result;
    }

    public double parDoubleStr(String num) {
        // Null or empty gives 0.0; any other text goes to Double.parseDouble, which throws on text
        // that is not a number.
        double result = 0.0;
        if (num != null && num.length() != 0) {
            result = Double.parseDouble(num);
        }
        return result;
    }

    public void startPreOrderAnimation() {
        // Slides rl_all in from one full width to the left over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation
            .RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(300);
        rl_all.startAnimation(translateAnimation);// 开始动画
    }

    public void startNextOrderAnimation() {
        // Slides rl_all in from one full width to the right over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation
            .RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(300);
        rl_all.startAnimation(translateAnimation);// 开始动画
    }

    public void toGoodDetail(Eclound_ReturnOrderDetailEnitity.Eclound_ReturnOrderDetailGoodsEnitity
                                     goodEnitity) {
        // Uses fkGoodsId whatever the user type, unlike the row click that switches to the spec id
        // for type "7".
        String fkGoodsId = goodEnitity.getFkGoodsId();
        String goodsMainImgSrc = goodEnitity.getGoodsMainImgSrc();
        String goodsName = goodEnitity.getGoodsName();
        startToGoodsDetail(fkGoodsId,goodsMainImgSrc,goodsName,goodsName,"");
    }

    private void checkPic(String url) {
        // Opens BrowsePhotosActivity with the image source under the "url" extra.
        Intent intent = new Intent(this, BrowsePhotosActivity.class);
        intent.putExtra("url", url);

        this.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 261 is the area picker started from the et_Area click; any other result leaves the
        // region codes as they were.
        switch (requestCode) {
            case 261:
                if (resultCode == RESULT_OK) {
                    // On success the three region codes are taken from the returned AddressEnitity
                    // extras and the area field shows the returned address text.
                    String address = data.getStringExtra("address");
                    provEnitity = (AddressEnitity) data.getSerializableExtra("provEnitity");
                    cityEnitity = (AddressEnitity) data.getSerializableExtra("cityEnitity");
                    areaEnitity = (AddressEnitity) data.getSerializableExtra("areaEnitity");
                    provinceCode = provEnitity.getAreaCode();
                    cityCode = cityEnitity.getAreaCode();
                    areaCode = areaEnitity.getAreaCode();
                    area.setText(address);
                }
                break;
        }

    }
    /**
     * Same rule as parDoubleStr: null or empty yields 0.0, and any other text is parsed with
     * Double.parseDouble.
     */
    public double parseDoubleStr(String time) {
        if (time == null || time.length() == 0) {
            return 0.0;
        }
        return Double.parseDouble(time);
    }
}
