/*
 * Sends the bind end step to the device under first code -108, either querying its state with code
 * 112 or setting it with code 113. The reply handler only reports success or failure and stores
 * nothing.
 */
package cn.selnorex.pedometer.protocol.AboutState;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * 绑定结束反馈
 */
public class BindEnd extends Leaf {
    /**
     * 查询 当前手环绑定结束状态
     *
     * @param callback 查询结果回调
     */
    public BindEnd(IResultCallback callback, int contentLen, int sportId) {
        super(callback, (byte) -108, (byte) 112);
        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        // sportId is packed into contentLen bytes, so the declared length and the payload width
        // are the same.
        byte[] content = ParseUtil.intToByteArray(sportId, contentLen);
        super.setContentLen(len);
        super.setContent(content);
    }

    /**
     * 配置 当前手环绑定结束状态
     */
    public BindEnd(IResultCallback callback, int contentLen, byte state) {
        super(callback, (byte) -108, (byte) 113);
        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        // The payload is always the single state byte; contentLen only sets the declared length.
        byte[] content = new byte[]{state};
        super.setContentLen(len);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int top8, byte[] content) {
        // A top8 of 1 returns 0 whatever content holds; any other top8 returns -1.
        if (top8 == 1) {
            if (content[0] == 0x00) {

            }
            return 0;
        }

        return -1;
    }
}
