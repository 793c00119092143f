/*
 * Shows two report switches, loads their current values with request 2000001 and saves every
 * toggle with request 2000002. The loaded ReportFormsSetting in mSetting is the state shared by
 * both paths: a listener writes "1" or "0" into the toggled field and then posts all three of its
 * fields. Until the load succeeds, mSetting is null and toggles are ignored.
 */
package com.draratra.eshangle.view.activity.report;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.report.entity.ReportFormsSetting;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

//报表设置
public class ReportFormsSettingActivity extends BaseActivity {

	/**
	 * mSwitch2 mirrors the period field and mSwitch3 the categoryStatistics field. Both are looked
	 * up in initView.
	 */
	private Switch mSwitch1;
	private Switch mSwitch2;
	private Switch mSwitch3;
	/**
	 * The last loaded setting, changed in place by the switch listeners. It stays null until
	 * request2000001 succeeds.
	 */
	private ReportFormsSetting mSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup made during the superclass's
		// onCreate finds these views.
		setContentView(R.layout.activity_report_forms_setting);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		mSwitch2 = (Switch)findViewById(R.id.switch2);
		mSwitch3 = (Switch)findViewById(R.id.switch3);
	}

	@Override
	protected void initListener() {
		mSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A toggle made before the server values arrive changes nothing and sends no save.
				if(mSetting == null){
					return;
				}
				if(isChecked){
					mSetting.setPeriod("1");
				}else {
					mSetting.setPeriod("0");					
				}
				// Each toggle sends its own save request at once, carrying the whole current
				// setting.
				reqeust2000002();
			}
		});
		mSwitch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(mSetting == null){
					return;
				}
				if(isChecked){
					mSetting.setCategoryStatistics("1");
				}else {
					mSetting.setCategoryStatistics("0");					
				}
				reqeust2000002();
			}
		});
	}

	@Override
	protected void initData() {
		tvTitle.setText("报表设置");
		request2000001();
	}
	
	private void request2000001(){
		// Loading needs no request-specific parameters, so addParams gets an empty map.
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2000001", params), "2000001", className, true, new NetStatusListener() {
			
			@Override
			public void onSuccess(String api, String response) throws Exception {
				// mSetting is assigned after updateUI, so the listeners ignore the changes it makes.
				ReportFormsSetting setting = ParseResponse.getRespObj(response, ReportFormsSetting.class);
				updateUI(setting);
				mSetting = setting;
			}
			
			@Override
			public void onError(String errorCode, String errorMsg) throws Exception {
				ToastUtil.showToast(errorMsg);
			}
			
			@Override
			public void onFailure() throws Exception {}
		});
	}
	
	private void reqeust2000002(){
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		// deductionAmount has no switch on this screen and is sent back exactly as loaded.
		params.put("deductionAmount", mSetting.getDeductionAmount());
		params.put("period", mSetting.getPeriod());
		params.put("categoryStatistics", mSetting.getCategoryStatistics());
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2000002", params), "2000002", className, true, new NetStatusListener() {
			
			@Override
			public void onSuccess(String api, String response) throws Exception {
				// The toast confirms the save only. The switches already show the new state.
				ToastUtil.showToast("设置成功");
			}
			
			@Override
			public void onError(String errorCode, String errorMsg) throws Exception {
				ToastUtil.showToast(errorMsg);
			}
			
			@Override
			public void onFailure() throws Exception {}
		});
	}
	
	private void updateUI(ReportFormsSetting setting){
		if(setting == null){
			return;
		}
		// Any value other than "1", such as "0", leaves the switch unchecked.
		if(setting.getPeriod().equals("1")){
			mSwitch2.setChecked(true);
		}else {
			mSwitch2.setChecked(false);
		}
		if(setting.getCategoryStatistics().equals("1")){
			mSwitch3.setChecked(true);
		}else {
			mSwitch3.setChecked(false);
		}
	}
}
