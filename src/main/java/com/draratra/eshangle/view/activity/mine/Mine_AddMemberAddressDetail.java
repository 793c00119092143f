/*
 * Lets the user pick a province, city and area and type a detailed address, then hands them back
 * to the calling screen. initData fills the form from an AddressInfo passed in the launching
 * intent. Tapping the address label opens SelectAreaActivity with request code 261, and
 * onActivityResult writes the chosen names and codes into addressInfo. The save icon calls
 * backAddressInfo, which returns the result, or shows a toast when no area is shown.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.eshangle.model.enitity.response.AddressInfo;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectAreaActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 我的_添加计门店详细地址
 */
public class Mine_AddMemberAddressDetail extends BaseActivity {
	
	private EditText et_detailAddress;// 详细地址
	private TextView tv_address;// 地址
	private View view;
	private AddressInfo addressInfo;
	/**
	 * These start as empty instances, so backAddressInfo sends non-null entities even if the
	 * picker never returned.
	 */
	private AddressEnitity provEnitity = new AddressEnitity();// 省
	private AddressEnitity cityEnitity = new AddressEnitity();// 市
	private AddressEnitity areaEnitity = new AddressEnitity();// 区
	
	private String provinceCode = "";// 省代号
	private String cityCode = "";// 市代号
	private String areaCode = "";// 区代号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// view is assigned before super.onCreate because initView looks up its children through
		// it.
		view = LayoutInflater.from(this).inflate(R.layout.mine_addmemberaddressdetail_layout, null);
		setContentView(view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		
		tvTitle.setText("联系地址");
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		et_detailAddress = (EditText) view.findViewById(R.id.et_detailAddress);
		
		// 自定义 imageView 添加监听器
		imvRight.setOnClickListener(this);
		imvRight.setVisibility(View.VISIBLE);
		imvRight.setImageResource(R.drawable.com_ic_save);
	}
	
	@Override
	protected void initListener() {
		tv_address.setOnClickListener(this);
		imvRight.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		addressInfo = (AddressInfo) getIntent().getSerializableExtra("addressInfo");
		if (addressInfo != null) {
			// The label shows the three names joined with no separator, the same text that the
			// prefix stripping below matches against.
			tv_address.setText(addressInfo.getProvinceName() + addressInfo.getCityName() + addressInfo.getAreaName());
			String detail = addressInfo.getDetailAddress();
			if (!TextUtils.isEmpty(detail)) {
				// 去掉详细地址中的省市区前缀
				String detailAddr = detail.replace(addressInfo.getProvinceName() + addressInfo.getCityName()
						+ addressInfo.getAreaName(), "");
				// With names "X", "Y", "Z" and detail "XYZ Road 1", the field shows " Road 1".
				// replace removes every occurrence, not only a leading one.
				et_detailAddress.setText(detailAddr);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tv_address) {
			// Request code 261 must match the case in onActivityResult, or the picked area is
			// ignored.
			startToActivityForResult(SelectAreaActivity.class, 261);
		} else if (v == imvRight) {
			backAddressInfo();
		}
	}
	
	private void backAddressInfo() {
		// The combined text is the label followed by the typed detail; it is built before the
		// check below.
		String address = tv_address.getText().toString() + et_detailAddress.getText().toString();
		Intent intent = new Intent();
		intent.putExtra("address", address);
		intent.putExtra("provEnitity", provEnitity);
		intent.putExtra("cityEnitity", cityEnitity);
		intent.putExtra("areaEnitity", areaEnitity);
		// Returning here finishes nothing and sets no result, so the user stays on this screen.
		if ("".equals(tv_address.getText().toString())) {
			ToastUtil.showToast("省市区不能为空");
			return;
		} else {
			// Only the typed part is stored as the detail address; initData removes the name
			// prefix again when the screen is reopened.
			addressInfo.setDetailAddress(et_detailAddress.getText().toString());
			intent.putExtra("addressInfo", addressInfo);
			setResult(RESULT_OK, intent);
			finishToActivity();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 261:
				if (resultCode == RESULT_OK) {
					String address = data.getStringExtra("address");
					provEnitity = (AddressEnitity) data.getSerializableExtra("provEnitity");
					cityEnitity = (AddressEnitity) data.getSerializableExtra("cityEnitity");
					areaEnitity = (AddressEnitity) data.getSerializableExtra("areaEnitity");
					provinceCode = provEnitity.getAreaCode();
					cityCode = cityEnitity.getAreaCode();
					areaCode = areaEnitity.getAreaCode();
					tv_address.setText(address);
					// A new AddressInfo is created only when none came in the launching intent;
					// both branches then write the same six name and code values.
					if (addressInfo == null) {
						addressInfo = new AddressInfo();
						addressInfo.setProvinceName(provEnitity.getAreaName());
						addressInfo.setProvinceCode(provEnitity.getAreaCode());
						
						addressInfo.setCityName(cityEnitity.getAreaName());
						addressInfo.setCityCode(cityEnitity.getAreaCode());
						
						addressInfo.setAreaName(areaEnitity.getAreaName());
						addressInfo.setAreaCode(areaEnitity.getAreaCode());
					} else {
						addressInfo.setProvinceName(provEnitity.getAreaName());
						addressInfo.setProvinceCode(provEnitity.getAreaCode());
						
						addressInfo.setCityName(cityEnitity.getAreaName());
						addressInfo.setCityCode(cityEnitity.getAreaCode());
						
						addressInfo.setAreaName(areaEnitity.getAreaName());
						addressInfo.setAreaCode(areaEnitity.getAreaCode());
					}
				}
			// Any other request code reaches here and changes nothing.
			default:
				break;
		}
	}
}
