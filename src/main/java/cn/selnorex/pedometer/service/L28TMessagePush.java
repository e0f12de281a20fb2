/*
 * Sends prebuilt push frames for calls, email, calendar, social apps and SMS to the band whose
 * address AppConfig holds. Every public method ends in send, and the type or count arguments are
 * not read because the frame already carries them.
 */
package cn.selnorex.pedometer.service;

import android.text.TextUtils;

import apps.utils.AppConfig;
import cn.selnorex.bluetooth.implement.MBluetooth;

/**
 * L28T（LITE）的消息推送：把拼好的 0x6E 帧经程序的命令队列写到绑定的手环
 */
public enum L28TMessagePush {
    INSEANCE;

    private static final int RETRY = 2;
    /** 挂断：[6E, 01, B3, 02, 40, 00, 8F] */
    private static final byte[] HAND_UP = {0x6E, 0x01, (byte) 0xB3, 0x02, 0x40, 0x00, (byte) 0x8F};

    public void sendImcomingCallL28T(byte[] frame) {
        send(frame);
    }

    public void sendMissIncomingCallL28T(byte[] frame) {
        send(frame);
    }

    /**
     * @param type 0 邮件，1 日历（已写在帧里）
     */
    public void sendEmailOrCalendarL28T(byte[] frame, int type) {
        send(frame);
    }

    /**
     * @param count 未读条数（已写在帧里）
     */
    public void sendSocialL28T(byte[] frame, int count) {
        send(frame);
    }

    public void sendSmsMessageL28T(byte[] frame) {
        send(frame);
    }

    public void sendImcomingCallHandUpL28T() {
        send(HAND_UP);
    }

    private void send(byte[] frame) {
        String mac = AppConfig.getMacAddress();
        // A null frame or a missing saved address drops the push without error; otherwise the
        // frame goes through MBluetooth's sendCustomLeaf with RETRY for this single address.
        if (frame != null && !TextUtils.isEmpty(mac)) {
            MBluetooth.INSTANCE.sendCustomLeaf(null, frame, false, true, RETRY, new String[]{mac});
        }
    }
}
