package com.bravavik.outsidelogistics.siji.face;

import android.util.Log;

import okio.Buffer;

public class Util {

    /**
     *
     * @param input
     *            输入文本
     * @param pos
     *            起始位置
     * @param limit
     *            结束位置
     * @param encodeSet
     *            需要编码的字符集
     * @param alreadyEncoded
     *            是否已经编码过
     * @param strict
     *            是否是 严格模式
     * @param plusIsSpace
     *            '+' 是否需要特殊处理
     * @param asciiOnly
     *            是否 只 保留 ascii字符集
     * @return 编码后的文本
     */
    private static String canonicalize(String input, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean strict, boolean plusIsSpace,
            boolean asciiOnly) {
        int codePoint;
        for (int i = pos; i < limit; i += Character.charCount(codePoint)) {
            codePoint = input.codePointAt(i);
            // Stops at the first code point that needs encoding. appendCanonical repeats the same
            // test, so change both together.
            if (codePoint < 0x20 || codePoint == 0x7f || (codePoint >= 0x80 && asciiOnly)
                    || encodeSet.indexOf(codePoint) != -1 || (codePoint == '%' && (!alreadyEncoded || (strict && !isPercentEncoded(input, i, limit))))
                    || (codePoint == '+' && plusIsSpace)) {
                // Slow path: the character at i requires encoding!
                Buffer out = new Buffer();
                // Copies the unchanged prefix [pos, i) as it is, then encodes from i onward.
                out.writeUtf8(input, pos, i);
                appendCanonical(out, input, i, limit, encodeSet, alreadyEncoded, strict, plusIsSpace, asciiOnly);
                return out.readUtf8();
            }
        }
        // Fast path: no characters in [pos..limit) required encoding.
        return input.substring(pos, limit);
    }

    /**
     * 对整个字符串编码，'+' 特殊处理且只保留 ascii 字符集
     *
     * @param input
     * @param encodeSet
     *            编码字符
     * @param alreadyEncoded
     *            是否已经编码
     * @param plusIsSpace
     *            作为严格模式传入
     * @return
     */
    static String canonicalizeWithFlags(String input, String encodeSet, boolean alreadyEncoded, boolean plusIsSpace) {
        // plusIsSpace is passed as strict, and '+' handling and ASCII-only are always on. With
        // alreadyEncoded false, "a+b" becomes "a%2Bb".
        return canonicalize(input, 0, input.length(), encodeSet, alreadyEncoded, plusIsSpace, true, true);
    }

    private static void appendCanonical(Buffer out, String input, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean strict,
            boolean plusIsSpace, boolean asciiOnly) {
        Buffer utf8Buffer = null; // Lazily allocated.
        int codePoint;
        for (int i = pos; i < limit; i += Character.charCount(codePoint)) {
            codePoint = input.codePointAt(i);
            // Whitespace is dropped only when alreadyEncoded. Otherwise tab, newline and the rest
            // fall below 0x20 and become %09, %0A and so on.
            if (alreadyEncoded && (codePoint == '\t' || codePoint == '\n' || codePoint == '\f' || codePoint == '\r')) {
                // Whitespace is dropped, only logged.
                Log.d(Util.class.getName(), "codePoint:" + codePoint);
            } else if (codePoint == '+' && plusIsSpace) {
                // '+' stays '+' if already encoded, else becomes '%2B'.
                out.writeUtf8(alreadyEncoded ? "+" : "%2B");
            } else if (codePoint < 0x20 || codePoint == 0x7f || (codePoint >= 0x80 && asciiOnly) || encodeSet.indexOf(codePoint) != -1
                    || (codePoint == '%' && (!alreadyEncoded || (strict && !isPercentEncoded(input, i, limit))))) {
                // Percent encode this character.
                if (utf8Buffer == null) {
                    utf8Buffer = new Buffer();
                }
                // Non-ASCII code points become UTF-8 bytes, each written as %XX; for example
                // U+00E9 gives %C3%A9.
                utf8Buffer.writeUtf8CodePoint(codePoint);

                try {
                    // Drains the buffer fully, so it is empty again for the next code point.
                    while (!utf8Buffer.exhausted()) {
                        // Masks the signed byte to 0..255 before it is split into two hex digits.
                        int b = utf8Buffer.readByte() & 0xff;
                        out.writeByte('%');
                        out.writeByte(HEX_DIGITS[(b >> 4) & 0xf]);
                        out.writeByte(HEX_DIGITS[b & 0xf]);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // This character doesn't need encoding. Just copy it over.
                out.writeUtf8CodePoint(codePoint);
            }
        }
    }

    /** 十六进制数字 例如 255 = FF */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Accepts both letter cases and returns -1 for any non-hex character.
     */
    private static int hexDigitValue(char c) {
        if (c >= '0' && c <= '9')
            return c - '0';
        if (c >= 'a' && c <= 'f')
            return c - 'a' + 10;
        if (c >= 'A' && c <= 'F')
            return c - 'A' + 10;
        return -1;
    }

    /**
     * 判断是否是 编码过 该字符串
     *
     * @param input
     *            原字符串
     * @param pos
     *            指定位置
     * @param limit
     *            截至位置
     * @return
     */
    private static boolean isPercentEncoded(String input, int pos, int limit) {
        // True only when both hex digits lie before limit, so "%4" at the end of the range counts
        // as unencoded.
        return pos + 2 < limit && input.charAt(pos) == '%' && hexDigitValue(input.charAt(pos + 1)) != -1 && hexDigitValue(input.charAt(pos + 2)) != -1;
    }

}
