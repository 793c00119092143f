/*
 * Builds and saves a purchase order on one Android screen: a new order, or one prefilled from an
 * existing order when a "detail" extra is passed. Header choices such as supplier, purchase type,
 * pay type, date, warehouse and receive address come from picker screens through onActivityResult,
 * or from network requests started in initData. Goods return from a selection screen into
 * mBeanList. Tapping a goods row opens a popup for editing quantities per size under each
 * first-spec chip. Closing the popup merges that goods entry back and rebuilds
 * purOrderDetailCallDtos and the totals. The save menu runs check, which fills saveEnitity, and
 * then sends it with a draft or submit status.
 */
package com.draratra.eshangle.view.activity.manage.purchase;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.eshangle.app.EventBean;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.FlowLayout;
import com.draratra.eshangle.model.enitity.request.ReqSavePurchaseOrderEnitity;
import com.draratra.eshangle.model.enitity.response.ResAccountInformationEnitity;
import com.draratra.eshangle.model.enitity.response.ResBaseOptions;
import com.draratra.eshangle.model.enitity.response.ResParamSettingInfoEnitity;
import com.draratra.eshangle.model.enitity.response.ResPurchaseOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelectWholePurGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSupAddDisListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSuppliersListItemEnitity;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem1;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.activity.mine.SuppliersListActivity;
import com.draratra.eshangle.view.adapter.PurchaseAdapter;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.eshangle.view.window.SelItemWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.PickerUtil;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Request codes for the picker screens share one switch in onActivityResult, so each must stay
 * distinct: 0x100 (256) scan, 0x10C (268) supplier, 0x10b (267) purchase type, 0x10E (270)
 * warehouse, PAY_TYPE (100), SELECTSUPPLIERADDLIST (101) and 10000 for goods.
 */
public class PurchaseAddWholeOrderActivity extends BaseActivity {

    /**
     * Purchase date field; initData fills it with today's date and the date picker in onClick
     * replaces it; check sends its value as the service time.
     */
    private EditItem ediData;
    private EditItem ediSupplier;
    private EditItem ediStyle;//采购方式
    private EditItem ediPayType;//付款方式
    private EditItem ediDiscount;//折扣
    private TextView ediAllMoney;//应付金额
    /**
     * Read-only total piece count of all selected sizes, written by setSelectData.
     */
    private EditItem ediTotal;
    private EditItem ediReceiveAddress;
    /**
     * Row container inside the goods popup; initContentView rebinds it to the new popup view each
     * time one is opened, and setSpecGoodsAdapter fills it.
     */
    private EditableListLinearLayout llGoodsList;
    private ImageView iv_close;
    /**
     * Shows the current supplier's area manager as name, two spaces, then mobile, or an empty
     * value when there is no manager name.
     */
    private EditItem ediManager;
    private EditItem ediWarehouse;
    private ImageView imvScan;
    private TextView tvSelectGoods;
    private RelativeLayout rlAllmoney;
    private RecyclerView rcvGoods;

    private EditItem ediReceiver;
    private EditItem ediReceiverPhone;
    /**
     * Remark field; check sends its text as the order remark, and edit mode prefills it from the
     * detail.
     */
    private EditItem reiMark;

    private TextView tv_authMoneyRight,tv_authMoney;
    private ScrollView scvRoot;

    /**
     * The goods editing popup currently shown; showGoodsPopwindow replaces it with a new instance
     * each time a row is tapped.
     */
    private PopupWindow popupWindow;
    /**
     * Chips for the first spec of the goods in the popup; child i belongs to specRows.get(i), and
     * currentPosition picks the chip whose badge is refreshed.
     */
    private FlowLayout flowlayout;
    private LinearLayout li_null;
    private TextView tv_saveData;
    private View view;
    private double authAmount;

    /**
     * Goods entry being edited in the popup; the row click sets it, and saveNewToList writes it
     * into mBeanList when the popup closes.
     */
    private RightGoodsEntity.RowsBean mRowsBean;
    /**
     * Size list of the selected chip; the batch quantity editor and the per-size rows change its
     * entries in place.
     */
    private List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> currentSpe2List;
    private List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows;
    /**
     * Batch quantity editor in the popup; its value applies to every size of the selected chip.
     */
    private NumberItem1 modifyAllNum;
    /**
     * Last supplier picked or fetched, not yet committed; onActivityResult and the confirm dialog
     * copy it into supplier once switching is allowed.
     */
    private ResSuppliersListItemEnitity supplier1;
    /**
     * Committed supplier; its pkId goes into every supplier-scoped request and into the saved
     * order, and scanning, goods selection and address picking refuse to start while it is null.
     */
    private ResSuppliersListItemEnitity supplier;
    /**
     * Set by getOptions; while true, check refuses to save without a warehouse and sends the
     * warehouse id.
     */
    private boolean isAllowOutStock;//允许入库
    private PurchaseAdapter mPurchaseAdapter;
    private RightGoodsEntity.RowsBean.SpecRowsBean mSpecRowsBean;
    /**
     * Total piece count from the last caculatorTotalNumsMoney run, as a string; saveDataAndPrice
     * copies it into the goods entry's goodsNum.
     */
    private String outShowTotalNum;
    /**
     * Audit type from the launching intent; check puts it on the request only when it is
     * non-empty.
     */
    private String auditType;
    /**
     * Built once; its confirm listener reads the supplier1 field when clicked, so it always
     * commits the most recently picked supplier.
     */
    private TipDialog tipDlg;
    private String payType, payTypeName;
    /**
     * When non-null, check validates this address's full text instead of the receive address
     * field.
     */
    private ResSupAddDisListEnitity.ResAddListEnitity address;

    /**
     * Runs on the main thread for each UpDataEvent and rebuilds the order details and header
     * totals from mBeanList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBean.UpDataEvent event) {

        //选择商品返回
        setSelectData();
    }
    /**
     * Subscribes to the same event type as onDataSynEvent, so each posted UpDataEvent runs both;
     * this one only toggles the scroll view's visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShow(EventBean.UpDataEvent event) {
        isGoneOrShow();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_purchase_add_order);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds header views and the goods list; tvTitle and imvRight come from the base class, and
     * imvRight becomes the save button handled in onClick.
     */
    @Override
    protected void initView() {
        tvTitle.setText("新增采购订单");

        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);

        ediData = findViewById(R.id.ediData);
        ediData.setTitle("采购日期:");
        ediSupplier = findViewById(R.id.ediSupplier);
        ediStyle = findViewById(R.id.ediStyle);
        ediPayType = findViewById(R.id.ediPayType);
        ediDiscount = findViewById(R.id.ediDiscount);
        ediAllMoney = findViewById(R.id.ediAllMoney);
        ediTotal = findViewById(R.id.ediTotal);
        ediReceiveAddress = findViewById(R.id.ediReceiveAddress);
        reiMark = findViewById(R.id.reiMark);
        ediWarehouse = findViewById(R.id.ediWarehouse);
        tvSelectGoods = findViewById(R.id.tvSelectGoods);
        imvScan = findViewById(R.id.imvScan);
        ediManager = findViewById(R.id.ediManager);
        ediReceiver = findViewById(R.id.ediReceiver);
        ediReceiverPhone = findViewById(R.id.ediReceiverPhone);

        tv_authMoneyRight = findViewById(R.id.tv_authMoneyRight);
        tv_authMoney = findViewById(R.id.tv_authMoney);
        rlAllmoney =  findViewById(R.id.rlAllmoney);

