package com.evrera.pay.util;

/**
 * H5 收银台地址, 取自 AndroidManifest.xml 的 meta-data
 */
public class PayConfig {

    private PayConfig() {}

    // The H5 pages end here; PayWebViewClient then finishes with the retCode of this URL.
    public static String getH5PayRetUrl() {
        return AppConfig.getMetaData("com.evrera.pay.H5_RET_URL");
    }

    // 绑卡页
    public static String getH5CardUrl() {
        // Like every getMetaData value, this is null when the key is missing or no context is set.
        return AppConfig.getMetaData("com.evrera.pay.H5_CARD_URL");
    }
}
