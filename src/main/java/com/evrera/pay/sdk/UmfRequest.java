package com.evrera.pay.sdk;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 支付请求, 作为 intent extra "data" 交给 UmfPayActivity
 */
public class UmfRequest implements Serializable {
    // upay, wx, alipay or samsung (DicConstants.channelModelDic)
    public String channel;
    // The merchant's trade number: WeChat's prepay id for wx, UnionPay's tn for samsung.
    public String tradeNo;
    // 金额, 单位: 分
    public String orderAmount;
    // What the merchant's server got from the channel for this order: wx partnerId, nonceStr,
    // timeStamp, sign; alipay orderInfo.
    public HashMap<String, String> channelData;

    /**
     * channelData stays null until the caller sets it. Every field must stay Serializable, since
     * the request travels as an intent extra.
     */
    public UmfRequest(String channel, String tradeNo, String orderAmount) {
        this.channel = channel;
        this.tradeNo = tradeNo;
        this.orderAmount = orderAmount;
    }
}
