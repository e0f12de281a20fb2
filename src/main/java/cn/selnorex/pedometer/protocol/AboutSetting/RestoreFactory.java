/*
 * Builds the 0x0d set frame (0x71) that carries a single command byte for the factory-reset
 * request; there is no query form.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * @ClassName: RestoreFactory
 * @Description: Restore factory settings
 */

public class RestoreFactory extends Leaf {

    /**
     *  设置
     * @param contentLen
     * @param resultCallback
     */
    public RestoreFactory(IResultCallback resultCallback, int contentLen,  byte cmd) {
        super(resultCallback,  (byte) 0x0d, (byte) 0x71);
        byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
        // The content is one byte whatever contentLen says, so the header length matches it only
        // when contentLen is 1.
        byte[] bytes2 = {cmd};
        super.setContentLen(bytes1);
        super.setContent(bytes2);
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] contentArr) {
        // Every reply counts as success: 0 is returned without reading contentLen or contentArr.
        int flag = 0;

        return flag;
    }
}
