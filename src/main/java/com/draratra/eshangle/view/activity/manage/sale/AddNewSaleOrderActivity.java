/*
 * Builds a new sales order, or edits an existing one, on one screen. Goods come in through a
 * keyword search, a barcode scan, a selection popup or a goods-picker screen, and are merged into
 * mBeanList, which backs rcvGoods. Quantity, total, amount received and remaining debt are all
 * recomputed from that list by upDate. Picker screens return through onActivityResult, which fills
 * the visible fields and the id fields that check() later copies into saveEnitity before save()
 * posts it. A bottom popup edits one product's per-color, per-size quantities and prices through
 * shared fields (mRowsBean, specRows, currentSpe2List, mSpecRowsBean, currentPosition);
 * initContentView1 and setSelectData must set these before the popup's handlers run.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.eshangle.app.EventBean;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.FlowLayout;
import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.eshangle.model.enitity.other.SimpleEnitity;
import com.draratra.eshangle.model.enitity.response.ResClientListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSimpleAddressEnitity;
import com.draratra.eshangle.model.enitity.response.ResStaffListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.eshangle.model.enitity.response.SaleOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.SaleOrderDetailEntityItem;
import com.draratra.eshangle.model.enitity.response.SystemBaseSettingEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectAreaActivity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.common.SelectEnitityActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem1;
import com.draratra.eshangle.view.activity.mine.ClientListActivity;
import com.draratra.eshangle.view.activity.mine.Mine_TerSelectSalePeopleListActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.adapter.AddWholesaleAdapter;
import com.draratra.eshangle.view.adapter.AddWholesalePopAdapter;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.PickerUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.draratra.frame.view.widget.SwitchButton;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for creating or editing a sales order. initView, initListener and initData are overrides
 * that are not called in this class, so the base activity is relied on to run them after the
 * layout is set. A non-empty "pkId" intent extra puts the whole screen into edit mode.
 */
public class AddNewSaleOrderActivity extends BaseActivity {
    private ImageView ivScane;
    private ImageView ivBG;
    private EditText edString;
    private ImageView add;
    private RecyclerView rcvGoods;
    private EditItem ediGoodsNum;
    private EditItem ediGoodsPic;
    private EditItem ediPayType;
    private EditItem ediTime;
    private EditItem ediSalesman;
    private EditItem ediName;
    private TextView tvClient;
    private EditItem ediTel;
    private EditItem ediAddress;
    private TextView tvAddress;
    private EditItem ediAddressMsg;
    private EditItem ediStorage;
    private RemarkEditItem reiMark;
    private Button saveOrder;
    private AddWholesaleAdapter mAddWholesaleAdapter;
    /**
     * The order's goods, one RowsBean per product with nested color rows (SpecRowsBean) and size
     * rows (Spe2ListBean). It backs mAddWholesaleAdapter, and upDate, check and isGoneOrShow all
     * read it. onActivityResult for request 10000 replaces it outright with the list returned by
     * the picker screen.
     */
    private List<RightGoodsEntity.RowsBean> mBeanList = new ArrayList<>();
    private AddWholesalePopAdapter mAddWholesalePopAdapter;
    private RightGoodsEntity mRightGoodsEntity;
    private String mKeyword;
    private PopupWindow popupWindow;
    private LinearLayout li_null;
    private ImageView iv_close;
    private EditItem ediOutPay;
    private RecyclerView mRcvMoreGoods;
    private FlowLayout flowlayout;
    private EditableListLinearLayout llGoodsList;
    private TextView tv_totalNum;
    private TextView tv_totalMoney;
    private TextView tv_saveData;
    private String discount;
    /**
     * Order total as last computed by upDate from the formatted two-decimal string. In edit mode,
     * check() overwrites it with the sum of previously received plus this-time received money, so
     * it doesn't hold the goods total after a save attempt.
     */
    private double mAllmoney;
    /**
     * Color rows of the product currently open in the goods popup. They are assigned in
     * initContentView1 and read by caculatorTotalNumsMoney, saveDataAndPrice and resetResData, so
     * those methods assume a popup has been opened at least once.
     */
    private List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows;
    /**
     * Size rows of the color selected in the goods popup. setSelectData points this at that
     * color's list, so bulk quantity and price edits change the product's own objects directly.
     */
    private List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> currentSpe2List;
    private int adapterType;
    private NumberItem1 modifyAllNum;
    private LinearLayout liModifyAllPrice;
    private EditText etAllPrice;
    private LinearLayout liEditDis;
    private TextView tvDiscount;
    private EditItem ediBottomAllPic;
    private EditItem ediBottomOutPay;
    private EditItem ediBottomDebt;
    private EditItem ediBottomAllDebt;
    private TextView tvFastGetMoney;
    private EditItem ediBottomThisGetMoney;
    private Button Savecaogao;
    private Button CommitOrder;
    private LinearLayout llBottom1;
    private LinearLayout llBottom2;
    private LinearLayout llBottom3;
    /**
     * Amount received as last typed in either received field. It is 0 when the field is cleared,
     * and upDate feeds it to setThisDebt so a change in goods total updates the remaining debt
     * too.
     */
    private double mInputMoney;
    private ScrollView scrollView;
    private String payTypeId = "1";//支付类型的id
    private String saleMember = "";//业务员id
    private String barcode;
    private ArrayList<SimpleEnitity> addressList = new ArrayList<>();
    private SimpleEnitity address;
    private boolean flagediOutPay;
    private boolean flagediReceived;
    /**
     * Product whose goods popup is open. It is set when a row's llTop is tapped and used by
     * saveDataAndPrice, saveNewToList, resetResData and setAllDiscount.
     */
    private RightGoodsEntity.RowsBean mRowsBean;
    /**
     * Guards the top received-amount watcher. The bottom watcher lowers it around its own write to
     * ediOutPay, so the two fields don't keep re-entering each other's watcher.
     */
    private boolean isBottom = true;  // EditItem正在监听着
    private ArrayList<SaleOrderDetailEntityItem> rows = new ArrayList<>();
    private SaleOrderDetailEnitity saveEnitity = new SaleOrderDetailEnitity();
    /**
     * Address id taken from the selected client or the loaded order. Editing the detail-address
     * text or picking an area clears it. check() falls back to it when no address entity is
     * chosen, and then to "0".
     */
    private String mFkAddresId = "";
    private AddressEnitity provEnitity = new AddressEnitity();
    private AddressEnitity cityEnitity = new AddressEnitity();
    private AddressEnitity areaEnitity = new AddressEnitity();
    private String provinceCode = "";//省/直辖市/自治区编码
    private String cityCode = "";//市级编码
    private String areaCode = "";//区级编码
    /**
     * Order id from the launching intent. When non-empty, the screen loads the order, uses
     * saveOrder instead of llBottom1, skips the received-amount check and adds the this-time
     * received amount on save.
     */
    private String mPkId;
    /**
     * Buyer id sent by check() only when the name field is also non-empty. Typing a name without a
     * client selection sets it to "0", and upDatePic without a pending discount clears it to "".
     */
    private String mMemberId;
    /**
     * Client discount as a string. upDatePic parses it as a multiplier, so 0.8 takes 20 percent
     * off the base price.
     */
    private String mDiscount;
    /**
     * Client pricing option. "1", "2" or "3" selects pricing1, pricing2 or pricing3 for
     * fixed-price sizes in upDatePic. Any other value leaves those sizes unchanged there.
     */
    private String mOpt;
    private RightGoodsEntity.RowsBean.SpecRowsBean mSpecRowsBean;
    /**
     * Set to 3 or 2 by getIsAutoStockOut from the system settings. Submitting or saving an edited
     * order passes it to save(); drafts always pass 1 instead.
     */
    private int orderStatus = 2;//审核的状态
    private DecimalFormat format = new DecimalFormat("#0.00");
    private int currentPage = 1;
    /**
     * One-shot flag raised when a client with a discount is picked. upDatePic applies client
     * pricing while it is set, then lowers it after repricing a non-empty list.
     */
    private boolean isSelectDiscount;
    /**
     * Index of the selected color chip in flowlayout. currentSpecGoodNum updates the badge at this
     * index, so it must track the last setSelectData call.
     */
    private int currentPosition = 0;
    /**
     * Client's existing debt. It is set from the client picker for new orders (null becomes 0) and
     * added to this order's remaining debt in allDebtMoney.
     */
    double amount = 0;
    /**
     * When true, edits to the buyer name trigger repricing and a new total. It is lowered before a
     * picked client's name is filled in, and raised again only if that client has a discount.
     */
    private boolean isSelect;
    /**
     * Edit mode only: the remaining debt before any this-time payment. The this-time received
     * watcher subtracts from it, and the quick-collect button copies it into that field.
     */
    private String mEditDebt;
    /**
     * Popup piece count as a string, written by caculatorTotalNumsMoney. saveDataAndPrice parses
     * it to decide whether anything was selected and stores it as the product's goods count.
     */
    private String outShowTotalNum;
    private SwitchButton switch_btn;
    private SwitchButton switch_two;
    /**
     * Flipped between 0 and 1 on every switch_btn change without reading the switch state. check()
     * sends it as the NotCreate value.
     */
    private int isOpend = 0;
    /**
     * "1" when switch_two is on, "0" when off. check() sends it as the WareHouseFlag value.
     */
    private String isOpend1 = "0";
    /**
     * Warehouse id sent with the order. It comes from the default-warehouse lookup, the warehouse
     * picker or the loaded order.
     */
    private String warehouseId = "";
    private TextView tvTip;

    private TextView tvTop1;
    private TextView tvTop2;

    /**
     * 0 while tvTop1 is selected and 1 for tvTop2. It is sent as saleType in searches and given to
     * the selection popup's adapter.
     */
    private int isTopPayType = 0; // 销售类型
    /**
     * Raised by setSelectData while it writes the color's total into the count box, so the count
     * listener's type-0 path doesn't copy that number onto every size.
     */
    private boolean isAdd = false; // 为true时忽略数量输入框的变化

