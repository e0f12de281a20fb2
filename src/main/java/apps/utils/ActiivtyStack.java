/*
 * A single eagerly created instance passes the request to close every open screen on to PublicVar,
 * which records those screens.
 */
package apps.utils;

import cn.selnorex.common.PublicVar;

/**
 * 打开的界面（由 PublicVar 记录）
 */
public class ActiivtyStack {
    private static final ActiivtyStack screenManager = new ActiivtyStack();

    public static ActiivtyStack getScreenManager() {
        return screenManager;
    }

    /** 关闭所有界面（语言改变后重新打开） */
    public void clearAllActivity() {
        PublicVar.INSTANCE.clearAllActivities();
    }
}
