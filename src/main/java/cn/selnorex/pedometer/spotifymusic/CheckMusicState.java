package cn.selnorex.pedometer.spotifymusic;

/**
 * EventBus 事件：让 OtherFunctionUtil 重新读取播放状态并告诉手环
 */
public class CheckMusicState {
}
