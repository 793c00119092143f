/*
 * Screen for applying as a promotion ambassador. On start it requests API 500002 to fill in the
 * picture, the prefilled name and phone, and the description text. A tap on the apply view sends
 * the entered name and phone to API 500003. check() must run before that request because it copies
 * the two text fields into userName and telephone, which the request then reads. On success the
 * screen opens Mine_ExpandActivity, shows a toast and closes itself; server errors only show their
 * message.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.Applyshare_User_imgEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

/**
 * 申请推广大使
 */

public class ApplyShareUserActivity extends BaseActivity {
	private TextView tv1;
	private TextView tv_expand;
	private ImageView iv_pic;
	private TextView et_name;
	private TextView et_phone;
	/**
	 * Filled by check() from the text fields just before submission; they start empty and are not
	 * set by the initial data load.
	 */
	private String userName = "";
	private String telephone = "";
	private Applyshare_User_imgEnitity respObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.applyshare_user_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		et_name = (TextView) findViewById(R.id.et_name);
		et_phone = (TextView) findViewById(R.id.et_phone);
		tv_expand = (TextView) findViewById(R.id.tv_expand);
		tv1 = (TextView) findViewById(R.id.tv1);
	}

	@Override
	protected void initListener() {
		tv_expand.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tvTitle.setText("申请推广大使");
		getData();
	}

	/**
	 * Handles the apply tap here, then still passes every click on to the base class.
	 */
	public void onClick(View v) {
		//申请开通推广大使
		if (v.getId() == R.id.tv_expand) {
			expandCommit();
		}
		super.onClick(v);
	}

	/**
	 * 申请开通推广大使
	 */
	private void expandCommit() {
		// A failed check has already shown its own toast, so returning here just skips the
		// request.
		if(!check()){
			return;
		}
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("name", userName);
		params.put("phone", telephone);
		// The common request parameters are merged around the name and phone under the same code
		// that reqAPI is then given.
		params = RequestParamsManager.addParams(className, "500003", params);
		RequestManager.reqAPI(this, params, "500003", className, true, new NetStatusListener() {

			@Override
			public void onSuccess(String url, String resp) throws Exception {
				Intent intent = new Intent(ApplyShareUserActivity.this, Mine_ExpandActivity.class);
				startToActivity(intent);
				ToastUtil.showToast("申请成功");
				finish();
			}

			@Override
			public void onFailure() throws Exception {
			}

			@Override
			public void onError(String errorCode, String msg) throws Exception {
				ToastUtil.showToast(msg);
			}
		});
	}

	/**
	 * 数据校验判断
	 * @return
	 */
	private boolean check() {
		// Only an exactly empty string fails; text made only of spaces passes as filled in.
		userName = et_name.getText().toString();
		telephone = et_phone.getText().toString();
		if ("".equals(userName)) {
			ToastUtil.showToast("用户名不能为空");
			return false;
		}
		if ("".equals(telephone)) {
			ToastUtil.showToast("电话号码不能为空");
			return false;
		}
		return true;
	}

	/**
	 * 请求网络，获取文字说明和展示图片
	 */
	private void getData() {
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params = RequestParamsManager.addParams(className, "500002", params);
		RequestManager.reqAPI(this, params, "500002", className, true, new NetStatusListener() {

			@Override
			public void onSuccess(String url, String resp) throws Exception {

				// The name and phone returned here overwrite whatever the user had typed, so the
				// form opens prefilled from the server.
				respObj = ParseResponse.getRespObj(resp, Applyshare_User_imgEnitity.class);
				//图片
				String indexImage = respObj.getIndexImage();
				GlideUtils.loadImage(ApplyShareUserActivity.this, indexImage, iv_pic);
				//申请信息
				et_name.setText(respObj.getUserName());
				et_phone.setText(respObj.getTelephone());
				//说明
				tv1.setText(respObj.getApplyContentDescr());
			}

			@Override
			public void onFailure() throws Exception {
			}

			@Override
			public void onError(String errorCode, String msg) throws Exception {
				ToastUtil.showToast(msg);
			}
		});

	}

}
