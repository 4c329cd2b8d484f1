package com.evrera.pay.plugin;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UmfThemeUtil {

    private UmfThemeUtil() {}

    public static int getThemeColor() {
        return 0xFF2B7DE9;
    }

    // The amount in yuan with two decimals; inFen says the amount is given in fen.
    public static String formatAmount(String amount, boolean inFen) {
        // Example: "1234" in fen gives "12.34" and "5" in yuan gives "5.00"; a non-number throws
        // NumberFormatException.
        return new BigDecimal(amount).movePointLeft(inFen ? 2 : 0).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
