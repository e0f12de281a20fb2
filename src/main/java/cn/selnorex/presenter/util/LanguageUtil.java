/*
 * Maps the phone's locale language to the band's language number by its position in a fixed list.
 */
package cn.selnorex.presenter.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 手环的语言编号
 */
public class LanguageUtil {

    /** 手环支持的语言，下标即编号；其他语言用英语 */
    private static final List<String> LANGUAGES = Arrays.asList("en", "zh", "fr", "de", "es", "it");

    public static Integer getLanguage() {
        int index = LANGUAGES.indexOf(Locale.getDefault().getLanguage());
        // Unlisted languages fall back to 0 (English): "fr" gives 2 and "ja" gives 0.
        return index < 0 ? 0 : index;
    }
}
