/*
 * Base of each payment channel: requestInitPay checks that the channel's SDK class and app are
 * present before handing the order to the subclass's startPay, and subclasses report their outcome
 * through answer to the callback set by setChannelCallback. onActivityResult does nothing here;
 * channels that wait on another activity override it.
 */
package com.evrera.pay.channel;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evrera.pay.code.DicConstants;
import com.evrera.pay.model.ChannelModel;
import com.evrera.pay.model.UmfOrder;
import com.evrera.pay.sdk.UmfPayActivity;
import com.evrera.pay.util.PackageUtil;

import java.util.Map;

/**
 * 支付通道: 把订单交给通道的 App 或 SDK, 并经 ChannelCallback 回报一次结果
 */
public abstract class BaseChannel {
    protected final String TAG = getClass().getSimpleName();

    protected final UmfPayActivity activity;
    protected final ChannelModel model;
    private ChannelCallback callback;

    public BaseChannel(UmfPayActivity activity, ChannelModel model) {
        this.activity = activity;
        this.model = model;
    }

    public void setChannelCallback(ChannelCallback callback) {
        this.callback = callback;
    }

    public void requestInitPay(UmfOrder order) {
        String sdkClass = model.getSdkClass();
        String appPackage = model.getAppPackage();
        // A null SDK class or package means that check is skipped; failing either one answers the
        // start-app error without calling startPay.
        if ((sdkClass != null && PackageUtil.loadClass(sdkClass) == null)
                || (appPackage != null && !PackageUtil.isPackageInstalled(appPackage))) {
            answer(DicConstants.RESULT_ERROR_CODE_StartApp, null);
        } else {
            startPay(order);
        }
    }

    protected abstract void startPay(UmfOrder order);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // Reports the result once, later answers are dropped. It is posted to the main thread, so it
    // comes after requestInitPay returns: PayPage sets its default result once the channel started.
    protected void answer(String resultCode, Map data) {
        // Read into a local before the field is cleared, so the posted task still reaches this
        // callback while a second answer finds null.
        final ChannelCallback callback = this.callback;
        final Intent result = DicConstants.getIntentForCode(model.getName(), resultCode, data);
        this.callback = null;
        // Without a callback the result intent is built but dropped.
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.handleIntent(result);
                }
            });
        }
    }
}
