/*
 * Lets the user create or edit one client level with a name, a discount factor and a point rule.
 * initData fills the three EditItem fields from a serialized entity passed in the intent under
 * "enitity" and keeps its pkId, so a save targets that record. Without the extra, pkId stays null
 * and the save carries no pkId. While the discount is typed, a TextWatcher colours it red outside
 * (0, 1]. Tapping the right title image runs check(), and only if every rule passes does save()
 * send request 002018 and close the screen on success.
 */
package com.draratra.eshangle.view.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.draratra.eshangle.model.enitity.response.ResClientLevelListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑客户等级
 */
public class ClientLevelEditActivity extends BaseActivity implements View.OnClickListener {
	
	private ResClientLevelListEnitity enitity = new ResClientLevelListEnitity();
	private String pkId;

	private EditItem ediClientName, ediDiscountRadio, ediConsumeMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_edit_client_level);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		ediClientName = (EditItem) findViewById(R.id.ediClientName);
		ediDiscountRadio = (EditItem) findViewById(R.id.ediDiscountRadio);
		ediConsumeMoney = (EditItem) findViewById(R.id.ediConsumeMoney);
	}
	
	@Override
	protected void initListener() {
		// Only the discount field is watched; the name and point rule get no live feedback and are
		// checked only on save.
		ediDiscountRadio.getCtValue().addTextChangedListener(textListener);
	}
	
	@Override
	protected void initData() {
		tvTitle.setText("客户等级详情");
		imvRight.setImageResource(R.drawable.com_ic_save);
		imvRight.setVisibility(View.VISIBLE);
		
		// This replaces the default entity and is null when the screen is opened to add a level,
		// so the fields start empty.
		enitity = (ResClientLevelListEnitity) getIntent().getSerializableExtra("enitity");
		if(enitity != null){
			pkId = enitity.getPkId();
			
			ediClientName.setText(enitity.getLevelName());
			ediDiscountRadio.setText(enitity.getDiscount());
			ediConsumeMoney.setText(enitity.getPointRule());
		}

		ediDiscountRadio.setEditInputTypeDecimals();
		ediConsumeMoney.setEditInputTypeNumber();
	}

	//折扣系数提示
	private TextWatcher textListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String discount = s.toString();

			// An empty field counts as 0.0, which falls outside the range and shows red.
			if (StringUtil.isEmpty(discount)) {
				discount = "0.0";
			}

			double db;
			try {
				// Text the parser rejects, such as ".", becomes 0 and is also shown red.
				db = Double.valueOf(discount);
			} catch (NumberFormatException e) {
				db = 0;
			}
			// For example "0.85" turns gray, while "0", "1.2" or an empty field turn red; "1" is
			// allowed.
			if (db <= 0 || db > 1) {
				ediDiscountRadio.getCtValue().setTextColor(ResUtil.getColor(R.color.com_red));
			} else {
				ediDiscountRadio.getCtValue().setTextColor(ResUtil.getColor(R.color.com_gray));
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// Only the save image is handled here; every click is first passed to the base class.
		if(v == imvRight){
			save();
		}
	}
	
	private void getData(){
		WeakHashMap<String, Object> map = new WeakHashMap<>();
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002002", map),  "002002", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String url, String data) throws Exception {
				
			}
			
			@Override
			public void onFailure() throws Exception {}
			
			@Override
			public void onError(String url, String error) throws Exception {
				ToastUtil.showToast(error);
			}
		});
	}

	/**
	 * 检查
	 */
	private boolean check(){
		String clientName, 	discount, consumeMoney;
		clientName = ediClientName.getText();
		discount = ediDiscountRadio.getText();
		consumeMoney = ediConsumeMoney.getText();

		if(StringUtil.isEmpty(clientName)){
			ToastUtil.showToast("请输入客户等级名称");
			return false;
		}
		if(StringUtil.isEmpty(discount)){
			ToastUtil.showToast("请输入折扣系数");
			return false;
		}
		// The regex admits only digits with an optional fraction, so "-0.5", ".5" and "1." fail
		// here. The value that reaches the next line therefore cannot be negative.
		if(!checkIngFloat(discount)){
			ToastUtil.showToast("折扣系数只能填整数或小数");
			return false;
		}
		// Because negatives were already rejected, testing for zero and above one is enough:
		// "0.00" and "1.01" fail, "1" passes.
		if(Double.parseDouble(discount) == 0 || Double.parseDouble(discount) > 1){
			ToastUtil.showToast("折扣系数只能大于0，小于等于1");
			return false;
		}
		if(StringUtil.isEmpty(consumeMoney)){
			ToastUtil.showToast("请输入积分规则");
			return false;
		}
		if(!checkIngFloat(consumeMoney)){
			ToastUtil.showToast("积分规则只能填整数或小数");
			return false;
		}
		// For example "99999999.5" passes and "100000000" is rejected.
		if(Double.parseDouble(consumeMoney) >= 100000000){
			ToastUtil.showToast("积分规则过大");
			return false;
		}

		return true;
	}

	private void save(){
		if (!check())
			return;

		WeakHashMap<String, Object> map = new WeakHashMap<>();
		// A new level has no pkId, so the key is left out of the request.
		if(pkId != null)
			map.put("pkId", pkId);

		map.put("levelName", ediClientName.getText().toString());
		map.put("discount", ediDiscountRadio.getText().toString());
		map.put("pointRule", ediConsumeMoney.getText().toString());

		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002018", map), "002018", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String url, String data) throws Exception {
				// The screen closes only on success; on error the toast shows and the typed values
				// stay for another try.
				finishToActivity();
			}

			@Override
			public void onError(String url, String error) throws Exception {
				ToastUtil.showToast(error);
			}

			@Override
			public void onFailure() throws Exception {
			}
		});
	}

	//匹配小数
	private boolean checkIngFloat(String account){
		// "3" and "0.75" match; "3.", ".75" and "1e2" do not.
		String regex = "^[0-9]+(\\.[0-9]+)?$"; //小数的正则表达式
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(account);
		if (!m.matches()) {
			return false;
		}
		return true;
	}
}
