/*
 * Shows three switches for cross-store transfer settings. When the screen opens it loads the full
 * settings record from the server, and on save it sends the whole record back. The loaded
 * ResBaseOptions object is the shared state: setOptions turns its three string flags into switch
 * positions, onCheckedChanged writes switch changes back into it, and requestSaveOptions posts
 * every field it holds. A flag value of "0" means on and any other value means off. Switch edits
 * and saving do nothing until the load has succeeded, because each first checks options for null.
 */
package com.draratra.eshangle.view.activity.manage.vetted;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResBaseOptions;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

/**
 * 跨店调拨配置
 */
public class AllotConfigActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

    private Button btnReturn;//返回上级
    private Button btnSave;//保存
    private Switch switch1;
    private Switch switch2;
    private Switch switch3;
    private ResBaseOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed before super.onCreate, so any view lookups made while the base
        // class is being created resolve against this screen's layout.
        this.setContentView(R.layout.activity_allot_config);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        switch1 = (Switch) findViewById(R.id.switch1);
        switch2 = (Switch) findViewById(R.id.switch2);
        switch3 = (Switch) findViewById(R.id.switch3);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnReturn = (Button) findViewById(R.id.btn_return);
    }

    @Override
    protected void initListener() {
        // Relies on initView having run first; otherwise the button and switch fields would still
        // be null here.
        imvBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        switch1.setOnCheckedChangeListener(this);
        switch2.setOnCheckedChangeListener(this);
        switch3.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("跨店调拨配置");
        requestParamsSettingInfo();
    }

    /**
     * 请求基础选项数据
     */
    private void requestParamsSettingInfo(){
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The same code string goes to the parameter builder and is also passed as the API code.
        // The response is parsed, stored in options and only then rendered, so the switch
        // listeners see a non-null record. onFailure shows nothing.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "000001", params), "000001", className, true, new NetStatusListener(){

            @Override
            public void onSuccess(String apiCode, String responseString) throws Exception {
                options = ParseResponse.getRespObj(responseString, ResBaseOptions.class);
                setOptions(options);
            }

            @Override
            public void onError(String apiCode, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 选项渲染到开关
     * @param options
     */
    private void setOptions(ResBaseOptions options){
        if(options == null) return;

        String automaticRedeployment = options.getAutomaticRedeployment();
        String localInventoryPriority = options.getLocalInventoryPriority();
        String automaticAudits = options.getAutomaticAudits();

        // Checked corresponds to "0"; for example, automaticRedeployment "1" leaves switch1 off.
        // Each of the three flags must be non-null, because equals is called on it directly.
        if(automaticRedeployment.equals("0")){
            // The listeners are already attached and options is already set, so every setChecked
            // that changes a switch's state runs onCheckedChanged, which also pulls switch3 into
            // step with switch1 and switch1 into step with switch3.
            switch1.setChecked(true);
        } else {
            switch1.setChecked(false);
        }

        if(localInventoryPriority.equals("0")){
            switch2.setChecked(true);
        } else {
            switch2.setChecked(false);
        }

        if(automaticAudits.equals("0")){
            switch3.setChecked(true);
        } else {
            switch3.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.imvBack: //返回
                finishToActivity();
                break;
            case R.id.btn_save:
                requestSaveOptions();
                break;
            case R.id.btn_return:
                finishToActivity();
                break;
        }
    }

    /**
     * 保存选项
     */
    private void requestSaveOptions(){
        // With no loaded record there is nothing to send, so a save tap before the load succeeds
        // is ignored.
        if(options == null) return;

        // Every field of the loaded record is sent, not just the three edited here, so settings
        // this screen does not show go back with the values the server returned.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("purchasePurOrder", options.getPurchasePurOrder());
        params.put("integralExchangeRules", options.getIntegralExchangeRules());
        params.put("automaticRedeployment", options.getAutomaticRedeployment());
        params.put("localInventoryPriority", options.getLocalInventoryPriority());
        params.put("purchaseSaleOrder", options.getPurchaseSaleOrder());
        params.put("autoReturnPurOut", options.getAutoReturnPurOut());
        params.put("automaticAudits", options.getAutomaticAudits());
        params.put("autoReturnSaleOrderIn", options.getAutoReturnSaleOrderIn());
        //成本计算方式
        params.put("costCalculation", options.getCostCalculation());
        params.put("purchaseReturnPurOrder", options.getPurchaseReturnPurOrder());
        params.put("autoSaleOut", options.getAutoSaleOut());
        params.put("purchaseReturnSaleOrder", options.getPurchaseReturnSaleOrder());
        params.put("autoPurIn", options.getAutoPurIn());
        //币种
        params.put("currency", options.getCurrency());
        params.put("allowZeroInvOut", options.getAllowZeroInvOut());

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001010", params), "001010", className, true, new NetStatusListener(){

            @Override
            public void onSuccess(String apiCode, String responseString) throws Exception {
                ToastUtil.showToast("保存成功");
                // The screen closes only after a successful save; on error it stays open and shows
                // the message.
                finishToActivity();
            }

            @Override
            public void onError(String apiCode, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //选项尚未加载时不处理
        if(options == null) return;
        // switch1 and switch3 are coupled: turning either one on or off sets the other to the same
        // position. setChecked on the partner re-enters this method only if its state actually
        // changes, so the pair settles after one round. For example, turning switch1 on sets
        // automaticRedeployment to "0" and checks switch3. The callback for switch3 sets
        // automaticAudits to "0" and calls setChecked(true) on switch1, which is already on, so
        // nothing further fires.
        switch (buttonView.getId()){
            case R.id.switch1:
                if(buttonView.isChecked()){
                    options.setAutomaticRedeployment("0");
                    switch3.setChecked(true);
                } else{
                    options.setAutomaticRedeployment("1");
                    switch3.setChecked(false);
                }
                break;
            case R.id.switch2:
                if(buttonView.isChecked()){
                    options.setLocalInventoryPriority("0");
                } else{
                    options.setLocalInventoryPriority("1");
                }
                break;
            case R.id.switch3:
                if(buttonView.isChecked()){
                    options.setAutomaticAudits("0");
                    switch1.setChecked(true);
                } else{
                    options.setAutomaticAudits("1");
                    switch1.setChecked(false);
                }
                break;
        }
    }
}
