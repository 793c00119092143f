package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK's factory (no registry serves that SDK; there is no WeChat app on
 * this machine). The API it makes reads a response that the WeChat app would deliver in the
 * intent, as the extras EXTRA_COMMAND_TYPE and EXTRA_ERR_CODE, and hands it to the handler; an
 * intent without one is not a WeChat delivery and is left alone.
 */
public class WXAPIFactory {

    public static final String EXTRA_COMMAND_TYPE = "wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
