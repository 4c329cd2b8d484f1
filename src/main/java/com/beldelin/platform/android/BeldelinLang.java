/*
 * Gives the platform's view texts as fixed English strings from one lazily made shared instance.
 */
package com.beldelin.platform.android;

/**
 * Texts the platform's views show.
 */
public class BeldelinLang {
    private static BeldelinLang instance;

    /**
     * Synchronized, so threads calling at once still share one instance.
     */
    public static synchronized BeldelinLang getInstance() {
        if (instance == null) {
            instance = new BeldelinLang();
        }
        return instance;
    }

    public String userCode() {
        return "User code";
    }

    public String readed() {
        return "I have read";
    }
}
