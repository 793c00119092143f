/*
 * Shows a form for one warehouse, opened read-only when a serialized warehouse arrives in the
 * "enitity" extra and ready to save at once when none does. For an existing warehouse, the right
 * toolbar image first switches the form into editing and then saves. The administrator field opens
 * the system contact picker and the area field opens SelectAreaActivity, and their results fill
 * the name, phone, area text and province/city/area code holders. Saving runs check(), which
 * validates the fields and builds the request map into the map field, then save() sends it as
 * request 002006 and closes the screen on success.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;

import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectAreaActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

/**
 * 功能描述：仓库填写
 */
public class StorageEditActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * initData replaces this default with the "enitity" extra, so it is null for a new warehouse;
	 * every later null check uses that to tell adding from editing.
	 */
	private ResStorageListEnitity enitity = new ResStorageListEnitity();
	private EditItem ediStorageName;
	private EditItem ediStorageType;
	private EditItem ediArea, ediDetailAddress;
	private EditItem ediAdministrator, ediPhoneNo;
	/**
	 * These three holders supply only the area codes sent on save. initData fills them from the
	 * loaded warehouse, and a SelectAreaActivity result replaces them.
	 */
	private AddressEnitity provEnitity = new AddressEnitity();
	private AddressEnitity cityEnitity = new AddressEnitity();
	private AddressEnitity areaEnitity = new AddressEnitity();
	private boolean isAbleSave = true;// 标记是否能够保存在存编辑状态
	/**
	 * Request parameters built by check() and read by save(); they are only current after check()
	 * has returned true.
	 */
	private WeakHashMap<String, Object> map;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_mine_edit_storage);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initListener()
	{
		ediAdministrator.setOnClickListener(this);
		ediArea.setOnClickListener(this);
	}

	@Override
	protected void initView()
	{
		ediStorageName = (EditItem) findViewById(R.id.ediStorageName);
		ediStorageType = (EditItem) findViewById(R.id.ediStorageType);
		ediArea = (EditItem) findViewById(R.id.ediArea);
		ediDetailAddress = (EditItem) findViewById(R.id.ediDetailAddress);
		ediAdministrator = (EditItem) findViewById(R.id.ediAdministrator);
		ediPhoneNo = (EditItem) findViewById(R.id.ediPhoneNo);
		// The phone is also limited to 11 characters in initData, the same upper bound check()
		// enforces.
		ediPhoneNo.setEditInputType(InputType.TYPE_CLASS_PHONE);
	}

	@Override
	protected void initData()
	{
		tvTitle.setText("仓库详情");
		imvRight.setImageResource(R.drawable.com_ic_save);
		ediPhoneNo.getCtValue().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		imvRight.setVisibility(View.VISIBLE);
		// A missing extra yields null here, which puts the screen in add mode for the rest of its
		// life.
		enitity = (ResStorageListEnitity) getIntent().getSerializableExtra("enitity");
		if (null != enitity)
		{
			ediStorageName.setValue(enitity.getWarehouseName());
			ediStorageType.setValue(enitity.getWarehouseType());
			ediArea.setValue(enitity.getProvinceName() + enitity.getCityName() + enitity.getAreaName());
			// The area and administrator pickers are disabled while viewing; the first toolbar
			// click re-enables them.
			ediArea.setClickable(false);
			ediDetailAddress.setValue(enitity.getDetailAddress());
			ediAdministrator.setValue(enitity.getWarehouseKeeper());
			ediAdministrator.setClickable(false);
			ediPhoneNo.setValue(enitity.getWarehouseKeeperTel());
			// Only the codes are copied here, while the area names live in the area field's text,
			// which check() joins with the detail address.
			provEnitity.setAreaCode(enitity.getProvinceCode());
			cityEnitity.setAreaCode(enitity.getCityCode());
			areaEnitity.setAreaCode(enitity.getAreaCode());
			setColor();
			// The modify icon marks view mode, and onClick restores the save icon when editing
			// starts.
			imvRight.setImageResource(R.drawable.com_ic_modify);
		}
	}

	/**
	 * 功能描述： 设置不能修改的字段颜色
	 */
	private void setColor()
	{
		ediStorageName.getTvTextValue().setTextColor(getResources().getColor(R.color.com_gray));
		ediStorageType.getTvTextValue().setTextColor(getResources().getColor(R.color.com_gray));
		ediArea.getTvTextValue().setTextColor(getResources().getColor(R.color.com_gray));
		ediDetailAddress.getTvTextValue().setTextColor(getResources().getColor(R.color.com_gray));
		ediAdministrator.getTvTextValue().setTextColor(getResources().getColor(R.color.com_gray));
		ediPhoneNo.getTvTextValue().setTextColor(getResources().getColor(R.color.com_gray));
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// For an existing warehouse the first click rewrites the fields with setText, which
		// matches the getText calls check() makes, re-enables the pickers and clears isAbleSave,
		// so the next click saves. A new warehouse saves on the first click.
		if (v == imvRight)
		{
			if (enitity != null)
			{
				if (isAbleSave)
				{
					ediStorageName.setText(enitity.getWarehouseName());
					ediStorageType.setText(enitity.getWarehouseType());
					ediArea.setValue(enitity.getProvinceName() + enitity.getCityName() + enitity.getAreaName());
					ediArea.setClickable(true);
					ediDetailAddress.setText(enitity.getDetailAddress());
					ediAdministrator.setText(enitity.getWarehouseKeeper());
					ediAdministrator.setClickable(true);
					ediPhoneNo.setText(enitity.getWarehouseKeeperTel());
					imvRight.setImageResource(R.drawable.com_ic_save);
					isAbleSave = false;
				} else
				{
					save();
				}
			} else
			{
				save();
			}
		} else if (v == ediAdministrator)
		{
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			// Request code 260 brings the picked contact URI back to onActivityResult, which hands
			// it to contactsResult.
			startToActivityForResult(intent, 260);
		} else if (v == ediArea)
		{
			startToActivityForResult(SelectAreaActivity.class, 261);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are applied, so a cancelled pick leaves the fields as they were.
		switch (requestCode)
		{
			case 260:
				if (resultCode == RESULT_OK)
				{
					Uri uri = data.getData();
					contactsResult(uri);
				}

				break;
			case 261:
				if (resultCode == RESULT_OK)
				{
					String address = data.getStringExtra("address");
					// The three code holders are replaced together with the shown address text,
					// keeping the codes and the text in step.
					provEnitity = (AddressEnitity) data.getSerializableExtra("provEnitity");
					cityEnitity = (AddressEnitity) data.getSerializableExtra("cityEnitity");
					areaEnitity = (AddressEnitity) data.getSerializableExtra("areaEnitity");
					ediArea.setValue(address);
				}
				break;
		}
	}

	/**
	 * 功能描述： 手机联系人返回方法
	 */
	private void contactsResult(Uri contactData)
	{
		String name = null;
		String phoneNumber = null;
		Cursor cursor = null;
		try
		{
			// The picked contact row supplies its _id, and a second query then reads the phone
			// rows whose CONTACT_ID equals it.
			cursor = getContentResolver().query(contactData, null, null, null, null);
			if (cursor != null)
			{
				cursor.moveToFirst();
				Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + cursor.getInt(cursor.getColumnIndex("_id")), null, null);
				if (phoneCursor.getCount() > 0)
				{
					// This keeps the first row that has both a number and a display name, with its
					// spaces removed. If no row qualifies, whatever the last row held is kept
					// unchanged.
					for (int i = 0; i < phoneCursor.getCount(); i++)
					{
						phoneCursor.moveToPosition(i);
						phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
						name = phoneCursor.getString(phoneCursor.getColumnIndex("display_name"));
						if (phoneNumber != null && name != null)
						{
							phoneNumber = phoneNumber.replaceAll(" ", "");
							break;
						}
					}
				}
				phoneCursor.close();
				// This removes every "+86" and every dash. For example, "+86 138-0000-0000"
				// becomes "+86138-0000-0000" after the space removal, then "13800000000".
				phoneNumber = phoneNumber.replace("+86", "");
				phoneNumber = phoneNumber.replaceAll("-", "");

				ediAdministrator.setText(name);
				ediPhoneNo.setText(phoneNumber);
			}
		} catch (Exception e)
		{
			e.getMessage();
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	private void getData()
	{
		WeakHashMap<String, Object> map = new WeakHashMap<>();
		map = RequestParamsManager.addParams(className, "002002", map);
		RequestManager.reqAPI(this, map, "002002", className, true, new NetStatusListener()
		{
			public void onSuccess(String requestCode, String result) throws Exception {}

			@Override
			public void onError(String requestCode, String message) throws Exception
			{
				ToastUtil.showToast(message);
			}

			@Override
			public void onFailure() throws Exception {}
		});
	}

	/**
	 * 功能描述：仓库信息边界判断
	 */
	private boolean check()
	{
		String name = ediStorageName.getText();
		String type = ediStorageType.getText();
		String area = ediArea.getValue();
		String address = ediDetailAddress.getText();
		String administrator = ediAdministrator.getText();
		String phone = ediPhoneNo.getText();

		if (StringUtil.isEmpty(name))
		{
			ToastUtil.showToast("请输入仓库名称");
			return false;
		}
		if (StringUtil.isEmpty(type))
		{
			ToastUtil.showToast("请输入仓库类型");
			return false;
		}
		if (StringUtil.isEmpty(area) || area.equals("点击选择区域"))
		{
			ToastUtil.showToast("请选择仓库所在区域");
			return false;
		}
		if (StringUtil.isEmpty(address))
		{
			ToastUtil.showToast("请输入仓库详细地址");
			return false;
		}

		if (!StringUtil.isEmpty(phone))
		{
			// The trimmed length must be 3 to 11, so "12" fails and "123" passes.
			if (phone.trim().length() < 3 || phone.trim().length() > 11)
			{
				ToastUtil.showToast("请输入3到11位的电话号码");
				return false;
			}
		}

		// A new warehouse gets an empty pkId, enableStatus "0" and isDefault "1". An existing one
		// carries its own values, with a null pkId or remark sent as an empty string.
		String pkId = "";
		String enableStatus = "0";
		String remark = "";
		String isDefault = "1";
		if (null != enitity)
		{
			pkId = enitity.getPkId() == null ? "" : enitity.getPkId();
			enableStatus = enitity.getEnableStatus() + "";
			remark = enitity.getRemark() == null ? "" : enitity.getRemark();
			isDefault = enitity.getIsDefault() + "";
		}
		// fullAddress joins the area text and the detail address with no separator, so "AB" and
		// "12 Road" give "AB12 Road".
		String detailAddress = area + address;
		WeakHashMap<String, Object> map = new WeakHashMap<>();
		map.put("pkId", pkId);
		map.put("warehouseName", name);
		map.put("enableStatus", enableStatus);
		map.put("warehouseType", type);
		map.put("fullAddress", detailAddress);
		map.put("warehouseKeeper", administrator);
		map.put("warehouseKeeperTel", phone);
		map.put("remark", remark);
		map.put("isDefault", isDefault);
		map.put("provinceCode", provEnitity.getAreaCode());
		map.put("cityCode", cityEnitity.getAreaCode());
		map.put("areaCode", areaEnitity.getAreaCode());
		map.put("detailAddress", address);
		// The map goes through RequestParamsManager.addParams for request 002006, and the returned
		// map is kept for save().
		this.map = RequestParamsManager.addParams(className, "002006", map);
		return true;
	}

	/**
	 * 功能描述：仓库信息保存
	 */
	private void save()
	{
		// check() both validates the fields and fills map, so nothing is sent when it fails.
		if (!check())
		{
			return;
		}
		RequestManager.reqAPI(this, map, "002006", className, true, new NetStatusListener()
		{
			public void onSuccess(String requestCode, String result) throws Exception
			{
				ToastUtil.showToast("保存成功");
				finishToActivity();
			}

			@Override
			public void onError(String requestCode, String message) throws Exception
			{
				ToastUtil.showToast(message);
			}

			@Override
			public void onFailure() throws Exception {}
		});
	}
}
