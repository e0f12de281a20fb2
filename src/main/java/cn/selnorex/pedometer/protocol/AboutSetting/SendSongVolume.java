/*
 * Builds a 0xD0/0x80 frame with no result callback, whose content is the caller's volume bytes.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * @ClassName: SendSongVolume
 * @Description: Send song volume
 */

public class  SendSongVolume extends Leaf {

    /**
     * 设置音乐音量
     *
     * @param content //发送的音频音量，长度固定为两个byte
     */

    public SendSongVolume(  byte[] content) {
        // The length header is the fixed pair {0x02, 0x00}, so content must be two bytes for the
        // header to match.
        super(null, (byte) 0xD0, (byte) 0x80,new byte[]{0x02,0x00},content);
        Logger.i("","发送歌曲");

    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] contentArr) {
        // The reply is not decoded; 0 is always returned.
        return 0;
    }
}
