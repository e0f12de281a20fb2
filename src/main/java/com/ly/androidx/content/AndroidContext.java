package com.ly.androidx.content;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 静态上下文对象持有者。
 *
 */
public final class AndroidContext {

    /** 进程内全局共享Context实例。 */
    private static Context sCtx;

    static {
        // Resolves the context when the class loads. Any failure is printed and leaves sCtx null
        // until set() is called.
        try {
            Class<?> type = Class.forName("android.app.ActivityThread");
            Method method = type.getDeclaredMethod("currentApplication");
            method.setAccessible(true);
            // If currentApplication returns null, getApplicationContext throws
            // NullPointerException, which the last catch absorbs.
            sCtx = ((Application) method.invoke(null)).getApplicationContext();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置Android上下文。
     *
     * @param ctx 上下文。
     */
    public static void set(final Context ctx) {
        if (ctx == null) throw new RuntimeException("Context can not be null!");
        // The first value wins and later calls are ignored.
        if (sCtx != null) return;
        // Keeps the application context rather than ctx itself, so an Activity passed in is not
        // held for the life of the process.
        sCtx = ctx.getApplicationContext();
    }

    /**
     * 获取Android上下文。
     *
     * @return 上下文。
     */
    public static Context get() {
        if (sCtx == null) throw new RuntimeException("Context has not been init! pls call method set");
        return sCtx;
    }
}
