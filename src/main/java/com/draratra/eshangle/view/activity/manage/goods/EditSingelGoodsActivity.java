/*
 * Edits the quantity and unit sale price of one retail goods item passed in the launching Intent,
 * then returns the edited item as the activity result. initData reads the item and the isTer flag.
 * When isTer is set, it first requests staff discount data and fills the views only after the
 * response; otherwise it fills them at once through initGoodsData. Price edits take one of two
 * paths: with a discount record present they are debounced for one second and checked against the
 * item's min and max price in delayRun; without one they are capped at the tag price immediately.
 * Every accepted quantity or price change recomputes the read-only total field.
 */
package com.draratra.eshangle.view.activity.manage.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStaffDiscount;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;

import java.util.WeakHashMap;

/**
 * @文件描述 商品编辑界面
 */

public class EditSingelGoodsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 商品图片
	 */
	private ImageView imvDefault;
	/**
	 * 第一行
	 */
	private TextView tvLeftFirst;
	/**
	 * 第二行
	 */
	private TextView tvLeftTwo;
	/**
	 * 第三行
	 */
	private TextView tvLeftThree;
	/**
	 * 第四行
	 */
	private TextView tvLeftFour;
	/**
	 * 第五行
	 */
	private TextView tvLeftFive;
	/**
	 * 总价
	 */
	private EditText ediAllPrice;
	/**
	 * 销售价
	 */
	private EditText ediPrice;
	/**
	 * 数量加减布局
	 */
	private NumberItem nuiAmount;

	/**
	 * 商品数据
	 */
	private ResSelecRetailGoodsListEnitity enitity;
	/**
	 * 是否需要查询员工优惠
	 */
	private boolean isTer = false;
	/**
	 * 存储员工优惠的数据
	 */
	protected ResStaffDiscount resStaffDiscount;
	/**
	 * 延迟处理价格输入的handler
	 */
	private Handler handler = new Handler();

	/**
	 * 改变的金额
	 */
	private String changeText = "";

	// ===========================================按键事件监听===============================================
	/**
	 * 监听数量加减
	 */
	private NumberItem.INumberChangeListener numberListener = new NumberItem.INumberChangeListener() {
		@Override
		public void onNumberAdd(int num) {

		}

		@Override
		public void onNumberSub(int num) {

		}

		@Override
		public void onNumberChanged(int num, LinearLayout liner) {
			// Stores the new quantity on the item so the returned item carries it, then recomputes
			// the total from the stored sale price; e.g. 3 at 12.50 gives 37.50.
			enitity.setAmount(num);
			// 重新设置总价
			ediAllPrice.setText(getTotalMoney(enitity.getAmount() + "", enitity
					.getSalePrice()));
		}
	};

	/**
	 * 监听输入改变限制监听
	 */
	private TextWatcher textListener = new TextWatcher() {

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
			// On the discount path the typed text is only kept in changeText and validated later
			// by delayRun, so the item's sale price is not changed here.
			if (isTer && resStaffDiscount != null) {
				changeText = s.toString();
				// Text equal to the stored sale price schedules nothing, which is what happens
				// when delayRun rewrites the field through initGoodsData; without this check that
				// rewrite would schedule yet another check.
				if (changeText.equals(enitity.getSalePrice())) {
					return;
				} else {
					if (delayRun != null) {
						//每次editText有变化的时候，则移除上次发出的延迟线程
						handler.removeCallbacks(delayRun);
					}
					// The one-second delay restarts on each keystroke, so delayRun runs once,
					// after the user pauses typing.
					handler.postDelayed(delayRun , 1000);
				}
			} else {
				String text = s.toString();
				if (StringUtil.isEmpty(text)) {
					text = "";
				}
				// An empty or non-numeric entry, or a non-numeric tag price, makes parseFloat
				// throw; the empty catch ignores it, so the stored sale price and total keep their
				// last values.
				try {
					// Prices up to and including the tag price are accepted; e.g. with tag 99.00,
					// entering 80 stores "80" and with quantity 2 shows 160.00.
					if (Float.parseFloat(text) <= Float.parseFloat(enitity
							.getTagPrice())) {
						enitity.setSalePrice(text);
						// 重新设置总价
						ediAllPrice.setText(getTotalMoney(enitity.getAmount()
								+ "", enitity.getSalePrice()));
					} else {
						// A price above the tag price is replaced by the tag price in both the
						// item and the field; that setText re-enters this watcher, which then
						// accepts the equal value.
						ToastUtil.showToast("\u9500\u552e\u4ef7\u4e0d\u53ef\u5927\u4e8e\u540a\u724c\u4ef7");
						enitity.setSalePrice(enitity.getTagPrice());
						ediPrice.setText(enitity.getTagPrice());
						// 重新设置总价
						ediAllPrice.setText(getTotalMoney(enitity.getAmount()
								+ "", enitity.getSalePrice()));
					}
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * 延迟线程，看是否还有下一个字符输入
	 */
	private Runnable delayRun = new Runnable() {
		public void run() {
			// A cleared field is not checked, so the item keeps its previous sale price and the
			// views are not redrawn.
			if(TextUtils.isEmpty(changeText)){
				return;
			}
			double price = 0;
			// A value that is not a number shows a toast and returns before initGoodsData, leaving
			// the item unchanged.
			try {
				price = Double.parseDouble(changeText);
			} catch (NumberFormatException e) {
				ToastUtil.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u4ef7\u683c");
				return;
			}
			// The allowed range is inclusive at both ends; e.g. min 10 and max 20 accept 10 and 20
			// but reject 9.99, and the toast shows both bounds with two decimals.
			if (price < enitity.getMinPrice() || price > enitity.getMaxPrice()) {
				ToastUtil
						.showToast(String.format("\u60a8\u80fd\u8bbe\u7f6e\u7684\u4ef7\u683c\u8303\u56f4\u4e3a%.2f\u5143\u5230%.2f",
								enitity.getMinPrice(),
								enitity.getMaxPrice()));
			} else {
				// Accepted prices are stored rounded to two decimals, e.g. 15.5 becomes "15.50".
				enitity.setSalePrice(String.format("%.2f", price));
			}
			// Runs on both outcomes, so a rejected price in the field is replaced by the stored
			// sale price and the total is recomputed.
			initGoodsData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_manage_edit_goods);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		imvDefault = (ImageView) findViewById(R.id.imvDefault);
		tvLeftFirst = (TextView) findViewById(R.id.tvLeftFirst);
		tvLeftTwo = (TextView) findViewById(R.id.tvLeftTwo);
		tvLeftThree = (TextView) findViewById(R.id.tvLeftThree);
		tvLeftFour = (TextView) findViewById(R.id.tvLeftFour);
		tvLeftFive = (TextView) findViewById(R.id.tvLeftFive);
		ediAllPrice = (EditText) findViewById(R.id.ediAllPrice);
		ediPrice = (EditText) findViewById(R.id.ediPrice);
		// Limits the keyboard to digits with a decimal point for the unit price.
		ediPrice.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		nuiAmount = (NumberItem) findViewById(R.id.nuiAmount);
	}

	@Override
	protected void initData() {
		tvTitle.setText("\u7f16\u8f91\u5546\u54c1");
		imvRight.setImageResource(R.drawable.com_ic_save);
		imvRight.setVisibility(View.VISIBLE);

		tvLeftFirst.setTextColor(ResUtil.getColor(R.color.com_gray));
		tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
		tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
		tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));

		// The item arrives serialized under the key "enitity"; if it is null, initGoodsData does
		// nothing and all fields stay empty.
		enitity = (ResSelecRetailGoodsListEnitity) getIntent()
				.getSerializableExtra("enitity");
		isTer = getIntent().getBooleanExtra("isTer", false);

		// With isTer set, filling the views waits for the discount response; on an error or
		// failure the fields stay empty and no listeners are attached.
		if (isTer) {
			getStaffDiscount();
		} else {
			initGoodsData();
		}
	}

	/**
	 * Copies the item into the views, locks fields that must not be edited and attaches the price
	 * and quantity listeners; initData, the discount response and delayRun all call it.
	 */
	private void initGoodsData() {
		if (enitity != null) {
			tvLeftFirst.setText(enitity.getGoodsName());
			tvLeftFirst.setText(enitity.getGoodsName());
			tvLeftTwo.setText(enitity.getGoodsStyleNum() + "");
			tvLeftThree.setText(enitity.getSpecval1Name() + "");
			tvLeftFour.setText("\u540a\u724c\u4ef7:\uffe5" + enitity.getTagPrice());
			ediPrice.setText(enitity.getSalePrice());
			if(enitity.getPricingFlag().equals("1")){
				ediPrice.setEnabled(false);
			}

			// Only the first sale activity is checked for the type that locks the price.
			if (enitity.getSaleActivitys() != null && enitity.getSaleActivitys().size() != 0) {
				// 采用优惠活动不能直接修改单价
				if ((enitity.getSaleActivitys().get(0)).getSaleActType() == 1) {
					ediPrice.setEnabled(false);
				}
			}
			// The total is derived from quantity times unit price, so its field is not editable by
			// the user.
			ediAllPrice.setEnabled(false);
			ediAllPrice.setText(getTotalMoney(enitity.getAmount() + "",
					enitity.getSalePrice()));
			nuiAmount.setNumber(enitity.getAmount());

			GlideUtils.loadImage(this, enitity.getSpecgdsImgSrc(), imvDefault);

			// On the first fill the listeners are attached after the setText and setNumber calls,
			// so those initial values do not reach the watchers.
			ediPrice.addTextChangedListener(textListener);
			nuiAmount.setINumberChangeListener(numberListener);
		}
	}

	/**
	 * 获得商品总价
	 * 
	 * @param count 数量
	 * @param price 单价
	 * @return 保留两位小数的总价，无法计算时为"0"
	 */
	private String getTotalMoney(String count, String price) {
		// An empty count or price returns "0" before any parsing; e.g. count "2" with price ""
		// gives "0".
		if (StringUtil.isEmpty(price) || StringUtil.isEmpty(count)) {
			return "0";
		}
		// Multiplies as doubles and formats with two decimals, e.g. "3" and "12.5" give "37.50"; a
		// non-numeric input throws and the catch returns "0".
		try {
			return String.format("%.2f",
					Double.valueOf(price) * Double.valueOf(count));
		} catch (Exception e) {
			return "0";
		}

	}

	/**
	 * 点击事件响应
	 */
	@Override
	public void onClick(View v) {
		// Save asks for confirmation first; only the dialog's confirm action returns the item.
		if (v == imvRight) {
			tipDlg = new TipDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A price still waiting in the debounce is cancelled and, on the discount
					// path, validated right away, so the returned item reflects the last typed
					// value.
					handler.removeCallbacks(delayRun);
					if (isTer && resStaffDiscount != null
							&& !changeText.equals(enitity.getSalePrice())) {
						delayRun.run();
					}
					// The edited item goes back to the caller with RESULT_OK under the same
					// "enitity" key it was received with.
					Intent intent = new Intent();
					intent.putExtra("enitity", enitity);
					setResult(RESULT_OK, intent);
					finishToActivity();
				}
			});
			tipDlg.setContent("\u8981\u4fdd\u5b58\u4fee\u6539\u5417");
			tipDlg.show();
		} else if (v == imvBack) {
			tipDlg = new TipDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finishToActivity();
				}
			});
			tipDlg.setContent("\u4f60\u786e\u5b9a\u8981\u9000\u51fa\u7f16\u8f91\u5417");
			tipDlg.show();
		}

	}

	/**
	 * No extra listeners are registered here; the price and quantity listeners are attached in
	 * initGoodsData once the item is loaded.
	 */
	@Override
	protected void initListener() {
	}

	/**
	 * 获取员工优惠请求
	 */
	private void getStaffDiscount() {
		// Builds the parameters for request code "001026" through RequestParamsManager and sends
		// them; the success callback parses the reply into resStaffDiscount.
		WeakHashMap<String, Object> weMap = new WeakHashMap<>();
		weMap = RequestParamsManager.addParams(className, "001026",
				weMap);
		RequestManager.reqAPI(EditSingelGoodsActivity.this, weMap,
				"001026", className, true, new NetStatusListener() {
					@Override
					public void onSuccess(String jobId, String response)
							throws Exception {
						resStaffDiscount = ParseResponse.getRespObj(response,
								ResStaffDiscount.class);
						// A reply where both member fields are 0 is discarded, so later price
						// edits take the tag-price path even though isTer is set.
						if(resStaffDiscount.getUserIsMember() == 0 && resStaffDiscount.getUserMember() == 0){
							resStaffDiscount = null;
						}
						// The views are filled only after the reply, whether or not the discount
						// record was kept.
						initGoodsData();
					}

					@Override
					public void onError(String jobId, String errMsg)
							throws Exception {
						ToastUtil.showToast(errMsg);
					}

					// A failed request does nothing, so the screen stays unfilled.
					@Override
					public void onFailure() throws Exception {
					}
				});
	}
}
