/*
 * Requests the band id and keeps the reply's first len bytes as ASCII text in GlobalVar.watchID;
 * an empty reply returns -1 and leaves the previous id.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import java.nio.charset.StandardCharsets;
/**
 * 查询手环 id（0x02），应答为 ASCII 文字，存入 GlobalVar.watchID
 */
public class WatchID extends Leaf {

    public WatchID(IResultCallback callback, int contentLen, int type) {
        super(callback, (byte) 0x02, (byte) 112);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(type, contentLen));
    }

    @Override
    public int parse80BytesArray(int len, byte[] content) {
        if (len < 1) {
            return -1;
        }
        // Bytes above 127 decode to replacement characters under US_ASCII, and trim strips
        // surrounding spaces or NUL padding.
        GlobalVar.watchID = new String(content, 0, len, StandardCharsets.US_ASCII).trim();
        return 0;
    }
}
