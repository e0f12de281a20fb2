/*
 * Queries the firmware version string and splits it into per-component versions in GlobalVar. The
 * constructor builds the request from the type value. parse80BytesArray stores the whole reply and
 * then walks it letter by letter, so a field is overwritten only when its letter appears and
 * otherwise keeps its earlier value.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
/**
 * 查询固件版本（0x03），应答如 "N1.2R0.5H0.1T1.0K1.0"：N 主程序，R 字库，H 心率，T 触摸，K kl17；整条存入 GlobalVar.allVersion
 */
public class DeviceVersion extends Leaf {

    public DeviceVersion(IResultCallback callback, int contentLen, int type) {
        super(callback, (byte) 0x03, (byte) 112);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(type, contentLen));
    }

    @Override
    public int parse80BytesArray(int len, byte[] content) {
        if (len < 1) {
            return -1;
        }
        // Only the first len bytes are decoded, and trim strips leading or trailing spaces and
        // control characters such as NUL padding.
        GlobalVar.allVersion = new String(content, 0, len, StandardCharsets.US_ASCII).trim();
        // Each match is one capital letter followed by digits with at most one decimal part, so
        // "N1.2R0.5" yields N=1.2 and R=0.5; a matched letter other than N, R, H, T or K is
        // ignored.
        Matcher matcher = Pattern.compile("([A-Z])(\\d+(?:\\.\\d+)?)").matcher(GlobalVar.allVersion);
        while (matcher.find()) {
            String value = matcher.group(2);
            switch (matcher.group(1)) {
                case "N":
                    GlobalVar.nodicVersion = value;
                    GlobalVar.softVersion = value;
                    break;
                case "R":
                    GlobalVar.fontVersion = value;
                    break;
                case "H":
                    GlobalVar.heartVersion = value;
                    break;
                case "T":
                    GlobalVar.touchVersion = value;
                    break;
                case "K":
                    GlobalVar.kl17Version = value;
                    break;
            }
        }
        return 0;
    }
}
