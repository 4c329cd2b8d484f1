package com.evrera.pay.values;

public class ColorValues {
    // 页面背景色
    public static final int bg = 0xFFF2F2F2;
}
