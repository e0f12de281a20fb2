/*
 * Reads the call log and contacts providers; each method closes its cursor in finally and turns
 * any exception into its empty result (0, "" or -1).
 */
package cn.selnorex.messagepush.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * 通话记录与通讯录的查询；没有权限或查询失败时按没有记录处理
 */
public enum CallSMSUtil {
    INSTANCE;

    private static final String TAG = "CallSMSUtil";

    /**
     * 未读的未接来电条数
     */
    public int getMissCallCount(Context context) {
        Cursor cursor = null;
        try {
            // Counts missed calls still flagged NEW = 1 by querying only _ID and taking the
            // cursor's row count.
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID},
                    CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                    new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"}, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            LogUtil.e(TAG, "读取未接来电失败 " + e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @return 通讯录中该号码的姓名，没有时为 ""
     */
    public String getContactNameByNumber(Context context, String number) {
        // Null or empty numbers skip the query.
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        Cursor cursor = null;
        try {
            // The number is URL-encoded into the PhoneLookup filter URI, so characters such as +
            // or # survive.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            // Only the first match is used, and a blank display name counts as no match.
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "查询联系人失败 " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * @return 最近一次通话的类型（CallLog.Calls.TYPE，3 为未接，部分机型为 6503、814），没有记录时为 -1
     */
    public int getCallType(Context context) {
        Cursor cursor = null;
        try {
            // Sorting by DATE descending makes the first row the latest call; only its TYPE column
            // is read.
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.TYPE},
                    null, null, CallLog.Calls.DATE + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "读取通话记录失败 " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }
}
