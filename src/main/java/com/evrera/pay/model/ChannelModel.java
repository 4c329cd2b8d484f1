/*
 * Immutable description of one payment channel: name, code, title, product id, the channel class
 * ChannelFactory instantiates, and the optional SDK class and app package that
 * BaseChannel.requestInitPay checks.
 */
package com.evrera.pay.model;

/**
 * 支付通道描述 (DicConstants.channelModelDic 的条目)
 */
public class ChannelModel {
    private final String name;
    private final String code;
    private final String title;
    private final String productId;
    private final String channelClass;
    // The class of the channel's SDK and the package of its app; null when the channel needs none.
    private final String sdkClass;
    private final String appPackage;

    public ChannelModel(String name, String code, String title, String productId, String channelClass, String sdkClass, String appPackage) {
        this.name = name;
        this.code = code;
        this.title = title;
        this.productId = productId;
        this.channelClass = channelClass;
        this.sdkClass = sdkClass;
        this.appPackage = appPackage;
    }

    /**
     * Builds a separate object with the same field values; PluginPage tags its list entries with
     * such copies rather than the dictionary's own models.
     */
    public static ChannelModel createChannelModel(ChannelModel model) {
        return new ChannelModel(model.name, model.code, model.title, model.productId, model.channelClass, model.sdkClass, model.appPackage);
    }

    /**
     * The name is what ChannelFactory and getIntentForCode are given.
     */
    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * The class name ChannelFactory loads and builds.
     */
    public String getChannelClass() {
        return channelClass;
    }

    public String getSdkClass() {
        return sdkClass;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
