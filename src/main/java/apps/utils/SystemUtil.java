/*
 * Lazily created singleton that reports the device's language, Android release, model, brand and
 * telephony device id, read from Locale, android.os.Build and TelephonyManager.
 */
package apps.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class SystemUtil {

    private SystemUtil() {
    }

    private static SystemUtil instance;

    public static SystemUtil getInstance() {
        if (instance == null) {
            instance = new SystemUtil();
        }
        return instance;
    }

    /**
     * 获取系统语言
     *
     * @return 系统语言
     */
    public String getSystemLanguage() {
        // Returns the language code alone, with no region. For example, a default locale of en_US
        // gives "en".
        return Locale.getDefault().getLanguage();
    }

    /**
     * 系统版本号
     *
     * @return
     */
    public String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 系统手机型号
     *
     * @return
     */
    public String getSystemPhoneState() {
        return android.os.Build.MODEL;
    }


    public String getSystemFactory() {
        return android.os.Build.BRAND;
    }


    /**
     * 获取手机IMEI编号
     *
     * @param sontext
     * @return
     */
    public String getIMEI(Context sontext) {

        TelephonyManager tm = (TelephonyManager) sontext.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            // TelephonyManager.getDeviceId requires the READ_PHONE_STATE permission; without it
            // the call throws SecurityException.
            return tm.getDeviceId();
        }
        // Returned when the context provides no telephony service.
        return null;
    }

}
