/*
 * Builds a new PhoneInfo on every call, filled only with Build.BRAND.
 */
package cn.selnorex.server.util;

import android.content.Context;
import android.os.Build;

/**
 * 手机信息
 */
public class SystemInfoUtil {

    public static class PhoneInfo {
        /** 手机品牌 */
        public String phoneBrand;
    }

    public static PhoneInfo getPhoneInfo(Context context) {
        PhoneInfo info = new PhoneInfo();
        info.phoneBrand = Build.BRAND;
        return info;
    }
}
