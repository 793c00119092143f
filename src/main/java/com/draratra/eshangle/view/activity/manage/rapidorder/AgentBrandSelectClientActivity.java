/*
 * Edits one client record for an order (name, telephone, an on/off switch and an address) and
 * hands the record back to the caller. The address comes either from the client's stored addresses
 * or from an area picker. initData seeds clientEntity from the "clientEntity" extra, or creates a
 * fresh one, and every later step writes into that object: the switch listener, the address
 * lookup, the three pickers routed by request codes 266, 278 and 261 in onActivityResult, and the
 * save button. Saving runs check() to copy the text fields into the entity, then a server name
 * check. Only a name the server does not report as repeated returns the entity with RESULT_OK.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.eshangle.model.enitity.other.SimpleEnitity;
import com.draratra.eshangle.model.enitity.response.ResClientListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSimpleAddressEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectAreaActivity;
import com.draratra.eshangle.view.activity.common.SelectEnitityActivity;
import com.draratra.eshangle.view.activity.mine.ClientListActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.SwitchButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class AgentBrandSelectClientActivity extends BaseActivity{
    /**
     * The record being edited and finally returned as the result; picking a client from the list
     * replaces the whole object, and every later write goes to the new one.
     */
    private ResClientListEnitity     clientEntity;
    private SwitchButton             switch_btn;
    private EditText                 edi_customer;    
    private EditText                 edi_tel;
    private TextView                 tv_address;
    private EditText                 edi_address_details;
    /**
     * Mirrors the switch: 0 when checked, 1 when unchecked.
     */
    private int isOpen;
    /**
     * The chosen client's stored addresses, rebuilt by getAddressDiscount and passed to the
     * address chooser; it stays empty until a lookup for a client with an id succeeds.
     */
    private  List<SimpleEnitity> addressList = new ArrayList<>();
    /**
     * The layout is set before the base onCreate so the views looked up by id in the init hooks
     * already exist whenever those hooks run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agent_brand_select_client);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        tvTitle.setText("选择客户");
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);
        switch_btn =(SwitchButton)findViewById( R.id.switch_btn);
        edi_customer =(EditText)findViewById( R.id.edi_customer);
        edi_tel =(EditText)findViewById( R.id.edi_tel);
        edi_address_details =(EditText)findViewById( R.id.edi_address_details );
        tv_address =(TextView)findViewById( R.id.tv_address);

    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvClient).setOnClickListener(this);
        findViewById(R.id.tvAddress).setOnClickListener(this);
        findViewById(R.id.tv_address).setOnClickListener(this);
        // Checked maps to 0 and unchecked to 1, the same mapping initData and the client-picker
        // result use when they set the switch from the record, so turning the switch off and on
        // again restores the original value.
        switch_btn.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean CheckState) {
                if (CheckState){
                    isOpen=0;
                }else{
                    isOpen=1;
                }
                clientEntity.setIsOpen(isOpen);
            }
        });

    }

    /**
     * Without a "clientEntity" extra, a new record starts with isOpen 0 and the switch checked.
     * Otherwise the form is filled from the extra and, when the record has a non-empty pkId, its
     * stored addresses are fetched, which may overwrite the address fields just shown.
     */
    @Override
    protected void initData() {
         clientEntity = (ResClientListEnitity) getIntent().getSerializableExtra("clientEntity");
         if (clientEntity == null) {
             clientEntity = new ResClientListEnitity();
             clientEntity.setIsOpen(0);
             switch_btn.setCheck( true);
         }else{
             if (clientEntity.getIsOpen()==0){
                 switch_btn.setCheck( true);
             }else{
                 switch_btn.setCheck( false);
             }
             edi_customer.setText(clientEntity.getMemberName());
             edi_tel.setText(clientEntity.getTelephone());
             tv_address.setText(clientEntity.getAddress());
             edi_address_details.setText(clientEntity.getDetailAddress());
             if (!TextUtils.isEmpty(clientEntity.getPkId())) {
                 getAddressDiscount(clientEntity.getPkId());
             }
         }
    }

    /**
     * Loads the client's addresses with command "002022", keyed by fkMemberId. When at least one
     * comes back, the first fills both address views and the entity's address id, detail and
     * region codes. The whole list is then copied into addressList as SimpleEnitity items, with
     * key and pkId set to the address id and value set to the full address. An empty result still
     * clears addressList, so the address button then reports that the client has no addresses.
     */
    private void getAddressDiscount(String clientId) {
        WeakHashMap<String,Object> params = new WeakHashMap<>();
        params.put("fkMemberId",clientId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002022", params), "002022", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String cmd, String response) throws Exception {
                List<ResSimpleAddressEnitity> resSimpleAddressEnitityList = ParseResponse.getRespList(response,ResSimpleAddressEnitity.class );
                if (resSimpleAddressEnitityList.size()>0){
                    tv_address.setText(resSimpleAddressEnitityList.get( 0 ).getAddress());
                    edi_address_details.setText(resSimpleAddressEnitityList.get( 0 ).getDetailAddress());
                    clientEntity.setFkAddresId(resSimpleAddressEnitityList.get( 0 ).getPkId());
                    clientEntity.setDetailAddress(resSimpleAddressEnitityList.get( 0 ).getDetailAddress());
                    clientEntity.setProvinceCode(resSimpleAddressEnitityList.get( 0 ).getProvinceCode());
                    clientEntity.setCityCode(resSimpleAddressEnitityList.get( 0 ).getCityCode());
                    clientEntity.setAreaCode(resSimpleAddressEnitityList.get( 0 ).getAreaCode());
                }
                addressList.clear();
                for (ResSimpleAddressEnitity bean :resSimpleAddressEnitityList){
                    SimpleEnitity enitity = new SimpleEnitity();
                    enitity.setKey(bean.getPkId());
                    enitity.setValue(bean.getFullAddress());
                    enitity.setPkId(bean.getPkId());
                    enitity.setAddress(bean.getAddress());
                    enitity.setFullAddress(bean.getFullAddress());
                    enitity.setDetailAddress(bean.getDetailAddress());
                    enitity.setAreaCode(bean.getAreaCode());
                    enitity.setCityCode(bean.getCityCode());
                    enitity.setProvinceCode(bean.getProvinceCode());
                    addressList.add(enitity);
                }
            }

            @Override
            public void onError(String cmd, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Each picker is started with its own request code, which onActivityResult uses to route the
     * reply: 266 for the client list (opened with type 1), 278 for the stored-address chooser and
     * 261 for the area picker.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvClient: {
                Intent intent = new Intent(this,ClientListActivity.class);
                intent.putExtra("type",1);
                startToActivityForResult(intent, 266);
                break;
            }
            case R.id.tvAddress:{
                // Stored addresses belong to a chosen client, so the chooser is refused while the
                // name field is empty. A name typed by hand without any lookup still leaves
                // addressList empty and gets the no-address toast.
                if (StringUtil.isEmpty(edi_customer.getText().toString())) {
                    ToastUtil.showToast("请先选择客户");
                    return;
                }
                if (addressList != null && addressList.size()>0 ){
                    Intent intent = new Intent(this, SelectEnitityActivity.class);
                    intent.putExtra("simpleEnitityList", (Serializable) addressList);
                    startToActivityForResult(intent, 278);
                }else{
                    ToastUtil.showToast("该客户无地址信息");
                    return;
                }
                break;
            }
            case R.id.tv_address:{
                startToActivityForResult(SelectAreaActivity.class, 261 );
                 break;
            }
            // Save goes on to the server name check only when check() passes; the result is
            // returned from that request's callback, not here.
            case R.id.imvRight: {
                if (!check()) {
                    return;
                }else{
                    checkMemberName(edi_customer.getText().toString(),clientEntity.getPkId());
                }
                break;
            }
        }
    }
    /**
     * Requires a non-empty name and telephone, showing a toast and returning false at the first
     * one missing; address and detail may be blank. The four text values are copied into
     * clientEntity only after both checks pass, so a failed check leaves the record unchanged.
     */
    private boolean check() {
        String memberName = edi_customer.getText().toString();
        String telephone = edi_tel.getText().toString();
        String address = tv_address.getText().toString();
        String detial = edi_address_details.getText().toString();
        if (TextUtils.isEmpty(memberName)) {
            ToastUtil.showToast("请填写姓名");
            return false;
        }
        if (TextUtils.isEmpty(telephone)) {
            ToastUtil.showToast("请填写联系号码");
            return false;
        }
        clientEntity.setMemberName(memberName);
        clientEntity.setTelephone(telephone);
        clientEntity.setAddress(address);
        clientEntity.setDetailAddress(detial);
        LogUtil.e("==============="+JSONObject.toJSONString(clientEntity));
        return true;
    }

    /**
     * Asks the server with command "002033" whether memberName is already used. pkId is sent only
     * when non-empty, so a record without one is checked by name alone. A true
     * isRepeatedMemberName keeps the screen open with a toast. A false one returns clientEntity
     * under "clientEntity" with RESULT_OK and closes the screen. getBoolean throws if the key is
     * missing, and that exception leaves onSuccess.
     */
    private void checkMemberName(String memberName, String pkId) {
        WeakHashMap<String,Object> param = new WeakHashMap<>();
        param.put("memberName",memberName);
        if (!TextUtils.isEmpty(pkId)){
            param.put("pkId",pkId);
        }
        RequestManager.reqAPI(this, RequestParamsManager
                .addParams(className, "002033", param), "002033", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String cmd, String response) throws Exception {
                        org.json.JSONObject jsonObject = new  org.json.JSONObject(response);
                        boolean isRepeatedMemberName = jsonObject.getBoolean("isRepeatedMemberName");
                        if (isRepeatedMemberName){
                            ToastUtil.showToast("客户名称已存在，请重新填写");
                        }else{
                            Intent intent = new Intent();
                            intent.putExtra("clientEntity", clientEntity);
                            setResult(RESULT_OK, intent);
                            finishToActivity();
                        }
                    }

                    @Override
                    public void onError(String cmd, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * A picker that returns anything other than RESULT_OK changes nothing.
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent intent) {
        super.onActivityResult(arg0, arg1, intent);
        switch (arg0) {
            case 266: {
                if (arg1 != RESULT_OK) {
                    return;
                }
                // The picked client replaces the record entirely, so region codes or a switch
                // value set earlier on the old object are dropped. Name, telephone and the switch
                // are refreshed here; the address views change only if the lookup below returns
                // entries.
                clientEntity = (ResClientListEnitity) intent.getSerializableExtra("enitity");
                edi_customer.setText(clientEntity.getMemberName());
                edi_tel.setText(clientEntity.getTelephone());
                switch_btn.setCheck(clientEntity.getIsOpen()==0);
                getAddressDiscount(clientEntity.getPkId());
                break;
            }
            case 261:{
                if (arg1 != RESULT_OK) {
                    return;
                } else {
                    // The area picker returns a display string plus province, city and area
                    // entities, whose area codes become the record's three region codes. Clearing
                    // fkAddresId detaches the record from any stored address picked before.
                    String address = intent.getStringExtra("address");
                    tv_address.setText(address);
                    AddressEnitity provEnitity = (AddressEnitity) intent.getSerializableExtra("provEnitity");
                    AddressEnitity cityEnitity = (AddressEnitity) intent.getSerializableExtra("cityEnitity");
                    AddressEnitity areaEnitity = (AddressEnitity) intent.getSerializableExtra("areaEnitity");
                    clientEntity.setProvinceCode(provEnitity.getAreaCode());
                    clientEntity.setCityCode(cityEnitity.getAreaCode());
                    clientEntity.setAreaCode(areaEnitity.getAreaCode());
                    clientEntity.setFkAddresId("");
                }
                break;
            }
            case 278:{
                if (arg1 != RESULT_OK) {
                    return;
                } else {
                    // A stored address chosen from addressList fills both address views and sets
                    // the record's address id, detail and region codes, the same fields
                    // getAddressDiscount sets from the first entry.
                    SimpleEnitity simpleEnitity = (SimpleEnitity) intent.getSerializableExtra("SimpleEnitity");
                    tv_address.setText(simpleEnitity.getAddress());
                    edi_address_details.setText(simpleEnitity.getDetailAddress());
                    clientEntity.setFkAddresId(simpleEnitity.getPkId());
                    clientEntity.setDetailAddress(simpleEnitity.getDetailAddress());
                    clientEntity.setProvinceCode(simpleEnitity.getProvinceCode());
                    clientEntity.setCityCode(simpleEnitity.getCityCode());
                    clientEntity.setAreaCode(simpleEnitity.getAreaCode());
                }
                break;
            }
        }
    }

}
