package com.bravavik.baselibrary.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Input filters for the edit fields: plates, names and numbers in a range.
 */
public class FilterFactoryUtil {
    private static final String PLATE_CHARS = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领挂学警港澳";
    /** A number with at most 2 decimals; "12." is allowed while typing. */
    private static final Pattern NUMBER = Pattern.compile("^\\d+(\\.\\d{0,2})?$");

    /**
     * Plate characters only: provinces and the special suffixes, letters (turned upper case) and
     * digits.
     */
    public static InputFilter createPlateFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = Character.toUpperCase(source.charAt(i));
                if ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || PLATE_CHARS.indexOf(c) >= 0) {
                    sb.append(c);
                }
            }
            return sb.toString().contentEquals(source.subSequence(start, end)) ? null : sb;
        };
    }

    /**
     * Names: Chinese characters, letters and the middle dot of transliterated names.
     */
    public static InputFilter createNameFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if ((c >= '\u4e00' && c <= '\u9fa5') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                        || c == '·') {
                    sb.append(c);
                }
            }
            return sb.length() == end - start ? null : sb;
        };
    }

    /**
     * Non-negative numbers with at most 2 decimals, of any size.
     */
    public static InputFilter createNumRangeFilter() {
        return new NumRangeFilter(null);
    }

    /**
     * Non-negative numbers with at most 2 decimals, no greater than max.
     */
    public static InputFilter createNumRangeFilter(int max) {
        return new NumRangeFilter(BigDecimal.valueOf(max));
    }

    /**
     * Checks the text as it would be after the edit and rejects the edit when that is no number
     * of the range.
     */
    private static class NumRangeFilter implements InputFilter {
        private final BigDecimal max;

        NumRangeFilter(BigDecimal max) {
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            if (result.isEmpty()) {
                return null;
            }
            if (!NUMBER.matcher(result).matches()) {
                return "";
            }
            if (max != null && new BigDecimal(result).compareTo(max) > 0) {
                return "";
            }
            return null;
        }
    }
}
