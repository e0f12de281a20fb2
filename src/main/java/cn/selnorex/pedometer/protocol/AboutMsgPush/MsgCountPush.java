/*
 * Sets up Leaf commands with command code 114 and action 113 whose content is a code byte followed
 * by one or two value bytes; replies are not inspected and always yield 0.
 */
package cn.selnorex.pedometer.protocol.AboutMsgPush;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * 类描述：MsgCountPush
 */
public class MsgCountPush extends Leaf {

    public MsgCountPush(IResultCallback iResultCallback, int lengths, byte code, byte content) {
        super(iResultCallback, (byte) 114, (byte) 113);

        //参数
        byte[] contentLen = ParseUtil.intToByteArray(lengths, 2);
        // lengths must be at least 2; for example lengths 2 gives {code, content}, and a larger
        // size leaves the trailing bytes zero.
        byte[] contents = new byte[lengths];
        contents[0] = code;
        contents[1] = content;
        super.setContentLen(contentLen);
        super.setContent(contents);
    }


    public MsgCountPush(IResultCallback iResultCallback, int lengths, byte code, byte[] content) {
        super(iResultCallback, (byte) 114, (byte) 113);

        //参数
        byte[] contentLen = ParseUtil.intToByteArray(lengths, 2);
        byte[] contents = new byte[lengths];
        contents[0] = code;
        // Only content[0] and content[1] are copied, so the array needs two bytes and lengths must
        // be at least 3.
        contents[1] = content[0];
        contents[2] = content[1];
        super.setContentLen(contentLen);
        super.setContent(contents);
    }

    @Override
    public int parse80BytesArray(int actionCode, byte[] content) {
        int result = 0;

        return result;
    }
}
