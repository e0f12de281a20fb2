/*
 * Used by the chat-app parsers. It runs Calendar.parse, then replaces content with line when line
 * is non-empty. It always returns true, so no chat notification is dropped here.
 */
package cn.selnorex.messagepush.appparse;

import android.text.TextUtils;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * 聊天应用的解析：标题、内容的取法同 Calendar；多行（收件箱式）的通知取最后一行，即最新的一条消息
 */
final class ChatParse {

    static boolean parse(Notifications mNotifications) {
        Calendar.parse(mNotifications);
        if (!TextUtils.isEmpty(mNotifications.line)) {
            mNotifications.content = mNotifications.line;
        }
        return true;
    }
}
