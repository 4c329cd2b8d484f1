/*
 * Pays by calling the static startSEPay on the channel's SDK class through reflection with the
 * order's trade number, then waits for onActivityResult to turn the returned pay_result extra into
 * one answer.
 */
package com.evrera.pay.channel;

import android.content.Context;
import android.content.Intent;

import com.evrera.pay.code.DicConstants;
import com.evrera.pay.model.ChannelModel;
import com.evrera.pay.model.UmfOrder;
import com.evrera.pay.sdk.UmfPayActivity;
import com.evrera.pay.util.PackageUtil;
import com.evrera.pay.util.UmfLog;

/**
 * 三星支付: 经银联控件 (com.unionpay.UPPayAssistEx) 支付, 控件不在时回报 0406
 */
public class SamsungPayChannel extends BaseChannel {

    public SamsungPayChannel(UmfPayActivity activity, ChannelModel model) {
        super(activity, model);
    }

    @Override
    protected void startPay(UmfOrder order) {
        try {
            // startSEPay(context, spId, sysProvider, tn, mode "00" = production, seType "02" = Samsung Pay);
            // the control answers through onActivityResult.
            PackageUtil.loadClass(model.getSdkClass())
                    .getMethod("startSEPay", Context.class, String.class, String.class, String.class, String.class, String.class)
                    .invoke(null, activity, null, null, order.tradeNo, "00", "02");
        } catch (Exception e) {
            // Any reflection failure, including a missing SDK class, is logged and answered as the
            // start-app error.
            UmfLog.e(TAG, e.getMessage(), e);
            answer(DicConstants.RESULT_ERROR_CODE_StartApp, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matched without regard to case; null data, a missing extra or any other value is a
        // failure.
        String payResult = data == null ? null : data.getStringExtra("pay_result");
        if ("success".equalsIgnoreCase(payResult)) {
            // Success and cancel carry no data.
            answer(DicConstants.RESULT_SUCCESS, null);
        } else if ("cancel".equalsIgnoreCase(payResult)) {
            answer(DicConstants.RESULT_CANCEL, null);
        } else {
            answer(DicConstants.RESULT_FAIL, null);
        }
    }
}
