/*
 * Order built from a UmfRequest, whose fields it takes over as they are.
 */
package com.evrera.pay.model;

import android.text.TextUtils;

import com.evrera.pay.sdk.UmfRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单: 商户订单号与金额 (单位: 分)
 */
public class UmfOrder {
    public String tradeNo;
    public String orderAmount;
    public Map<String, String> channelData;

    public static UmfOrder createOrder(UmfRequest request) {
        UmfOrder order = new UmfOrder();
        order.tradeNo = request.tradeNo;
        order.orderAmount = request.orderAmount;
        // A null channelData becomes an empty map, so channels can call get without a null check.
        order.channelData = request.channelData != null ? request.channelData : new HashMap<String, String>();
        return order;
    }

    // A trade number and a positive whole amount in fen.
    public boolean isValid() {
        // For example "100" passes, while "0", "0100", "1.00" and "" fail.
        return !TextUtils.isEmpty(tradeNo) && orderAmount != null && orderAmount.matches("[1-9][0-9]*");
    }
}