        rcvGoods = findViewById(R.id.rcvGoods);
        scvRoot= findViewById(R.id.scvRoot);
        rcvGoods.setLayoutManager(new MyLinearLayoutManager(this));
        // The adapter starts with no data; onActivityResult and the supplier-switch dialog give it
        // mBeanList through setNewData.
        mPurchaseAdapter = new PurchaseAdapter(null);
        rcvGoods.setAdapter(mPurchaseAdapter);
    }

    /**
     * Every header view routes its clicks to this activity's onClick, which compares the clicked
     * view against the fields.
     */
    @Override
    protected void initListener() {
        tvSelectGoods.setOnClickListener(this);
        imvScan.setOnClickListener(this);
        ediSupplier.setOnClickListener(this);
        ediData.setOnClickListener(this);
        ediStyle.setOnClickListener(this);
        ediPayType.setOnClickListener(this);
        ediWarehouse.setOnClickListener(this);
        ediReceiveAddress.setOnClickListener(this);

        mPurchaseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the top area of a goods row opens the popup; the tapped row's RowsBean
                // becomes mRowsBean, which saveDataAndPrice later merges back.
                if (view.getId() == R.id.llTop) {
                    mRowsBean = (RightGoodsEntity.RowsBean) adapter.getItem(position);
                    showGoodsPopwindow(mRowsBean);
                }
            }
        });

    }


    /**
     * Registers for events, sets defaults (purchase type id "1", today's date, cash pay type),
     * builds the two save menus, then starts the requests that fill the user, options and supplier
     * data.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        ediStyle.setValue("紧急采购");
        purTypeId = "1";
        ediData.setValue(DateTimeUtil.getCurrentTimeString(DateTimeUtil.TIME_FORMAT_DATE));
        ediPayType.setValue("现金");
        //保存弹窗的选项
        datas.clear();
        datas2.clear();

        // datas feeds the save button menu: item id 0 saves as draft and id 1 submits, as mapped
        // in onItemClickListener.
        SelItemWindow.SelectItemEnitity enitity1 = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15, 0);
        SelItemWindow.SelectItemEnitity enitity2 = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15, 1);

        // datas2 feeds the back prompt with separate item instances; its extra id 2 leaves without
        // saving, as onItemClickListener2 handles.
        SelItemWindow.SelectItemEnitity enitity5 = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15, 0);
        SelItemWindow.SelectItemEnitity enitity6 = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15, 1);
        SelItemWindow.SelectItemEnitity enitity7 = new SelItemWindow.SelectItemEnitity("不保存，直接返回", ResUtil.getColor(R.color.red_orange), 15, 2);

        datas.add(enitity1);
        datas.add(enitity2);
        datas2.add(enitity5);
        datas2.add(enitity6);
        datas2.add(enitity7);


        getUserDetail();//获取用户详情信息，包括收货地址
        // Runs synchronously, so in edit mode the pay type and header fields set here replace the
        // defaults written just above.
        initDetailData();//---------------点击编辑时查看采购单详细的方法------------------
        getOptions();//获取系统设置：自动入库
        // Loads the first supplier page with an empty keyword; when its response arrives, the
        // first supplier replaces whatever supplier is held at that moment.
        getDataList(1, "");//-------------------------获取供应商列表时获取的供应商----------------------
    }

    /**
     * Requests one supplier page (15 per page, "isContainMy" set to "1") under code 002009. A
     * non-empty result makes its first entry both supplier1 and supplier, fills the manager line
     * and loads that supplier's addresses and discount. An empty list leaves everything unchanged,
     * and errors only show a toast.
     */
    private void getDataList(int currentPage, String addr) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        int pageSize = 15;
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        map.put("keyword", addr);
        map.put("isContainMy", "1");
        RequestManager.reqAPI(PurchaseAddWholeOrderActivity.this, RequestParamsManager.addParams(className, "002009", map), "002009", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                List<ResSuppliersListItemEnitity> resroot = ParseResponse.getRespList(response, ResSuppliersListItemEnitity.class);
                if (resroot.size() >0){
                    supplier1 = resroot.get(0);
                    supplier = supplier1;
                    if (!StringUtil.isEmpty(supplier1.getAreaManageName())){
                        ediManager.setValue(supplier1.getAreaManageName()+"  "+supplier1.getAreaManageMobile());
                    }else {
                        ediManager.setValue("");
                    }
                    getAddressDiscount();
                }
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }
    /**
     * Reads the system settings (code 000001) and sets the field visibility. User type "4" always
     * sees the pay type field, and other users see it only when purchasePurOrder is 1. The manager
     * line shows for user types "3" and "4". isFrist turns false only on success, so setSelectData
     * retries this request after an error or failure.
     */
    private void getParamSettingInfo() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        RequestManager.reqAPI(PurchaseAddWholeOrderActivity.this, RequestParamsManager.addParams(className, "000001", map), "000001", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                ResParamSettingInfoEnitity enitity = ParseResponse.getRespObj(response, ResParamSettingInfoEnitity.class);
                if (User.userType.equals("4")){
                    ediPayType.setVisibility(View.VISIBLE);//付款方式
                } else {
                    if (enitity.getPurchasePurOrder() ==1){
                        ediPayType.setVisibility(View.VISIBLE);
                    } else {
                        ediPayType.setVisibility(View.GONE);
                    }
                }
                if (User.userType.equals("4") || User.userType.equals("3")){
                    ediManager.setVisibility(View.VISIBLE);
                } else {
                    ediManager.setVisibility(View.GONE);
                }
                isFrist = false;
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }
            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    //查看商品
    private void showGoodsPopwindow(RightGoodsEntity.RowsBean mRowsBean) {
        // Builds a fresh popup for one goods entry at full width and wrapped height; the third
        // constructor argument makes it focusable so its fields can take input.
        View view = LayoutInflater.from(this).inflate(R.layout.wmarketselgoodsactivity_popwidow, null);
        initContentView(view, mRowsBean);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        //监听dismiss，关闭时保存数量和价格
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                saveDataAndPrice();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // imvBack only supplies the window to attach to; Gravity.BOTTOM with zero offsets pins the
        // popup to the bottom of the screen.
        popupWindow.showAtLocation(imvBack, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Binds the popup's views into fields that onClick and the quantity methods use later, so it
     * must run before any of them. It builds one chip per first-spec entry, sets each chip's
     * badge, selects chip 0 and computes the totals. When specRows is null or empty, no chip is
     * built and nothing is selected.
     */
    private void initContentView(View view, RightGoodsEntity.RowsBean mRowsBean) {
        ImageView iv_good = (ImageView) view.findViewById(R.id.iv_good);
        TextView tv_goodName = (TextView) view.findViewById(R.id.tv_goodName);
        TextView tv_styleNum = (TextView) view.findViewById(R.id.tv_styleNum);
        TextView tv_salePrice = (TextView) view.findViewById(R.id.tv_salePrice);
        TextView tv_tagPrice = (TextView) view.findViewById(R.id.tv_tagPrice);

        flowlayout = (FlowLayout) view.findViewById(R.id.flowlayout);
        li_null = (LinearLayout) view.findViewById(R.id.li_null);
        //批量编辑
        LinearLayout li_modifyAllPrice = (LinearLayout) view.findViewById(R.id.li_modifyAllPrice);

        //所有价格以及库存的列表
        llGoodsList = (EditableListLinearLayout) view.findViewById(R.id.llGoodsList);

        modifyAllNum = (NumberItem1) view.findViewById(R.id.modifyAllNum);

        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_totalNum = (TextView) view.findViewById(R.id.tv_totalNum);
        tv_totalMoney = (TextView) view.findViewById(R.id.tv_totalMoney);
        tv_saveData = (TextView) view.findViewById(R.id.tv_saveData);


        //为价格加删除线
        tv_tagPrice.getPaint().setFlags(tv_tagPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //隐藏批量修改折扣
        LinearLayout li_editDis = (LinearLayout) view.findViewById(R.id.li_editDis);
        TextView tv_discount = (TextView) view.findViewById(R.id.tv_discount);
        tv_discount.setVisibility(View.GONE);

        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        tv2.setCompoundDrawables(null, null, null, null);

        //先清空
        flowlayout.setHorizontalSpacing(10);
        flowlayout.setVerticalSpacing(10);
        flowlayout.removeAllViews();

        // Prefers the main image and falls back to the goods image only when the main image source
        // is empty.
        if (TextUtils.isEmpty(mRowsBean.getMainImgSrc())) {
            GlideUtils.loadImage(PurchaseAddWholeOrderActivity.this, mRowsBean.getGoodsImgSrc(), iv_good);
        } else {
            GlideUtils.loadImage(PurchaseAddWholeOrderActivity.this, mRowsBean.getMainImgSrc(), iv_good);
        }

        tv_goodName.setText(mRowsBean.getGoodsName());
        tv_styleNum.setText("款号：" + mRowsBean.getGoodsStyleNum());
        tv_salePrice.setText("￥" + mRowsBean.getPurPrice());

        li_editDis.setVisibility(View.GONE);

        //  获取前面传递过来动态添加View
        specRows = mRowsBean.getSpecRows();

        if (specRows != null && specRows.size() > 0) {
            for (int i = 0; i < specRows.size(); i++) {
                final RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRows.get(i);
                final String specval1Name = specRowsBean.getSpecval1Name();
                View colorView = LayoutInflater.from(this).inflate(R.layout.addsalegoodactivity_popwindow_colorlayout, null);
                final TextView textView = (TextView) colorView.findViewById(R.id.tv_color);
                textView.setText(specval1Name);
                textView.setSelected(false);

                // Each chip is added before its badge is set, because allSpecGoodNum finds the
                // badge through flowlayout.getChildAt(i).
                flowlayout.addView(colorView);
                final int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chip's index and spec row are captured per iteration, so tapping
                        // chip 2 selects specRows.get(2) and sets currentPosition to 2 for later
                        // badge updates.
                        setSelectData(finalI, specRowsBean);
                        currentPosition = finalI;
                    }
                });
                //设置规格的总数
                List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRowsBean.getSpe2List();
                allSpecGoodNum(spe2List, i);
            }
            //默认选中第一个----------------------------------------------
            setSelectData(0, specRows.get(0));

            //---------- 计算商品价格以及总数的-------------
            caculatorTotalNumsMoney();
        }

        li_null.setOnClickListener(this);
        tv_saveData.setOnClickListener(this);
        iv_close.setOnClickListener(this);


        //批量编辑数量
        modifyAllNum.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
            @Override
            public void onNumberChangedType(int type, int number, LinearLayout parent) {
                {
                    if (type == 0) {
                        //手动输入
                        if (isAdd) {

                        } else {
                            modifyAllSpecNum(number);
                        }

                    } else if (type == 1) {
                        modifyPlusMinSpecNum(1);
                    } else if (type == 2) {
                        modifyPlusMinSpecNum(2);
                    }
                }
            }
        });
    }

    /**
     * Guard for the batch field; see the type-0 branch in initContentView.
     */
    private boolean isAdd = false;

    /**
     * Marks the chosen chip as selected and every other chip as unselected, shows the chip's
     * stored batch number and rebuilds the size rows for its list. For example, with three chips
     * and selectPosition 1, chip 1 turns selected and chips 0 and 2 turn unselected. When the chip
     * has no sizes, the rows are not rebuilt.
     */
    private void setSelectData(int selectPosition, RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean) {
        mSpecRowsBean = specRowsBean;
        flowlayout.getChildAt(selectPosition).setSelected(true);
        int childCount = flowlayout.getChildCount();
        for (int j = 0; j < childCount; j++) {
            //非选中
            if (j != selectPosition) {
                flowlayout.getChildAt(j).setSelected(false);
            }
        }
        // A stored batch number of 0 shows as an empty field rather than "0".
        if (specRowsBean.getNum() == 0) {
            isAdd = true;
            modifyAllNum.getEdtNumber().setText("");
            isAdd = false;
        } else {
            isAdd = true;
            modifyAllNum.getEdtNumber().setText(specRowsBean.getNum() + "");
            isAdd = false;
        }
        modifyAllNum.setVisibility(View.VISIBLE);
        currentSpe2List = specRowsBean.getSpe2List();
        if (currentSpe2List != null && currentSpe2List.size() > 0) {
            setSpecGoodsAdapter();

        }
    }

    //每个主规格的所有小商品的总数
    private void allSpecGoodNum(List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List, int index) {
        int allSpecNum = 0;
        for (int i = 0; i < spe2List.size(); i++) {
            if (spe2List.get(i).getSpecgdsNum() != null) {
                allSpecNum += Integer.parseInt(spe2List.get(i).getSpecgdsNum());
            }
        }
        TextView tv_goodSpecNum = (TextView) flowlayout.getChildAt(index).findViewById(R.id.tv_goodSpecNum);
        if (allSpecNum > 0) {
            tv_goodSpecNum.setVisibility(View.VISIBLE);
            tv_goodSpecNum.setText("" + allSpecNum);
        } else {
            tv_goodSpecNum.setVisibility(View.GONE);
        }
    }

    private TextView tv_totalNum;
    private TextView tv_totalMoney;
    /**
     * "#0.00" always prints two decimals with at least one integer digit: 0.5 becomes "0.50" and
     * 1234.5 becomes "1234.50".
     */
    private DecimalFormat format = new DecimalFormat("#0.00");

    //计算商品总数和总价格
    private void caculatorTotalNumsMoney() {
        int allCount = 0;
        int choseCount = 0;
        double toTalMoney = 0;

        for (int l = 0; l < specRows.size(); l++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(l).getSpe2List();
            int countChild = 0;
            double toTalMoneyChild = 0;
            for (int g = 0; g < spe2List.size(); g++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(g);
                int num = 0;
                if (spe2ListBean.getSpecgdsNum() == null) {
                    num = 0;
                } else {
                    num = Integer.parseInt(spe2ListBean.getSpecgdsNum());
                }
                if (num != 0) {
                    choseCount += 1;
                }
                //有编辑价时用编辑价，否则用采购价
                String calculateProce = spe2ListBean.getSaleEditPrice();
                if (calculateProce == null || "".equals(calculateProce) || "0.00".equals(calculateProce)) {
                    calculateProce = spe2ListBean.getPurPrice();
                }
                double price = parseDouble(calculateProce);

                countChild += num;
                toTalMoneyChild += num * price;
            }
            allCount += countChild;
            toTalMoney += toTalMoneyChild;
        }

        outShowTotalNum = "" + allCount;
        tv_totalNum.setText("已选 " + choseCount + "款 " + allCount + "件");
        String strTotalAmount = format.format(toTalMoney);
        tv_totalMoney.setText("￥ " + strTotalAmount);

    }

    //批量编辑数量,全部数量为输入的数量.
    private void modifyAllSpecNum(int numInput) {
        for (int i = 0; i < currentSpe2List.size(); i++) {
            currentSpe2List.get(i).setSpecgdsNum("" + numInput);
        }
        mSpecRowsBean.setNum(numInput);
        setSpecGoodsAdapter();
        //显示主规格颜色上的数量
        currentSpecGoodNum();
    }

    //批量编辑数量,全部数量加一和减一
    private void modifyPlusMinSpecNum(int type) {
        if (type == 1) {
            for (int i = 0; i < currentSpe2List.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
                int specgdsNum = spe2ListBean.getSpecgdsNum() != null ? Integer.parseInt(spe2ListBean.getSpecgdsNum()) : 0;
                ++specgdsNum;
                spe2ListBean.setSpecgdsNum("" + specgdsNum);
            }
            int oriNum = mSpecRowsBean.getNum();
            mSpecRowsBean.setNum(++oriNum);
        } else if (type == 2) {
            for (int i = 0; i < currentSpe2List.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
                int specgdsNum = spe2ListBean.getSpecgdsNum() != null ? Integer.parseInt(spe2ListBean.getSpecgdsNum()) : 0;
                --specgdsNum;
                specgdsNum = specgdsNum < 0 ? 0 : specgdsNum;
                spe2ListBean.setSpecgdsNum("" + specgdsNum);
            }
            int oriNum = mSpecRowsBean.getNum();
            mSpecRowsBean.setNum(--oriNum);
        }
        //显示某一尺寸的总数
        setSpecGoodsAdapter();
        //显示主规格颜色上的数量
        currentSpecGoodNum();
    }

    //显示当前主规格下各尺寸的价格和数量
    private void setSpecGoodsAdapter() {

        llGoodsList.setDataList1(currentSpe2List, R.layout.wmarketselgoodpopwindow_specgoodlist_layout, new EditableListLinearLayout.IConvert<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean>() {
            // Shared by all rows of one rebuild; it is false only while a row's initial quantity
            // is being written, so that write is not stored back into the data.
            private boolean isSetNumFlag = false;

            @Override
            public void convert(View holderView, final RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean data) {
                TextView tv_size = (TextView) holderView.findViewById(R.id.tv_size);
                final EditText tv_salePrice = (EditText) holderView.findViewById(R.id.tv_salePrice);
                tv_salePrice.setBackgroundDrawable(null);
                TextView tv_stockNum = (TextView) holderView.findViewById(R.id.tv_stockNum);
                NumberItem1 commodity_numberItem = (NumberItem1) holderView.findViewById(R.id.commodity_numberItem);
                tv_salePrice.setFilters(new InputFilter[]{new CashierInputFilter()});
                tv_size.setText(data.getSpecval2Name());
                // An empty stock value shows as "0" rather than blank.
                tv_stockNum.setText(StringUtil.isEmpty(data.getUpGoodsInventory())?"0":data.getUpGoodsInventory());
                isSetNumFlag = false;
                if (data.getSpecgdsNum() == null) {
                    commodity_numberItem.setNumber(0);
                } else {
                    commodity_numberItem.setNumber(Integer.parseInt(data.getSpecgdsNum()));
                }
                isSetNumFlag = true;
                commodity_numberItem.setINumberChangeListener(new NumberItem1.INumberChangeListener() {
                    @Override
                    public void onNumberChanged(int num, LinearLayout parent) {
                        if (isSetNumFlag) {
                            data.setSpecgdsNum(num + "");
                        }
                        currentSpecGoodNum();
                    }
                });
                // The price field is disabled, so its watcher reacts only to text set by the code.
                tv_salePrice.setEnabled(false);
                // The row shows the edited price when one exists; null, empty and "0.00" all mean
                // no edit, so the purchase price shows instead.
                if (data.getSaleEditPrice() == null || "".equals(data.getSaleEditPrice()) || "0.00".equals(data.getSaleEditPrice())) {
                    tv_salePrice.setText(""+data.getPurPrice());
                } else {
                    tv_salePrice.setText(data.getSaleEditPrice());
                }
                // The watcher is attached after the initial price text is set, so displaying the
                // row does not count as an edit.
                tv_salePrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String newNumStr = s.toString().trim().replaceAll(" ", "");
                        if (StringUtil.isEmpty(newNumStr)) {
                            return;
                        }
                        double newNum = parseDouble(newNumStr);
                        // The tag price is checked against "--" before any parsing, because
                        // parseDouble would throw on that text; prices with pricingFlag "1" are
                        // also left unchecked.
                        if ("--".equals(data.getTagPrice()) || "1".equals(data.getPricingFlag())) {
                            //没有吊牌价时不修改
                        } else {
                            // A price above the tag price is refused. For example, with a tag
                            // price of "100", typing 120 shows a toast and puts the purchase price
                            // back. That reset passes through this watcher again and is stored as
                            // the edited price when it does not exceed the tag price.
                            if (newNum > parseDouble(data.getTagPrice())) {
                                ToastUtil.showToast("修改的价格不能大于吊牌价");
                                tv_salePrice.setText("" + data.getPurPrice());
                                return;
                            } else {
                                data.setSaleEditPrice("" + newNum);
                                caculatorTotalNumsMoney();
                            }
                        }

                    }
                });
            }
        });
    }


    //显示主规格颜色上的数量
    private void currentSpecGoodNum() {
        int allSpecNum = 0;
        for (int i = 0; i < currentSpe2List.size(); i++) {
            if (currentSpe2List.get(i).getSpecgdsNum() != null) {
                allSpecNum += Integer.parseInt(currentSpe2List.get(i).getSpecgdsNum());
            }
        }
        TextView tv_goodSpecNum = (TextView) flowlayout.getChildAt(currentPosition).findViewById(R.id.tv_goodSpecNum);
        if (allSpecNum > 0) {
            tv_goodSpecNum.setVisibility(View.VISIBLE);
            tv_goodSpecNum.setText("" + allSpecNum);
        } else {
            tv_goodSpecNum.setVisibility(View.GONE);
        }
        //更新总数
        caculatorTotalNumsMoney();
    }

    private int currentPosition = 0;

    /**
     * True until getParamSettingInfo succeeds once; setSelectData checks it so the settings are
     * fetched only once.
     */
    private boolean isFrist = true;
    /**
     * Rebuilds purOrderDetailCallDtos from scratch after clearing it, with one entry per size in
     * mBeanList whose quantity is above 0, and makes the header fields visible. The header money
     * uses each size's purchase price, not the edited price, rounded to two decimals per line by
     * getTotalMoney. For example, a price of "12.345" times 2 adds 24.69. The piece count goes
     * into ediTotal.
     */
    private void setSelectData() {
        isGoneOrShow();
        purOrderDetailCallDtos.clear();
        if (isFrist){
            getParamSettingInfo();//获取系统设置
        }

            ediData.setVisibility(View.VISIBLE);
            ediDiscount.setVisibility(View.VISIBLE);//折扣
            rlAllmoney.setVisibility(View.VISIBLE);
            ediTotal.setVisibility(View.VISIBLE);

            ediReceiver.setVisibility(View.VISIBLE);
            ediReceiverPhone.setVisibility(View.VISIBLE);
            ediReceiveAddress.setVisibility(View.VISIBLE);
            reiMark.setVisibility(View.VISIBLE);
            double money = 0;
            int num =0;
            for (int i = 0; i < mBeanList.size(); i++) {
                List<RightGoodsEntity.RowsBean.SpecRowsBean> rowsBean = mBeanList.get(i).getSpecRows();
                for (int j = 0; j < rowsBean.size(); j++) {
                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = rowsBean.get(j).getSpe2List();
                    for (int k = 0; k < spe2List.size(); k++) {
                        // Sizes with a null or zero quantity are skipped, so the details list
                        // holds only positive quantities.
                        if (spe2List.get(k).getSpecgdsNum() != null && Integer.parseInt(spe2List.get(k).getSpecgdsNum()) > 0) {
                        ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity enitity = new ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity();
                        enitity.setFkSpecgds1Id(spe2List.get(k).getFkSpecval1Id());
                        enitity.setFkSpecgds2Id(spe2List.get(k).getFkSpecval2Id());
                        enitity.setSpecval1Name(spe2List.get(k).getSpecval1Name());
                        enitity.setSpecval2Name(spe2List.get(k).getSpecval2Name());
                        enitity.setFkGoodsId(mBeanList.get(i).getFkGoodsId());
                        enitity.setStyleNum(mBeanList.get(i).getGoodsStyleNum());
                        enitity.setGoodsImageSrc(mBeanList.get(i).getGoodsImgSrc());
                        enitity.setGoodsName(mBeanList.get(i).getGoodsName());
                        enitity.setPurPrice(spe2List.get(k).getPurPrice());
                        enitity.setSpecgdsNum(Integer.parseInt(spe2List.get(k).getSpecgdsNum()));
                        purOrderDetailCallDtos.add(enitity);//采购单明细封装

                        // Each line is rounded to cents before it is added, so the header total
                        // can differ slightly from multiplying the unrounded prices.
                        money += Double.valueOf(getTotalMoney(spe2List.get(k).getPurPrice(), spe2List.get(k).getSpecgdsNum()+""));

                        num += Integer.parseInt(spe2List.get(k).getSpecgdsNum());
                    }
                    }
                }
            }

            // Shown with the ￥ prefix, which parseDouble strips again when check reads this text.
            ediAllMoney.setText(String.format("￥%.2f",money));
            ediTotal.setValue(num +"");
    }

    /**
     * Commits the popup's edits into the goods entry. Each size's edited price, when it is not
     * empty or "0.00", becomes its sale price, and each size is stamped with its chip's first-spec
     * name. The entry's goodsNum takes the popup total, the entry is merged into mBeanList and the
     * details and list are refreshed. It needs a popup built by initContentView, because it reads
     * specRows, mRowsBean and outShowTotalNum.
     */
    private void saveDataAndPrice() {
        //保存价格和数量信息
        for (int l = 0; l < specRows.size(); l++) {
            RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRows.get(l);
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRowsBean.getSpe2List();
            for (int g = 0; g < spe2List.size(); g++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(g);
                if (StringUtil.isEmpty(spe2ListBean.getSaleEditPrice()) || "0.00".equals(spe2ListBean.getSaleEditPrice())) {
                } else {
                    spe2ListBean.setSalePrice(spe2ListBean.getSaleEditPrice());
                }
                spe2ListBean.setSpecval1Name(specRowsBean.getSpecval1Name());
            }

        }
        // Reset to 0 so the next popup starts in step with its default selection of chip 0.
        currentPosition = 0;
        mRowsBean.setGoodsNum("" + outShowTotalNum);
        saveNewToList();
        setSelectData();
        mPurchaseAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }

    /**
     * 已选列表中有同一商品时替换，否则加入列表
     */
    private void saveNewToList() {
        boolean isExitVal = false;
        for (int i = 0; i < mBeanList.size(); i++) {
            RightGoodsEntity.RowsBean  goodsValue = mBeanList.get(i);
            if (goodsValue.getFkGoodsId().equals(mRowsBean.getFkGoodsId())) {
                isExitVal = true;
                mBeanList.set(i, mRowsBean);
                break;
            }
        }
        if (!isExitVal) {
            mBeanList.add(mRowsBean);
        }
    }
    /**
     * The scroll view with the goods and totals is shown only while at least one goods entry is
     * selected.
     */
    private void isGoneOrShow() {
        if (mBeanList.size()>0){
            scvRoot.setVisibility(View.VISIBLE);
        }else {
            scvRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns quantity times price as text with two decimals, or "0" when either value is empty or
     * does not parse. For example, "3" and "19.9" give "59.70". Locale.US forces a dot as the
     * decimal separator, so Double.valueOf in setSelectData can parse the result on devices whose
     * locale uses a comma.
     */
    private String getTotalMoney(String price, String num) {
        if (StringUtil.isEmpty(num) || StringUtil.isEmpty(price)){
            return "0";
        }
        try {
            return String.format(Locale.US, "%.2f",Double.valueOf(num) * Double.valueOf(price));
        }catch (Exception e){

        }
        return  "0";
    }

    //----------获取详情------------------
    private ResPurchaseOrderDetailEnitity detail = new ResPurchaseOrderDetailEnitity();

    /**
     * Dispatches every click on the screen and in the popup. Scanning, goods selection and address
     * picking need a committed supplier, and purchase type needs a non-empty supplier label. Each
     * picker opens with its request code for onActivityResult. Save shows the draft/submit menu
     * once an address exists, and back asks before leaving when details exist. The popup's blank
     * area and close icon dismiss it, which commits through the dismiss listener.
     */
    @Override
    public void onClick(View v) {
        if (v == imvScan) {
            if (supplier == null) {
                ToastUtil.showToast("请先选择供应商");
                return;
            }
            startToActivityForResult(CaptureActivity.class, 0x100);
        }
        else if (v == tvSelectGoods) {
            if (supplier == null) {
                ToastUtil.showToast("请先选择供应商");
                return;
            }
            Intent intent = new Intent(PurchaseAddWholeOrderActivity.this, PurchaseSelGoodActivity.class);
            // The current goods list goes to the selection screen as a Serializable extra along
            // with the supplier id, and code 10000 brings the new list back.
            intent.putExtra("goodList", (Serializable) mBeanList);
            intent.putExtra("supplierId", supplier.getPkId());
            startToActivityForResult(intent, 10000);
        }
        else if (v == ediSupplier) {
            Intent intent = new Intent(PurchaseAddWholeOrderActivity.this, SuppliersListActivity.class);
            // Type 3 is passed to the supplier list screen; the result returns under 0x10C.
            intent.putExtra("type", 3);
            startToActivityForResult(intent, 0x10C);

        }
        else if (v == ediStyle) {
            if (StringUtil.isEmpty(ediSupplier.getValue())){
                ToastUtil.showToast("请先选择供应商");
                return;
            }
            Intent intent = new Intent(PurchaseAddWholeOrderActivity.this, SelectComInfoListActivity.class);
            intent.putExtra("codeType", "PUR_TYPE");
            // The purchase type list receives the supplier's online state, which onActivityResult
            // also uses when deciding whether switching suppliers clears the goods.
            if (supplier1 != null){
                intent.putExtra("isOnline", supplier.getIsOnline());
            }
            startToActivityForResult(intent, 0x10b);

        } else if (v == ediPayType) {
            Intent intent = new Intent(PurchaseAddWholeOrderActivity.this, SelectComInfoListActivity.class);
            intent.putExtra("codeType", "PAY_TYPE");
            startToActivityForResult(intent, PAY_TYPE);
        }
        else if (v == ediData){
            PickerUtil.initDatePiceker(PurchaseAddWholeOrderActivity.this, new PickerUtil.GetTimeListener() {
                @Override
                public void GetTime(String dateString) {
                    ediData.setValue(dateString);
                }
            });
        }
        else if (v == ediReceiveAddress){
            if (supplier == null){
                ToastUtil.showToast("请先选择供应商");
                return;
            }
            // The address list comes from getAddressDiscount; until it has loaded, or when it
            // holds no rows, only a toast is shown.
            if (supAddDisEnitity ==null  || supAddDisEnitity.getRows().size()<=0){
                ToastUtil.showToast("该供应商无地址信息");
            }else {
                Intent intent = new Intent(PurchaseAddWholeOrderActivity.this, SelectSupplierAddListActivity.class);
                intent.putExtra("list",supAddDisEnitity.getRows());
                startToActivityForResult(intent, SELECTSUPPLIERADDLIST);
            }
        }
        else if (v == ediWarehouse){
            Intent intent = new Intent(PurchaseAddWholeOrderActivity.this, StorageListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 0x10E);
        }
        else if (v == imvRight) {
            // Only the receive address is checked before the menu opens; check validates the other
            // fields once a menu item is chosen.
            if (TextUtils.isEmpty(ediReceiveAddress.getText())) {
                ToastUtil.showToast("收货地址不能为空");
                return;
            }
            //保存按钮弹窗
            if (window == null) {
                // Created on first use and reused afterwards, so datas must be filled before this
                // first click, which initData does.
                window = new SelItemWindow(PurchaseAddWholeOrderActivity.this, onItemClickListener, datas);
            }
            window.show(tvTitle);

        }else if (v ==  imvBack){
            // Leaves directly when no goods detail is selected; otherwise it asks whether to save
            // a draft, submit or leave.
            if (purOrderDetailCallDtos.size()>0){
                if (window2 == null) {
                    window2 = new SelItemWindow(PurchaseAddWholeOrderActivity.this, onItemClickListener2, datas2);
                }
                window2.show(tvTitle);
            }else {
                finish();
            }
        }
        else if (v == li_null) {
            popupWindow.dismiss();
        }
        else if (v == iv_close) {
            popupWindow.dismiss();
        }
        else if (v == tv_saveData) {
            saveDataAndPrice();
        }
    }
    /**
     * The back key shares the back icon's prompt. For that key the method returns without calling
     * super.onKeyDown, so leaving happens only through finish here or through the menu.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (purOrderDetailCallDtos.size()>0){
                if (window2 == null) {
                    window2 = new SelItemWindow(PurchaseAddWholeOrderActivity.this, onItemClickListener2, datas2);
                }
                window2.show(tvTitle);
            }else {
                finish();
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the current account (code 001019) and fills the receiver name, the receiver phone
     * (digits only, at most 11) and the receive address. The address is the province, city, area
     * and detail joined with no separator.
     */
    private void getUserDetail() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(this.className, "001019", map), "001019", this.className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                ResAccountInformationEnitity root = ParseResponse.getRespObj(response, ResAccountInformationEnitity.class);

                ediReceiver.setText(root.getUserName());
                ediReceiver.setEndIconHide();
                ediReceiverPhone.setText(root.getMobi());
                ediReceiverPhone.setEditInputTypeNumber();
                ediReceiverPhone.setEditInputLength(11);
                ediReceiverPhone.setEditInputType(InputType.TYPE_CLASS_NUMBER);
                ediReceiverPhone.setEndIconHide();
                ediReceiveAddress.setText(root.getProvinceName() + root.getCityName() + root.getAreaName() + root.getDetailAddress());

            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Reads the same settings code as getParamSettingInfo but parses it as options. autoPurIn "0"
     * shows the warehouse field, loads a default warehouse and makes a warehouse mandatory; any
     * other value hides the field and drops that rule.
     */
    public void getOptions() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "000001", map), "000001", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                ResBaseOptions resBaseOptions = ParseResponse.getRespObj(response, ResBaseOptions.class);
                if ("0".equals(resBaseOptions.getAutoPurIn())) {//自动入库=允许
                    ediWarehouse.setVisibility(View.VISIBLE);
                    getDefaultWarehouse();
                    isAllowOutStock = true;
                } else {
                    ediWarehouse.setVisibility(View.GONE);
                    isAllowOutStock = false;
                }
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Loads up to 100 warehouses from page 1 (code 002005) and picks one into storage. When a
     * warehouse has isDefault 0 and both enableStatus and isInvCheck at 0, it is chosen. Otherwise
     * the first warehouse with both flags at 0 is chosen. When nothing qualifies, storage keeps
     * its old value and check asks for a warehouse.
     */
    private void getDefaultWarehouse() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        int pageSize = 100;
        int currentSize = 1;

        map.put("currentPage", currentSize);
        map.put("pageSize", pageSize);
        RequestManager.reqAPI(PurchaseAddWholeOrderActivity.this, RequestParamsManager.addParams(className, "002005", map), "002005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                List<ResStorageListEnitity> recordsBeans = (List<ResStorageListEnitity>) ParseResponse.getRespList(response, ResStorageListEnitity.class);

                for (ResStorageListEnitity enitity : recordsBeans) {
                    //如果是默认仓库
                    if (enitity.getIsDefault() == 0) {
                        //并且本仓库允许入库
                        if (enitity.getEnableStatus() == 0 && enitity.getIsInvCheck() == 0) {
                            storage = enitity;
                            ediWarehouse.setValue(storage.getWarehouseName());
                            // continue keeps scanning, so when several entries qualify the last
                            // one seen is the one kept.
                            continue;
                        } else {
                            //否则查找第一个允许入库的仓库
                            for (ResStorageListEnitity child : recordsBeans) {
                                if (child.getEnableStatus() == 0 && child.getIsInvCheck() == 0) {
                                    storage = child;
                                    ediWarehouse.setValue(storage.getWarehouseName());
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Applies each picker's result by request code. Any result other than RESULT_OK is ignored
     * before the switch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A scanned code reopens goods selection with the current list, the supplier id and
            // the code as "barcode"; onClick refuses to scan without a supplier, so supplier is
            // set here.
            case 0x100:{
                String code = data.getStringExtra("code");
                Intent intent = new Intent(PurchaseAddWholeOrderActivity.this, PurchaseSelGoodActivity.class);
                intent.putExtra("goodList", (Serializable) mBeanList);
                intent.putExtra("supplierId", supplier.getPkId());
                intent.putExtra("barcode", code);
                startToActivityForResult(intent, 10000);
            }
            break;
            case 0x10C:
                supplier1 = (ResSuppliersListItemEnitity) data.getSerializableExtra("enitity");
                if (supplier1 != null){
                    // Picking the supplier already in use changes nothing.
                    if (supplier != null && supplier.getPkId().equals(supplier1.getPkId())){
                        return;
                    }
                    // Any real supplier change resets the purchase type to its default, id "1".
                    ediStyle.setValue("紧急采购");
                    purTypeId = "1";
                    // With no goods selected, the new supplier is committed at once.
                    if  (mBeanList.size() == 0){
                        supplier = supplier1;
                        if (!StringUtil.isEmpty(supplier.getAreaManageName())){
                            ediManager.setValue(supplier.getAreaManageName()+"  "+supplier.getAreaManageMobile());
                        }else{
                            ediManager.setValue("");
                        }
                        getAddressDiscount();
                    }else{
                        if (supplier != null){
                            String isOnline = supplier.getIsOnline();//0：线上 1：线上转线下 2：线下转线上
                            String isOnline1 = supplier1.getIsOnline();//0：线上 1：线上转线下 2：线下转线上
                            // Going to a supplier whose isOnline is "0", or going from a "0"
                            // supplier to a "2" one, needs the confirm dialog that clears the
                            // goods; other changes keep the selected goods. For example, current
                            // "1" to new "2" switches directly, while current "0" to new "2" asks
                            // first.
                            if ("0".equals(isOnline1) || ("2".equals(isOnline1) && "0".equals(isOnline))){
                                showDelDialog();
                                return;
                            }else{
                                supplier = supplier1;

                                if (!StringUtil.isEmpty(supplier.getAreaManageName())){
                                    ediManager.setValue(supplier.getAreaManageName()+"  "+supplier.getAreaManageMobile());
                                }else{
                                    ediManager.setValue("");
                                }
                                getAddressDiscount();
                            }
                        }
                    }
                }
                break;
            // The chosen pay type keeps its value as the id sent by check and its name for
            // display.
            case PAY_TYPE: {
                SelectComInfoListActivity.ComInfoEnitity enitity = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                payTypeId = enitity.getVal();
                ediPayType.setValue(enitity.getName());
                break;
            }
            case SELECTSUPPLIERADDLIST:{
                //地址
                ResSupAddDisListEnitity.ResAddListEnitity enitity = (ResSupAddDisListEnitity.ResAddListEnitity) data.getSerializableExtra("enitity");
                if (enitity !=null){
                    ediReceiveAddress.setText(enitity.getFullAddress());//接收地址
                }
            }break;
            //入库仓库选择
            case 0x10E:{
                storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                ediWarehouse.setValue(storage.getWarehouseName());
            }break;
            // The returned list replaces mBeanList outright. The adapter is updated only when the
            // list is non-empty, but the details and totals are rebuilt either way.
            case 10000:
                //选择商品返回
                List<RightGoodsEntity.RowsBean> mBeanList1 = (List<RightGoodsEntity.RowsBean>) data.getSerializableExtra("listData");

                mBeanList = mBeanList1;
                if (mBeanList.size() >0){
                    mPurchaseAdapter.setNewData(mBeanList);
                }
                setSelectData();
                break;
            // 267 equals 0x10b, the request code used when opening the purchase type list.
            case 267:
                if (resultCode != RESULT_OK) {
                    return;
                }
                SelectComInfoListActivity.ComInfoEnitity enitity1 = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                purTypeId = enitity1.getVal();
                ediStyle.setValue(enitity1.getName());
                break;
            // The returned entry replaces the element that equals it in the shared static
            // selectGoods list, found with indexOf.
            case 269:
                if (resultCode != RESULT_OK) {
                    return;
                }
                ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity enitity = (ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity) data.getSerializableExtra("enitity");
                SelectWholePurGoodsListActivity.selectGoods.set(SelectWholePurGoodsListActivity.selectGoods.indexOf(enitity), enitity);
                break;
        }
    }

    /**
     * Asks before switching to supplier1. Confirming commits it, reloads its addresses and
     * discount, fills the manager line, and empties the selected goods, the adapter and the scroll
     * view. Declining keeps the old supplier and goods.
     */
    private void showDelDialog() {
        if (tipDlg == null) {
            tipDlg = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //确认切换供应商并清空已选商品
                    supplier = supplier1;
                    getAddressDiscount();
                    if (!StringUtil.isEmpty(supplier.getAreaManageName())){
                        ediManager.setValue(supplier.getAreaManageName()+"  "+supplier.getAreaManageMobile());
                    }else{
                        ediManager.setValue("");
                    }
                    mBeanList.clear();
                    mPurchaseAdapter.setNewData(mBeanList);
                    isGoneOrShow();
                }
            });
        }
        tipDlg.setContent("切换供应商将清空已选商品");
        tipDlg.show();
    }

    public static final int SELECTSUPPLIERADDLIST=101;
    /**
     * Loads the addresses and discount of the committed supplier (code 002020), so supplier must
     * not be null. The result feeds the address picker and the discount field. The supplier label
     * shows the supplier name, or the org name when the name is empty, followed by the discount.
     */
    private void getAddressDiscount(){
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("fkSupplierId", supplier.getPkId());//供应商主键
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002020", map), "002020", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                supAddDisEnitity = ParseResponse.getRespObj(response, ResSupAddDisListEnitity.class);
                ediDiscount.setValue(supAddDisEnitity.getDiscount());
                if (!StringUtil.isEmpty(supplier.getSupplierName())){
                    ediSupplier.setValue(supplier.getSupplierName()+"(折扣："+supAddDisEnitity.getDiscount()+")");
                }else{
                    ediSupplier.setValue(supplier.getOrgName()+"(折扣："+supAddDisEnitity.getDiscount()+")");
                }
                if (!StringUtil.isEmpty(supplier.getSupplierName())){
                    ediSupplier.setValue(supplier.getSupplierName()+"(折扣："+supAddDisEnitity.getDiscount()+")");
                }else{
                    ediSupplier.setValue(supplier.getOrgName()+"(折扣："+supAddDisEnitity.getDiscount()+")");
                }
                if (detail !=null){
                    if (!StringUtil.isEmpty(detail.getReceiveAddress())){//详情中是否有地址
                        supAddDisEnitity.getRows().size();
                    }
                }
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Both menus are created lazily in onClick or onKeyDown and reused afterwards.
     */
    private SelItemWindow window;
    private SelItemWindow window2;
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();
    private ArrayList<SelItemWindow.SelectItemEnitity> datas2 = new ArrayList<>();
    /**
     * Validates and fills saveEnitity through check, then sends it with code 006003. check sets
     * the order status to "1", and the status set just after it replaces that, so 1 goes out for a
     * draft and 2 for a submit. On success the result is RESULT_OK and the screen finishes; on
     * error only a toast is shown.
     */
    private void save(int status){
        if (!check()) {
            return;
        }
        saveEnitity.setOrderStatus(status + "");
        RequestManager.reqAPI(PurchaseAddWholeOrderActivity.this, RequestParamsManager.addParamsObject(className, "006003", saveEnitity), "006003", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                ToastUtil.showToast("保存成功");

                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Checks the fields in a fixed order and shows a toast for the first one that fails. The
     * checks are supplier label, purchase type, at least one detail, pay type for user type "4",
     * no zero quantity, a warehouse when auto inbound is on, and a receive address. Only after all
     * pass does it copy the header values and the detail list into saveEnitity.
     */
    private boolean check(){
        String supplierName = ediSupplier.getValue();
        String style = ediStyle.getValue();
        String address = ediReceiveAddress.getText();
        // The address check uses this.address when present, while the value sent below is always
        // the receive address field's text.
        if (this.address != null) {
            address = this.address.getFullAddress();
        }

        if (StringUtil.isEmpty(supplierName)) {
            ToastUtil.showToast("请先选择供应商");
            return false;
        }

        if (StringUtil.isEmpty(style)) {
            ToastUtil.showToast("请先选择采购方式");
            return false;
        }
        if (purOrderDetailCallDtos.size()==0){
            ToastUtil.showToast("请先选择商品");
            return false;
        }
        if (User.userType.equals("4")){
            if (payTypeId.equals("")){
                ToastUtil.showToast("请选择付款方式");
                return false;
            }
        }

        for (int i = 0; i < purOrderDetailCallDtos.size(); i++) {
            if (purOrderDetailCallDtos.get(i).getSpecgdsNum() == 0) {
                ToastUtil.showToast("商品数量不能为0，请确认");
                return false;
            }
        }

        if (isAllowOutStock) {
            if (storage == null) {
                ToastUtil.showToast("请选择仓库");
                return false;
            }
            // The warehouse id is sent only when auto inbound is on; otherwise whatever warehouse
            // id saveEnitity already holds is left alone.
            saveEnitity.setFkWarehouseId(storage.getPkId());
        }

        if (StringUtil.isEmpty(address)) {
            ToastUtil.showToast("请输入接收地址");
            return false;
        }

        parseDouble(ediAllMoney.getText().toString());
        saveEnitity.setDiscount(ediDiscount.getValue());

        saveEnitity.setFkSupplierId(supplier.getPkId());
        saveEnitity.setOrderStatus("1");
        saveEnitity.setOrderType("1");
        saveEnitity.setPurType(purTypeId);
        saveEnitity.setPayType(payTypeId);
        saveEnitity.setReceiveAddress(ediReceiveAddress.getText());//收货地址
        saveEnitity.setRemark(reiMark.getText().toString());//备注
        saveEnitity.setServiceTime(ediData.getValue());//采购日期
        saveEnitity.setReceiverMan(ediReceiver.getText());//收货人
        saveEnitity.setReceiverMobile(ediReceiverPhone.getText());//收货人联系方式
        if (!StringUtil.isEmpty(auditType)) {
            saveEnitity.setAuditType(auditType);
        }
        saveEnitity.setPurOrderDetailCallDtos(purOrderDetailCallDtos);
        return true;
    }


    /**
     * Empty until initData sets the default "1"; the purchase type picker, a supplier change and
     * edit mode replace it.
     */
    private String purTypeId = "";
    /**
     * Defaults to "1", which initDetailData shows as cash unless the intent passes another pay
     * type.
     */
    private String payTypeId = "1";

    public static final int PAY_TYPE = 100;

    /**
     * Turns text into a number, with null or empty text giving 0.0 and the ￥ sign removed first.
     * For example, "￥12.50" gives 12.5. Other non-numeric text makes Double.parseDouble throw.
     */
    private Double parseDouble(String str) {
        if (str == null || "".equals(str)) {
            return 0.0;
        }
        str = str.replaceAll("￥","");
        return Double.parseDouble(str);
    }

    /**
     * Target warehouse for auto inbound, set by getDefaultWarehouse or by the warehouse picker.
     */
    protected ResStorageListEnitity storage;
    /**
     * One request object reused across saves; check overwrites its fields each time, and edit mode
     * stores the existing order's pkId in it.
     */
    private ReqSavePurchaseOrderEnitity saveEnitity = new ReqSavePurchaseOrderEnitity();
    //选中的所有商品
    private ArrayList<ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity> purOrderDetailCallDtos = new ArrayList<>();
    /**
     * Selected goods with their edited sizes. A goods result replaces it outright, saveNewToList
     * merges into it, and the supplier-switch dialog empties it.
     */
    private List<RightGoodsEntity.RowsBean> mBeanList = new ArrayList<>();
    /**
     * Address list and discount of the committed supplier, filled by getAddressDiscount and read
     * when picking an address.
     */
    private ResSupAddDisListEnitity supAddDisEnitity;
    /**
     * Reads the launching intent. A passed pay type becomes the id and label, with id "1" always
     * labelled as cash. Without one, the pay type falls back to id "1" and cash. With a detail,
     * each order line is added to the static selectGoods list of the selection screen, the header
     * is filled, and a minimal supplier holding only pkId and name is committed before its
     * discount and addresses load.
     */
    private void initDetailData() {
        detail = (ResPurchaseOrderDetailEnitity) getIntent().getSerializableExtra("detail");
        auditType = getIntent().getStringExtra("auditType");
        //付款方式回显
        payType = getIntent().getStringExtra("payType");
        payTypeName = getIntent().getStringExtra("payTypeName");
        if (payType !=null){
            payTypeId = payType;
            ediPayType.setValue(payTypeName);
            if (payType.equals("1"))ediPayType.setValue("现金");
        }else {
            //default
            payTypeId = "1";
            ediPayType.setValue("现金");
        }


        if (detail != null) {
            for (ResPurchaseOrderDetailEnitity.ResPurOrderDetailGoodsEnitity recordsBean : detail.getRows()) {
                ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity selectWholePurGoodsListEnitity = new ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity();
                selectWholePurGoodsListEnitity.setFkGoodsId(recordsBean.getFkGoodsId());
                // setSpecval1Name is called twice on this entry; the later call with the record's
                // spec value name is the one that stays.
                selectWholePurGoodsListEnitity.setSpecval1Name(recordsBean.getSpecName());
                selectWholePurGoodsListEnitity.setStyleNum(recordsBean.getStyleNum());
                selectWholePurGoodsListEnitity.setFkSpecval1Id(recordsBean.getFkSpecval1Id());
                selectWholePurGoodsListEnitity.setSpecval1Name(recordsBean.getSpecval1Name());
                selectWholePurGoodsListEnitity.setSpecval2Name(recordsBean.getSpecval2Name());
                selectWholePurGoodsListEnitity.setSpecGdsImgSrc(recordsBean.getSpecGdsImgSrc());
                selectWholePurGoodsListEnitity.setGoodsName(recordsBean.getGoodsName());
                selectWholePurGoodsListEnitity.setPurPrice(recordsBean.getPurPrice());
                selectWholePurGoodsListEnitity.setAmount(recordsBean.getSpecgdsNum());
                selectWholePurGoodsListEnitity.setSizeNum(recordsBean.getSizeNum());
                //折扣
                selectWholePurGoodsListEnitity.setDiscount(detail.getSellerDiscount());
                selectWholePurGoodsListEnitity.setFkSupplierId(detail.getFkSupplierId());

                SelectWholePurGoodsListActivity.selectGoods.add(selectWholePurGoodsListEnitity);
            }

            ediData.setValue(detail.getServiceTime());
            ediSupplier.setValue(detail.getSupplierName());
            // In edit mode the supplier field is disabled, so the order keeps the supplier it was
            // created with.
            ediSupplier.setEnabled(false);

            ediStyle.setValue(detail.getPurName());
            ediDiscount.setValue(detail.getSellerDiscount());
            ediReceiveAddress.setText(detail.getReceiveAddress());//收货地址

            reiMark.setText(detail.getRemark());
            supplier = new ResSuppliersListItemEnitity();
            supplier.setPkId(detail.getFkSupplierId());
            supplier.setSupplierName(detail.getSupplierName());
            saveEnitity.setPkId(detail.getPkId());
            purTypeId = detail.getPurType();
            getAddressDiscount();
        }
    }
    /**
     * Save menu handler: the row id indexes datas, item 0 saves with status 1 and item 1 with
     * status 2. The window closes even when check rejects the save.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SelItemWindow.SelectItemEnitity enitity = datas.get((int) id);
            if (enitity.getId() == 0) {
                //草稿
                save(1);
            } else if (enitity.getId() == 1) {
                //提交
                save(2);
            }
            window.close();
        }
    };

    /**
     * Back prompt handler: items 0 and 1 save as in the save menu, and item 2 finishes without
     * saving; the window closes in every case.
     */
    private AdapterView.OnItemClickListener onItemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SelItemWindow.SelectItemEnitity enitity = datas2.get((int) id);
            if (enitity.getId() == 0) {
                //草稿
                save(1);
            } else if (enitity.getId() == 1) {
                //提交
                save(2);
            } else if (enitity.getId() == 2) {
                //不保存直接返回
                finish();
            }
            window2.close();
        }
    };
}
