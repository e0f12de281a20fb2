/*
 * Sets up a Leaf command with command code 115 and action 113 carrying a leading code byte and
 * then the caller's bytes; the reply parser never looks at its input and always returns 0.
 */
package cn.selnorex.pedometer.protocol.AboutMsgPush;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * 类描述：SocialPush
 * 功能: 社交信息通知
 */
public class SocialPush extends Leaf {

    public SocialPush(IResultCallback iResultCallback, int lengths, byte code, byte[] contents) {
        super(iResultCallback, (byte) 115, (byte) 113);

        //参数
        byte[] contentLen = ParseUtil.intToByteArray(lengths, 2);
        byte[] content = new byte[lengths];
        content[0] = code;
        // lengths must be at least contents.length + 1 for this copy to fit after the code byte;
        // any remaining bytes stay zero.
        System.arraycopy(contents, 0, content, 1, contents.length);
        super.setContentLen(contentLen);
        super.setContent(content);
    }


    @Override
    public int parse80BytesArray(int actionCode, byte[] content) {
        int result = 0;

        return result;
    }

}
