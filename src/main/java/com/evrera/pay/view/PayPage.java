/*
 * Page with no visible content, hosted by UmfPayActivity, that starts a payment. It reads the
 * UmfRequest from the launching intent's "data" extra, builds an UmfOrder, creates the matching
 * channel through ChannelFactory and starts payment on it. Results come back through
 * PayPageChannelCallback, and activity results are passed on to the channel. A failure before the
 * channel starts finishes the activity with an error code and its message.
 */
package com.evrera.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrera.pay.channel.BaseChannel;
import com.evrera.pay.channel.ChannelFactory;
import com.evrera.pay.code.DicConstants;
import com.evrera.pay.model.UmfOrder;
import com.evrera.pay.sdk.UmfPayActivity;
import com.evrera.pay.sdk.UmfRequest;
import com.evrera.pay.util.UmfLog;

public class PayPage extends BasePage {

    final static String TAG = PayPage.class.getSimpleName();

    private BaseChannel channel;

    public PayPage(UmfPayActivity activity) {
        super(activity);
    }

    /**
     * The activity result is RESULT_FIRST_USER whatever resultCode is passed; the intent carries
     * errorCode and the message looked up for it.
     */
    private void finishWithCode (int resultCode, String errorCode) {

        String msg = DicConstants.getResultMsgForCode(errorCode);
        Intent intent = new Intent();
        intent.putExtra("msg", msg);
        intent.putExtra("code", errorCode);

        getActivity().setResult(Activity.RESULT_FIRST_USER, intent);

        getActivity().finish();
    }

    @Override
    public View createContentView() {
        // A bare View keeps the page blank while the payment channel runs.
        return new View(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // channel stays null until onHostContentView creates it, so results that arrive before
        // then are dropped.
        if (channel != null) {
            channel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHostContentView() {

        UmfPayActivity activity = getActivity();

        UmfRequest request = (UmfRequest) activity.getIntent().getSerializableExtra("data");
        if (request == null) {
            UmfLog.e(TAG, "");

            String errorCode = "";

            finishWithCode(1, errorCode);

        } else {

            UmfOrder order = UmfOrder.createOrder(request);
            if (order.isValid()) {
                channel = ChannelFactory.createChannel(getActivity(), request.channel);

                if (channel != null) {

                    // The callback is attached before requestInitPay so that a result reported
                    // during initialisation still reaches the activity.
                    channel.setChannelCallback(new PayPageChannelCallback(this));
                    channel.requestInitPay(order);

                    // A cancel result is set in advance: if the activity closes before the channel
                    // reports, the caller sees a cancellation, and a later callback overwrites it.
                    Intent result = DicConstants.getIntentForCode(null, DicConstants.RESULT_CANCEL, null);
                    activity.setResult(Activity.RESULT_CANCELED, result);

                } else {
                    UmfLog.e(TAG, "[初始化]当前通道不支持, Channel : " + request.channel);

                    String errorCode = "";

                    finishWithCode(1, errorCode);
                }
            } else {

                UmfLog.e(TAG, "");

                String errorCode = "";

                finishWithCode(1, errorCode);
            }

        }
    }
}