    /**
     * The content view is set before super.onCreate so the layout already exists when the base
     * activity's creation steps run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_saleorder_fast);
        super.onCreate(savedInstanceState);
    }

    /**
     * Pairs with the EventBus registration in initView. Without it, the bus would keep delivering
     * events to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Recalculates totals when an UpDataEvent is posted. isShow subscribes to the same event type,
     * so one post both recomputes and refreshes visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBean.UpDataEvent event) {
        upDate();
    }

    /**
     * Adds the product carried by the event through addOneDate, which merges it with any row
     * already holding the same goods id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopEvent(EventBean.SpeListBean event) {
        addOneDate(event.getItem());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShow(EventBean.UpDataEvent event) {
        isGoneOrShow();
    }


    /**
     * Binds the views and registers for bus events. A "pkId" extra triggers the detail fetch,
     * whose setData fills the form. Otherwise today's date, the logged-in user's name and the user
     * id become the defaults.
     */
    @Override
    protected void initView() {
        tvTitle.setText("新建销售单");
        EventBus.getDefault().register(this);
        ivScane = findViewById(R.id.ivScane);
        ivBG = findViewById(R.id.ivBG);
        edString = findViewById(R.id.edString);
        add = findViewById(R.id.add);
        rcvGoods = findViewById(R.id.rcvGoods);
        ediBottomAllPic = findViewById(R.id.ediBottomAllPic);
        ediBottomOutPay = findViewById(R.id.ediBottomOutPay);
        ediBottomDebt = findViewById(R.id.ediBottomDebt);
        ediBottomAllDebt = findViewById(R.id.ediBottomAllDebt);
        tvFastGetMoney = findViewById(R.id.tvFastGetMoney);
        ediBottomThisGetMoney = findViewById(R.id.ediBottomThisGetMoney);
        ediGoodsNum = findViewById(R.id.ediGoodsNum);
        ediGoodsPic = findViewById(R.id.ediGoodsPic);
        ediPayType = findViewById(R.id.ediPayType);
        ediOutPay = findViewById(R.id.ediOutPay);
        ediTime = findViewById(R.id.ediTime);
        ediSalesman = findViewById(R.id.ediSalesman);
        ediName = findViewById(R.id.ediName);
        tvClient = findViewById(R.id.tvClient);
        ediTel = findViewById(R.id.ediTel);
        ediAddress = findViewById(R.id.ediAddress);
        tvAddress = findViewById(R.id.tvAddress);
        ediAddressMsg = findViewById(R.id.ediAddressMsg);
        ediStorage = findViewById(R.id.ediStorage);
        reiMark = findViewById(R.id.reiMark);
        saveOrder = findViewById(R.id.saveOrder);
        llBottom1 = findViewById(R.id.llBottom1);
        Savecaogao = findViewById(R.id.Savecaogao);
        CommitOrder = findViewById(R.id.CommitOrder);
        llBottom2 = findViewById(R.id.llBottom2);
        llBottom3 = findViewById(R.id.llBottom3);
        scrollView = findViewById(R.id.scrollView);
        tvTip = findViewById(R.id.tvTip);

        switch_btn = findViewById(R.id.switch_btn);
        switch_two = findViewById(R.id.switch_two);
        tvTop1 = findViewById(R.id.tvTop1);
        tvTop2 = findViewById(R.id.tvTop2);
        // tvTop1 starts selected to match isTopPayType's initial value of 0.
        tvTop1.setSelected(true);
        switch_btn.setCheck(true);


        mPkId = getIntent().getStringExtra("pkId");
        if (!StringUtil.isEmpty(mPkId)) {
            getDetail(mPkId);//获取订单详情
        } else {
            ediTime.setValue(DateTimeUtil.getCurrentTimeString(DateTimeUtil.TIME_FORMAT_DATE));
            ediSalesman.setValue(User.userForName);
            saleMember = User.userId;
        }
    }

