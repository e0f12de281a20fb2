/*
 * Produces a lower-case initial-letter string by mapping each two-byte GB2312 character through a
 * range table. A lazily created shared instance serves all callers.
 */
package cn.selnorex.common.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音（只取每个汉字的拼音首字母）：按 GB2312 一级汉字的区位码区间查首字母，
 * 非汉字原样保留，查不到首字母的字（如二级汉字）也原样保留
 */
public class CharacterParser {
    /** 一级汉字各首字母的起始区位码，最后一个为一级汉字的结束 */
    private static final int[] SEC_POS_VALUES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * This table has 23 letters, one for each gap between neighbouring SEC_POS_VALUES entries, so
     * SEC_POS_VALUES[i + 1] below stays in range; i, u and v have no entry.
     */
    private static final char[] FIRST_LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k',
            'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static CharacterParser instance;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** 例如 "张三abc" 得到 "zsabc" */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // Only non-ASCII characters are looked up; ASCII, upper-case letters included, is
            // copied unchanged.
            builder.append(c < 0x80 ? c : firstLetter(c));
        }
        return builder.toString();
    }

    private char firstLetter(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // The row and cell formula needs exactly two bytes, so any other encoding result keeps the
        // character.
        if (bytes.length != 2) {
            return c;
        }
        // Each byte minus 160 gives a row and a cell, joined as row * 100 + cell; bytes 0xB0 0xA1
        // give 16 * 100 + 1 = 1601, the first table entry, hence 'a'.
        int code = ((bytes[0] & 0xFF) - 160) * 100 + ((bytes[1] & 0xFF) - 160);
        for (int i = 0; i < FIRST_LETTERS.length; i++) {
            if (code >= SEC_POS_VALUES[i] && code < SEC_POS_VALUES[i + 1]) {
                return FIRST_LETTERS[i];
            }
        }
        // Codes below 1601 or from 5590 up fall in no range, so such characters pass through.
        return c;
    }
}
