/*
 * Builds a WeChat PayReq from the order and its channel data, checks it, registers the app id and
 * sends it; the reply arrives later as a message on the static handler, which maps errCode to one
 * answer.
 */
package com.evrera.pay.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrera.pay.code.DicConstants;
import com.evrera.pay.model.ChannelModel;
import com.evrera.pay.model.UmfOrder;
import com.evrera.pay.sdk.UmfPayActivity;
import com.evrera.pay.util.AppConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付: 经微信 OpenSDK 发出 PayReq, 微信的回答由 WXPayEntryActivity 交给 handler
 */
public class WechatPayChannel extends BaseChannel {
    // Set while a payment waits for WeChat; the message's obj is WeChat's BaseResp.
    public static Handler handler;

    public WechatPayChannel(UmfPayActivity activity, ChannelModel model) {
        super(activity, model);
    }

    @Override
    protected void startPay(UmfOrder order) {
        String appId = AppConfig.getWxAppId();
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = order.channelData.get("partnerId");
        // The prepay id is taken from the order's trade number.
        req.prepayId = order.tradeNo;
        req.nonceStr = order.channelData.get("nonceStr");
        req.timeStamp = order.channelData.get("timeStamp");
        req.packageValue = "Sign=WXPay";
        req.sign = order.channelData.get("sign");
        // A request that fails the SDK's own argument check is answered as a parameter error and
        // never sent.
        if (!req.checkArgs()) {
            answer(DicConstants.RESULT_ERROR_CODE_PARAM, null);
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        // Assigned before sendReq so a reply that comes back already finds it.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Cleared first, so later replies find no handler for this payment.
                handler = null;
                BaseResp resp = (BaseResp) msg.obj;
                Map data = new HashMap();
                // errCode and errStr go with every outcome as the answer's data.
                data.put("errCode", resp.errCode);
                data.put("errStr", resp.errStr);
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    answer(DicConstants.RESULT_SUCCESS, data);
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    answer(DicConstants.RESULT_CANCEL, data);
                } else {
                    answer(DicConstants.RESULT_FAIL, data);
                }
            }
        };
        // If WeChat does not take the request, the handler is dropped and the start-app error
        // answered.
        if (!api.sendReq(req)) {
            handler = null;
            answer(DicConstants.RESULT_ERROR_CODE_StartApp, null);
        }
    }
}
