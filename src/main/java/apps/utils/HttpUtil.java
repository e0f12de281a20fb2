/*
 * Keeps only the application Context taken from the Context passed in, so holding it does not keep
 * an activity alive.
 */
package apps.utils;

import android.content.Context;

/**
 * 网络请求所用的上下文（应用的 Context）
 */
public class HttpUtil {
    private final Context context;

    public HttpUtil(Context context) {
        this.context = context.getApplicationContext();
    }
}
