/*
 * Creates or edits a receive address held in a ReceiveAddressEnitity. An entity passed in the
 * intent means edit mode, with its values filled into the form; otherwise a blank entity is made.
 * Saving checks the name, mobile and province, then copies the form into the entity. It either
 * posts the entity under "002088" and finishes on success, when opened from the order screen, or
 * hands the entity back to the caller. The contact and area pickers fill fields, and the area
 * picker also supplies the province, city and area entities whose codes are saved.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.View;

import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.eshangle.model.enitity.other.ReceiveAddressEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectAreaActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.PatternUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 添加收货地址页面
 */
public class AddReceiveAddressForClientActivity extends BaseActivity implements View.OnClickListener {

    private EditItem ediLinkMan, ediLinkPhone, ediLinkMobiePhone, ediArea, ediDetailAddress;
    /**
     * These start with no code, so the province check at save fails until an edited entity or the
     * area picker supplies one.
     */
    private AddressEnitity provEnitity = new AddressEnitity(),
            cityEnitity = new AddressEnitity(), areaEnitity = new AddressEnitity();
    private String area;
    private ReceiveAddressEnitity recAddEnitity;
    /**
     * Read from the "FormAddSalaOrder" extra; it decides whether saving posts to the server or
     * returns the entity.
     */
    private boolean mOrder; //是否是添加意向单界面，点击的添加地址按钮
    private String mFkMemberId; //如果是添加意向单用的参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_add_receive_address);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediLinkMan = (EditItem) findViewById(R.id.ediLinkMan);
        ediLinkPhone = (EditItem) findViewById(R.id.ediLinkPhone);
        // The landline field is hidden, so only a mobile number is collected.
        ediLinkPhone.setVisibility(View.GONE);
        ediLinkMobiePhone = (EditItem) findViewById(R.id.ediLinkMobiePhone);
        ediLinkMobiePhone.setEditInputType(InputType.TYPE_CLASS_PHONE);
        ediArea = (EditItem) findViewById(R.id.ediArea);
        ediDetailAddress = (EditItem) findViewById(R.id.ediDetailAddress);
    }

    @Override
    protected void initListener() {
        ediLinkMan.setOnClickListener(this);
        ediArea.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The entity's extra key is its class's simple name, and a caller must use the same key to
        // pass an address to edit.
        recAddEnitity = (ReceiveAddressEnitity) getIntent().getSerializableExtra(ReceiveAddressEnitity.class.getSimpleName());
        mOrder = getIntent().getBooleanExtra("FormAddSalaOrder", false);
        mFkMemberId = getIntent().getStringExtra("FkMemberId");
        if (recAddEnitity != null) {
            tvTitle.setText("编辑收货地址");
            btnRight.setText("保存");
            btnRight.setVisibility(View.VISIBLE);
            // Prefilling also loads the saved codes into the address entities, so an edit with an
            // unchanged area still passes the province check.
            setAddressData();
        } else {
            recAddEnitity = new ReceiveAddressEnitity();
            tvTitle.setText("新增收货地址");
            btnRight.setText("保存");
            btnRight.setVisibility(View.VISIBLE);
        }
    }

    private void setAddressData() {
        ediLinkMan.setText(recAddEnitity.getConsigneeName());
        ediLinkMobiePhone.setText(recAddEnitity.getTelephone());
        ediArea.setValue(recAddEnitity.getAreaAddress());
        ediDetailAddress.setText(recAddEnitity.getDetailAddress());
        provEnitity.setAreaCode(recAddEnitity.getProvinceCode());
        cityEnitity.setAreaCode(recAddEnitity.getCityCode());
        areaEnitity.setAreaCode(recAddEnitity.getAreaCode());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnRight) {//保存
            // The checks run in order: name, mobile present, mobile format, province code. The
            // first one that fails shows a toast and stops the save.
            if (StringUtil.isEmpty(ediLinkMan.getText().toString())) {
                ToastUtil.showToast("请输入联系人姓名！");
                return;
            }
            if (StringUtil.isEmpty(ediLinkMobiePhone.getText().toString())) {
                ToastUtil.showToast("请输入联系手机！");
                return;
            }

            // Even a non-empty number is rejected unless PatternUtil.isMobileNO11 accepts it.
            if (!PatternUtil.isMobileNO11(ediLinkMobiePhone.getText().toString())) {
                ToastUtil.showToast("请输入合理的手机号码！");
                return;
            }
            if (StringUtil.isEmpty(provEnitity.getAreaCode())) {
                ToastUtil.showToast("请输入联系地区");
                return;
            }
            // Only the province code was checked; the city and area codes are copied as they are.
            recAddEnitity.setProvinceCode(provEnitity.getAreaCode());
            recAddEnitity.setCityCode(cityEnitity.getAreaCode());
            recAddEnitity.setAreaCode(areaEnitity.getAreaCode());
            recAddEnitity.setTelephone(ediLinkMobiePhone.getText().toString());
            recAddEnitity.setDetailAddress(ediDetailAddress.getText());
            recAddEnitity.setConsigneeName(ediLinkMan.getText().toString());
            // Order flow: the member id is attached and the entity is sent to the server instead
            // of being returned.
            if (mOrder) {//是否是从添加意向单界面进去
                recAddEnitity.setFkMemberId(mFkMemberId);
                saveAddress();
            } else { //返回实体给调用的界面
                // Only the hand-back path sets the area text and delFlag "0" on the entity before
                // returning it under the same simple-name key.
                recAddEnitity.setAreaAddress(ediArea.getValue());
                recAddEnitity.setDelFlag("0");
                Intent intent = new Intent();
                intent.putExtra(ReceiveAddressEnitity.class.getSimpleName(), recAddEnitity);
                setResult(RESULT_OK, intent);
                finishToActivity();
            }

        } else if (v == ediLinkMan) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            startToActivityForResult(intent, 0X104);
        } else if (v == ediArea) {
            startToActivityForResult(SelectAreaActivity.class, 0X105);
        }
    }

    /**
     * 保存收货地址
     */
    private void saveAddress() {
        // The entity itself is turned into request parameters. On success the caller gets
        // RESULT_OK with an empty intent, so it has to fetch the new address itself.
        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, "002088", recAddEnitity), "002088", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String message) throws Exception {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finishToActivity();
            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0X104:
                // A cancelled picker returns early, leaving the form as it was.
                if (resultCode != RESULT_OK) return;
                Uri contactData = data.getData();
                contactsResult(contactData);
                break;
            case 0X105:
                if (resultCode != RESULT_OK) return;
                area = data.getStringExtra("address");
                // All three entities are replaced together, so the saved codes always match the
                // area text shown.
                provEnitity = (AddressEnitity) data.getSerializableExtra("provEnitity");
                cityEnitity = (AddressEnitity) data.getSerializableExtra("cityEnitity");
                areaEnitity = (AddressEnitity) data.getSerializableExtra("areaEnitity");
                ediArea.setValue(area);
                break;


        }

    }

    /**
     * 从手机获取联系人信息
     */
    private void contactsResult(Uri uri) {
        // Fills name and mobile the same way as the other address form: the first phone row with
        // both a number and a name wins, then spaces, "+86" and dashes are removed.
        Cursor cursor = null;
        Cursor phones = null;
        try {
            cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String name = null;
                String mobile = null;
                int phoneId = cursor.getInt(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
                phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + phoneId, null, null);
                if (phones.getCount() > 0) {
                    for (int i = 0; i < phones.getCount(); i++) {
                        phones.moveToPosition(i);
                        mobile = phones.getString(phones.getColumnIndex("data1"));
                        name = phones.getString(phones.getColumnIndex("display_name"));
                        if (mobile != null && name != null) {
                            mobile = mobile.replaceAll(" ", "");
                            break;
                        }
                    }
                }
                // A contact with no usable phone row leaves mobile null, so replace throws and the
                // catch leaves both fields unchanged.
                mobile = mobile.replace("+86", "");
                mobile = mobile.replaceAll("-", "");
                ediLinkMan.setText(name);
                ediLinkMobiePhone.setText(mobile);
            }

        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Both cursors are closed in finally, whether the lookup finished or threw.
            if (phones != null) phones.close();
            if (cursor != null) cursor.close();
        }
    }
}
