/*
 * Lets the user create a new supplier or view and then edit an existing one. The launching Intent
 * may carry a list item under "enitity". Without it the screen is a blank form that saves
 * directly. With it, the detail is fetched through API 002011 and shown with every field disabled;
 * the first tap on the right toolbar icon unlocks the form, and a second tap saves. check()
 * validates the inputs and fills the shared params map, which save() sends to API 002010. The area
 * picker (request 261) and the system contact picker (request 260) return through onActivityResult
 * into the region entities and the contact fields.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.View;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.eshangle.model.enitity.response.ResSuppliersDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResSuppliersListItemEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectAreaActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.PatternUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

/**
 * 
 * 供应商添加，修改ac
 * 
 */
public class SuppliersEditActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Empty or null means create mode, and a non-empty id means an existing supplier. initData
	 * uses it to pick the title and icon, onClick uses it to choose between saving and entering
	 * edit mode, and check() sends it as "pkId".
	 */
	private String supplierId = "";// 供应商编号

	private EditItem suppliersName, suppliersCode, area, address, contactName,
			contactPhone, contactEmail, contatcQQ, initalBalance, supplierAmount;

	private RemarkEditItem reiMark;

	/**
	 * Starts as an empty instance and is replaced by the parsed detail in getClientDetail;
	 * setDataValue and setDataEdit both read from it.
	 */
	private ResSuppliersDetailEnitity response = new ResSuppliersDetailEnitity();

	/**
	 * Rebuilt by check() only after every validation passes, then read by save() for the request
	 * body.
	 */
	private WeakHashMap<String, Object> params;

	// 选中地区
	private AddressEnitity provEnitity = new AddressEnitity(), cityEnitity = new AddressEnitity(),
			areaEnitity = new AddressEnitity();

	/**
	 * Only consulted for an existing supplier: false while the detail is read-only, set true by
	 * the first right-icon tap and never reset afterwards.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup the base class performs
		// during its own onCreate finds this layout's views.
		setContentView(R.layout.activity_mine_add_suppliers);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		suppliersName = (EditItem) findViewById(R.id.amas_supliersName);
		suppliersCode = (EditItem) findViewById(R.id.amas_supliersCode);
		area = (EditItem) findViewById(R.id.amas_supliersArea);
		address = (EditItem) findViewById(R.id.amas_supliersAddress);
		contactName = (EditItem) findViewById(R.id.amas_supliers_contactName);
		contactPhone = (EditItem) findViewById(R.id.amas_supliers_contactPhone);
		// Input is limited to 11 characters here, and check() additionally requires
		// PatternUtil.isMobileNO11 to accept the number.
		contactPhone.setEditInputType(InputType.TYPE_CLASS_PHONE);// 限制输入电话号码
		contactPhone.setEditInputLength(11);// 限制输入11位
		contactEmail = (EditItem) findViewById(R.id.amas_supliers_contactEmail);
		contatcQQ = (EditItem) findViewById(R.id.amds_supliers_contactQQ);
		initalBalance = (EditItem) findViewById(R.id.amas_supliers_initalBalance);
		initalBalance.setEditInputTypeDecimals();// 小数类型
		supplierAmount = (EditItem) findViewById(R.id.amas_supliers_supplierAmount);
		reiMark = (RemarkEditItem) findViewById(R.id.amas_supliers_remark);

	}

	@Override
	protected void initListener() {
		area.setOnClickListener(this);
		contactName.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The icon is visible in both modes; its image, save or modify, is set below according to
		// the mode.
		imvRight.setVisibility(View.VISIBLE);

		ResSuppliersListItemEnitity getEnitity = (ResSuppliersListItemEnitity) getIntent()
				.getSerializableExtra("enitity");

		// A missing extra means create mode; check() later turns the null id into an empty "pkId".
		if (getEnitity == null) {
			supplierId = null;
		} else {
			supplierId = getEnitity.getPkId();
		}

		if (!StringUtil.isEmpty(supplierId)) {
			tvTitle.setText("供应商详情");

			imvRight.setImageResource(R.drawable.com_ic_modify);
			// The accumulated supplier amount is shown only for an existing supplier.
			supplierAmount.setVisibility(View.VISIBLE);

			// The fields are disabled only once this request succeeds, in its callback.
			getClientDetail();
		} else {
			tvTitle.setText("新增供应商");

			imvRight.setImageResource(R.drawable.com_ic_save);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Create mode saves immediately. An existing supplier's first tap switches to edit mode,
		// and each later tap saves.
		if (v == imvRight) {
			if (StringUtil.isEmpty(supplierId)) {
				save();
			} else {
				if (isEdit) {
					save();
				} else {
					isEdit = true;
					imvRight.setImageResource(R.drawable.com_ic_save);

					// Order matters: setClickable(true) enables every field, so the opening
					// balance must be disabled again after it, or it would stay editable.
					setDataEdit();
					setClickable(true);

					// 应付账款期初余额不能编辑
					initalBalance.setEnabled(false);
					initalBalance.setClearEditTextEnable(false);
				}
			}
		} else if (v == area) {
			// 261 is matched in onActivityResult, where the chosen province, city and area are
			// read back.
			startToActivityForResult(SelectAreaActivity.class,
					261);
		} else if (v == contactName) {
			// Opens the system contact picker; request 260 is handled by contactsResult.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			startToActivityForResult(intent, 260);
		}
	}

	/**
	 * 检查数据
	 */
	private boolean check() {
		// In create mode the null id becomes "", so the request always carries a pkId entry.
		String sId = supplierId == null ? "" : supplierId;
		String sCode = suppliersCode.getText();
		String sName = suppliersName.getText().toString().trim();
		String cName = contactName.getText();
		String cPhone = contactPhone.getText();
		String email = contactEmail.getText();
		String qq = contatcQQ.getText();
		String provinceCode = provEnitity.getAreaCode(); // 省
		String cityCode = cityEnitity.getAreaCode();  // 市
		String areaCode = areaEnitity.getAreaCode(); 		// 区
		String address_ = address.getText();
		String initAmount = initalBalance.getText();
		String remark = reiMark.getRemark();

		// Checks run in sequence and the first failure shows its toast and returns, so the user
		// sees one problem at a time.
		if (sName.length() == 0) {
			ToastUtil.showToast("请输入供应商名称!");
			return false;
		} else if (cName.toString().trim().length() == 0) {
			ToastUtil.showToast("请输入联系人姓名");
			return false;
		} else if (!PatternUtil.isMobileNO11(cPhone)) {
			ToastUtil.showToast("请输入合理的电话号码!");
			return false;
		} else if (!StringUtil.isEmpty(email) && !PatternUtil.isEmail(email)) {
			ToastUtil.showToast("请输入正确的邮箱!");
			return false;
		} else if (!StringUtil.isEmpty(qq) && !PatternUtil.isQQ(qq)) {
			ToastUtil.showToast("请输入正确的QQ号!");
			return false;
		} else if (initAmount.toString().length() > 10) {
			ToastUtil.showToast("应付帐款期初余额长度过长");
			return false;
		} 
		else if (StringUtil.getBytesCount(sName) > 30)
		{
			// From here on, lengths are measured with StringUtil.getBytesCount rather than
			// character count. The limits are 30 for name and code, 100 for address, 20 for
			// contact, phone and QQ, 50 for email, 18 for opening balance and 180 for remark.
			ToastUtil.showToast("供应商名称过长");
			return false;
		}
		else if (StringUtil.getBytesCount(sCode) > 30)
		{
			ToastUtil.showToast("供应商编码过长");
			return false;
		}
		else if (StringUtil.getBytesCount(address_) > 100)
		{
			ToastUtil.showToast("详细地址过长");
			return false;
		}
		else if (StringUtil.getBytesCount(cName) > 20)
		{
			ToastUtil.showToast("联系人姓名过长");
			return false;
		}
		else if (StringUtil.getBytesCount(cPhone) > 20)
		{
			ToastUtil.showToast("手机号码过长");
			return false;
		}
		else if (StringUtil.getBytesCount(email) > 50)
		{
			ToastUtil.showToast("Email过长");
			return false;
		}
		else if (StringUtil.getBytesCount(qq) > 20)
		{
			ToastUtil.showToast("qq过长");
			return false;
		}
		else if (StringUtil.getBytesCount(initAmount) > 18)
		{
			ToastUtil.showToast("应付帐款期初余额过长");
			return false;
		}
		else if (StringUtil.getBytesCount(remark) > 180)
		{
			ToastUtil.showToast("备注过长");
			return false;
		}
		
		

		params = new WeakHashMap<String, Object>();
		params.put("pkId", sId);
		params.put("supplierCode", sCode);
		params.put("supplierName", sName);
		params.put("contactsName", cName);
		params.put("telephone", cPhone);
		params.put("email", email);
		params.put("supplierQq", qq);
		// Region codes come from the entities, which are set either by the area picker or by
		// setDataValue from the fetched detail.
		params.put("provinceCode", provinceCode);
		params.put("cityCode", cityCode);
		params.put("areaCode", areaCode);
		params.put("detailAddress", address_);
		params.put("initAmount", initAmount);
		params.put("remark", remark);
		return true;
	}

	private void save() {
		if (!check())
			return;
		// The same API id serves both new and existing suppliers; only the pkId value in params
		// differs between the two.
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
				"002010", params), "002010", className,
				true, new NetStatusListener() {

					@Override
					public void onSuccess(String apiId, String response)
							throws Exception {
						ToastUtil.showToast("保存供应商成功");
						// On success the screen closes, so the user leaves the form after any
						// successful save.
						finishToActivity();
					}

					@Override
					public void onFailure() throws Exception {
					}

					@Override
					public void onError(String apiId, String response)
							throws Exception {
						ToastUtil.showToast(response);
					}
				}

		);
	}

	private void getClientDetail() {
		WeakHashMap<String, Object> dMap = new WeakHashMap<String, Object>();
		dMap.put("pkId", supplierId);
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
				"002011", dMap), "002011", className,
				true, new NetStatusListener() {

					@Override
					public void onSuccess(String apiId, String response)
							throws Exception {
						// The parsed detail replaces the field, is then displayed, and all fields
						// are locked for read-only viewing.
						SuppliersEditActivity.this.response = ParseResponse
								.getRespObj(response,
										ResSuppliersDetailEnitity.class);
						setDataValue();
						setClickable(false);
					}

					@Override
					public void onFailure() throws Exception {
					}

					@Override
					public void onError(String apiId, String response)
							throws Exception {
						ToastUtil.showToast(response);
					}
				}

		);
	}

	/**
	 * Fills the read-only display through setValue. It also copies the region codes into the
	 * entities, so a later save without re-picking the area keeps the supplier's original codes.
	 */
	private void setDataValue() {
		suppliersName.setValue(response.getSupplierName());
		suppliersCode.setValue(response.getSupplierCode());
		
		area.setValue(response.getFullAddress());
		provEnitity.setAreaCode(response.getProvinceCode());
		cityEnitity.setAreaCode(response.getCityCode());
		areaEnitity.setAreaCode(response.getAreaCode());
		
		address.setValue(response.getDetailAddress());
		contactName.setValue(response.getContactsName());
		// A null telephone is shown as an empty string instead of being passed on.
		if (response.getTelephone() == null) {
			contactPhone.setValue("");
		} else {
			contactPhone.setValue(response.getTelephone());
		}
		contactEmail.setValue(response.getEmail());
		contatcQQ.setValue(response.getSupplierQq());
		initalBalance.setValue(response.getInitAmount());
		supplierAmount.setValue(response.getSupplierAmount());
		reiMark.setRemark(response.getRemark());
		reiMark.setEditEnable(false);
	}

	/**
	 * Editable fields get their values through setText, while area and supplierAmount still use
	 * setValue. The region entities are left as they are, holding either the fetched codes or the
	 * latest picker result.
	 */
	private void setDataEdit() {
		suppliersName.setText(response.getSupplierName());
		suppliersCode.setText(response.getSupplierCode());
		area.setValue(response.getFullAddress());
		address.setText(response.getDetailAddress());
		contactName.setText(response.getContactsName());
		if (response.getTelephone() == null) {
			contactPhone.setText("");
		} else {
			contactPhone.setText(response.getTelephone());
		}
		contactEmail.setText(response.getEmail());
		contatcQQ.setText(response.getSupplierQq());
		initalBalance.setText(response.getInitAmount());
		supplierAmount.setValue(response.getSupplierAmount());
		reiMark.setRemark(response.getRemark());
		reiMark.setEditEnable(true);
	}

	/**
	 * Switches both the enabled state and the clear button of every EditItem; the remark field is
	 * toggled separately through setEditEnable in setDataValue and setDataEdit.
	 */
	private void setClickable(boolean flag) {
		suppliersName.setEnabled(flag);
		suppliersName.setClearEditTextEnable(flag);
		suppliersCode.setEnabled(flag);
		suppliersCode.setClearEditTextEnable(flag);
		area.setEnabled(flag);
		area.setClearEditTextEnable(flag);
		address.setEnabled(flag);
		address.setClearEditTextEnable(flag);
		contactName.setEnabled(flag);
		contactName.setClearEditTextEnable(flag);
		contactPhone.setEnabled(flag);
		contactPhone.setClearEditTextEnable(flag);
		contactEmail.setEnabled(flag);
		contactEmail.setClearEditTextEnable(flag);
		contatcQQ.setEnabled(flag);
		contatcQQ.setClearEditTextEnable(flag);
		initalBalance.setEnabled(flag);
		initalBalance.setClearEditTextEnable(flag);
		supplierAmount.setEnabled(flag);
		supplierAmount.setClearEditTextEnable(flag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Other request codes are ignored once the base class has seen them.
		switch (requestCode) {
			case 260 : {
				if (resultCode != RESULT_OK) {
					return;
				}
				Uri uri = data.getData();
				contactsResult(uri);
			}
			break;
			case 261 : {
				if (resultCode != RESULT_OK) {
					return;
				}
	
				String addressStr = data.getStringExtra("address");
				// The picker's entity objects replace the current ones entirely, and check() reads
				// the area codes from them when saving.
				provEnitity = (AddressEnitity) data.getSerializableExtra("provEnitity");
				cityEnitity = (AddressEnitity) data.getSerializableExtra("cityEnitity");
				areaEnitity = (AddressEnitity) data.getSerializableExtra("areaEnitity");
				area.setValue(addressStr);
			}
			break;
		}
	}
	
	/**
	 * 处理选择联系人页面的返回结果
	 * 1.根据联系人获取联系人的姓名和手机号码
	 * 2.把获取到的数据显示在EditItem控件中
	 * @param uri
	 */
	private void contactsResult(Uri uri) {
		// Looks up the picked contact, queries its phone rows by contact_id, and takes the first
		// row that has both a number and a display name. Spaces are stripped first, then "+86" and
		// dashes; for example "+86 138-0000-0000" becomes "+86138-0000-0000" and then
		// "13800000000".
		Cursor cursor = null;
		Cursor phoneCursor = null;
		try {
			cursor = getContentResolver().query(uri, null, null, null,null);
			String phoneNum = null;
			String contactName = null;
			if (cursor != null) {
				cursor.moveToFirst();
				// The selection is built by concatenating the contact's integer _ID into the query
				// text.
				phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,"contact_id = " + cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID)),null,null);
				int phoneCount = phoneCursor.getCount();
				
				if (phoneCount > 0) {
					for(int i = 0;i < phoneCursor.getCount();i++) {
						phoneCursor.moveToPosition(i);
						phoneNum = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						contactName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						if (null != phoneNum && null != contactName) {
							phoneNum = phoneNum.replaceAll(" ", "");
							break;
						}
					}
				}
				// This covers a contact with no phone rows at all; the cursors are still closed in
				// the finally block.
				if (phoneNum == null) {
					ToastUtil.showToast("该联系人没有电话号码");
					return;
				}
				String thePhoneNum = phoneNum.replace("+86", "").replaceAll("-", "");//去掉手机号码前面的+86和手机号码中间的"-"
				// The local variable shadows the field here, so "this." is needed to reach the
				// EditItem.
				this.contactName.setText(contactName);
				this.contactPhone.setText(thePhoneNum);
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			// Closing happens in finally so that both cursors are released on the early return and
			// on the exception path as well.
			if (phoneCursor != null) {
				phoneCursor.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
