package com.evrera.pay.channel;

import android.content.Intent;

/**
 * BaseChannel.answer calls this on the main thread, at most once per setChannelCallback.
 */
public interface ChannelCallback {
    // The channel's result: extras channel, code, msg and channel_data (DicConstants.getIntentForCode).
    void handleIntent(Intent intent);
}
