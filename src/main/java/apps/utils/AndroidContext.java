/*
 * Keeps one application Context reachable from static code. At class load it asks ActivityThread
 * for the current Application by reflection. set() fills the value only when that attempt left it
 * empty, and get() throws until one of the two has supplied it.
 */
package apps.utils;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidContext {

    /**
     * Stays null if the reflection fails or finds no application; once non-null it is never
     * replaced.
     */
    private static Context sCtx = null;

    static {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentApplication");
            method.setAccessible(true);
            // A null receiver works because currentApplication is static; a null result leaves
            // sCtx for set() to fill.
            final Application app = (Application) method.invoke(null);
            if (app != null) {
                sCtx = app.getApplicationContext();
            }
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void set(final Context ctx) {
        if (ctx == null) {
            throw new RuntimeException("Context can not be null!");
        }
        // The first value wins, so a later set() with another context is ignored.
        if (sCtx != null) {
            return;
        }

        sCtx = ctx.getApplicationContext();
    }

    public static Context get() {
        if (sCtx == null) {
            throw new RuntimeException("Context has not been init! pls call method set");
        }
        return sCtx;
    }
}
