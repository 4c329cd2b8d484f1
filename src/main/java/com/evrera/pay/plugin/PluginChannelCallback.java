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
    public final void handleIntent(Intent paramIntent) {
        String channelName = paramIntent.getStringExtra("channel");
        if ("alipay".equals(channelName)) {

            String code = paramIntent.getStringExtra("code");

            boolean isSuccess = DicConstants.isResultOk(code);

            page.handleCloudResult(isSuccess);

        } else {
            page.handleCardResult(paramIntent);
        }
    }
}
