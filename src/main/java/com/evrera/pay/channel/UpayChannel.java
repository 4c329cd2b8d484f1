/*
 * Opens the cashier page for the order; startPay never calls answer, so the outcome comes from the
 * channel the user then picks in PluginPage.
 */
package com.evrera.pay.channel;

import com.evrera.pay.model.ChannelModel;
import com.evrera.pay.model.UmfOrder;
import com.evrera.pay.plugin.PluginPage;
import com.evrera.pay.sdk.UmfPayActivity;

/**
 * 收银台: 打开 PluginPage, 由用户选择通道
 */
public class UpayChannel extends BaseChannel {

    public UpayChannel(UmfPayActivity activity, ChannelModel model) {
        super(activity, model);
    }

    @Override
    protected void startPay(UmfOrder order) {
        activity.pushPage(new PluginPage(activity, order));
    }
}
