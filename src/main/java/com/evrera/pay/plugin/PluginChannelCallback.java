/*
 * Receives channel result intents for PluginPage and sorts them by the "channel" extra. An alipay
 * result is reduced to a success flag from its "code" extra; every other channel's intent goes
 * whole to the card result handler.
 */
package com.evrera.pay.plugin;

import android.content.Intent;

import com.evrera.pay.channel.ChannelCallback;
import com.evrera.pay.code.DicConstants;

final class PluginChannelCallback implements ChannelCallback {

    private PluginPage page;

    PluginChannelCallback (PluginPage page) {
        this.page = page;
    }

    @Override
    public final void handleIntent(Intent intent) {
        String channelName = intent.getStringExtra("channel");
        if ("alipay".equals(channelName)) {

            String code = intent.getStringExtra("code");

            boolean isSuccess = DicConstants.isResultOk(code);

            page.handleCloudResult(isSuccess);

        } else {
            page.handleCardResult(intent);
        }
    }
}
