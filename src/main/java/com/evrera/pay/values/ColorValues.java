/*
 * Holds shared color constants as ARGB ints; bg is an opaque light gray.
 */
package com.evrera.pay.values;

public class ColorValues {
    public static final int bg = 0xFFF2F2F2;
}
