package cn.selnorex.pedometer.protocol.AboutSetting;

import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * @ClassName: SendSong
 * @Description: Send song
 */

public class  SendSong extends Leaf {

    /**
     * 发送歌曲
     *
     * @param contentLen //内容长度
     * @param content    //发送的音乐的内容
     */

    public SendSong(byte[] contentLen, byte[] content) {
        // There is no result callback. The length header and content pass through unchanged, so
        // the caller must encode the header to match the content.
        super(null, (byte) 0xD0, (byte) 0x80, contentLen, content);
        Logger.i("BluetoothUtil_send","发送歌曲");

    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] contentArr) {
        // Replies are not parsed, so this always returns 0.
        return 0;
    }
}
