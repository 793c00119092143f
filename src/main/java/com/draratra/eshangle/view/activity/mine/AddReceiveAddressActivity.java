/*
 * Form for a new receive address. Picking a contact fills the name and mobile fields, and picking
 * an area fills the area field; each picker returns through onActivityResult under its own request
 * code. Pressing the right button runs saveClient, which calls check to collect the five field
 * values into request parameters for "002001" and then sends them. check returns true
 * unconditionally, so every save attempt is sent.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;

import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectAreaActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

/**
 * 添加收货地址页面
 */
public class AddReceiveAddressActivity extends BaseActivity implements View.OnClickListener {

    private EditItem ediLinkMan, ediLinkPhone, ediLinkMobiePhone, ediArea, ediDetailAddress;
    /**
     * Set by check and read by saveClient right after, so check must run first.
     */
    private WeakHashMap<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_add_receive_address);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediLinkMan = (EditItem) findViewById(R.id.ediLinkMan);
        ediLinkPhone = (EditItem) findViewById(R.id.ediLinkPhone);
        ediLinkMobiePhone = (EditItem) findViewById(R.id.ediLinkMobiePhone);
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
        tvTitle.setText("新增收货地址");
        btnRight.setText("保存");
        btnRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click before this activity's own buttons are handled.
        super.onClick(v);
        if (v == btnRight) {//保存
            saveClient();
        } else if (v == ediLinkMan) {
            // ACTION_PICK on the contacts URI returns the chosen contact's URI under 0X104.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            startToActivityForResult(intent, 0X104);
        } else if (v == ediArea) {
            startToActivityForResult(SelectAreaActivity.class, 0X105);
        }
    }

    /**
     * 校验数据并组装请求参数
     */
    private boolean check() {
        String linkMan = ediLinkMan.getText();
        String linkMobiePhone = ediLinkMobiePhone.getText();
        String linkPhone = ediLinkPhone.getText();
        String area = ediArea.getText();
        String detailAddress = ediDetailAddress.getText();

        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("linkMan", linkMan);
        map.put("linkMobiePhone", linkMobiePhone);
        map.put("linkPhone", linkPhone);
        map.put("area", area);
        map.put("detailAddress", detailAddress);
        // The common parameters for "002001" are added by RequestParamsManager; the result
        // replaces the field that saveClient sends.
        this.map = RequestParamsManager.addParams(className, "002001", map);
        return true;
    }

    /**
     * 添加收货地址
     */
    private void saveClient() {
        if (!check()) return;
        // Success and server errors each show a toast, and a failure shows nothing; the page stays
        // open in every case.
        RequestManager.reqAPI(this, map, "002001", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String code, String message) throws Exception {
                ToastUtil.showToast("保存客户成功");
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
        // Both cases return early when the picker was cancelled, so data is read only on
        // RESULT_OK.
        switch (requestCode) {
            case 0X104:
                if (resultCode != RESULT_OK) return;
                Uri contactData = data.getData();
                contactsResult(contactData);
                break;
            case 0X105:
                if (resultCode != RESULT_OK) return;
                // The area picker returns the chosen area as one string in the "address" extra.
                String address = data.getStringExtra("address");
                ediArea.setText(address);
                break;


        }

    }

    /**
     * 从手机获取联系人信息
     */
    private void contactsResult(Uri uri) {
        // Reads the picked contact's _ID, then queries its phone rows. The first row with both a
        // number (data1) and a display name wins, and that number has its spaces removed; "+86"
        // and dashes are then removed, so "+86 138-0000-0000" becomes "13800000000".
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
                // If no row held both values, mobile can still be null here; replace then throws
                // and the catch ends the lookup before either field is set.
                mobile = mobile.replace("+86", "");
                mobile = mobile.replaceAll("-", "");
                ediLinkMan.setText(name);
                ediLinkMobiePhone.setText(mobile);
            }

        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Closing both cursors in finally releases them whether the lookup succeeded or threw.
            if (phones != null) phones.close();
            if (cursor != null) cursor.close();
        }
    }

}
