/*
 * Turns a payment channel's result intent into PayPage's activity result. It logs the code,
 * message, channel name and channel data, then maps the code to RESULT_OK, RESULT_CANCELED or
 * RESULT_FIRST_USER. The activity finishes only when DicConstants reports the code as finishing.
 */
package com.evrera.pay.view;

import android.app.Activity;
import android.content.Intent;

import com.evrera.pay.channel.ChannelCallback;
import com.evrera.pay.code.DicConstants;
import com.evrera.pay.util.UmfLog;

final class PayPageChannelCallback implements ChannelCallback {

    private PayPage page;

    PayPageChannelCallback(PayPage page) {
        this.page = page;
    }

    @Override
    public final void handleIntent(Intent resultIntent) {

        String code = resultIntent.getStringExtra("code");
        String msg = resultIntent.getStringExtra("msg");
        String channelName = resultIntent.getStringExtra("channel");
        String channelData = resultIntent.getStringExtra("channel_data");

        UmfLog.i(PayPage.TAG, "[支付结果] Code        :" + code);
        UmfLog.i(PayPage.TAG, "" + msg);
        UmfLog.i(PayPage.TAG, "[支付结果] channelName :" + channelName);
        UmfLog.i(PayPage.TAG, "[支付结果] channelData :" + channelData);


        // Any code that is neither success nor cancel counts as a failure; the whole intent is
        // passed back so the caller receives all of its extras.
        if (DicConstants.isResultOk(code)) {

            page.getActivity().setResult(Activity.RESULT_OK, resultIntent);

        } else if (DicConstants.isResultCancel(code)) {

            page.getActivity().setResult(Activity.RESULT_CANCELED, resultIntent);

        } else {

            page.getActivity().setResult(Activity.RESULT_FIRST_USER, resultIntent);
        }


        // The result is set even when the code does not finish the activity, so a later
        // handleIntent call can replace it before the activity closes.
        if (DicConstants.isResultFinish(code)) {
            page.getActivity().finish();
        }
    }
}
