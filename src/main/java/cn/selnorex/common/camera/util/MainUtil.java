/*
 * Reads the stored immersive-mode choice to decide whether the full hide-UI mode applies on this
 * device.
 */
package cn.selnorex.common.camera.util;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import cn.selnorex.common.camera.PreferenceKeys;

public class MainUtil {
    /** 隐藏界面的沉浸模式（4.4 起才有） */
    public static final String IMMERSIVE_MODE_HIDE_UI = "immersive_mode_hide_ui";

    /**
     * 只有在设置里选了隐藏界面的沉浸模式、且系统不低于 4.4 时才为 true；默认的 low profile 为 false
     */
    public static boolean usingKitKatImmersiveMode(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        // A missing preference falls back to the low-profile value, which never equals
        // IMMERSIVE_MODE_HIDE_UI, so an unset choice gives false.
        String mode = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PreferenceKeys.getImmersiveModePreferenceKey(), "immersive_mode_low_profile");
        return IMMERSIVE_MODE_HIDE_UI.equals(mode);
    }
}
