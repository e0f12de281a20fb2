/*
 * Converts between ints and the protocol's byte arrays, and formats bytes as timestamps or hex for
 * logs; every reader masks each byte with 0xFF, so results are unsigned.
 */
package cn.selnorex.bluetooth.util;

import java.util.Locale;

/**
 * 协议数据的字节转换：多字节数值均为低字节在前（长度字段、年份、提醒等同样如此）
 */
public class ParseUtil {

    /**
     * 整数转成 len 个字节，低字节在前，例如 (0x0102, 2) -> {0x02, 0x01}
     */
    public static byte[] intToByteArray(int value, int len) {
        byte[] bytes = new byte[len];
        // Stops at four bytes because an int has only four; for len above 4 the extra bytes stay
        // zero, so (1, 6) gives {1, 0, 0, 0, 0, 0}.
        for (int i = 0; i < len && i < 4; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * from 到 to（含）的字节按低字节在前转成无符号数
     */
    public static long bytesToLong(byte[] bytes, int from, int to) {
        long value = 0;
        // Walks from the highest index down so the last byte ends up most significant: {0x34,
        // 0x12} over 0..1 gives 0x1234. If to is below from, the result is 0.
        for (int i = to; i >= from; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * from 起的 4 个字节，低字节在前
     */
    public static int bytesToInt(byte[] bytes, int from) {
        // The cast keeps the low 32 bits, so a top byte of 0x80 or more gives a negative int; {0,
        // 0, 0, 0x80} gives Integer.MIN_VALUE.
        return (int) bytesToLong(bytes, from, from + 3);
    }

    /**
     * 与 bytesToLong 字节序相反：高字节在前（0x6E 协议的计数、时间）
     */
    public static int byteReverseToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // {0x12, 0x34} gives 0x1234; beyond four bytes, the earliest bytes are shifted out.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * 整个数组按低字节在前转成无符号数，单字节即 0..255
     */
    public static int byteToInt(byte[] bytes) {
        // An empty array gives 0, because the loop in bytesToLong never runs.
        return (int) bytesToLong(bytes, 0, bytes.length - 1);
    }

    /**
     * offset 起 7 个字节：年（2 字节，低字节在前）、月、日、时、分、秒
     */
    public static String getDateTime(byte[] bytes, int offset) {
        int year = (int) bytesToLong(bytes, offset, offset + 1);
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, bytes[offset + 2] & 0xFF,
                bytes[offset + 3] & 0xFF, bytes[offset + 4] & 0xFF, bytes[offset + 5] & 0xFF, bytes[offset + 6] & 0xFF);
    }

    /**
     * 例如 {0x6F, 0xEF} -> "6F EF"
     */
    public static String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