    @Override
    protected void initListener() {
        ediSalesman.setOnClickListener(this);
        tvClient.setOnClickListener(this);
        ivScane.setOnClickListener(this);
        add.setOnClickListener(this);
        ediAddress.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        Savecaogao.setOnClickListener(this);
        CommitOrder.setOnClickListener(this);
        ediStorage.setOnClickListener(this);
        ediTime.setOnClickListener(this);
        ediPayType.setOnClickListener(this);
        // Toggles isOpend on each change without checking checkState, so its value depends only on
        // how many times the switch has changed.
        switch_btn.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (isOpend == 1) {
                    isOpend = 0;
                } else {
                    isOpend = 1;
                }
            }
        });
        // Maps the switch state to isOpend1 and swaps the tip text that explains how goods leave
        // stock when stock is short.
        switch_two.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (checkState) {
                    isOpend1 = "1";
                    tvTip.setText("库存不足时，补足库存后整单商品出库");
                } else {
                    isOpend1 = "0";
                    tvTip.setText("库存不足时，库存充足的部分商品优先出库");

                }
            }
        });
        // The two top tabs are exclusive: each sets isTopPayType and the selected state of both
        // tabs. Only later searches and popups see the new sale type.
        tvTop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTopPayType = 0;
                tvTop1.setSelected(true);
                tvTop2.setSelected(false);
            }
        });
        tvTop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTopPayType = 1;
                tvTop1.setSelected(false);
                tvTop2.setSelected(true);
            }
        });


        // One filter array is shared by both received-amount fields, so both fields accept the
        // same input.
        InputFilter[] filters = {new CashierInputFilter()};
        ediOutPay.setFilters(filters);
        ediOutPay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    flagediReceived = false;
                    flagediOutPay = true;
                }
            }
        });
        // Top received-amount field. While isBottom is true, it mirrors its text into
        // ediBottomOutPay, rejects amounts above the order total and recomputes the debt. For
        // example, with a total of 120.00, typing 50 writes 50 below and calls setThisDebt(120,
        // 50), which shows 70.0.
        ediOutPay.addTextChangedListen(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtil.e(editable.toString());
                if (isBottom) {
                    if (TextUtils.isEmpty(editable.toString())) {
                        ediBottomOutPay.setText("");
                        ediBottomDebt.setValue(ediBottomAllPic.getValue());
                        mInputMoney = 0;
                    } else {
                        // If the total field is empty, validMoney stays 0, so any positive input
                        // is over the limit and gets cleared.
                        mInputMoney = Double.parseDouble(editable.toString().trim());
                        double validMoney = 0;
                        if (!StringUtil.isEmpty(ediBottomAllPic.getValue().toString())) {
                            validMoney = Double.parseDouble(ediBottomAllPic.getValue().toString());
                        }
                        // Clearing the field here runs this watcher again with empty text, which
                        // puts the debt back to the full total.
                        if (mInputMoney > validMoney) {
                            ToastUtil.showToast("实收金额不能大于总金额");
                            ediOutPay.setText("");
                            return;
                        }
                        ediBottomOutPay.setText(editable.toString());
                        if (mInputMoney >= 0) {
                            setThisDebt(validMoney, mInputMoney);
                        }
                    }
                }
            }
        });


        ediBottomOutPay.setFilters(filters);
        ediBottomOutPay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    flagediReceived = false;
                    flagediOutPay = true;
                }
            }
        });
        // Bottom received-amount field. It applies the same cap and debt update as the top field,
        // and mirrors into ediOutPay with isBottom lowered so the top watcher doesn't write back.
        ediBottomOutPay.addTextChangedListen(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtil.e(editable.toString());
                // An empty entry clears the top field too, shows the whole total as debt and sets
                // mInputMoney to 0.
                if (TextUtils.isEmpty(editable.toString())) {
                    isBottom = false;
                    ediOutPay.setText("");
                    isBottom = true;
                    ediBottomDebt.setValue(ediBottomAllPic.getValue());
                    mInputMoney = 0;
                } else {
                    mInputMoney = Double.parseDouble(editable.toString().trim());
                    double validMoney = 0;
                    if (!StringUtil.isEmpty(ediBottomAllPic.getValue().toString())) {
                        validMoney = Double.parseDouble(ediBottomAllPic.getValue().toString());
                    }
                    if (mInputMoney > validMoney) {
                        ToastUtil.showToast("实收金额不能大于总金额");
                        ediBottomOutPay.setText("");
                        return;
                    }
                    // isBottom is lowered only for this write, so typing in ediOutPay later is
                    // still mirrored here.
                    isBottom = false;
                    ediOutPay.setText(editable.toString());
                    isBottom = true;
                    if (mInputMoney >= 0) {
                        setThisDebt(validMoney, mInputMoney);
                    }
                }
            }
        });

        // Typing a buyer name without a pending client discount marks the buyer as a walk-in with
        // member id "0". While isSelect is set, each edit reprices all goods and recomputes the
        // totals.
        ediName.addTextChangedListen(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!isSelectDiscount) {
                    if (editable.toString().length() > 0) {
                        mMemberId = "0";
                    }
                }
                if (isSelect) {
                    upDatePic();
                    upDate();
                }
            }
        });
        // Both the IME send action and a hardware Enter key start a keyword search. barcode is
        // cleared first so an earlier scan isn't sent along with the keyword. Returning false
        // leaves the default key handling in place.
        edString.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    mKeyword = edString.getText().toString();
                    ScreenUtil.showSoftInput(false);
                    barcode = "";
                    getSearchData();
                    return false;
                }
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        mKeyword = edString.getText().toString();
                        ScreenUtil.showSoftInput(false);
                        barcode = "";
                        getSearchData();
                        return false;
                    }
                }
                return false;
            }
        });
        // Any edit to the detail address drops the client's stored address id, so check() no
        // longer sends it.
        ediAddressMsg.addTextChangedListen(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mFkAddresId = "";
            }
        });
    }

    /**
     * Reads the stock-out settings first, because they decide orderStatus and the warehouse field.
     * The goods adapter starts with no data until products are added.
     */
    @Override
    protected void initData() {

        getIsAutoStockOut();
        rcvGoods.setLayoutManager(new MyLinearLayoutManager(this));
        mAddWholesaleAdapter = new AddWholesaleAdapter(null);
        rcvGoods.setAdapter(mAddWholesaleAdapter);
        // Tapping a row's llTop stores that product and its discount before opening the popup,
        // because initContentView1 shows the discount and the popup's handlers act on mRowsBean.
        mAddWholesaleAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.llTop:
                        mRowsBean = (RightGoodsEntity.RowsBean) adapter.getItem(position);
                        discount = mRowsBean.getDiscount();
                        showGoodsPopwindow(mRowsBean);
                        break;
                }
            }
        });
    }

    /**
     * With goods present, hides the empty placeholder and shows the form. A new order shows the
     * llBottom1 buttons, while an edited order shows saveOrder instead. With no goods, everything
     * is hidden again, and in edit mode saveOrder is hidden too.
     */
    private void isGoneOrShow() {
        if (mBeanList.size() > 0) {
            ivBG.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            if (StringUtil.isEmpty(mPkId)) {
                llBottom1.setVisibility(View.VISIBLE);
            } else {
                llBottom1.setVisibility(View.GONE);
                saveOrder.setVisibility(View.VISIBLE);
            }
            llBottom3.setVisibility(View.VISIBLE);
        } else {
            ivBG.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            llBottom1.setVisibility(View.GONE);
            llBottom3.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(mPkId)) {
                saveOrder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the addresses of the client in mMemberId. onSuccess preselects the first address and
     * rebuilds addressList, which is the list offered when tvAddress is tapped.
     */
    private void getAddressDiscount() {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkMemberId", mMemberId);


        // Errors are shown as a toast. A network failure does nothing, so the previous address and
        // list stay in place.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002022", params), "002022", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String message) throws Exception {
                // The first returned address is preselected, and the whole list backs the picker
                // opened from tvAddress. An empty response clears the chosen address and empties
                // the picker list.
                List<ResSimpleAddressEnitity> mResClientListEnitity = ParseResponse.getRespList(message, ResSimpleAddressEnitity.class);
                address = null;
                if (mResClientListEnitity.size() > 0) {
                    ediAddress.setValue(mResClientListEnitity.get(0).getFullAddress());
                    address = new SimpleEnitity();
                    address.setKey(mResClientListEnitity.get(0).getPkId());
                }
                addressList.clear();
                for (ResSimpleAddressEnitity addressEnitity : mResClientListEnitity) {
                    SimpleEnitity simpleEnitity = new SimpleEnitity();
                    simpleEnitity.setKey(addressEnitity.getPkId());
                    simpleEnitity.setValue(addressEnitity.getFullAddress());
                    addressList.add(simpleEnitity);
                }
            }

            @Override
            public void onError(String tag, String message) throws Exception {
                ToastUtil.showToast(message);

            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Fetches the system settings that control stock-out on this screen. For example,
     * purchaseSaleOrder 1 with autoSaleOut 0 sets orderStatus to 3 and enables the warehouse
     * picker. Any other combination sets it to 2, disables the picker and shows a fixed label
     * instead.
     */
    private void getIsAutoStockOut() {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();


        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001009", params), "001009", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String message) throws Exception {

                SystemBaseSettingEnitity systemBaseSetting = ParseResponse.getRespObj(message, SystemBaseSettingEnitity.class);
                if (systemBaseSetting.getPurchaseSaleOrder() == 1 && systemBaseSetting.getAutoSaleOut() == 0) {
                    orderStatus = 3;
                    ediStorage.setEnabled(true);
                } else {
                    orderStatus = 2;
                    ediStorage.setEnabled(false);
                    ediStorage.setValue("不允许直接出库");
                }
                // The default warehouse is looked up only for a new order. An edited order keeps
                // the warehouse that setData loaded.
                if (StringUtil.isEmpty(mPkId)) {
                    if (systemBaseSetting.getPurchaseSaleOrder() == 1 && systemBaseSetting.getAutoSaleOut() == 0) {
                        getDefaultWarehouse();
                    }

                }
            }

            @Override
            public void onError(String tag, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Fetches up to 100 warehouses and fills warehouseId and the storage field. The outer loop
     * doesn't stop at the first match, so when several entries have isDefault 0, the last one
     * processed sets the result.
     */
    private void getDefaultWarehouse() {


        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", 1);
        params.put("pageSize", 100);


        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002005", params), "002005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String message) throws Exception {

                List<ResStorageListEnitity> mOrders = ParseResponse.getRespList(message, ResStorageListEnitity.class);
                // An entry with isDefault 0 is taken if its enableStatus and isInvCheck are both
                // 0. Otherwise the first entry in the list meeting those two conditions is taken
                // instead.
                for (ResStorageListEnitity preDistributionEn : mOrders) {
                    if (preDistributionEn.getIsDefault() == 0) {
                        if (preDistributionEn.getEnableStatus() == 0 && preDistributionEn.getIsInvCheck() == 0) {
                            warehouseId = preDistributionEn.getPkId();
                            ediStorage.setValue(preDistributionEn.getWarehouseName());
                        } else {
                            for (ResStorageListEnitity predistruter : mOrders) {
                                if (predistruter.getEnableStatus() == 0 && predistruter.getIsInvCheck() == 0) {
                                    warehouseId = predistruter.getPkId();
                                    ediStorage.setValue(predistruter.getWarehouseName());
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String tag, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Searches goods by keyword and/or barcode (each sent only when non-empty) with page size 15
     * and the current sale type. The response either adds a product directly, opens the selection
     * popup, or hands the keyword to the goods-picker screen.
     */
    private void getSearchData() {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", 15);
        if (!StringUtil.isEmpty(mKeyword)) {
            params.put("keyword", mKeyword);
        }
        if(!StringUtil.isEmpty(barcode)) {
            params.put("barcode", barcode);
        }
        params.put("saleType", isTopPayType);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005035", params), "005035", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String message) throws Exception {
                edString.setText("");

                List<RightGoodsEntity> mRightGoodsEntityList = ParseResponse.getRespList(message, RightGoodsEntity.class);
                // An empty first page stops here with a toast, so no popup or picker screen opens.
                if (mRightGoodsEntityList != null && ParseResponse.getRespList(message, RightGoodsEntity.class).size() == 0) {
                    if (currentPage == 1) {
                        ToastUtil.showToast("没有查询到商品数据");
                        return;
                    }
                }
                mRightGoodsEntity = ParseResponse.getRespObj(message, RightGoodsEntity.class);
                // Type "1" is handled on this screen. Any other type opens WMarketSelGoodActivity
                // with the keyword and the current list, and its result comes back as request
                // 10000.
                if ("1".equals(mRightGoodsEntity.getType())) {
                    if (mRightGoodsEntity.getRows().size() == 1) {
                        for (int i = 0; i < mRightGoodsEntity.getRows().size(); i++) {
                            RightGoodsEntity.RowsBean mRowsBean = mRightGoodsEntity.getRows().get(i);
                            List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = mRowsBean.getSpecRows();
                            // A single product with more than one color still goes through the
                            // popup, so the user chooses the color there.
                            if (specRows.size() > 1) {
                                showSelectPopWindow(mRightGoodsEntity.getRows());
                            } else {
                                for (int j = 0; j < specRows.size(); j++) {
                                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(j).getSpe2List();
                                    for (int k = 0; k < spe2List.size(); k++) {
                                        RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(k);
                                        // With one color, every size gets quantity "1" and carries
                                        // the color name before being added. For example, a color
                                        // with sizes S and M adds 2 pieces.
                                        spe2ListBean.setSpecgdsNum("1");
                                        spe2ListBean.setSpecval1Name(specRows.get(j).getSpecval1Name());
                                    }
                                }
                                addOneDate(mRowsBean);
                            }
                        }
                    } else {
                        showSelectPopWindow(mRightGoodsEntity.getRows());
                    }

                } else {
                    // The current list is passed along so the picker screen can start from it. Its
                    // result replaces mBeanList.
                    Intent intent = new Intent(AddNewSaleOrderActivity.this, WMarketSelGoodActivity.class);
                    intent.putExtra("keyword", mKeyword);
                    intent.putExtra("goodList", (Serializable) mBeanList);
                    startToActivityForResult(intent, 10000);
                }
            }

            @Override
            public void onError(String tag, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });


    }

    /**
     * Results are handled only when resultCode is RESULT_OK. Each request code fills both the
     * visible field and the id field that check() later reads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 261:
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    // Area picker result. The province, city and area codes are stored for saving,
                    // and the chosen address entity and client address id are both cleared. As a
                    // result, check() sends address id "0" together with these codes.
                    String result = data.getStringExtra("address");
                    provEnitity = (AddressEnitity) data.getSerializableExtra("provEnitity");
                    cityEnitity = (AddressEnitity) data.getSerializableExtra("cityEnitity");
                    areaEnitity = (AddressEnitity) data.getSerializableExtra("areaEnitity");
                    provinceCode = provEnitity.getAreaCode();
                    cityCode = cityEnitity.getAreaCode();
                    areaCode = areaEnitity.getAreaCode();
                    ediAddress.setValue(result);
                    mFkAddresId = "";
                    address = null;
                    break;
                // A scanned code becomes the barcode, and the keyword is cleared so the search
                // matches only the scan.
                case 256://扫码
                    if (data != null) {
                        barcode = data.getStringExtra("code");
                        mKeyword = "";
                        getSearchData();

                    }
                    break;

                case 266://客户选择
                    // Picking a client resets both received fields, loads the client's addresses
                    // and, for a new order, reads the client's debt. For example, with a debt of
                    // "30" and a remaining order debt of 70.0, allDebtMoney shows 100.0.
                    ResClientListEnitity mResClientListEnitity = (ResClientListEnitity) data.getSerializableExtra("enitity");
                    mMemberId = mResClientListEnitity.getPkId();
                    mFkAddresId = mResClientListEnitity.getFkAddresId();
                    mDiscount = mResClientListEnitity.getDiscount();
                    String memberName = mResClientListEnitity.getMemberName();
                    String telephone = mResClientListEnitity.getTelephone();
                    mOpt = mResClientListEnitity.getPricingOpt();
                    ediOutPay.setText("");
                    ediBottomOutPay.setText("");
                    getAddressDiscount();
                    if (StringUtil.isEmpty(mPkId)) {
                        ediBottomAllDebt.setVisibility(View.VISIBLE);

                        if (mResClientListEnitity.getDebtAmount() != null) {
                            amount = Double.parseDouble(mResClientListEnitity.getDebtAmount());
                        } else {
                            amount = 0;
                        }

                    }
                    allDebtMoney(amount);


                    // isSelectDiscount is raised and isSelect lowered before the name is filled
                    // in. This way the name watcher neither resets the member id nor reprices, and
                    // the one repricing with the client discount, if any, is then run explicitly.
                    mInputMoney = 0;
                    isSelectDiscount = true;
                    isSelect = false;
                    if (!StringUtil.isEmpty(memberName)) {
                        ediName.setText(memberName);
                        ediTel.setText(telephone);
                        ediBottomDebt.setValue(ediBottomAllPic.getValue());
                    }
                    if (mDiscount != null) {
                        isSelect = true;
                        upDatePic();
                        upDate();
                    } else {
                        isSelectDiscount = false;
                    }

                    break;

                case 267: //支付方式
                    SelectComInfoListActivity.ComInfoEnitity entity = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                    if (entity != null) {
                        payTypeId = entity.getVal();
                        ediPayType.setValue(entity.getName());
                    }
                    break;
                // The warehouse id is taken from the returned entity, and its name is shown in the
                // storage field.
                case 270: //仓库
                    ResStorageListEnitity enitity = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                    warehouseId = enitity.getPkId();
                    if (enitity != null) {
                        ediStorage.setValue(enitity.getWarehouseName());
                    }
                    break;
                // An address chosen from the client's list; its key becomes the address id in
                // check().
                case 278:
                    address = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                    ediAddress.setValue(address.getValue());
                    break;
                case 288: //业务员
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    ResStaffListEnitity resStaffListEnitity = (ResStaffListEnitity) data.getSerializableExtra("enitity");
                    saleMember = resStaffListEnitity.getId();
                    String contactName = resStaffListEnitity.getName();
                    ediSalesman.setValue(contactName);
                    break;
                // The picker screen returns the whole list. It replaces mBeanList, then visibility
                // and totals are refreshed.
                case 10000://加入列表
                    mBeanList = (List<RightGoodsEntity.RowsBean>) data.getSerializableExtra("listData");
                    if (mBeanList.size() > 0) {
                        mAddWholesaleAdapter.setNewData(mBeanList);
                    }
                    isGoneOrShow();
                    upDate();
                    break;
            }
        }
    }

    /**
     * Reprices every size of every product in mBeanList. With a client discount pending, a numeric
     * tag price is discounted when the size's own discount is higher. For example, tag 200, size
     * discount 0.9 and client 0.8 give 160.00. Fixed-price sizes instead use the pricing column
     * chosen by mOpt times the discount. Without a pending discount, each edited price is reset to
     * the sale price.
     */
    private void upDatePic() {
        if (mBeanList.size() > 0) {
            for (RightGoodsEntity.RowsBean mRowsBeanItem : mBeanList) {
                List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = mRowsBeanItem.getSpecRows();
                for (int i = 0; i < specRows.size(); i++) {
                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
                    for (int i1 = 0; i1 < spe2List.size(); i1++) {
                        RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(i1);
                        String tagPrice = spe2ListBean.getTagPrice();
                        // A size discount of "--" counts as 1.0, so a numeric tag price is then
                        // discounted by any client discount below 1.
                        String discount = "--".equals(spe2ListBean.getDiscount()) ? "1.0" : spe2ListBean.getDiscount();
                        double doubleDiscount = Double.parseDouble(discount);
                        if (isSelectDiscount) {
                            if (!"--".equals(tagPrice) && doubleDiscount > Double.parseDouble(mDiscount)) {
                                double tagPriceDiscount = Double.parseDouble(tagPrice) * Double.parseDouble(mDiscount);
                                String format1 = format.format(tagPriceDiscount);
                                spe2ListBean.setSaleEditPrice(format1);
                            } else {
                                // Fixed-price sizes get the computed price in both saleEditPrice
                                // and salePrice, so it persists even where upDate falls back to
                                // salePrice.
                                if ("1".equals(spe2ListBean.getPricingFlag())) {
                                    if ("1".equals(mOpt)) {
                                        double tagPriceDiscount = Double.parseDouble(spe2ListBean.getPricing1()) * Double.parseDouble(mDiscount);
                                        String format1 = format.format(tagPriceDiscount);
                                        spe2ListBean.setSaleEditPrice(format1);
                                        spe2ListBean.setSalePrice(format1);
                                    } else if ("2".equals(mOpt)) {
                                        double tagPriceDiscount = Double.parseDouble(spe2ListBean.getPricing2()) * Double.parseDouble(mDiscount);
                                        String format1 = format.format(tagPriceDiscount);
                                        spe2ListBean.setSaleEditPrice(format1);
                                        spe2ListBean.setSalePrice(format1);
                                    } else if ("3".equals(mOpt)) {
                                        double tagPriceDiscount = Double.parseDouble(spe2ListBean.getPricing3()) * Double.parseDouble(mDiscount);
                                        String format1 = format.format(tagPriceDiscount);
                                        spe2ListBean.setSaleEditPrice(format1);
                                        spe2ListBean.setSalePrice(format1);
                                    }
                                } else {
                                    spe2ListBean.setSaleEditPrice(spe2ListBean.getSalePrice());
                                }
                            }
                        } else {
                            // Without a client discount, the combined-debt row is hidden and the
                            // member id cleared on each size visited. So a name edit after a
                            // discounted client was chosen unlinks that client.
                            ediBottomAllDebt.setVisibility(View.GONE);
                            mMemberId = "";
                            spe2ListBean.setSaleEditPrice(spe2ListBean.getSalePrice());
                        }
                    }
                }
            }

            // The flag is cleared only after a non-empty list has been repriced. With an empty
            // list it stays raised for the next call.
            if (isSelectDiscount) {
                isSelectDiscount = false;
            }
        }
    }

    /**
     * Shows the client's total debt: this order's remaining debt plus earlier debt, rounded half
     * up to two places. For example, 70.0 + 30.456 gives 100.46. ediBottomDebt must already hold a
     * number.
     */
    private void allDebtMoney(double amount) {
        double ediDebt = Double.parseDouble(ediBottomDebt.getValue());
        double pair = new BigDecimal(ediDebt + amount)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        ediBottomAllDebt.setValue(pair + "");
    }

    /**
     * Sums quantity times price over every size of every product, then shows the count, the
     * "￥"-prefixed total and the bottom total, and recomputes the debt from mInputMoney. For
     * example, 3 × 12.50 plus 2 × 8 shows 5 pieces and 53.50.
     */
    private void upDate() {
        int allNum = 0;
        double allPrice = 0;
        if (mBeanList.size() > 0) {

            for (RightGoodsEntity.RowsBean mRowsBean : mBeanList) {
                int num = 0;
                double money = 0;
                List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = mRowsBean.getSpecRows();
                for (int i = 0; i < specRows.size(); i++) {
                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
                    int displayNum = 0;
                    double displayMoney = 0;

                    for (int i1 = 0; i1 < spe2List.size(); i1++) {
                        RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(i1);
                        int intNum = Integer.parseInt(spe2ListBean.getSpecgdsNum() == null ? "0" : spe2ListBean.getSpecgdsNum());
                        String saleEditPrice = spe2ListBean.getSaleEditPrice();

                        // An empty or "0.00" edited price counts as not set, so the sale price is
                        // used. A size can't be totaled at zero through its edited price.
                        if (saleEditPrice == null || "".equals(saleEditPrice) || "0.00".equals(saleEditPrice)) {
                            saleEditPrice = spe2ListBean.getSalePrice();
                        }
                        double doublePrice = Double.parseDouble(saleEditPrice);
                        displayNum += intNum;
                        displayMoney += intNum * doublePrice;
                    }
                    num += displayNum;
                    money += displayMoney;
                }
                allNum += num;
                allPrice += money;

            }
        }
        ediGoodsNum.setValue(allNum + "");
        String allPricess = format.format(allPrice);
        ediGoodsPic.setValue("￥ " + allPricess);
        mAllmoney = Double.parseDouble(allPricess);
        ediBottomAllPic.setValue(allPricess + "");
        // This also recomputes the debt whenever the goods change.
        if (mInputMoney >= 0) {
            setThisDebt(mAllmoney, mInputMoney);
        }
        mAddWholesaleAdapter.notifyDataSetChanged();
    }

    /**
     * Merges a product into mBeanList. Rows match by goods id, colors by fkSpecval1Id, sizes by
     * fkSpecgdsId. Each matching size with a non-empty count goes up by exactly 1, and the
     * incoming size is marked added. For example, an existing red M at 2 becomes 3.
     */
    private void addOneDate(RightGoodsEntity.RowsBean bean) {
        if (mBeanList.size() > 0) {
            for (int i = 0; i < mBeanList.size(); i++) {
                if (bean.getFkGoodsId().equals(mBeanList.get(i).getFkGoodsId())) {
                    bean.setAdd(true);
                    List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = mBeanList.get(i).getSpecRows();
                    List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows2 = bean.getSpecRows();
                    for (int j = 0; j < specRows.size(); j++) {
                        RightGoodsEntity.RowsBean.SpecRowsBean SpecRowsBean1 = specRows.get(j);
                        List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(j).getSpe2List();
                        for (int j2 = 0; j2 < specRows2.size(); j2++) {
                            RightGoodsEntity.RowsBean.SpecRowsBean SpecRowsBean2 = specRows2.get(j2);
                            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List2 = specRows2.get(j2).getSpe2List();
                            if (SpecRowsBean2.getFkSpecval1Id().equals(SpecRowsBean1.getFkSpecval1Id())) {
                                for (int i1 = 0; i1 < spe2List.size(); i1++) {
                                    RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2Bean = spe2List.get(i1);

                                    for (int i2 = 0; i2 < spe2List2.size(); i2++) {
                                        RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2Bean2 = spe2List2.get(i2);
                                        if (spe2Bean.getFkSpecgdsId().equals(spe2Bean2.getFkSpecgdsId())) {
                                            // Only the existing count is increased, by 1. The
                                            // incoming size's own quantity is not added.
                                            if (!TextUtils.isEmpty((spe2Bean.getSpecgdsNum()))) {
                                                spe2Bean.setSpecgdsNum((Integer.parseInt(spe2Bean.getSpecgdsNum()) + 1) + "");
                                                spe2Bean2.setAdd(true);
                                            }

                                        }
                                    }
                                }

                            }
                        }
                    }
                    // Second pass: incoming sizes not marked added in the first pass are appended
                    // to the matching existing color, so an existing red with M gains an incoming
                    // L.
                    for (int j = 0; j < specRows.size(); j++) {
                        RightGoodsEntity.RowsBean.SpecRowsBean SpecRowsBean1 = specRows.get(j);
                        List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(j).getSpe2List();
                        for (int j2 = 0; j2 < specRows2.size(); j2++) {
                            RightGoodsEntity.RowsBean.SpecRowsBean SpecRowsBean2 = specRows2.get(j2);
                            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List2 = specRows2.get(j2).getSpe2List();
                            if (SpecRowsBean2.getFkSpecval1Id().equals(SpecRowsBean1.getFkSpecval1Id())) {
                                for (RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean : spe2List2) {
                                    if (!spe2ListBean.isAdd()) {
                                        spe2List.add(spe2ListBean);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The incoming bean was marked added when its goods id matched, so only products new
            // to the list become new rows.
            if (!bean.isAdd()) {
                mBeanList.add(bean);
            }

        } else {
            mBeanList.add(bean);
        }
        LogUtil.e("长度====" + mBeanList.size());
        // After a merge, the adapter is reset, any open popup is closed, and visibility and totals
        // are refreshed, whichever popup started the add.
        mAddWholesaleAdapter.setNewData(mBeanList);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        isGoneOrShow();
        upDate();
    }

    /**
     * Merges a product by looking only at the first size of its first color. The first existing
     * size with the same id is increased by 1, if the incoming count is at least 1, and the
     * labeled break ends the search. A product new to the list is appended.
     */
    private void addOneSpesDate(RightGoodsEntity.RowsBean bean) {
        //先遍历添加列表,如果不是一开始添加，那么就先遍历
        boolean flag = false;
        if (mBeanList.size() > 0) {
            search:
            for (int i = 0; i < mBeanList.size(); i++) {
                if (bean.getFkGoodsId().equals(mBeanList.get(i).getFkGoodsId())) {
                    List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = mBeanList.get(i).getSpecRows();
                    List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows2 = bean.getSpecRows();
                    for (int j = 0; j < specRows.size(); j++) {
                        List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> list1 = specRows.get(j).getSpe2List();
                        for (int j1 = 0; j1 < list1.size(); j1++) {
                            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean bean1 = list1.get(j1);

                            // The incoming size is read again for each existing size; only
                            // specRows2.get(0).getSpe2List().get(0) is ever compared.
                            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> list2 = specRows2.get(0).getSpe2List();
                            String fkSpecgdsId = list2.get(0).getFkSpecgdsId();
                            String specgdsNum = list2.get(0).getSpecgdsNum();
                            if (bean1.getFkSpecgdsId().equals(fkSpecgdsId) && Integer.parseInt(specgdsNum) >= 1) {
                                bean1.setSpecgdsNum((Integer.parseInt(bean1.getSpecgdsNum()) + 1) + "");
                                flag = true;
                                break search;
                            }
                        }
                        // Reached when color j has no matching size. The incoming size is then
                        // appended to color j before the next color is checked.
                        list1.add(specRows2.get(0).getSpe2List().get(0));
                    }
                    // Once the goods id has matched, the product counts as merged whether or not a
                    // size matched, so it isn't appended as a new row.
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                mBeanList.add(bean);
            }
        } else {
            mBeanList.add(bean);
        }
        LogUtil.e("长度====" + mBeanList.size());
        mAddWholesaleAdapter.setNewData(mBeanList);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        isGoneOrShow();
        upDate();
    }

    //剩余金额
    private void setThisDebt(double allPrice, double inputPrice) {
        // Remaining debt is total minus received, rounded half up to two places and shown as a
        // double string. For example, 120 − 45.5 shows "74.5". In edit mode this becomes the
        // mEditDebt baseline. Then the combined debt is refreshed from the client's earlier debt.
        double pair = new BigDecimal(allPrice - inputPrice)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        ediBottomDebt.setValue(pair + "");

        if (!StringUtil.isEmpty(mPkId)) {
            mEditDebt = ediBottomDebt.getValue();
        }
        allDebtMoney(amount);
    }

    /**
     * Opens the multi-product selection popup at the bottom of the screen. initContentView must
     * run before initPopWindowData because it assigns mRcvMoreGoods. The empty background drawable
     * lets a focusable PopupWindow be dismissed by an outside touch or back press on older
     * platform versions.
     */
    private void showSelectPopWindow(List<RightGoodsEntity.RowsBean> list) {

        View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_wholsale, null);

        initContentView(popView);
        initPopWindowData(list);
        initPopWindowListener();

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("popwindow", "onTouch : ");
                return false;

            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(imvBack, Gravity.BOTTOM, 0, 0);

    }


    /**
     * A new adapter is built for each popup, carrying the current sale type, so each opening
     * reflects the tab selected at that moment.
     */
    private void initPopWindowData(List<RightGoodsEntity.RowsBean> list) {
        mRcvMoreGoods.setLayoutManager(new LinearLayoutManager(this));
        mAddWholesalePopAdapter = new AddWholesalePopAdapter(list, isTopPayType);
        mRcvMoreGoods.setAdapter(mAddWholesalePopAdapter);
    }


    /**
     * Tapping a product adds it through addOneDate, which also dismisses this popup.
     */
    private void initPopWindowListener() {
        mAddWholesalePopAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RightGoodsEntity.RowsBean mRowsBean = (RightGoodsEntity.RowsBean) adapter.getItem(position);
                addOneDate(mRowsBean);
            }
        });

    }


    /**
     * li_null and iv_close are locals here and shadow the fields of the same names. The fields
     * therefore keep the goods popup's views, which onClick compares against.
     */
    private void initContentView(View view) {
        LinearLayout li_null = view.findViewById(R.id.li_null);
        ImageView iv_close = view.findViewById(R.id.iv_close);

        mRcvMoreGoods = view.findViewById(R.id.rcvMoreGoods);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        li_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Opens the single-product popup for editing quantities and prices per color and size. On
     * dismissal, resetResData clears the quantities again unless the product has been saved into
     * the list.
     */
    private void showGoodsPopwindow(RightGoodsEntity.RowsBean mRowsBean) {

        View popView = LayoutInflater.from(this).inflate(R.layout.wmarketselgoodsactivity_popwidow, null);
        initContentView1(popView, mRowsBean);
        initPopWindowListener1();

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("goodsPop", "onTouch : ");

                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetResData();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(imvBack, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Routes the popup's buttons to onClick, where they are matched by identity against the fields
     * initContentView1 just set. The count box's type 0 sets every size of the current color,
     * unless isAdd is raised. Types 1 and 2 step each size up or down.
     */
    private void initPopWindowListener1() {
        li_null.setOnClickListener(this);
        tv_saveData.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        modifyAllNum.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
            @Override
            public void onNumberChangedType(int type, int number, LinearLayout linearLayout) {
                if (type == 0) {
                    if (!isAdd) {
                        modifyAllSpecNum(number);
                    }

                } else if (type == 1) {
                    modifyPlusMinSpecNum(1);
                } else if (type == 2) {
                    modifyPlusMinSpecNum(2);
                }
            }
        });
        liModifyAllPrice.setOnClickListener(this);
        liEditDis.setOnClickListener(this);
    }

    /**
     * Fills the popup header from the product and builds one chip per color in flowlayout, with a
     * count badge on each. The first color is then selected and the totals are computed.
     * flowlayout, llGoodsList and modifyAllNum must be assigned before setSelectData runs.
     */
    private void initContentView1(View view, RightGoodsEntity.RowsBean mRowsBean) {
        ImageView iv_good = view.findViewById(R.id.iv_good);
        TextView tv_goodName = view.findViewById(R.id.tv_goodName);
        TextView tv_styleNum = view.findViewById(R.id.tv_styleNum);
        TextView tv_salePrice = view.findViewById(R.id.tv_salePrice);
        TextView tv_tagPrice = view.findViewById(R.id.tv_tagPrice);
        flowlayout = view.findViewById(R.id.flowlayout);
        li_null = view.findViewById(R.id.li_null);
        liModifyAllPrice = view.findViewById(R.id.li_modifyAllPrice);
        llGoodsList = view.findViewById(R.id.llGoodsList);
        modifyAllNum = view.findViewById(R.id.modifyAllNum);
        iv_close = view.findViewById(R.id.iv_close);
        tv_totalNum = view.findViewById(R.id.tv_totalNum);
        tv_totalMoney = view.findViewById(R.id.tv_totalMoney);
        tv_saveData = view.findViewById(R.id.tv_saveData);
        // Adds strike-through to the paint flags so the tag price shows as a crossed-out reference
        // price.
        tv_tagPrice.getPaint().setFlags(tv_tagPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        liEditDis = view.findViewById(R.id.li_editDis);
        tvDiscount = view.findViewById(R.id.tv_discount);
        tvDiscount.setText("折扣:" + discount);

        flowlayout.setHorizontalSpacing(10);
        flowlayout.setVerticalSpacing(10);
        flowlayout.removeAllViews();
        GlideUtils.loadImage(this, mRowsBean.getMainImgSrc(), iv_good);
        tv_goodName.setText(mRowsBean.getGoodsName());
        tv_styleNum.setText(mRowsBean.getGoodsStyleNum());
        tv_salePrice.setText(mRowsBean.getSalePrice());
        // The tag price is shown only when it differs from the sale price and isn't "--". The
        // discount editor is hidden only when the tag price is "--", because discounts are
        // computed from it.
        if (!mRowsBean.getSalePrice().equals(mRowsBean.getTagPrice()) && !"--".equals(mRowsBean.getTagPrice())) {
            tv_tagPrice.setVisibility(View.VISIBLE);
            liEditDis.setVisibility(View.VISIBLE);
            tv_tagPrice.setText("￥" + mRowsBean.getTagPrice());
        } else {
            tv_tagPrice.setVisibility(View.GONE);
            if ("--".equals(mRowsBean.getTagPrice())) {
                liEditDis.setVisibility(View.GONE);
            } else {
                liEditDis.setVisibility(View.VISIBLE);
            }

            tv_tagPrice.setText(mRowsBean.getTagPrice());
        }
        specRows = mRowsBean.getSpecRows();
        if (specRows != null && specRows.size() > 0) {

            for (int i = 0; i < specRows.size(); i++) {
                final RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRows.get(i);
                String specval1Name = specRowsBean.getSpecval1Name();
                View v = LayoutInflater.from(this).inflate(R.layout.addsalegoodactivity_popwindow_colorlayout, null);
                TextView tv_color = v.findViewById(R.id.tv_color);
                tv_color.setText(specval1Name);
                tv_color.setSelected(false);
                flowlayout.addView(v);

                // The loop index is copied to a final local so the click listener can capture it
                // and select this chip.
                final int finalI = i;
                tv_color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectData(finalI, specRowsBean);
                        currentPosition = finalI;
                    }
                });
                allSpecGoodNum(specRowsBean.getSpe2List(), i);
            }
            setSelectData(0, specRows.get(0));
            currentPosition = 0;
            caculatorTotalNumsMoney();
        }
    }

    /**
     * Sets every size of the selected color to the same count and stores that count on the color.
     * Then it rebuilds the size rows, updates the badge and recomputes the totals.
     */
    private void modifyAllSpecNum(int count) {
        for (int i = 0; i < currentSpe2List.size(); i++) {
            currentSpe2List.get(i).setSpecgdsNum(count + "");
        }
        mSpecRowsBean.setNum(count);
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    /**
     * Steps every size of the selected color by one. A null count is read as 0, and minus never
     * takes a size below 0. The color's own num still changes by exactly 1, so sizes at 0 and 2
     * become 0 and 1 while num drops by 1.
     */
    private void modifyPlusMinSpecNum(int position) {
        if (position == 1) {
            for (int i = 0; i < currentSpe2List.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
                int intCount = spe2ListBean.getSpecgdsNum() != null ? Integer.parseInt(spe2ListBean.getSpecgdsNum()) : 0;
                spe2ListBean.setSpecgdsNum(intCount + 1 + "");
            }
            int num = mSpecRowsBean.getNum();
            mSpecRowsBean.setNum(num + 1);
        } else if (position == 2) {
            for (int i = 0; i < currentSpe2List.size(); i++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
                int intCount = spe2ListBean.getSpecgdsNum() != null ? Integer.parseInt(spe2ListBean.getSpecgdsNum()) : 0;
                intCount = intCount - 1;
                intCount = intCount < 0 ? 0 : intCount;
                spe2ListBean.setSpecgdsNum(intCount + "");
            }
            int num = mSpecRowsBean.getNum();
            mSpecRowsBean.setNum(num - 1);
        }
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    /**
     * Runs when the goods popup closes. If the product is already in mBeanList, its edits are
     * kept. Otherwise every size's edited price, saved price and count is reset, so reopening the
     * same search result starts from zero.
     */
    private void resetResData() {
        for (RightGoodsEntity.RowsBean rowsBean : mBeanList) {
            if (rowsBean.getFkGoodsId().equals(mRowsBean.getFkGoodsId())) {
                return;
            }
        }
        for (int i = 0; i < specRows.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
            for (int j = 0; j < spe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                spe2ListBean.setSaleEditPrice("");
                spe2ListBean.setSaveSalePrice(0);
                spe2ListBean.setSpecgdsNum("0");
            }
        }
        currentPosition = 0;
    }

    /**
     * Selects color chip `position` and makes its sizes the current list. The count box shows the
     * color's num, blank for 0, with isAdd raised so the box's listener doesn't overwrite the
     * sizes. The size rows are rebuilt only when the color has sizes.
     */
    private void setSelectData(int position, RightGoodsEntity.RowsBean.SpecRowsBean entry) {
        mSpecRowsBean = entry;
        flowlayout.getChildAt(position).setSelected(true);
        int childCount = flowlayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i != position) {
                flowlayout.getChildAt(i).setSelected(false);
            }
        }
        if (entry.getNum() == 0) {
            isAdd = true;
            modifyAllNum.getEdtNumber().setText("");
            isAdd = false;
        } else {
            isAdd = true;
            modifyAllNum.getEdtNumber().setText(entry.getNum() + "");
            isAdd = false;
        }
        modifyAllNum.setVisibility(View.VISIBLE);
        adapterType = 0;
        currentSpe2List = entry.getSpe2List();
        if (currentSpe2List != null && currentSpe2List.size() > 0) {

            setSpecGoodsAdapter();
        }
    }

    /**
     * Sums a color's size counts (null counts are skipped) and shows the sum on that chip's badge.
     * The badge is hidden when the sum is 0.
     */
    private void allSpecGoodNum(List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List, int positions) {
        int displayNum = 0;
        for (int i = 0; i < spe2List.size(); i++) {
            if (spe2List.get(i).getSpecgdsNum() != null) {
                displayNum += Integer.parseInt(spe2List.get(i).getSpecgdsNum());
            }
        }
        TextView tv_goodSpecNum = flowlayout.getChildAt(positions).findViewById(R.id.tv_goodSpecNum);
        if (displayNum > 0) {
            tv_goodSpecNum.setVisibility(View.VISIBLE);
            tv_goodSpecNum.setText(displayNum + "");
        } else {
            tv_goodSpecNum.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the size rows for currentSpe2List. Fixed-price rows can't take focus and show a
     * toast when tapped. The shown price is the edited price unless it is empty or "0.00", in
     * which case the sale price is shown.
     */
    private void setSpecGoodsAdapter() {
        llGoodsList.setDataList1(currentSpe2List, R.layout.wmarketselgoodpopwindow_specgoodlist_layout, new EditableListLinearLayout.IConvert<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean>() {
            private boolean isSetNumFlag;

            @Override
            public void convert(View view, RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean data) {
                isSetNumFlag = false;
                TextView tv_size = view.findViewById(R.id.tv_size);
                EditText tv_salePrice = view.findViewById(R.id.tv_salePrice);
                TextView tv_stockNum = view.findViewById(R.id.tv_stockNum);
                NumberItem1 commodity_numberItem = view.findViewById(R.id.commodity_numberItem);

                InputFilter[] filters = {new CashierInputFilter()};
                tv_salePrice.setFilters(filters);

                tv_size.setText(data.getSpecval2Name());
                tv_stockNum.setText(data.getSpecgdsInventory());
                if ("1".equals(data.getPricingFlag())) {
                    tv_salePrice.setFocusable(false);
                    tv_salePrice.setClickable(true);
                    tv_salePrice.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast("定价不能修改价格");
                        }
                    });
                }
                // A null count shows as 0. isSetNumFlag is raised only after this, and the change
                // listener is attached afterwards too, so setting the initial number doesn't write
                // back into the data.
                if (data.getSpecgdsNum() == null) {
                    commodity_numberItem.setNumber(0);
                } else {
                    commodity_numberItem.setNumber(Integer.parseInt(data.getSpecgdsNum()));
                }
                isSetNumFlag = true;
                commodity_numberItem.setINumberChangeListener(new NumberItem1.INumberChangeListener() {
                    @Override
                    public void onNumberChanged(int number, LinearLayout linearLayout) {
                        if (isSetNumFlag) {
                            data.setSpecgdsNum(number + "");
                        }
                        currentSpecGoodNum();
                    }
                });


                if (data.getSaleEditPrice() != null && !"".equals(data.getSaleEditPrice()) && !"0.00".equals(data.getSaleEditPrice())) {
                    tv_salePrice.setText(data.getSaleEditPrice());
                } else {
                    tv_salePrice.setText(data.getSalePrice() + "");
                }
                // An edited price is stored only when the tag price is numeric and the size isn't
                // fixed-price. For example, with tag 100, typing 120 shows a toast and restores
                // the sale price, while typing 85 stores "85.0" and recomputes the totals. An
                // empty field is ignored.
                tv_salePrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String trim = s.toString().trim().replaceAll(" ", "");
                        if (StringUtil.isEmpty(trim)) {
                            return;
                        }
                        double editPrice = Double.parseDouble(trim);
                        if (!"--".equals(data.getTagPrice()) && !"1".equals(data.getPricingFlag())) {
                            double tagPrice = Double.parseDouble(data.getTagPrice());
                            if (editPrice > tagPrice) {
                                ToastUtil.showToast("修改的价格不能大于吊牌价");
                                tv_salePrice.setText(data.getSalePrice() + "");
                                return;
                            }
                            data.setSaleEditPrice(editPrice + "");
                            caculatorTotalNumsMoney();
                        }
                    }
                });
            }
        });
    }


    /**
     * Recounts the selected color, updates the badge at currentPosition and then the popup totals.
     * currentPosition must match the color whose sizes are in currentSpe2List.
     */
    private void currentSpecGoodNum() {
        int displayNum = 0;
        for (int i = 0; i < currentSpe2List.size(); i++) {
            if (currentSpe2List.get(i).getSpecgdsNum() != null) {
                displayNum += Integer.parseInt(currentSpe2List.get(i).getSpecgdsNum());
            }
        }
        TextView tv_goodSpecNum = flowlayout.getChildAt(currentPosition).findViewById(R.id.tv_goodSpecNum);
        if (displayNum > 0) {
            tv_goodSpecNum.setVisibility(View.VISIBLE);
            tv_goodSpecNum.setText(displayNum + "");
        } else {
            tv_goodSpecNum.setVisibility(View.GONE);
        }
        caculatorTotalNumsMoney();
    }

    /**
     * Totals all colors of the open product. kinds counts sizes with a non-zero count, and prices
     * follow upDate's rule for edited versus sale price. For example, red S×2 at 50 and blue S×1
     * at 60 give 2 kinds, 3 pieces and 160.00. The piece count is kept in outShowTotalNum.
     */
    private void caculatorTotalNumsMoney() {
        int allNum = 0;
        double allPrice = 0;
        int kinds = 0;
        for (int i = 0; i < specRows.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
            int num = 0;
            double money = 0;
            for (int i1 = 0; i1 < spe2List.size(); i1++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(i1);
                int intCount = spe2ListBean.getSpecgdsNum() == null ? 0 : Integer.parseInt(spe2ListBean.getSpecgdsNum());
                if (intCount != 0) {
                    kinds++;
                }
                String saleEditPrice = spe2ListBean.getSaleEditPrice();
                if (saleEditPrice == null || "".equals(saleEditPrice) || "0.00".equals(saleEditPrice)) {
                    saleEditPrice = spe2ListBean.getSalePrice();
                }
                double doublePrice = Double.parseDouble(saleEditPrice);
                num += intCount;
                money += intCount * doublePrice;
            }
            allNum += num;
            allPrice += money;
        }
        outShowTotalNum = allNum + "";
        tv_totalNum.setText("已选 " + kinds + "款 " + allNum + "件");
        String allPricess = format.format(allPrice);
        tv_totalMoney.setText("￥ " + allPricess);
    }


    /**
     * Confirms the popup. With nothing selected, it only dismisses, and resetResData then clears
     * the counts. Otherwise it copies edited prices into salePrice and color names onto each size,
     * and records the goods count. The product goes into mBeanList before the dismissal, so
     * resetResData finds it and keeps the quantities.
     */
    private void saveDataAndPrice() {
        int allNum = Integer.parseInt(outShowTotalNum);
        if (allNum == 0) {
            popupWindow.dismiss();
            return;
        }
        for (int i = 0; i < specRows.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean specRowsBean = specRows.get(i);
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRowsBean.getSpe2List();
            for (int j = 0; j < spe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                if (!StringUtil.isEmpty(spe2ListBean.getSaleEditPrice()) && !"0.00".equals(spe2ListBean.getSaleEditPrice())) {
                    spe2ListBean.setSalePrice(spe2ListBean.getSaleEditPrice());
                }
                spe2ListBean.setSpecval1Name(specRowsBean.getSpecval1Name());
            }
        }
        currentPosition = 0;


        mRowsBean.setGoodsNum(outShowTotalNum + "");
        saveNewToList();
        mAddWholesaleAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
        upDate();
    }

    /**
     * Replaces the row with the same goods id, so a product edited again stays in its position. If
     * there is no such row, the product is appended.
     */
    private void saveNewToList() {
        for (int i = 0; i < mBeanList.size(); i++) {
            if (mBeanList.get(i).getFkGoodsId().equals(mRowsBean.getFkGoodsId())) {
                mBeanList.set(i, mRowsBean);
                return;
            }
        }
        mBeanList.add(mRowsBean);
    }

    //展示批量修改售价弹窗
    private void showModifyDialog() {
        // Confirming parses the entered price and applies it to the current color through
        // setAllSavePrice. An empty entry only shows a toast.
        tipDlg = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commitCountMsg = etAllPrice.getText().toString().trim().replaceAll(" ", "");
                if (commitCountMsg != null && commitCountMsg.length() > 0) {

                    setAllSavePrice(Double.parseDouble(commitCountMsg));

                } else {
                    ToastUtil.showToast("请先输入要统一修改的价格");
                }
            }
        });
        tipDlg.setTitle("批量修改售价");
        tipDlg.setContent("修改所有商品售价");
        View view = LayoutInflater.from(this).inflate(R.layout.wmarket_price_dialog, null);
        tipDlg.addContentView(view);
        // etAllPrice is a shared field, and both dialogs reassign it to their own input, so each
        // confirm handler reads the dialog that was opened last.
        etAllPrice = tipDlg.findViewById(R.id.et_allPrice);
        InputFilter[] filters = {new CashierInputFilter()};
        etAllPrice.setFilters(filters);
        tipDlg.show();
    }

    /**
     * Applies one price to the current color's sizes only. A size is skipped when its tag
     * price is "--" or it is fixed-price. The tag-price cap of the price field
     * isn't applied here.
     */
    private void setAllSavePrice(double modifyPrice) {
        for (int i = 0; i < currentSpe2List.size(); i++) {
            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = currentSpe2List.get(i);
            String flag = spe2ListBean.getPricingFlag();
            if ("--".equals(spe2ListBean.getTagPrice()) || "1".equals(flag)) {
                continue;
            }
            currentSpe2List.get(i).setSaleEditPrice(modifyPrice + "");
        }
        // The rows are rebuilt so the new prices appear, then the badge and totals are recomputed.
        setSpecGoodsAdapter();
        currentSpecGoodNum();
    }

    //修改该商品折扣的dialog
    private void showModifyDisDia() {
        // Takes a discount as a fraction; for example, 0.75 means 75 percent of the tag price.
        // Values above 1.0 are rejected with a toast. A valid entry updates the discount label and
        // reprices the whole product.
        tipDlg = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commitCountMsg = etAllPrice.getText().toString().trim().replaceAll(" ", "");
                if (commitCountMsg != null && commitCountMsg.length() > 0) {

                    double discountDouble = Double.parseDouble(commitCountMsg);
                    if (discountDouble > 1.0) {
                        ToastUtil.showToast("请先输入正确的折扣");
                        return;
                    }
                    tvDiscount.setText("折扣:" + commitCountMsg);
                    setAllDiscount(discountDouble);

                } else {
                    ToastUtil.showToast("请先输入要统一修改的价格");
                }
            }
        });
        tipDlg.setTitle("修改商品折扣");
        tipDlg.setContent("本款商品售价将根据折扣计算");
        View view = LayoutInflater.from(this).inflate(R.layout.wmarket_price_dialog, null);
        tipDlg.addContentView(view);
        etAllPrice = tipDlg.findViewById(R.id.et_allPrice);
        etAllPrice.setHint("填写小于1的折扣,如:75折,此处填写0.75");
        InputFilter[] filters = {new CashierInputFilter()};
        etAllPrice.setFilters(filters);
        tipDlg.show();
    }

    /**
     * Applies the discount to every size of every color of mRowsBean, not just the selected color.
     * Each size records the discount, and a numeric tag price becomes the edited price. For
     * example, 200 × 0.75 becomes "150.00". Unlike setAllSavePrice, fixed-price sizes aren't
     * skipped; only a "--" tag price leaves the price as it was.
     */
    private void setAllDiscount(double discount) {
        if (mRowsBean != null) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = mRowsBean.getSpecRows();
            if (specRows != null && specRows.size() > 0) {
                for (int i = 0; i < specRows.size(); i++) {
                    List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
                    if (spe2List != null && spe2List.size() > 0) {
                        for (int j = 0; j < spe2List.size(); j++) {
                            RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                            spe2ListBean.setModifyDiscount(discount);
                            if ("--".equals(spe2ListBean.getTagPrice())) {
                                continue;
                            }
                            double saveSalePrice = Double.parseDouble(spe2ListBean.getTagPrice()) * discount;
                            spe2ListBean.setSaleEditPrice(format.format(saveSalePrice));
                        }
                    }
                }
            }
            setSpecGoodsAdapter();
            currentSpecGoodNum();
        }
    }


    /**
     * Handles clicks by comparing the view against the stored fields. The popup branches rely on
     * li_null, iv_close, tv_saveData, liModifyAllPrice and liEditDis still pointing at the most
     * recently opened goods popup.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ediSalesman) {
            startActivityForResult(new Intent(this, Mine_TerSelectSalePeopleListActivity.class), 288);

        } else if (v == add) {
            // With an empty search box, the add button opens the picker screen with the current
            // list, member id and discount. With text present, it runs the same keyword search as
            // the keyboard action.
            if (StringUtil.isEmpty(edString.getText().toString())) {
                Intent intent = new Intent(this, WMarketSelGoodActivity.class);
                intent.putExtra("goodList", (Serializable) mBeanList);
                intent.putExtra("mMemberId", mMemberId);
                intent.putExtra("Discount", mDiscount);
                startToActivityForResult(intent, 10000);
            } else {
                mKeyword = edString.getText().toString();
                ScreenUtil.showSoftInput(false);
                getSearchData();
            }
        } else if (v == ivScane) {
            startToActivityForResult(CaptureActivity.class, 256);

        } else if (v == ediTime) {

            PickerUtil.initDatePiceker(this, new PickerUtil.GetTimeListener() {
                @Override
                public void GetTime(String time) {
                    ediTime.setValue(time);
                }
            });
        } else if (v == ediPayType) {
            Intent intent = new Intent(this, SelectComInfoListActivity.class);
            intent.putExtra("codeType", "PAY_TYPE");
            intent.putExtra("fromNewSaleOrder", true);
            startToActivityForResult(intent, 267);

        } else if (v == tvClient) {
            Intent intent = new Intent(this, ClientListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 266);
        } else if (v == tvAddress) { //收货地址
            // The address list opens only after a client is shown and has at least one address,
            // which getAddressDiscount loads.
            if (StringUtil.isEmpty(tvClient.getText().toString())) {
                ToastUtil.showToast("请先选择客户");
                return;
            }
            if (addressList == null || addressList.size() < 1) {
                ToastUtil.showToast("该客户无地址信息");
                return;
            }
            Intent intent = new Intent(this, SelectEnitityActivity.class);
            intent.putExtra("simpleEnitityList", addressList);
            startToActivityForResult(intent, 278);
        } else if (v == ediAddress) {
            startToActivityForResult(SelectAreaActivity.class, 261);
        } else if (v == Savecaogao) { //保存草稿
            // Drafts are always saved with status 1 and without the print screen.
            save(1, false);
        } else if (v == CommitOrder) {
            // Submitting asks for confirmation. Confirming saves with orderStatus and opens the
            // print screen, while the cancel button saves a draft instead.
            TipDialog mTipDialog = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save(orderStatus, true);
                }
            });
            mTipDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save(1, false);
                }
            });
            mTipDialog.setCancelStr("保存草稿");
            mTipDialog.setSureStr("确定提交");
            mTipDialog.setContent("提交后将无法修改;如需再次修改,可先保存草稿哦！");
            mTipDialog.show();
        } else if (v == li_null) {
            popupWindow.dismiss();


        } else if (v == iv_close) {
            popupWindow.dismiss();

        } else if (v == tv_saveData) {
            saveDataAndPrice();
        } else if (v == liModifyAllPrice) {
            showModifyDialog();
        } else if (v == liEditDis) {
            showModifyDisDia();
        } else if (v == ediStorage) {
            Intent intent = new Intent(AddNewSaleOrderActivity.this, StorageListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 270);
        }
    }


    /**
     * check() both validates and fills saveEnitity, so nothing is sent when it fails. On success
     * it shows a toast and, when isShow is true, opens OrderPrinterActivity with the returned pkId
     * and template "101". The screen finishes either way. Errors only show a toast and keep the
     * screen open.
     */
    private void save(int saleStatus, boolean isShow) {
        if (!check()) {
            return;
        }
        saveEnitity.setOrderHandleStatus(saleStatus + "");
        if (!StringUtil.isEmpty(mPkId)) {
            saveEnitity.setPkId(mPkId);
        }


        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, "005033", saveEnitity), "005033", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String message) throws Exception {
                ToastUtil.showToast("保存成功");
                if (isShow) {
                    String pkId = ParseResponse.getRespString(message, "pkId");
                    startToActivity(new Intent(AddNewSaleOrderActivity.this, OrderPrinterActivity.class)
                            .putExtra("pkId", pkId)
                            .putExtra("templType", "101"));
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onError(String tag, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Validates in this order: at least one product, a received amount for new orders, then a
     * business date, stopping at the first failure. It then builds one row per size with a
     * positive count, priced by the edited price unless that is empty or "0.00", and copies every
     * form value and id into saveEnitity.
     */
    private boolean check() {

        if (mBeanList.size() == 0) {
            ToastUtil.showToast("请选择商品");
            return false;
        }
        if (StringUtil.isEmpty(mPkId)) {
            if (StringUtil.isEmpty(ediBottomOutPay.getText().toString().trim())) {
                ToastUtil.showToast("请输入实收金额");
                return false;
            }
        }
        if (StringUtil.isEmpty(ediTime.getValue().toString().trim())) {
            ToastUtil.showToast("请选择业务时间");
            return false;
        }

        rows.clear();
        for (RightGoodsEntity.RowsBean mRowsBeans : mBeanList) {

            for (int i = 0; i < mRowsBeans.getSpecRows().size(); i++) {
                List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = mRowsBeans.getSpecRows().get(i).getSpe2List();
                for (int j = 0; j < spe2List.size(); j++) {
                    int displayNum = Integer.parseInt(spe2List.get(j).getSpecgdsNum() == null ? "0" : spe2List.get(j).getSpecgdsNum());
                    if (displayNum > 0) {

                        SaleOrderDetailEntityItem item = new SaleOrderDetailEntityItem();

                        item.setFkGoodsId(mRowsBeans.getFkGoodsId());
                        item.setFkSpecgdsId(spe2List.get(j).getFkSpecgdsId());
                        item.setFkSpecval1Id(spe2List.get(j).getFkSpecval1Id());
                        item.setSpecgdsNum(spe2List.get(j).getSpecgdsNum());
                        item.setIsPresent("0"); //是否赠品
                        if (!StringUtil.isEmpty(spe2List.get(j).getSaleEditPrice()) && !"0.00".equals(spe2List.get(j).getSaleEditPrice())) {
                            item.setSalePrice(spe2List.get(j).getSaleEditPrice());

                        } else {
                            item.setSalePrice(spe2List.get(j).getSalePrice());
                        }

                        rows.add(item);
                    }
                }
            }
        }
        saveEnitity.setPayType(payTypeId); //支付方式
        // The buyer id is sent only when a name is also present, so clearing the name leaves the
        // buyer unset in the entity.
        if (!StringUtil.isEmpty(mMemberId) && !StringUtil.isEmpty(ediName.getText().toString())) {
            saveEnitity.setBuyerId(mMemberId);
        }
        // Address id priority: the picked client address, then the stored client address id, then
        // "0" when both are empty.
        saveEnitity.setFkAddressId(address != null ? address.getKey() : mFkAddresId);
        if (StringUtil.isEmpty(saveEnitity.getFkAddressId())) {
            saveEnitity.setFkAddressId("0");
        }
        saveEnitity.setFkSalesmanId(saleMember); //业务员id
        saveEnitity.setOrderType("1");//订单类型
        saveEnitity.setServiceTime(ediTime.getValue());

        saveEnitity.setRemark(reiMark.getRemark());
        // When editing, the received total is the earlier amount plus this payment, rounded half
        // up to two places. For example, 100 + 50.5 gives 150.5. With no payment entered, only the
        // earlier amount is sent.
        if (!StringUtil.isEmpty(mPkId)) {
            if (StringUtil.isEmpty(ediBottomThisGetMoney.getText())) {
                saveEnitity.setOrderReceiveMoney(ediBottomOutPay.getValue());
            } else {
                double thisDouble = Double.parseDouble(ediBottomThisGetMoney.getText());
                double useDouble = Double.parseDouble(ediBottomOutPay.getValue());
                mAllmoney = new BigDecimal(thisDouble + useDouble)
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
                saveEnitity.setOrderReceiveMoney(mAllmoney + "");
            }
        } else {
            saveEnitity.setOrderReceiveMoney(ediBottomOutPay.getText().toString().trim());
        }
        saveEnitity.setRows(rows);
        saveEnitity.setWareHouseFlag(isOpend1);
        saveEnitity.setNotCreate(isOpend);
        saveEnitity.setBuyerName(ediName.getText().toString().trim());
        saveEnitity.setBuyerPhone(ediTel.getText().toString().trim());
        saveEnitity.setAreaCode(areaCode);
        saveEnitity.setCityCode(cityCode);
        saveEnitity.setProvinceCode(provinceCode);
        saveEnitity.setDetailAddress(ediAddressMsg.getText().toString().trim());
        saveEnitity.setReceivedAmount(ediBottomDebt.getValue().toString().trim());
        saveEnitity.setFkWarehouseId(warehouseId);
        saveEnitity.setIsQuick("0");
        return true;
    }


    /**
     * 订单详情数据
     *
     * @param pkId 详情数据
     */
    private void getDetail(String pkId) {


        // Fetches the order to edit. The response is parsed as a RightGoodsEntity and handed to
        // setData.
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);


        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005034", params), "005034", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String message) throws Exception {
                RightGoodsEntity detail = ParseResponse.getRespObj(message, RightGoodsEntity.class);
                setData(detail);
            }

            @Override
            public void onError(String tag, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Loads a fetched order into the form. The rows are appended to mBeanList and totaled, but the
     * order's stored count and total then overwrite the displayed values. setData also sets up the
     * edit-only payment widgets: quick collect, this-time received and the saveOrder button.
     */
    private void setData(RightGoodsEntity detail) {

        ivBG.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        llBottom1.setVisibility(View.VISIBLE);
        llBottom3.setVisibility(View.VISIBLE);
        List<RightGoodsEntity.RowsBean> mDatas = detail.getRows();
        // addAll appends to whatever is already in the list, so setData expects to run once on an
        // empty list.
        mBeanList.addAll(mDatas);
        mAddWholesaleAdapter.setNewData(mBeanList);
        upDate();
        ediGoodsNum.setValue(detail.getOrderGoodsNum());
        ediGoodsPic.setValue(detail.getOrderDisTotalMoney()); //订单总金额

        ediPayType.setValue(detail.getPayTypeName()); //支付方式
        ediOutPay.setValue(detail.getOrderReceiveMoney());
        ediTime.setValue(detail.getServiceTime());
        ediSalesman.setValue(detail.getSalesmanName()); //业务员
        ediName.setText(detail.getBuyerName());
        ediTel.setText(detail.getBuyerPhone());
        ediAddress.setValue(detail.getAddress());
        ediAddressMsg.setText(detail.getDetailAddress());
        reiMark.setRemark(detail.getRemark());
        ediStorage.setValue(detail.getWarehouseName());
        ediBottomOutPay.setValue(detail.getOrderReceiveMoney());
        ediBottomDebt.setValue(detail.getReceivedAmount() + "");
        ediBottomAllPic.setValue(detail.getOrderDisTotalMoney() + "");
        areaCode = detail.getAreaCode(); //区编码
        cityCode = detail.getCityCode(); //地级编码
        provinceCode = detail.getProvinceCode(); //省直辖市自治区编码
        mMemberId = detail.getBuyerId(); //客户id
        mFkAddresId = detail.getFkAddressId();
        // The stored received amount becomes mInputMoney, so any later upDate recomputes the debt
        // against it.
        mInputMoney = Double.parseDouble(detail.getOrderReceiveMoney());
        mDiscount = detail.getBuyerDiscount();
        saleMember = detail.getFkSalesmanId();
        warehouseId = detail.getFkWarehouseId();
        ediBottomAllDebt.setVisibility(View.GONE);
        llBottom1.setVisibility(View.VISIBLE);
        tvFastGetMoney.setVisibility(View.VISIBLE);
        ediBottomThisGetMoney.setVisibility(View.VISIBLE);
        InputFilter[] filters = {new CashierInputFilter()};
        ediBottomThisGetMoney.setFilters(filters);
        // The loaded debt becomes the baseline that this-time payments are subtracted from.
        mEditDebt = ediBottomDebt.getValue().toString();
        // Quick collect fills this-time received with the whole debt and shows 0.0 as remaining.
        tvFastGetMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ediBottomThisGetMoney.setText(mEditDebt);
                ediBottomDebt.setValue("0.0");
            }
        });
        // Saving an edited order uses orderStatus and doesn't open the print screen.
        saveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(orderStatus, false);
            }
        });
        // Subtracts this payment from the loaded debt and rounds half up to two places. For
        // example, with a debt of 80, entering 30 leaves 50.0. An amount above the debt shows a
        // toast and clears the field, and an empty field restores the full debt.
        ediBottomThisGetMoney.addTextChangedListen(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    ediBottomDebt.setValue(mEditDebt);
                } else {
                    double thisAllMoney = Double.parseDouble(editable.toString());
                    double allMoney = 0;
                    allMoney = Double.parseDouble(mEditDebt);

                    if (thisAllMoney > allMoney) {
                        ToastUtil.showToast("不能超过本次欠款");
                        ediBottomDebt.setValue(mEditDebt);
                        ediBottomThisGetMoney.setText("");
                        return;
                    }
                    double realy = new BigDecimal(allMoney - thisAllMoney)
                            .setScale(2, BigDecimal.ROUND_HALF_UP)
                            .doubleValue();
                    ediBottomDebt.setValue(realy + "");
                }
            }

        });
    }

}
