package com.bravavik.baselibrary.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Checks of phone numbers and plates, and numbers written for display.
 */
public class StringUtils {
    /** Mainland mobile number: 11 digits, 1 then 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Plate: province, issuing-office letter, then 5 or 6 letters/digits (no I or O); the last may
     * be 挂 (trailer), 学, 警, 港 or 澳.
     */
    private static final Pattern PLATE = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-HJ-NP-Z]"
                    + "[A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]$");

    public static boolean isMatch(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean isPlate(String plate) {
        return !TextUtils.isEmpty(plate) && PLATE.matcher(plate).matches();
    }

    /**
     * An amount in its shortest form, at most 2 decimals: 1200.0 gives "1200", 12.50 gives "12.5".
     */
    public static String getNumberString(double number) {
        return BigDecimal.valueOf(number).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * The number with exactly 2 decimals, e.g. "12.50".
     */
    public static String getStringFromDouble(double number) {
        return getStringFromDouble(number, 2);
    }

    /**
     * The number rounded half up to exactly scale decimals, e.g. (95.25, 1) gives "95.3".
     */
    public static String getStringFromDouble(double number, int scale) {
        return BigDecimal.valueOf(number).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
