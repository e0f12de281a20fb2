/*
 * Each getter returns one constant key for the camera screen's entries in the default
 * SharedPreferences; renaming a string leaves any value stored under the old name unread.
 */
package cn.selnorex.common.camera;

/**
 * 相机界面在默认 SharedPreferences 里用到的键名
 */
public class PreferenceKeys {

    public static String getFirstTimePreferenceKey() {
        return "camera_first_time";
    }

    /** 取值：immersive_mode_low_profile（默认）、immersive_mode_hide_ui（见 MainUtil）或其他（不隐藏） */
    public static String getImmersiveModePreferenceKey() {
        return "camera_immersive_mode";
    }

    public static String getSaveLocationSAFPreferenceKey() {
        return "camera_save_location_saf";
    }

    public static String getUsingSAFPreferenceKey() {
        return "camera_using_saf";
    }

    public static String getKeepDisplayOnPreferenceKey() {
        return "camera_keep_display_on";
    }

    public static String getShowWhenLockedPreferenceKey() {
        return "camera_show_when_locked";
    }

    public static String getCamera2FakeFlashPreferenceKey() {
        return "camera_camera2_fake_flash";
    }
}
