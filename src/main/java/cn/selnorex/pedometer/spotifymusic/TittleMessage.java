/*
 * An immutable EventBus event that carries one notification title as a plain string.
 */
package cn.selnorex.pedometer.spotifymusic;

/**
 * EventBus 事件：通知栏正在播放的歌曲名
 */
public class TittleMessage {
    private final String title;

    public TittleMessage(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
