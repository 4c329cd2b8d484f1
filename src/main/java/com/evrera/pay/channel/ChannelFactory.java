/*
 * Makes a payment channel by name: the name gives a ChannelModel, whose channel class is loaded by
 * reflection and built with its (UmfPayActivity, ChannelModel) constructor.
 */
package com.evrera.pay.channel;

import com.evrera.pay.code.DicConstants;
import com.evrera.pay.model.ChannelModel;
import com.evrera.pay.sdk.UmfPayActivity;
import com.evrera.pay.util.PackageUtil;
import com.evrera.pay.util.UmfLog;

public class ChannelFactory {
    private static final String TAG = ChannelFactory.class.getSimpleName();

    private ChannelFactory() {}

    // The channel named in DicConstants.channelModelDic, or null for an unknown name.
    public static BaseChannel createChannel(UmfPayActivity activity, String channelName) {
        ChannelModel model = DicConstants.createChannelModelFromName(channelName);
        if (model == null) {
            return null;
        }
        try {
            Class clazz = PackageUtil.loadClass(model.getChannelClass());
            // A class that cannot be loaded, lacks this constructor or is not a BaseChannel ends
            // in the catch, so callers get null, as for an unknown name.
            return (BaseChannel) clazz.getConstructor(UmfPayActivity.class, ChannelModel.class).newInstance(activity, model);
        } catch (Exception e) {
            UmfLog.e(TAG, e.getMessage(), e);
            return null;
        }
    }
}
