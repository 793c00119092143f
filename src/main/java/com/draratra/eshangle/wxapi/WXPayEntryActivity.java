/*
 * Receives WeChat SDK callbacks for this app. onCreate and onNewIntent each hand the current
 * intent to the IWXAPI, which dispatches it back to onReq or onResp on this activity. onResp acts
 * only on responses whose type is 5. It turns the result code into a status and message in a JSON
 * object, then starts an intent carrying the raw errCode under "wechatPayResult" and finishes this
 * activity.
 */
package com.draratra.eshangle.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.draratra.frame.controller.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent replaces the stored intent, so later getIntent calls see this intent rather
		// than the one that launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		ToastUtil.showToast("sdfdsfdsf");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// 5: pay-by-WeChat response
		if(resp.getType()==5){
			
			String message = "";
			JSONObject jsonResult = new JSONObject();
			try {
				jsonResult.put("action", "payByWechat");
				// Codes map as 0 to status 1, -1 to status -1 and -2 to status 0; any other code
				// adds no status and leaves the message empty.
				if(resp.errCode==0){
					message = "支付成功!";
					jsonResult.put("status", 1);
				}else if(resp.errCode==-1){
					message = "支付失败!";
					jsonResult.put("status", -1);
				}else if(resp.errCode==-2){
					message = "取消支付!";
					jsonResult.put("status", 0);
				}
				jsonResult.put("message", message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Intent intent = new Intent();
        	intent.putExtra("wechatPayResult", resp.errCode);
        	startActivity(intent);
        	finish();
		}
	}
}
