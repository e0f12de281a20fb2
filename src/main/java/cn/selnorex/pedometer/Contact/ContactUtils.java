package cn.selnorex.pedometer.Contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.selnorex.messagepush.util.CallSMSUtil;

/**
 * 未读短信与未接来电的条数
 */
public class ContactUtils {

    public static int UpdateUnreadMmsSms(Context context) {
        return count(context, Uri.parse("content://sms/inbox")) + count(context, Uri.parse("content://mms/inbox"));
    }

    public static int UpdateUnAnsweredCalls(Context context) {
        return CallSMSUtil.INSTANCE.getMissCallCount(context);
    }

    private static int count(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"}, "read = 0", null, null)) {
            return cursor == null ? 0 : cursor.getCount();
        } catch (RuntimeException e) {
            // 没有读短信权限
            return 0;
        }
    }
}
