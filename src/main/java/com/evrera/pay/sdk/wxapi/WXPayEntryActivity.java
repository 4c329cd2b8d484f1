/*
 * Translucent activity that the WeChat client opens to deliver a payment response. It builds the
 * WeChat API with the configured app id and lets it parse the launching or any later intent. Each
 * response is passed to WechatPayChannel's static handler as message 0, after the activity
 * finishes.
 */
package com.evrera.pay.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrera.pay.channel.WechatPayChannel;
import com.evrera.pay.util.AppConfig;
import com.evrera.pay.util.UmfLog;

/**
 * 微信客户端回调activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private final static String logTag = WXPayEntryActivity.class.getSimpleName();

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate so it applies to the window before anything is
        // drawn.
        this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);

        super.onCreate(bundle);
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getWxAppId());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when this activity instance is
        // reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq baseReq) {

    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp baseResp) {
        UmfLog.i(logTag, "");

        UmfLog.i(logTag, "WXPayEntryActivity onResp:" + baseResp);
        finish();
        // With no handler set, the response is only logged and then dropped.
        if (WechatPayChannel.handler != null) {
            WechatPayChannel.handler.obtainMessage(0, baseResp).sendToTarget();
        }
    }


}
