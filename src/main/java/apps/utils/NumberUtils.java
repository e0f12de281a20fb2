/*
 * Stateless static helpers that build on the bluetooth module's NumberUtils. They turn timestamps
 * into text, ints into bytes and numbers into trimmed strings, and they checksum update files.
 * Some methods only forward to other modules.
 */
package apps.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.selnorex.ota.util.OtaUtil;

/**
 * 旧版本的数值与格式工具；十六进制输出用蓝牙模块的 NumberUtils
 */
public class NumberUtils extends cn.selnorex.bluetooth.util.NumberUtils {

    /**
     * 秒级时间戳按手机时区格式化
     */
    public static String timeStamp2format(long seconds) {
        // Date counts milliseconds, so the seconds are multiplied by 1000. A new formatter is made
        // on each call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * 4 个字节，高字节在前
     */
    public static byte[] intToByteArray(int value) {
        // For 0x01020304 the result is {1, 2, 3, 4}. Each cast keeps only the low 8 bits of its
        // shift.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** 保留两位小数（舍去），无法解析时为 "0.00" */
    public static String getFormatData(String value) {
        try {
            // RoundingMode.DOWN cuts toward zero: "3.149" gives "3.14" and "-1.005" gives "-1.00".
            // Only text that cannot be parsed maps to "0.00".
            return new BigDecimal(value).setScale(2, RoundingMode.DOWN).toString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    public static String getFormatOneData(String value) {
        return cn.selnorex.common.view.ui.threeplus.ui.detail.PublicData.getFormatOneData(value);
    }

    /**
     * 把升级包解压到它所在的目录
     */
    public static boolean unZip(Context context, String zipPath) {
        return OtaUtil.unZip(zipPath);
    }

    /**
     * 升级文件的 CRC-16/CCITT（初值 0xFFFF），低字节在前
     */
    public static byte[] crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            // The two bytes of crc are swapped and then the next byte is folded in. The three XOR
            // steps after it apply the polynomial without a lookup table, and each is masked back
            // to 16 bits.
            crc = ((crc >>> 8) | (crc << 8)) & 0xFFFF;
            crc ^= b & 0xFF;
            crc ^= (crc & 0xFF) >> 4;
            crc ^= (crc << 12) & 0xFFFF;
            crc ^= ((crc & 0xFF) << 5) & 0xFFFF;
        }
        // The low byte comes first, so a crc of 0x1234 is returned as {0x34, 0x12}.
        return new byte[]{(byte) crc, (byte) (crc >> 8)};
    }
}
