/*
 * Screen for entering a new customer level with a name, a discount coefficient, a points rule and
 * a switch. Tapping the save icon runs check(), which tests the fields in a fixed order and toasts
 * the first problem found. save() then sends the values and the switch flag as request "002018".
 * On success it toasts and finishes the screen; on error it toasts the returned message.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import com.draratra.eshangle.controller.parse.ParseRequest;
import com.draratra.eshangle.model.enitity.response.ResClientLevelListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CashierInputFilter;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.SwitchButton;

import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新增客户等级
 */
public class WmarketAddClientLevelActivity extends BaseActivity {

	private ResClientLevelListEnitity enitity;
	private EditItem ediLevelName;//客户等级名称
	private EditItem ediDiscount;//折扣系数
	private SwitchButton switchBtn;//积分倍数
	private EditItem ediIntegration;//积分规则
	private String pkId = "";
	/**
	 * Set to 1 while the switch is on and 0 while off, and sent as "isDecimal"; it starts at 1 to
	 * match the switch being set on in initView.
	 */
	private int isDecimal = 1;//默认积分倍数为 1启用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wmarketaddclientlevel);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() {
		tvTitle.setText("新增客户等级");

		imvRight.setVisibility(View.VISIBLE);
		imvRight.setImageResource(R.drawable.com_ic_save);
		
		ediLevelName = (EditItem) findViewById(R.id.edi_levelName);
		ediDiscount = (EditItem) findViewById(R.id.edi_discount);
		switchBtn = (SwitchButton) findViewById(R.id.switch_btn);
		switchBtn.setCheck(true);
		ediIntegration = (EditItem) findViewById(R.id.edi_Integration);
		
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		imvRight.setOnClickListener(this);
		ediLevelName.setEditInputType(InputType.TYPE_CLASS_TEXT);
		switchBtn.setOnChangedListener(new SwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				if (checkState) {
					isDecimal = 1;
				} else {
					isDecimal = 0;
				}
			}
		});
		
		ediDiscount.addTextChangedListen(new TextWatcher() {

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
				// Runs on every edit and only warns, never changes the text: empty text asks for a
				// discount, and a value such as "1.5" gets a warning but stays in the field.
				String string = ediDiscount.getText().toString().trim().replaceAll(" ", "");
				if(string==null || string.length()==0) {
					ToastUtil.showToast("请输入折扣");
					return;
				}
				double d = Double.parseDouble(string);
				if (d>1) {
					ToastUtil.showToast("请输入正确的折扣");
				}
			}
		});
		InputFilter[] filter = new InputFilter[1];
		filter[0] = new CashierInputFilter();
		ediDiscount.getCtValue().setFilters(filter);
		//只能输入整数
		ediIntegration.setEditInputTypeNumber();
	}
	@Override
	public void onClick(View v){
		super.onClick(v);
		if (v == imvRight) {
			save();
		}
	}
	/**
	 * Checks the fields in order and returns false at the first failure, so only one toast shows:
	 * level name, then discount (present, numeric, in range), then points rule (present, numeric,
	 * below the limit).
	 */
	private boolean check(){
		String string = ediLevelName.getText();
		String string2 = ediDiscount.getText();
		String string3 = ediIntegration.getText();

		if (StringUtil.isEmpty(string)) {
			ToastUtil.showToast("请输入客户等级名称");
			return false;
		}

		if(StringUtil.isEmpty(string2)) {
			ToastUtil.showToast("请输入折扣系数");
			return false;
		}

		if (!checkIngFloat(string2)){
			ToastUtil.showToast("折扣系数只能填整数或小数");
			return false;
		}

		// Valid discounts are above 0 and at most 1, e.g. "0.85" and "1" pass while "0" and "1.2"
		// fail; a negative value cannot get here because checkIngFloat rejects a minus sign.
		if(Double.parseDouble(string2) == 0.0 || (Double.parseDouble(string2) > 1.0)) {
			ToastUtil.showToast("折扣系数只能大于0，小于等于1");
			return false;
		}

		if (StringUtil.isEmpty(string3)) {
			ToastUtil.showToast("请输入积分规则");
			return false;
		}
		if (!checkIngFloat(string3)){
			ToastUtil.showToast("积分规则只能填整数或小数");
			return false;
		}

		// The points rule must be below 100000000, e.g. "99999999.5" passes and "100000000" fails.
		if (Double.parseDouble(string3) >= 100000000) {
			ToastUtil.showToast("积分规则过大");
			return false;
		}
		return true;
	}
	
	private void save() {
		if (!check()) return;
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		if (pkId != null) {
			ParseRequest.addHashtable("pkId", pkId);
		}
		params.put("levelName", ediLevelName.getText().toString());
		params.put("discount", ediDiscount.getText().toString());
		params.put("pointRule", ediIntegration.getText().toString());
		params.put("isDecimal", isDecimal);
		
		// The same code "002018" is given both when building the parameters and when sending the
		// request; the success callback closes the screen only after the server accepts the save.
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002018", params), "002018", className, true, new NetStatusListener() {
			
			@Override
			public void onSuccess(String status, String content) throws Exception {
				ToastUtil.showToast("保存成功");
				finishToActivity();
			}

			@Override
			public void onFailure() throws Exception {
			}

			@Override
			public void onError(String status, String error) throws Exception {
				ToastUtil.showToast(error);
			}
		});
	}

	/**
	 * Accepts one or more digits, optionally followed by a dot and one or more digits: "12" and
	 * "0.5" match, while ".5", "5." and "-1" do not.
	 */
	private boolean checkIngFloat(String num){
		String regu = "^[0-9]+(\\.[0-9]+)?$";
		Pattern pattern = Pattern.compile(regu);
		Matcher matcher = pattern.matcher(num);
		if (matcher.matches()){
			return true;
		}else{
			return false;
		}
	}
}
