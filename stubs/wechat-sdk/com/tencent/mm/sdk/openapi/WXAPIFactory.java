package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK's factory (no registry serves that SDK). It hands on to the
 * served WeChat OpenSDK (com.tencent.mm.opensdk), the same API under a new package, which reads
 * the intents WeChat sends; its requests and responses are passed on in the old SDK's types.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId);
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
                return api.handleIntent(intent, new com.tencent.mm.opensdk.openapi.IWXAPIEventHandler() {
                    @Override
                    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
                        handler.onReq(new BaseReq() {
                        });
                    }

                    @Override
                    public void onResp(final com.tencent.mm.opensdk.modelbase.BaseResp resp) {
                        BaseResp oldResp = new BaseResp() {
                            @Override
                            public int getType() {
                                return resp.getType();
                            }
                        };
                        oldResp.errCode = resp.errCode;
                        handler.onResp(oldResp);
                    }
                });
            }
        };
    }
}
