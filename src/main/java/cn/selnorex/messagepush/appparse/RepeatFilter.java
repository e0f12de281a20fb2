/*
 * Remembers the CRC-32 of the last title and content it saw and reports a repeat only when the
 * next one matches exactly. So A then A is a repeat, but A, B, A is not.
 */
package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * 重复通知的检测：应用重发标题、内容都相同的通知（如只更新未读数）时不再推送；
 * 用户移除该应用的通知后清除（clearCRC）
 */
final class RepeatFilter {
    /**
     * A CRC32 value lies between 0 and 2^32 - 1, so -1 never matches, and a new or cleared filter
     * never reports a repeat.
     */
    private long lastCRC = -1;

    synchronized boolean isRepeat(Notifications mNotifications) {
        CRC32 crc32 = new CRC32();
        // The newline separator keeps "ab" + "c" and "a" + "bc" apart; a null title or content is
        // hashed as the text "null".
        crc32.update((mNotifications.title + "\n" + mNotifications.content).getBytes(StandardCharsets.UTF_8));
        long value = crc32.getValue();
        if (value == lastCRC) {
            return true;
        }
        lastCRC = value;
        return false;
    }

    synchronized void clear() {
        lastCRC = -1;
    }
}
