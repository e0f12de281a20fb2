/*
 * Thin wrappers over ParseUtil: both hex methods give the same space-separated uppercase output,
 * and byteReverseToInt reads bytes high byte first.
 */
package cn.selnorex.bluetooth.util;

/**
 * 日志用的十六进制输出与 0x6E 协议的数值转换
 */
public class NumberUtils {

    public static String bytes2HexString(byte[] bytes) {
        return ParseUtil.byteArrayToHexString(bytes);
    }

    public static String binaryToHexString(byte[] bytes) {
        return ParseUtil.byteArrayToHexString(bytes);
    }

    public static int byteReverseToInt(byte[] bytes) {
        return ParseUtil.byteReverseToInt(bytes);
    }
}
