/*
 * Starts binding with the device under first code -109. The setting form sends a state byte plus
 * four uid bytes, and the query form sends only the state byte. The reply handler reads a uid from
 * the reply and stores it as text in GlobalVar.binUid for later use.
 */
package cn.selnorex.pedometer.protocol.AboutState;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * 绑定开始
 */
public class BindStart extends Leaf {
    /**
     * 配置 当前手环绑定开始状态
     *
     * @param uid 至少 4 字节
     */
    public BindStart(IResultCallback callback, int contentLen, byte state, byte[] uid) {
        super(callback, (byte) -109, (byte) 113);
        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        // uid must hold at least four bytes; only the first four are copied, after the state byte,
        // which gives a five-byte payload.
        byte[] content = new byte[]{state, uid[0], uid[1], uid[2], uid[3]};
        super.setContentLen(len);
        super.setContent(content);
    }

    /**
     * 查询 当前手环绑定开始状态
     *
     * @param callback 查询结果回调
     */
    public BindStart(IResultCallback callback, int contentLen, byte state) {
        super(callback, (byte) -109, (byte) 112);
        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        byte[] content = new byte[]{state};
        super.setContentLen(len);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int top8, byte[] content) {
        // Returns 0 for every top8 value; content needs at least three bytes because the log line
        // below reads indices 0, 1 and 2.
        int uid;
        Logger.i("BluetoothUtil_send", "获取uid-------" + top8 + "11111111111" + content.length + "222222222222" + content[0] + content[1] + content[2]);
        uid = (int) ParseUtil.bytesToLong(content, 0, 3);
        // The uid is kept as its decimal text, so a value of 1234 becomes "1234".
        GlobalVar.binUid = "" + uid;
        Logger.i("BluetoothUtil_send", "获取uid-------" + GlobalVar.binUid + "---------" + uid);
        return 0;
    }
}
