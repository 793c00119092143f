/*
 * Runs the settlement screen of a retail sale: it reads the chosen goods, member, totals,
 * server-computed discounts and a prefilled save request from the intent extras, shows the
 * discount breakdown, and lets the user set payment method, salesperson, service date, coupon,
 * whole-order reduction and cash received. The amount due is kept as the text of tvamountDue.
 * Every payable figure is that text minus mReductionPayment, so the watchers recompute points,
 * balance and totals whenever either changes. The payment panel inside rl_payType is swapped per
 * method, and panel fields always point at the most recently inflated views. On the settle button,
 * check() copies the screen state into saveEnitity and save() posts it.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.ListGoodsMapSerializable;
import com.draratra.eshangle.controller.util.TersaleListGoodSerializable;
import com.draratra.eshangle.model.enitity.eventbus.RefreshSaleOrderEvent;
import com.draratra.eshangle.model.enitity.other.MemberListItem;
import com.draratra.eshangle.model.enitity.request.ReqSaveTerSaleOrderEnitity;
import com.draratra.eshangle.model.enitity.request.ReqSaveTerSaleOrderEnitity.ListsGoods;
import com.draratra.eshangle.model.enitity.request.ReqSaveTerSaleOrderEnitity.Payinfos;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStaffListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.SettlementDetailsEntity;
import com.draratra.eshangle.model.enitity.response.TerSaleSelectGiftEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.PickerUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen state is held in fields rather than recomputed from one model: the due text, the
 * reduction, the coupon amounts and the current payment method are all read back when the order is
 * built in check().
 */
