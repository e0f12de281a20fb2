/*
 * Fills a notification's display title and body in place from its alternative fields, logging it
 * first; parse returns true in every case.
 */
package cn.selnorex.messagepush.appparse;

import android.text.TextUtils;

import cn.selnorex.messagepush.mode.Notifications;
import cn.selnorex.messagepush.util.LogUtil;

public class Calendar {
    private static final String TAG = "Calendar";


    public static boolean parse(Notifications mNotifications) {
        LogUtil.i(TAG, "notifications:" + mNotifications);

        if (!TextUtils.isEmpty(mNotifications.name)){
            mNotifications.title = mNotifications.name;
        }else if (!TextUtils.isEmpty(mNotifications.content)){
            mNotifications.title = mNotifications.content;
        }

        // Runs after the title step, so the title takes the original content: name empty, content
        // "A" and bigText "B" give title "A" and content "B".
        if (!TextUtils.isEmpty(mNotifications.bigText)){
            mNotifications.content = mNotifications.bigText;
        }else if (!TextUtils.isEmpty(mNotifications.text)){
            mNotifications.content = mNotifications.text;
        }

        return true;
    }

}
