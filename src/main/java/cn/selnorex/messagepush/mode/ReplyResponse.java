/*
 * Holds what is needed to answer a notification later: its package, tag, time, RemoteInputs,
 * actions and an extras Bundle.
 */
package cn.selnorex.messagepush.mode;

import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复一条通知所需的数据（NoticeResponseManager 按 CRC 保存）
 */
public class ReplyResponse {
    public String packageName;
    public String tag;
    public long timeStamp;
    /**
     * Both lists are final and start empty, so callers add to them rather than replace them;
     * toString reports only their sizes.
     */
    public final List<RemoteInput> remoteInputs = new ArrayList<>();
    public final List<NotificationCompat.Action> actions = new ArrayList<>();
    public Bundle bundle;

    @Override
    public String toString() {
        return "ReplyResponse{packageName='" + packageName + "', tag='" + tag + "', timeStamp=" + timeStamp
                + ", remoteInputs=" + remoteInputs.size() + ", actions=" + actions.size() + '}';
    }
}
