/*
 * Listens to every posted notification and reacts only to those whose extras carry a media
 * session. For such a notification it posts the title as a TittleMessage on the default EventBus
 * when a title exists, and then posts CheckMusicState. Subscribers therefore receive the title
 * before the request to refresh the play state.
 */
package cn.selnorex.pedometer.service;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import org.greenrobot.eventbus.EventBus;

import cn.selnorex.pedometer.spotifymusic.CheckMusicState;
import cn.selnorex.pedometer.spotifymusic.TittleMessage;

/**
 * 通知监听：OtherFunctionUtil 据它读取媒体会话；播放器的通知带出歌曲名与播放状态
 */
public class MyNotification extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        if (notification == null || !notification.extras.containsKey(Notification.EXTRA_MEDIA_SESSION)) {
            return;
        }
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        if (title != null) {
            EventBus.getDefault().post(new TittleMessage(title.toString()));
        }
        // This is posted even when the title is missing, so the play state still refreshes for a
        // media notification that has no title.
        EventBus.getDefault().post(new CheckMusicState());
    }
}
