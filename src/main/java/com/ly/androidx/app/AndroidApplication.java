package com.ly.androidx.app;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Android Application静态持有者。
 */
public final class AndroidApplication {

    /** 进程内全局共享Android Application实例。 */
    private static Application sApp;

    static {
        // Reads the current application through reflection so that get() works without an explicit
        // set(). Any failure is only printed and leaves sApp null.
        try {
            final Class<?> type = Class.forName("android.app.ActivityThread");
            final Method method = type.getDeclaredMethod("currentApplication");
            method.setAccessible(true);

            sApp = (Application) method.invoke(null);
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置应用，仅在尚未持有应用实例时生效。
     *
     * @param app the application
     */
    public static void set(final Application app) {
        if (app == null) throw new RuntimeException("Context can not be null!");
        // The first non-null value wins. Later calls are ignored, even with a different app.
        if (sApp != null) return;
        sApp = app;
    }

    /**
     * 获取应用
     *
     * @return the app
     */
    public static Application get() {
        // Fails fast rather than return null when neither the static block nor set() supplied an
        // app.
        if (sApp == null) throw new RuntimeException("Application has not been init! pls call method set");
        return sApp;
    }
}