public class SettlementActivity extends BaseActivity {
	private Button btnsettlement;
	private EditText et_settlement_remarks;
	private TextView tvempName;
	private EditText et_wholeReduction;
	private TextView tvamountDue;
	private TextView tvgiftsQuantity;
	private TextView tvcommodityQuantity;
	private LinearLayout li_onlinePay;
	private LinearLayout li_yuerPay;
	private LinearLayout li_jifenPay;
	private TextView tvpaymentMethod;
	private TextView tvchangeTheAmount;//找零金额
	private DecimalFormat mDecimalFormat;
	/**
	 * Starts paired with name "微信"; initData shows this pairing as the initial method, and
	 * onActivityResult replaces both together.
	 */
	private String payTypeId="8";
	private TextView tv_paymentMethod;
	private TextView tv_businessHours;
	private TextView tv_selectYouHuiQuan;
	private RelativeLayout rl_textView3;
	/**
	 * Mirrors isRecharge as a boolean; both flip together in the recharge toggle and are reset
	 * together after each payment-method change.
	 */
	private boolean flag = false;
	/**
	 * Sent as-is to saveEnitity.setIsRecharge; "1" also makes check() take the pay amount from the
	 * cash field instead of the computed payable.
	 */
	private String isRecharge = "0";
	private TextView textView3;
	private TextView tv_amountHuoDongYouHuiHou;
	private TextView tv_HuoDongYiYouHUi;
	private TextView tv_manSongJiFeng;
	private TextView tv_orderMoney;
	private SettlementDetailsEntity settlementDetailEnitity;
	private AlertDialog dateTimeDialog;
	/**
	 * Coupon amount taken back out of the member discount; set only from a chosen coupon and
	 * passed to the member detail screen when nonzero.
	 */
	private double disMoney;
	private TextView tv_HuiYuanZheKouHou;
	private TextView tv_HuiYuanYiYouHui;
	private int orderChange;
	private int orderReceiveMoney;
	private String actTotalYouHuiMoney;
	private double jmMoney;
	private String couponsVal;
	private EditText et_cashPayment;
	private TextView tv_changeTheAmount;
	/**
	 * Extra member discount brought by the chosen coupon; added to the server member discount when
	 * a coupon is applied.
	 */
	private double memberJmMoney;
	private String couponTerm;
	private RelativeLayout rl_payType;
	private ArrayList<Payinfos> payinfos;
	private ArrayList<ListsGoods> listGoods;
	private String HuiYuanYiYouHui;
	private JSONArray giftActGoods;
	private MemberListItem.RowsBean member;
	private int actAddIntegral;
	/**
	 * True only after the coupon screen reports that no coupon is used; it then suppresses the
	 * coupon beans and amounts sent to the detail screens.
	 */
	private boolean noCoupon;
	private SettlementDetailsEntity.CouponsListBean couponBean;
	private SettlementDetailsEntity.MemberDisDetailListBean memberBean;
	private SettlementDetailsEntity.ActiveDisDetailListBean activityBean;
	private TersaleListGoodSerializable listgoodserializable;
	private List<ResSelecRetailGoodsListEnitity> selectGoodList;
	private String memberId;
	private ListGoodsMapSerializable listGoodMapSeri;
	/**
	 * Gift specs keyed by a string from the caller; initSaveEnitity turns each entry into a JSON
	 * array under the same key.
	 */
	private HashMap<String,ArrayList<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows>> map;
	private ReqSaveTerSaleOrderEnitity saveEnitity;
	private ArrayList<ReqSaveTerSaleOrderEnitity.ListsGoods> rows = new ArrayList<>();
	private TextView tv_moneytotal;
	private String name = "微信";
	private TextView tvbusinessHours;
	/**
	 * Set to true after a successful save and left for other screens to read; this class never
	 * resets it.
	 */
	public static boolean isClearGoodList;
	private List<ResSelecRetailGoodsListEnitity> mCommodityList;
	private int mCount;
	private int mGiftCount;
	private TextView tvwarehouse;
	private TextView tvmemName;
	private int arrive_year;
	private int arrive_month;
	private int arrive_day;
	private String fkSalesmanId;
	private ResStaffListEnitity staff;
	private ResStorageListEnitity storage;
	private TextView tv_payType;
	private EditText etcashPayment;
	private LinearLayout li_xianjin;
	private String buyerDiscount;
	private String buyerId;
	private ImageView iv_select;
	private TextView tv_koujianJiFen;
	private TextView tv_shengyuJiFen;
	private TextView tv_jifenMiaoShu;
	private TextView tv_comTataoYuer;
	private TextView tv_koujianYuer;
	private TextView tv_shengyuYuer;
	private String saveMsg;
	private double mAfterMemberMoney;
	/**
	 * Request code for the coupon screen; onActivityResult matches it in its own case.
	 */
	public final int USE_COUPON_CODE = 170306;
	/**
	 * The empty string means no coupon; initData and the no-coupon result branch both test for it
	 * to show the placeholder text.
	 */
	private String couponTicket="";
	private String couponsVal1;
	/**
	 * Matches a decimal such as "12.5": characters from digits and '+', a dot, then digits. A
	 * trailing dot as in "12." fails both patterns.
	 */
	private String mRegx1="[0-9+]+\\.[0-9]+";
	private String mRegx2="[0-9]+";
	/**
	 * Whole-order reduction after rounding and capping; subtracted from the amount due wherever
	 * the payable figure is computed.
	 */
	private double mReductionPayment = 0;
	/**
	 * Last accepted payment method; a rejected points or balance selection restores name and
	 * payTypeId from these two fields.
	 */
	private String oldName = "现金";
	private String oldPayTypeId="1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookups made during the base call
		// find this layout's views.
		setContentView(R.layout.activity_settlement);
		super.onCreate(savedInstanceState);
	}
	/**
	 * Looks up the fixed views and inflates the cash panel into rl_payType. initData later
	 * replaces that panel with the online one, but et_cashPayment and the other cash-panel fields
	 * keep pointing at these views until a cash selection inflates new ones.
	 */
	@Override
	protected void initView() {
		tvTitle.setText("结算");
		imvBack.setClickable(true);
		btnsettlement=(Button) findViewById(R.id.btn_settlement);
		et_settlement_remarks=(EditText) findViewById(R.id.et_settlement_remarks);
		tvempName=(TextView) findViewById(R.id.tv_empName);
		et_wholeReduction = (EditText) findViewById(R.id.et_wholeReduction);
		tvamountDue=(TextView) findViewById(R.id.tv_amountDue);
		tvgiftsQuantity=(TextView) findViewById(R.id.tv_giftsQuantity);
		tvcommodityQuantity=(TextView) findViewById(R.id.tv_commodityQuantity);
		li_onlinePay=(LinearLayout) findViewById(R.id.li_onlinePay);
		li_yuerPay=(LinearLayout) findViewById(R.id.li_yuerPay);
		li_jifenPay=(LinearLayout) findViewById(R.id.li_jifenPay);
		tv_paymentMethod=(TextView) findViewById(R.id.tv_paymentMethod);
		tv_businessHours=(TextView) findViewById(R.id.tv_businessHours);
		tv_selectYouHuiQuan=(TextView) findViewById(R.id.tv_selectYouHuiQuan);
		tv_manSongJiFeng=(TextView) findViewById(R.id.tv_manSongJiFeng);
		tv_orderMoney=(TextView) findViewById(R.id.tv_orderMoney);
		tv_amountHuoDongYouHuiHou=(TextView) findViewById(R.id.tv_amountHuoDongYouHuiHou);
		tv_HuoDongYiYouHUi=(TextView) findViewById(R.id.tv_HuoDongYiYouHUi);
		tv_HuiYuanZheKouHou=(TextView) findViewById(R.id.tv_HuiYuanZheKouHou);
		tv_HuiYuanYiYouHui=(TextView) findViewById(R.id.tv_HuiYuanYiYouHui);

		rl_payType=(RelativeLayout) findViewById(R.id.rl_payType);
		//现金部分
		final View view = LayoutInflater.from(this).inflate(R.layout.settlement_inflate_paytype_xianjin_layout, null);
		// initListener attaches its filter and watcher to this field, so it must be assigned here
		// before listeners are added.
		et_cashPayment = (EditText) view.findViewById(R.id.et_cashPayment);
		
		tv_changeTheAmount = (TextView) view.findViewById(R.id.tv_changeTheAmount);
		textView3 = (TextView) view.findViewById(R.id.textView3);
		iv_select = (ImageView) view.findViewById(R.id.iv_select);
		rl_textView3 = (RelativeLayout) view.findViewById(R.id.rl_textView3);
		li_xianjin = (LinearLayout) view.findViewById(R.id.li_xianjin);
		rl_payType.addView(view);
	}
	/**
	 * 为控件添加监听
	 */
	@Override
	protected void initListener() {
		imvBack.setOnClickListener(this);
		tv_paymentMethod.setOnClickListener(this);
		tvempName.setOnClickListener(this);
		rl_textView3.setOnClickListener(this);
		tv_businessHours.setOnClickListener(this);
		//--------限制整单减免金额的小数点--------
		et_wholeReduction.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// A dot typed into an empty field becomes "0.". Once the text holds a dot followed
				// by two characters, every further insert is dropped, even one before the dot.
				// Example: "12.34" gives the substring ".34" of length 3, so typing rejects.
				if(source.equals(".")&&dest.toString().length() == 0){
					return "0.";
				}
				if (dest.toString().contains(".")) {
					int index = dest.toString().indexOf(".");
					String substring = dest.toString().substring(index);
					if(substring.length()==3){
						return "";
					}
				}
				return null;
			}
		}});
		//----------整单减免金额处理-----------
		et_wholeReduction.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field resets the reduction to 0. Other input is rounded to two decimals
				// and capped at the amount due currently shown in tvamountDue, so it follows coupon
				// changes. Over the cap, setText writes the cap back, which
				// re-enters this watcher with a value that passes. Example: cap 80.00, typing 95
				// gives a toast and reduction 80.0.
				final int integralRate;
				String string = s.toString().trim();
				if("".equals(string)){
					mReductionPayment = 0;
				}
				if (!TextUtils.isEmpty(string)) {
					double doubleValue = Double.valueOf(mDecimalFormat.format(Double.valueOf(string)));
					double dueMoney = parseDouble(tvamountDue.getText().toString());
					if(doubleValue<=dueMoney){
						mReductionPayment = doubleValue;
					}else {
						ToastUtil.showToast("减免金额不能超过应收金额");
						mReductionPayment = dueMoney;
						et_wholeReduction.setText(String.valueOf(dueMoney));
					}
				}
				// settlementDetailEnitity comes from the intent in initData; this watcher reads it
				// on every change for the member's points and balance.
				integralRate = settlementDetailEnitity.getMemberIntegral();
				
				// Example: due 100.00 and reduction 20 give 80.0. With rate 0.01 the points needed
				// are round(80 / 0.01) = 8000, and the remaining points are the member's points
				// minus that.
				double jiesuanmoney = Double.valueOf(tvamountDue.getText().toString())-mReductionPayment;
				int integralRateJiFen = integralRateJiFen(jiesuanmoney,settlementDetailEnitity.getIntegralRate());
                int shengyujifen = integralRate-integralRateJiFen;
                // These views exist only after the points or balance panel has been inflated in
                // onActivityResult; before that they are null and the update is skipped.
                if(tv_shengyuJiFen!=null&&tv_koujianJiFen!=null){
                	tv_shengyuJiFen.setText(""+shengyujifen);
                	tv_koujianJiFen.setText(""+integralRateJiFen);
                }
                if(tv_comTataoYuer!=null&&tv_koujianYuer!=null&&tv_shengyuYuer!=null){
                	tv_comTataoYuer.setText(""+settlementDetailEnitity.getMemberAmount());
                	double yue = settlementDetailEnitity.getMemberAmount()-jiesuanmoney;
                	tv_koujianYuer.setText(""+jiesuanmoney);
                	tv_shengyuYuer.setText(""+yue);
                }
               
                if(tv_moneytotal!=null){
                	tv_moneytotal.setText(String.format("%.2f", jiesuanmoney));
                }
                // Cash received and change were computed against the previous payable amount, so
                // both are emptied rather than left stale.
                clearCashAndChange();

			}
		});
		// Fires when initData writes the starting due and when a coupon result rewrites it,
		// keeping points, balance and the online total in step with the new due.
		tvamountDue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				final int integralRate;
				String smony = s.toString(); 
				    // Parses the new due text directly. Every write to tvamountDue in this class
				    // is a formatted number.
				    double jifenjifen = Double.valueOf(smony);
					integralRate = settlementDetailEnitity.getMemberIntegral();
					
				// Same payable rule as the reduction watcher: the new due minus the current
				// reduction.
				double jiesuanmoney = jifenjifen-mReductionPayment;
				int integralRateJiFen = integralRateJiFen(jiesuanmoney,settlementDetailEnitity.getIntegralRate());
                int shengyujifen = integralRate-integralRateJiFen;
                if(tv_shengyuJiFen!=null&&tv_koujianJiFen!=null){
                	tv_shengyuJiFen.setText(""+shengyujifen);
                	tv_koujianJiFen.setText(""+integralRateJiFen);
                }
                if(tv_comTataoYuer!=null&&tv_koujianYuer!=null&&tv_shengyuYuer!=null){
                	tv_comTataoYuer.setText(""+settlementDetailEnitity.getMemberAmount());	
                	double yue = settlementDetailEnitity.getMemberAmount()-jiesuanmoney;
                	tv_koujianYuer.setText(""+jiesuanmoney);
                	tv_shengyuYuer.setText(""+yue);
                }
                if(tv_moneytotal!=null){
                	tv_moneytotal.setText(String.format("%.2f", jiesuanmoney));
                }
                clearCashAndChange();
			}
		});
		//----------------现金收款金额的处理---------------------
		et_cashPayment.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Same two-decimal filter as on the reduction field.
				if(source.equals(".")&&dest.toString().length() == 0){
					return "0.";
				}
				if (dest.toString().contains(".")) {
					int index = dest.toString().indexOf(".");
					String substring = dest.toString().substring(index);
					if(substring.length()==3){
						return "";
					}
				}
				return null;
			}
		}});
		// Computes change only. The cash amount is read again in check(), where it is compared
		// with the payable and used as the pay amount when recharge is on.
		et_cashPayment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//收款金额
				String string = s.toString().trim();
				if(!TextUtils.isEmpty(string)){
					// Text matching neither pattern, such as "12.", leaves the change display as
					// it was.
					if(string.matches(mRegx1)||string.matches(mRegx2)){
					double doubleValue = Double.valueOf(mDecimalFormat.format(Double.valueOf((string))));
					double amountDue = parseDouble(tvamountDue.getText().toString());
					// The change is max(cash, payable) minus payable, never negative. Example: due
					// 100, reduction 10, payable 90; cash 95 gives 5.00, cash 80 gives 0.00.
					double changto = 0;
					if(doubleValue<amountDue-mReductionPayment){
						//金额不足,找零按0计算
						amountDue =amountDue-mReductionPayment;
					}else {
						amountDue = doubleValue;
					}
					changto = amountDue-(parseDouble(tvamountDue.getText().toString())-mReductionPayment);
					String string2 = String.valueOf(mDecimalFormat.format(changto));
					tv_changeTheAmount.setText(string2);
				}
			}
			}
		});
		tv_selectYouHuiQuan.setOnClickListener(this);
		tv_HuoDongYiYouHUi.setOnClickListener(this);
		tv_HuiYuanYiYouHui.setOnClickListener(this);
		btnsettlement.setOnClickListener(this);
	}

	/**
	 * 数据初始化
	 */
	private void clearCashAndChange() {
		// Each field is cleared only when it is not already empty. Clearing the cash field
		// re-enters its watcher, which ignores empty text.
		if(et_cashPayment!=null){
			if(!"".equals(et_cashPayment.getText().toString())){
				et_cashPayment.setText("");
			}
		}
		if(tv_changeTheAmount!=null){
			if(!"".equals(tv_changeTheAmount.getText().toString())){
				tv_changeTheAmount.setText("");
			}
		}
	}

	@Override
	protected void initData() {
		// "#0.00" always gives two decimals and at least one integer digit. Its output is parsed
		// back with Double.valueOf, so it writes "." as the decimal separator in any locale.
		// The watchers use it, so it must exist before any text changes.
		mDecimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
		// The salesperson label defaults to the logged-in user; its id goes into saveEnitity
		// below, and check() replaces it only when a staff member was picked.
		tvempName.setText(User.userName);
		Bundle extras = getIntent().getExtras();
		// The extras bundle must be present. The goods list is optional and only feeds the item
		// and gift counts.
		TersaleListGoodSerializable tersalelistgoodserializable = (TersaleListGoodSerializable) extras.getSerializable("TersaleListGoodSerializable");//选择的商品
		if(tersalelistgoodserializable !=null){
           selectGoodList = tersalelistgoodserializable.getListGoods();
		}
		member = (MemberListItem.RowsBean) extras.getSerializable("member");
		String stringExtra = extras.getString("totalMoney");
		tv_orderMoney.setText(stringExtra);
		// The empty string stands for a non-member. The recharge toggle in onClick refuses to
		// switch on while it is empty, and check() sends it as the buyer id.
		if(member!=null&&member.getPkId()!=null){
			memberId = member.getPkId();
		}else{
			memberId = "";
		}
		settlementDetailEnitity =(SettlementDetailsEntity) extras.getSerializable("settlementDetailEnitity");
		saveEnitity = (ReqSaveTerSaleOrderEnitity) extras.getSerializable("saveEnitity");
		saveEnitity.setFkSalesmanId(User.userId);
		// listgoodsMapSerializable is read without a null check, so the caller supplies it. Its
		// map may be null, in which case no gift JSON is built.
		listGoodMapSeri = (ListGoodsMapSerializable) extras.getSerializable("listgoodsMapSerializable");
		map= listGoodMapSeri.getMap();
		if(map!=null){
			initSaveEnitity();
		}
		setGoodsCount();
		// The server amounts arrive as strings and are reformatted to two decimals for display.
		tv_amountHuoDongYouHuiHou.setText(mDecimalFormat.format(Double.valueOf(settlementDetailEnitity.getAfterActMoney())));
		tv_HuoDongYiYouHUi.setText(mDecimalFormat.format(Double.valueOf(settlementDetailEnitity.getActDiscountMoney())));
		// Rounded to two decimals first, so the due shown equals the member-discounted amount
		// exactly as displayed. Example: 95.456 becomes 95.46.
		mAfterMemberMoney = Double.valueOf(mDecimalFormat.format(Double.valueOf(settlementDetailEnitity.getAfterMemberMoney())));
		tv_HuiYuanZheKouHou.setText(String.format("%.2f", mAfterMemberMoney));
		tvamountDue.setText(String.format("%.2f", mAfterMemberMoney));
		tv_HuiYuanYiYouHui.setText(mDecimalFormat.format(Double.valueOf(settlementDetailEnitity.getMemberDiscountMoney())));
		tv_manSongJiFeng.setText(settlementDetailEnitity.getPresentIntegral());
		tv_businessHours.setText(DateTimeUtil.getCurrentTimeString(DateTimeUtil.TIME_FORMAT_DATE));
		// couponTicket is still "" here, so the placeholder is always built. Example: two coupons
		// give the nine characters "未选择(可用2张)", with 0..3 black and 3..9 red.
		if("".equals(couponTicket)){
			SpannableStringBuilder spannableString1 = new SpannableStringBuilder("未选择"+"(可用"+settlementDetailEnitity.getCouponsList().size()+"张)");
			int length = spannableString1.toString().length();	
			spannableString1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString1.setSpan(new ForegroundColorSpan(Color.RED), 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_selectYouHuiQuan.setText(spannableString1);
		}
		//微信
		rl_payType.removeAllViews();
		// Removes the cash panel from initView and shows the online panel for the default method,
		// with its total set to the due minus the reduction, which is still 0 at this point.
		View view1 = LayoutInflater.from(this).inflate(R.layout.settlement_inflate_paytype_online_layout, null);
		tv_payType = (TextView) view1.findViewById(R.id.tv_payType);
		tv_moneytotal = (TextView) view1.findViewById(R.id.tv_moneytotal);
		double money = parseDouble(tvamountDue.getText().toString())-mReductionPayment;
		tv_moneytotal.setText(""+mDecimalFormat.format(money));
		view1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rl_payType.addView(view1);
		tv_paymentMethod.setText(name);
		if (tv_payType!=null) {
        	tv_payType.setText(name + "：");
        }
		// Recorded as the fallback for a later rejected points or balance selection.
		oldName = name;
		oldPayTypeId = payTypeId;
	}

	/**
	 * 计算使用积分抵现所需的积分
	 */
	private int integralRateJiFen(double money, double integralRate) {
		// Points needed to cover an amount are amount divided by money per point, rounded to the
		// nearest whole point. A zero amount or rate returns 0, so a zero rate never reaches the
		// division. Example: 80 at 0.01 gives 8000.
		if(money==0||integralRate==0){
			return 0;
		}else{
		return (int) Math.round((money)/integralRate);
		}
	}
	
	/**
	 * Goods are counted by their amount. A row is a gift when isPresent is "1" or it is flagged as
	 * an activity gift.
	 */
	private void setGoodsCount() {
		mCount = 0;
		mGiftCount = 0;
		// With no goods list, both count labels are left unchanged.
		if(selectGoodList!=null&&selectGoodList.size()>0){
			for (ResSelecRetailGoodsListEnitity enitity : selectGoodList) {
				mCount+=enitity.getAmount();
				if("1".equals(enitity.getIsPresent())||enitity.isActGift()){
					mGiftCount+=enitity.getAmount();
				}
			}
			// Example: rows of 3 items and 1 gift give a total of 4, so goods show 3 and gifts 1.
			mCount = mCount-mGiftCount;//真实商品数量（不含赠品）
			tvcommodityQuantity.setText(String.valueOf(mCount));
			tvgiftsQuantity.setText(String.valueOf(mGiftCount));
		}	
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		//付款方式
		if(view==tv_paymentMethod){
			// The first checks are independent ifs, and the chain starting at the service-date
			// check is an if-else, so a view matching both parts would run both.
			toPayTypeActivity();
		}
		if(view==tvempName){
			toSelectYuanGong();
		}
		// Switching recharge on needs a member; for a non-member the toast is shown and the method
		// returns. Switching off always succeeds.
		if(view ==rl_textView3){
			if(flag){
				iv_select.setBackgroundResource(R.drawable.jiesuanunchoose);
				flag = false;
				isRecharge = "0";
			}else{
				if("".equals(memberId)){
					ToastUtil.showToast("非会员不能将零钱充入余额");
					return;
				}else{
					isRecharge = "1";
					iv_select.setBackgroundResource(R.drawable.ic_select);
					flag = true;
				}
			}
		}
		// The picked date replaces the label text, and check() sends that text as the service
		// time.
		if(view ==tv_businessHours){
			PickerUtil.initDatePiceker(SettlementActivity.this, new PickerUtil.GetTimeListener() {
				@Override
				public void GetTime(String time) {
					tv_businessHours.setText(time);					
				}
			});
		}
		//优惠券
		else if(view ==tv_selectYouHuiQuan){
			// The coupon screen receives the full details entity; its answer comes back in
			// onActivityResult under USE_COUPON_CODE.
			Intent intent = new Intent(this,UseCouponActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("details",settlementDetailEnitity);
			intent.putExtras(bundle);
			startToActivityForResult(intent,USE_COUPON_CODE);
		}
		//活动优惠
		else if(view ==tv_HuoDongYiYouHUi){
			toHuoDongYouHuiDetail();
		}
		//会员优惠
		else if(view ==tv_HuiYuanYiYouHui){
			toHuiYuanYouHuiDetail();
		}
		else if(view == btnsettlement){
			save();
		}
	}
	/**
	 * Opens the member discount detail with the summed member discount as shown. Before any coupon
	 * result, noCoupon is false and memberBean is null, so a null bean is put.
	 */
	private void toHuiYuanYouHuiDetail() {
		Intent intent = new Intent(this,TerSaleAddSettlement_HuiYuanYouHuiDetail.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("details",settlementDetailEnitity);
		if(!noCoupon){
			bundle.putSerializable("youHuiQuanHuiYuanBean",memberBean);
		}
		// 部分合计
		bundle.putString("HuiYuanYiYouHui",tv_HuiYuanYiYouHui.getText().toString());
		// The coupon amounts are added only when they are nonzero and a coupon is in use.
		if(disMoney!=0){
			if(!noCoupon)
			bundle.putDouble("disMoney", disMoney);
		}
		if(this.memberJmMoney!=0){
			if(!noCoupon)
			bundle.putDouble("memberJmMoney", memberJmMoney);
		}
		intent.putExtras(bundle);
		startToActivity(intent);
	}
	/**
	 * Opens the activity discount detail with the shown total; activityBean is set only after a
	 * coupon was applied.
	 */
	private void toHuoDongYouHuiDetail() {
		Intent intent = new Intent(this,TerSaleAddSettlement_ActYouHuiDetail.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("details",settlementDetailEnitity);
		if(!noCoupon){
			bundle.putSerializable("youHuiQuanActivityBean",activityBean);
		}
		// 部分合计
		bundle.putString("actTotalYouHuiMoney",tv_HuoDongYiYouHUi.getText().toString());
		intent.putExtras(bundle);
		startToActivity(intent);
	}
	/**
	 * The staff picker answers under request code 288, which onActivityResult handles.
	 */
	private void toSelectYuanGong() {
		Intent intent = new Intent(this,TerSelectStaffListActivity.class);
		intent.putExtra("type", 1);
		startToActivityForResult(intent,288);
	}
	/**
	 * 付款方式
	 */
	private void toPayTypeActivity() {
		// Opens the shared code list with the payment type codes; the chosen entry returns under
		// request code 267.
		Intent intent = new Intent(SettlementActivity.this,SelectComInfoListActivity.class);
		intent.putExtra("codeType","TERMINAL_PAY_TYPE");
		intent.putExtra("from","addSaleOrder");
		startToActivityForResult(intent,267);
	}

	/**
	 * Handles the answers from the payment type list, the staff picker and the coupon screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result leaves every current selection unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 267:
			// The new id and name are stored before the branch runs. The points and balance
			// branches may roll them back, and a name matching no branch keeps the current panel.
			SelectComInfoListActivity.ComInfoEnitity enityComInfo = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
			payTypeId = enityComInfo.getVal();
			name = enityComInfo.getName();
			// The cash branch inflates a fresh panel, so its click listener and change watcher
			// must be attached again. The watcher repeats the change rule from initListener.
			if("现金".equals(name)){
				rl_payType.removeAllViews();
				final View view2 = LayoutInflater.from(this).inflate(R.layout.settlement_inflate_paytype_xianjin_layout, null);
				et_cashPayment =(EditText)view2.findViewById(R.id.et_cashPayment);
				tv_changeTheAmount = (TextView) view2.findViewById(R.id.tv_changeTheAmount);
				textView3 = (TextView) view2.findViewById(R.id.textView3);
				iv_select = (ImageView) view2.findViewById(R.id.iv_select);
				rl_textView3 = (RelativeLayout) view2.findViewById(R.id.rl_textView3);
				rl_textView3.setOnClickListener(this);
				li_xianjin = (LinearLayout) view2.findViewById(R.id.li_xianjin);
				etcashPayment = (EditText) view2.findViewById(R.id.et_cashPayment);
				et_cashPayment.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						//收款金额
						String string = s.toString().trim();
						if(!TextUtils.isEmpty(string)){
							if(string.matches(mRegx1)||string.matches(mRegx2)){
							double doubleValue = Double.valueOf(mDecimalFormat.format(Double.valueOf((string))));
							double amountDue = parseDouble(tvamountDue.getText().toString());
							double changto = 0;
							if(doubleValue<amountDue-mReductionPayment){
								//金额不足,找零按0计算
								amountDue =amountDue-mReductionPayment;
							}else {
								amountDue = doubleValue;
							}
							changto = amountDue-(parseDouble(tvamountDue.getText().toString())-mReductionPayment);
							String string2 = String.valueOf(mDecimalFormat.format(changto));
							tv_changeTheAmount.setText(string2);
						}
					}
					}
				});
				rl_payType.addView(view2);
			}
			//刷卡
			else if("刷卡".equals(name)){
				// Card, and the two online names below, share the online panel showing the payable
				// amount.
				rl_payType.removeAllViews();
				final View view3 = LayoutInflater.from(this).inflate(R.layout.settlement_inflate_paytype_online_layout, null);
				tv_payType = (TextView) view3.findViewById(R.id.tv_payType);
				tv_moneytotal = (TextView) view3.findViewById(R.id.tv_moneytotal);
				double money = parseDouble(tvamountDue.getText().toString())-mReductionPayment;
				tv_moneytotal.setText(""+mDecimalFormat.format(money));
				view3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				rl_payType.addView(view3);
			}
				//积分兑换
			else if("积分兑换".equals(name)){
				//根据积分兑换计算出可以抵现多少钱
				double integralRate = integralRate(settlementDetailEnitity.getMemberIntegral(),settlementDetailEnitity.getIntegralRate());
				// Rejects the method when the member's points are worth less than the payable.
				// Example: 5000 points at 0.01 are worth 50; a payable of 80 is refused and the
				// previous method is restored, and the return skips the label update below.
				double money = parseDouble(tvamountDue.getText().toString())-mReductionPayment;
				if(money>integralRate){
					ToastUtil.showToast("积分不足以兑换需要支付的金额");
					payTypeId= oldPayTypeId;
					name = oldName;
					tv_paymentMethod.setText(name);
					return;
				}
				rl_payType.removeAllViews();
				final View view5 = LayoutInflater.from(this).inflate(R.layout.settlement_inflate_paytype_jifen_layout, null);
				tv_koujianJiFen = (TextView) view5.findViewById(R.id.tv_koujianJiFen);
				tv_shengyuJiFen = (TextView) view5.findViewById(R.id.tv_shengyuJiFen);
				tv_jifenMiaoShu = (TextView) view5.findViewById(R.id.tv_jifenMiaoShu);
                //计算剩余积分
                 int integralRates = settlementDetailEnitity.getMemberIntegral();
                 // The panel shows the points that will be deducted, those that remain, and the
                 // money value of all points.
                 double integralRate1 = integralRate(integralRates,settlementDetailEnitity.getIntegralRate());
                int integralRateJiFen = integralRateJiFen(money,settlementDetailEnitity.getIntegralRate());
                 int shengyujifen = integralRates-integralRateJiFen;
                 tv_shengyuJiFen.setText(""+shengyujifen);
                 tv_koujianJiFen.setText(""+integralRateJiFen);
                 tv_jifenMiaoShu.setText("当前共有积分"+settlementDetailEnitity.getMemberIntegral()+"分,可以抵扣"+mDecimalFormat.format(integralRate1)+"元");
                rl_payType.addView(view5);
            }
			//支付宝
			else if("支付宝".equals(name)){
				// Same online panel as card; tv_payType and tv_moneytotal now point at this new
				// view.
				rl_payType.removeAllViews();
				final View view3 = LayoutInflater.from(this).inflate(R.layout.settlement_inflate_paytype_online_layout, null);
				tv_payType = (TextView) view3.findViewById(R.id.tv_payType);
				tv_moneytotal = (TextView) view3.findViewById(R.id.tv_moneytotal);
				double money = parseDouble(tvamountDue.getText().toString())-mReductionPayment;
				tv_moneytotal.setText(""+mDecimalFormat.format(money));
				view3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				rl_payType.addView(view3);
			}
			//微信
			else if("微信".equals(name)){
				rl_payType.removeAllViews();
				final View view4 = LayoutInflater.from(this).inflate(R.layout.settlement_inflate_paytype_online_layout, null);
				tv_payType = (TextView) view4.findViewById(R.id.tv_payType);
				tv_moneytotal = (TextView) view4.findViewById(R.id.tv_moneytotal);
				double money = parseDouble(tvamountDue.getText().toString())-mReductionPayment;
				tv_moneytotal.setText(""+mDecimalFormat.format(money));
				view4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				rl_payType.addView(view4);
			}//余额支付
			else if("余额支付".equals(name)){
				//实付金额
				double money = parseDouble(tvamountDue.getText().toString())-mReductionPayment;
				// Rejects the method when the member's balance is below the payable and restores
				// the previous method. Example: balance 100 and payable 80 pass, showing 80.00
				// deducted and 20.00 left.
				if(settlementDetailEnitity.getMemberAmount()<money){
					ToastUtil.showToast("账户余额不足以支付需要支付的金额");
					payTypeId= oldPayTypeId;
					name = oldName;
					tv_paymentMethod.setText(name);
					return;
				}
				rl_payType.removeAllViews();
				final	View view = LayoutInflater.from(this).inflate(R.layout.settlement_inflate_paytype_yuer_layout, null);
				tv_koujianYuer = (TextView) view.findViewById(R.id.tv_koujianYuer);
				tv_shengyuYuer = (TextView) view.findViewById(R.id.tv_shengyuYuer);
				tv_comTataoYuer = (TextView) view.findViewById(R.id.tv_comTataoYuer);
				tv_comTataoYuer.setText(""+settlementDetailEnitity.getMemberAmount());
				double yue = settlementDetailEnitity.getMemberAmount()-money;
				
				tv_koujianYuer.setText(""+mDecimalFormat.format(money));
				
				tv_shengyuYuer.setText(""+mDecimalFormat.format(yue));
				rl_payType.addView(view);
			}
			// Reached only when no branch returned early. tv_payType still points at the last
			// online panel, so it is non-null after initData even when cash is chosen.
			tv_paymentMethod.setText(name);
			if (tv_payType!=null) {
				tv_payType.setText(name + "：");
			}
			oldName = name;
			oldPayTypeId = payTypeId;
			// The recharge choice is dropped on every method change, while the recharge row's icon
			// keeps its last drawable.
			isRecharge = "0";
			flag = false;
				break;
		case 288://售出人
			// Only the name is shown now; check() copies the staff id into the order.
			staff= (ResStaffListEnitity) data.getSerializableExtra("enitity");
			if(staff!=null){
				tvempName.setText(staff.getName());
			}
			break;
		case USE_COUPON_CODE:
			// The result can carry a coupon, or the no-coupon flag; with neither, nothing changes.
			couponBean =(SettlementDetailsEntity.CouponsListBean) data.getSerializableExtra("coupon");
			noCoupon = data.getBooleanExtra("noCoupon", false);
			// Without a coupon, the server amounts are restored and the coupon ticket in the order
			// is cleared.
			if(noCoupon){
				if(couponBean!=null){
					couponBean =null;
				}
				// 未选择优惠券
				couponTicket = "";
				// 2.会员优惠
				HuiYuanYiYouHui = mDecimalFormat.format(Double.valueOf(settlementDetailEnitity.getMemberDiscountMoney()));
				tv_HuiYuanYiYouHui.setText(HuiYuanYiYouHui);
				// 3. 活动优惠后金额
				double afterActMoney = Double.valueOf(settlementDetailEnitity.getAfterActMoney());
				tv_amountHuoDongYouHuiHou.setText(mDecimalFormat.format(afterActMoney));
				// 4.会员折扣后
				double afterMoney = afterActMoney - Double.valueOf(HuiYuanYiYouHui);
				// Example: 100.00 after activities and 5.00 member discount give 95.00.
				tv_HuiYuanZheKouHou.setText(""+mDecimalFormat.format(afterMoney));
				tvamountDue.setText(""+mDecimalFormat.format(afterMoney));
				// 活动优惠
				actTotalYouHuiMoney = mDecimalFormat.format(Double.valueOf(settlementDetailEnitity.getActDiscountMoney()));
				tv_HuoDongYiYouHUi.setText(actTotalYouHuiMoney);
				// Cleared first, then replaced by the placeholder, since couponTicket was just set
				// to "".
				tv_selectYouHuiQuan.setText("");
				
				saveEnitity.setCouponTicket(couponTicket);
				if("".equals(couponTicket)){
					SpannableStringBuilder spannableString1 = new SpannableStringBuilder("未选择"+"(可用"+settlementDetailEnitity.getCouponsList().size()+"张)");
					int length = spannableString1.toString().length();
					spannableString1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString1.setSpan(new ForegroundColorSpan(Color.RED), 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_selectYouHuiQuan.setText(spannableString1);
				}
				// Returns instead of breaking so the coupon branch below cannot run.
				return;
			}
			// A coupon moves jmMoney into the activity discount and memberJmMoney minus disMoney
			// into the member discount.
			if(couponBean!=null){
				couponTicket = couponBean.getPkId();
				couponsVal1 = couponBean.getCouponsVal();//格式化显示折扣
				int couponsType = couponBean.getCouponsType();
				couponsVal = couponBean.getCouponsVal();//满减信息
				couponTerm = couponBean.getCouponTerm();
				jmMoney = couponBean.getJmMoney();
				memberJmMoney = couponBean.getMemberJmMoney();
				disMoney = couponBean.getDisMoney();
				// Example: server member discount 5, memberJmMoney 2 and disMoney 1 give 6.00.
				HuiYuanYiYouHui = mDecimalFormat.format(Double.valueOf(settlementDetailEnitity.getMemberDiscountMoney())+ memberJmMoney- disMoney);
					tv_HuiYuanYiYouHui.setText(HuiYuanYiYouHui);
				// 活动优惠后金额
				double afterActMoney = Double.valueOf(settlementDetailEnitity.getAfterActMoney()) - jmMoney;
				tv_amountHuoDongYouHuiHou.setText(mDecimalFormat.format(afterActMoney));
				double afterMemberMoney = afterActMoney - Double.valueOf(HuiYuanYiYouHui);
				tv_HuiYuanZheKouHou.setText(""+mDecimalFormat.format(afterMemberMoney));
				tvamountDue.setText(""+mDecimalFormat.format(afterMemberMoney));
				// 活动优惠部分合计
				actTotalYouHuiMoney = mDecimalFormat.format(Double.valueOf(settlementDetailEnitity.getActDiscountMoney()) + jmMoney);
				tv_HuoDongYiYouHUi.setText(actTotalYouHuiMoney);
				// Type 0 is labelled in yuan and type 1 as a discount rate; other types leave the
				// label as it was.
				if(couponsType==0){
					tv_selectYouHuiQuan.setText(couponsVal1+"元");
				}else if(couponsType==1){
					tv_selectYouHuiQuan.setText(couponsVal1+"折");
				}
				if(!"".equals(couponTicket)){
					saveEnitity.setCouponTicket(couponTicket);
				}
				// These beans describe the coupon for the two detail screens and are passed on
				// only while noCoupon is false. Example rule text: "满100元减10元".
				activityBean = new SettlementDetailsEntity.ActiveDisDetailListBean();
					List<SettlementDetailsEntity.ActiveDisDetailListBean.DetailListBean> list = new ArrayList<>();
				SettlementDetailsEntity.ActiveDisDetailListBean.DetailListBean detailListBean = new SettlementDetailsEntity.ActiveDisDetailListBean.DetailListBean();
				if(couponsType==0){
					detailListBean.setActRule("满"+couponTerm+"元减"+couponsVal1+"元");
				}else if(couponsType==1){
					detailListBean.setActRule("满"+couponTerm+"元折扣"+couponsVal1+"折");
				}
					detailListBean.setMoney(jmMoney+"");
					list.add(detailListBean);
				activityBean.setDetailList(list);
				activityBean.setMoney(jmMoney + "");
				activityBean.setTypeName("优惠券");
				activityBean.setYouHuiQuan(true);
				memberBean = new SettlementDetailsEntity.MemberDisDetailListBean();
				List<SettlementDetailsEntity.MemberDisDetailListBean.DetailListBeanX> list1 = new ArrayList<>();
				SettlementDetailsEntity.MemberDisDetailListBean.DetailListBeanX detailListBeanX = new SettlementDetailsEntity.MemberDisDetailListBean.DetailListBeanX();
				if(couponsType==0){
					detailListBeanX.setActRule("满"+couponTerm+"元减"+couponsVal1+"元");
				}else if(couponsType==1){
					detailListBeanX.setActRule("满"+couponTerm+"元折扣"+couponsVal1+"折");
				}
					detailListBeanX.setMoney(memberJmMoney+"");
					list1.add(detailListBeanX);
				memberBean.setDetailList(list1);
				memberBean.setMoney(memberJmMoney + "");
				memberBean.setTypeName("优惠券活动折上折");
			}
			break;
		}
	}

	/**
	 * Null or empty text counts as 0. Other non-numeric text makes Double.parseDouble throw
	 * NumberFormatException.
	 */
	private Double parseDouble(String string) {
		if(string==null||"".equals(string)){
			return 0d;
		}else{
			return Double.parseDouble(string);
		}
	}
	/**
	 * 保存订单
	 */
	private void save() {
		// check() both validates and fills saveEnitity, so nothing is sent when it fails.
		if(!check()){
			return ;
		}
		// Round-trips the request through fastjson so that any "--" tag or sale price becomes "0"
		// before sending; the server receives this copy, not saveEnitity itself.
		ReqSaveTerSaleOrderEnitity enitity = ParseResponse.getRespObj(JSONObject.toJSONString(saveEnitity).replace("\"tagPrice\":\"--\"", "\"tagPrice\":\"0\"").replace("\"salePrice\":\"--\"", "\"salePrice\":\"0\""), ReqSaveTerSaleOrderEnitity.class);
		// The operation code "005016" is used both as the request's parameter key and as the API
		// code.
		RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, "005016", enitity), "005016", className, true, new NetStatusListener() {

			@Override
			public void onSuccess(String code, String data) throws Exception {

				// On success the order list is told to refresh through EventBus, the screen
				// closes, and the static flag is raised for other screens.
				ToastUtil.showToast("订单完成");
				EventBus.getDefault().post(new RefreshSaleOrderEvent());
				finishToActivity();
				SettlementActivity.isClearGoodList = true;
			}

			@Override
			public void onError(String code, String msg) throws Exception {
				// Server errors show their message and keep the screen open. Network failure is
				// silent.
				ToastUtil.showToast(msg);
			}

			@Override
			public void onFailure() throws Exception {
			}
		});
	}

	/**
	 * Copies the screen state into saveEnitity before validating, so a failed check leaves those
	 * fields set; the next call overwrites them.
	 */
	private boolean check() {
		if(staff!=null){
			String id = staff.getId();
			saveEnitity.setFkSalesmanId(id);//销售人员
		}

		// An empty memberId is sent for a non-member, and the buyer discount falls back to "1".
		saveEnitity.setBuyerId(memberId);//会员Id
		saveEnitity.setServiceTime(tv_businessHours.getText().toString());//营业时间
		saveEnitity.setRemark(et_settlement_remarks.getText().toString());//备注
		if(member!=null){
			saveEnitity.setBuyerDiscount(member.getDiscount());//会员折扣
		}else{
			saveEnitity.setBuyerDiscount("1");
		}
		
		// parseInt throws on present-points text that is not a whole number.
		saveEnitity.setActAddIntegral(parseInt(settlementDetailEnitity.getPresentIntegral()));
		saveEnitity.setIsRecharge(isRecharge);//0或1 零钱充入余额 1:是   0:否
		// Sends the change text as shown, which is empty when no cash was typed or it was cleared.
		saveEnitity.setOrderChange(tv_changeTheAmount.getText().toString());
		// Payable amount. Example: due 84.00 and reduction 4 give 80.0, and jiesuanmoney+"" yields
		// "80.0".
		double jiesuanmoney = parseDouble(tvamountDue.getText().toString())-mReductionPayment;
		// The field list is rebuilt on each call. The local variable of the same name holds the
		// first entry, so the list is reached through this.payinfos.
		payinfos = new ArrayList<>();
		Payinfos payinfos = new Payinfos();
		payinfos.setPayTypeCode(payTypeId);//支付方式的encode
		payinfos.setPayTypeName(name);//支付方式的名称
		// With recharge on, the pay amount is the whole cash received rather than the payable.
		if("0".equals(isRecharge)){
			payinfos.setPayMoney(jiesuanmoney+"");
		}else{
			payinfos.setPayMoney(et_cashPayment.getText().toString());// 支付方式金额
		}
		this.payinfos.add(payinfos);
		// A reduction entry with code "6" is always added, carrying the typed text or "0".
		if(!"".equals(et_wholeReduction.getText().toString())){
			Payinfos payinfos1 = new Payinfos();
			payinfos1.setPayMoney(et_wholeReduction.getText().toString());
			payinfos1.setPayTypeCode("6");
			payinfos1.setPayTypeName("整单减免");
			this.payinfos.add(payinfos1);
		}else {
			Payinfos payinfos1 = new Payinfos();
			payinfos1.setPayMoney("0");
			payinfos1.setPayTypeCode("6");
			payinfos1.setPayTypeName("整单减免");
			this.payinfos.add(payinfos1);
		}

		// 会员优惠
		String sss = tv_HuiYuanYiYouHui.getText().toString();
			// Each discount entry is added only when its amount is above 0. Example: member 6.00
			// and activity 10.00 add codes "12" and "14"; goods and gift entries follow only when
			// the server amounts are positive.
			if (!TextUtils.isEmpty(sss) && Double.valueOf(sss) > 0) {
				Payinfos payinfos1 = new Payinfos();
				payinfos1.setPayTypeCode("12");
				payinfos1.setPayMoney(sss);//会员优惠
				payinfos1.setPayTypeName("会员优惠");
				this.payinfos.add(payinfos1);
			}
		// 商品优惠
		String goodsDiscountMoney = settlementDetailEnitity.getGoodsDiscountMoney();
		if (!TextUtils.isEmpty(goodsDiscountMoney) && Double.valueOf(goodsDiscountMoney) > 0) {
			Payinfos payinfos1 = new Payinfos();
			payinfos1.setPayMoney(goodsDiscountMoney);//商品优惠
			payinfos1.setPayTypeCode("13");
			payinfos1.setPayTypeName("商品优惠");
			this.payinfos.add(payinfos1);
		}
		// 活动优惠
		String sss2 = tv_HuoDongYiYouHUi.getText().toString();
		if (!TextUtils.isEmpty(sss2) && Double.valueOf(sss2) > 0) {
			Payinfos payinfos1 = new Payinfos();
			payinfos1.setPayMoney(sss2);//活动优惠
			payinfos1.setPayTypeCode("14");
			payinfos1.setPayTypeName("活动优惠");
			this.payinfos.add(payinfos1);
		}
		// 赠送优惠
		if (settlementDetailEnitity.getPresentMoney() > 0) {
				Payinfos payinfos1 = new Payinfos();
			payinfos1.setPayMoney(String.valueOf(settlementDetailEnitity.getPresentMoney()));//赠品金额
			payinfos1.setPayTypeCode("15");
			payinfos1.setPayTypeName("赠品优惠");
				this.payinfos.add(payinfos1);
			}

		// Payment entries in order: chosen method, reduction, then whichever discounts applied.
		saveEnitity.setPayinfos(this.payinfos);
		// For payTypeId "1" the typed cash must cover the payable; empty cash counts as 0 and
		// fails for any positive payable.
		if("1".equals(payTypeId)){
			if(parseDouble(et_cashPayment.getText().toString())<jiesuanmoney){
				ToastUtil.showToast("支付金额不能小于需要支付的金额");
				return false;
			}
			saveEnitity.setOrderReceiveMoney(jiesuanmoney+"");
		}else{
			// Otherwise it compares the amount due with jiesuanmoney, the due minus the reduction.
			// Both branches send the payable as the received amount.
			if(parseDouble(tvamountDue.getText().toString())<jiesuanmoney){
				ToastUtil.showToast("支付金额不能小于需要支付的金额");
				return false;
			}
			saveEnitity.setOrderReceiveMoney(jiesuanmoney+"");//记账
		}
		
		return true;
	}

	/**
	 * Null or empty text gives 0. Other text must be a whole number, or Integer.parseInt throws
	 * NumberFormatException.
	 */
	private int parseInt(String string) {
		if(string==null||"".equals(string)){
			return 0;
		}else{
			return Integer.parseInt(string);
		}
	}

	/**
	 * 将赠品数据转换为要传递赠品的数据格式
	 */
	private void initSaveEnitity() {
		// Each map key maps to an array of gift objects, one per spec row. All the arrays go into
		// one JSON object under their keys, and that object becomes the order's gift field.
		if(map!=null&& map.size()>0){
			JSONArray jsonArray = new JSONArray();
			Set<String> keySet = map.keySet();
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			for (String key : keySet) {
				ArrayList<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows> giftList = map.get(key);
				JSONArray arry = new JSONArray();
				for (TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows  giftGoodsSpecRows: giftList) {
					ListsGoods gift = new ListsGoods();
					gift.setFkSpecgdsId(giftGoodsSpecRows.getPkId());
					gift.setSalePrice(giftGoodsSpecRows.getSalePrice());
					gift.setIsPresent(giftGoodsSpecRows.getIsPresent());
					gift.setGoodsName(giftGoodsSpecRows.getGoodsName());
					gift.setStyleNum(giftGoodsSpecRows.getStyleNum());
					gift.setSpecval1Name(giftGoodsSpecRows.getSpecval1Name());
					gift.setSpecval2Name(giftGoodsSpecRows.getSpecval2Name());
					gift.setGoodsImageSrc(giftGoodsSpecRows.getSpecgdsImgSrc());
					gift.setActId(giftGoodsSpecRows.getActId());
					gift.setActGift(true);
					// gift2jobj writes only the spec id and sale price from this bean; the other
					// values set above do not reach the JSON.
					org.json.JSONObject gift2jobj = gift2jobj(gift);
					arry.put(gift2jobj);
				}
				try {
					jsonObject.put(key,arry);
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Reached only for a non-empty map; otherwise the gift field of saveEnitity keeps
			// whatever the caller put there.
			saveEnitity.setGiftActGoods(jsonObject);
		}
	}
	/**
	 * 将赠品转换为JSON对象
	 */
	public org.json.JSONObject gift2jobj(ListsGoods enitity) {
		org.json.JSONObject jsonObject = new org.json.JSONObject();
		try {
			jsonObject.put("fkSpecgdsId",enitity.getFkSpecgdsId());
			jsonObject.put("specgdsNum",1);
			jsonObject.put("salePrice",enitity.getSalePrice());
			jsonObject.put("isPresent",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	/**
	 * 根据积分和积分比例计算可抵扣的金额
	 */
	private double integralRate(int integralRate, double member) {
		if(integralRate==0||member==0){
			return 0;
		}else
			return integralRate*member;
	}
}
