/*
 * Pays through the Alipay SDK found by reflection: startPay loads PayTask, runs payV2 on a worker
 * thread with the order's orderInfo channel data, then moves back to the UI thread to turn
 * resultStatus into one answer.
 */
package com.evrera.pay.channel;

import android.app.Activity;

import com.evrera.pay.code.DicConstants;
import com.evrera.pay.model.ChannelModel;
import com.evrera.pay.model.UmfOrder;
import com.evrera.pay.sdk.UmfPayActivity;
import com.evrera.pay.util.PackageUtil;
import com.evrera.pay.util.UmfLog;

import java.util.Map;

/**
 * 支付宝: 订单交给支付宝 SDK (com.alipay.sdk.app.PayTask), 不在时回报 0406
 */
public class AlipayChannel extends BaseChannel {
    static final String SDK_CLASS = "com.alipay.sdk.app.PayTask";

    public AlipayChannel(UmfPayActivity activity, ChannelModel model) {
        super(activity, model);
    }

    @Override
    protected void startPay(final UmfOrder order) {
        // Without the SDK class on the classpath the channel answers the start-app error and
        // starts no thread.
        final Class payTask = PackageUtil.loadClass(SDK_CLASS);
        if (payTask == null) {
            answer(DicConstants.RESULT_ERROR_CODE_StartApp, null);
            return;
        }
        // payV2 waits for the Alipay app or page, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map result = null;
                try {
                    Object task = payTask.getConstructor(Activity.class).newInstance(activity);
                    // Any failure in building the task or calling payV2 is logged and leaves
                    // result null.
                    result = (Map) payTask.getMethod("payV2", String.class, boolean.class).invoke(task, order.channelData.get("orderInfo"), true);
                } catch (Exception e) {
                    UmfLog.e(TAG, e.getMessage(), e);
                }
                final Map payResult = result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result, from a failed call, is reported like a missing SDK.
                        if (payResult == null) {
                            answer(DicConstants.RESULT_ERROR_CODE_StartApp, null);
                            return;
                        }
                        Object status = payResult.get("resultStatus");
                        // Only the String "9000" counts as success and "6001" as cancel; any other
                        // status, or one that is not a String, is a failure, and the whole map
                        // goes along as data.
                        if ("9000".equals(status)) {
                            answer(DicConstants.RESULT_SUCCESS, payResult);
                        } else if ("6001".equals(status)) {
                            answer(DicConstants.RESULT_CANCEL, payResult);
                        } else {
                            answer(DicConstants.RESULT_FAIL, payResult);
                        }
                    }
                });
            }
        }).start();
    }
}
