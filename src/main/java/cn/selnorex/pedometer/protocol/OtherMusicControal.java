/*
 * Controls whatever media player is active by sending it system media key presses through
 * AudioManager; each public method maps to one key code.
 */
package cn.selnorex.pedometer.protocol;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import cn.selnorex.common.GlobalApplication;

/**
 * 通过媒体按键控制正在播放的播放器（通知栏音乐）
 */
public enum OtherMusicControal {
    INSTANCE;

    public void setPlay() {
        key(KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public void setPause() {
        key(KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    public void setPrevious() {
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public void setNext() {
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    private void key(int code) {
        AudioManager audioManager = (AudioManager) GlobalApplication.Companion.getContext().getSystemService(Context.AUDIO_SERVICE);
        long now = SystemClock.uptimeMillis();
        // A press is a DOWN event followed by an UP event with the same key code and uptime
        // timestamp, so the pair forms one complete press.
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
    }
}
