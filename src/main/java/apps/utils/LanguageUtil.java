/*
 * Detects a change of phone language by comparing the language saved under LANG_KEY in the
 * "setting" preferences with the current one from PublicData. When they differ, it restarts the
 * app on a target screen.
 */
package apps.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 手机语言改变后重新打开界面，让文字换成新语言
 */
public class LanguageUtil {
    /** 设置文件里上次记下的语言 */
    public static final String LANG_KEY = "CURRENT_LANG_KEY";
    private static final LanguageUtil instance = new LanguageUtil();

    public static LanguageUtil getInstance() {
        return instance;
    }

    /**
     * 语言与上次记下的不同时记下新语言，关闭 activity 并打开 target
     *
     * @return 语言是否改变
     */
    public boolean isLanguageChanged(Activity activity, Class<?> target) {
        String saved = (String) ConfigHelper.getSharePref(activity, "setting", LANG_KEY, ConfigHelper.DATA_STRING);
        String current = PublicData.getCurSystemLang(activity);
        // A missing or empty saved value counts as no change, so the first launch only records the
        // language. The current language is stored on both paths.
        if (saved == null || saved.isEmpty() || saved.equals(current)) {
            PublicData.setCurrentLang(activity);
            return false;
        }
        PublicData.setCurrentLang(activity);
        // NEW_TASK together with CLEAR_TASK removes the old screens of the task before target
        // opens, so no screen keeps text in the old language.
        activity.startActivity(new Intent(activity, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
        return true;
    }
}
