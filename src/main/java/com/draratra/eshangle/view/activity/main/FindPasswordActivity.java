/*
 * Runs the first step of a password reset. The user enters an 11-digit phone number and types the
 * code from a picture loaded from the server for that number, and request "001005" then returns
 * the accounts tied to the number. With no rows a toast is shown; with one row
 * FindPasswordActivity2 opens at once; with several a popup lists them and its confirm button
 * opens the same screen for the picked row. The button clicks, the request callback and the popup
 * share the fields phoneNo, response and curSelAccountPos. When the second screen comes back with
 * RESULT_OK under request code 0x402, this screen finishes as well.
 */
package com.draratra.eshangle.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResResetPasswordEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.SelectAccountAdapter;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.window.SelAccountWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.PatternUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
	private ResResetPasswordEnitity response;
	private EditItem ediPhoneNo;
	private Button btnNext;
	private SelAccountWindow window;
	private BaseAdapter baseAdapter;
	/**
	 * Index into response.getRows() of the account picked in the popup; the tvEnter branch of
	 * onClick reads it.
	 */
	private int curSelAccountPos = 0;
	/**
	 * Set from the phone field on each click of Next or the picture-code label; the success
	 * callback and the popup confirm forward this stored value rather than reading the field
	 * again.
	 */
	private String phoneNo;
	private ImageView iv_txCode;
	private ImageLoader loader;
	private EditItem ediTXVerifyCode;
	private TextView tvTXGetVerifyCode;
	/**
	 * The phone number is appended as the key value, so for 12345678901 the image is requested
	 * with key=12345678901.
	 */
	private static final String TX_URL = Config.HOST + "/verify-image.jpg?type=ESL_RESET&key=";
	private boolean isFirstGetTxCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_find_password);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		ediPhoneNo = (EditItem) findViewById(R.id.ediPhoneNo);
		btnNext = (Button) findViewById(R.id.btnNext);

		iv_txCode = (ImageView) findViewById(R.id.iv_txCode);
		ediTXVerifyCode = (EditItem) findViewById(R.id.ediTXVerifyCode);
		tvTXGetVerifyCode = (TextView) findViewById(R.id.tvTXGetVerifyCode);
	}

	@Override
	protected void initListener() {
		btnNext.setOnClickListener(this);
		tvTXGetVerifyCode.setOnClickListener(this);
		// The watcher only toggles whether the picture-code label is enabled; it does not validate
		// the Next button.
		ediPhoneNo.getCtValue().addTextChangedListener(textChangeListener);
	}

	@Override
	protected void initData() {
		tvTitle.setText("忘记密码");
		loader = ImageLoader.getInstance();

		ediPhoneNo.setAlwaysShowClear(true);

		// Defaults to false when the launching intent carries no such extra, and then the label
		// keeps its layout text.
		isFirstGetTxCode = getIntent().getBooleanExtra("isFirstGetTxCode", false);
		if (isFirstGetTxCode) {
			tvTXGetVerifyCode.setText("获取");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnNext) {
			phoneNo = ediPhoneNo.getText();
			// A number passes only if it is non-empty, all digits and exactly 11 characters long;
			// the picture-code branch below applies the same test.
			if (StringUtil.isEmpty(phoneNo) || !PatternUtil.isAllNumber(phoneNo) || phoneNo.length() != 11) {
				ToastUtil.showToast("请输入正确的手机号码");
				return;
			}
			// Next does not load a new picture; the code typed in ediTXVerifyCode is checked and
			// sent by this call.
			getResetPasswordVerifyCode();
		} else if (v.getId() == R.id.tvCancel) {
			window.close();
		} else if (v.getId() == R.id.tvEnter) {
			window.close();
			// 根据选择的用户名、用户类型跳转
			ResResetPasswordEnitity.UserInfoEnitity enitity = response.getRows()
					.get(curSelAccountPos);
			Intent intent = new Intent(this, FindPasswordActivity2.class);
			intent.putExtra("account", enitity.getLoginName());
			intent.putExtra("phoneNo", phoneNo);
			// The next screen receives the label string from getUserType, not the numeric type.
			intent.putExtra("userType", getUserType(enitity.getUserType()));
			startToActivityForResult(intent, 0x402);
		} else if (v == tvTXGetVerifyCode) {
			// The image view is shown before the number is checked, so it stays visible even when
			// the check below fails.
			iv_txCode.setVisibility(View.VISIBLE);
			phoneNo = ediPhoneNo.getText();
			if (StringUtil.isEmpty(phoneNo) || !PatternUtil.isAllNumber(phoneNo) || phoneNo.length() != 11) {
				ToastUtil.showToast("请输入正确的手机号码");
				return;
			}
			// 清除缓存，保证每次加载新的图形验证码
			loader.clearDiskCache();
			// Both the disk and memory caches are cleared for the whole loader, not only for this
			// picture's URL.
			loader.clearMemoryCache();
			String url = TX_URL + phoneNo;
			Log.i("devlog", url);
			ImageUtil.loadNetImage(url, iv_txCode);
		}
	}

	/**
	 * Reads the phone number from the field again and requires a non-empty picture code before
	 * sending request "001005" with mobi and verifyCode. The callback parses the rows into
	 * response, which the popup adapter and the confirm branch of onClick use later.
	 */
	private void getResetPasswordVerifyCode() {
		String phone = ediPhoneNo.getText().toString();
		String verifyCode = ediTXVerifyCode.getText().toString();
		if (StringUtil.isEmpty(verifyCode)) {
			ToastUtil.showToast("请输入图形验证码");
			return;
		}
		WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
		map.put("mobi", phone);
		map.put("verifyCode", verifyCode);
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001005", map, true), "001005", className, true,
				new NetStatusListener() {
					@Override
					public void onSuccess(String qCode, String dataJson) throws Exception {
						ToastUtil.showToast("验证码已经发送");
						response = ParseResponse.getRespObj(dataJson, ResResetPasswordEnitity.class);
						// 有且仅有一个用户，跳转到第二个界面
						if (response.getRows().size() == 1) {
							Intent intent = new Intent(FindPasswordActivity.this, FindPasswordActivity2.class);
							intent.putExtra("account",
									response.getRows().get(0).getLoginName());
							intent.putExtra("phoneNo", phoneNo);
							intent.putExtra("userType",
									getUserType(response.getRows().get(0).getUserType()));
							startToActivityForResult(intent, 0x402);
						} else if (response.getRows().size() == 0) {
							ToastUtil.showToast("该手机号还没有注册过哦");
						} else {
							// A new window is created for each response so it lists the current rows.
							curSelAccountPos = 0;
							window = new SelAccountWindow(FindPasswordActivity.this, setDataListener);
							// The popup is anchored to the title view.
							window.show(tvTitle);
						}
					}

					@Override
					public void onError(String qCode, String eMessage) throws Exception {
						ToastUtil.showToast(eMessage);
					}

					@Override
					public void onFailure() throws Exception {
					}
				}, true);
	}

	/**
	 * Fills the popup's content view when a window is built: it routes the cancel and confirm
	 * clicks to this activity's onClick and shows the current response rows in a
	 * SelectAccountAdapter.
	 */
	private BasePopupWindow.SetDataListener setDataListener = new BasePopupWindow.SetDataListener() {
		@Override
		public void setData(View contentView) {
			ListView lvAccount = (ListView) contentView.findViewById(R.id.lvAccount);
			TextView tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
			TextView tvEnter = (TextView) contentView.findViewById(R.id.tvEnter);
			tvCancel.setOnClickListener(FindPasswordActivity.this);
			tvEnter.setOnClickListener(FindPasswordActivity.this);
			baseAdapter = new SelectAccountAdapter(FindPasswordActivity.this, response.getRows(),
					R.layout.layout_main_item_window_select_account);
			lvAccount.setAdapter(baseAdapter);
			lvAccount.setOnItemClickListener(itemClickListener);
		}
	};

	private TextWatcher textChangeListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only a value of exactly 11 digits enables the label; 10 digits, or 11 characters
			// with a letter, disable it.
			if (s.toString().length() == 11 && PatternUtil.isAllNumber(s.toString())) {
				tvTXGetVerifyCode.setEnabled(true);
			} else {
				tvTXGetVerifyCode.setEnabled(false);
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			((SelectAccountAdapter) baseAdapter).setCurSelPos((int) id);
			baseAdapter.notifyDataSetChanged();
			curSelAccountPos = (int) id;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0x402 is the request code used by both places that start FindPasswordActivity2. Only
		// RESULT_OK closes this screen; a plain back press from the second screen leaves it open
		// for another try.
		if (requestCode == 0x402) {
			if (resultCode != RESULT_OK)
				return;
			finishToActivity();
		}
	}

	/**
	 * Maps the numeric user type to the label shown on the next screen. The values 1 to 4 each get
	 * their own label; 5 and every other value get the same default label the method starts with,
	 * so 3 returns the third branch's text and 9 returns the default.
	 */
	private String getUserType(int userType) {
		String type = "普通用户";
		if (userType == 1) {
			type = "平台用户";
		} else if (userType == 2) {
			type = "智慧品牌";
		} else if (userType == 3) {
			type = "智慧商贸";
		} else if (userType == 4) {
			type = "智慧门店";
		} else if (userType == 5) {
			type = "普通用户";
		}
		return type;
	}
}
