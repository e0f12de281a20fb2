/*
 * Builds the 0x06 query and set frames for the main screen's display items and decodes the reply
 * into GlobalVar.arrItems. The set constructor passes the caller's byte array as the content
 * unchanged, with contentLen written separately as the two-byte length. parse80BytesArray inverts
 * the reply, so that each item code 1 to 7 maps to the 1-based position where it appears.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * @ClassName: PrimarySurfaceDisplaySetting
 * @Description: Primary surface display setting
 */

public class PrimarySurfaceDisplaySetting extends Leaf {
    /**
     *  查询
     * @param rank
     * @param resultCallback
     */
    public PrimarySurfaceDisplaySetting(IResultCallback resultCallback, int contentLen,int rank) {
        super(resultCallback,(byte)0x06,(byte)0x70);
        byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
        byte[] bytes2 = ParseUtil.intToByteArray(rank, contentLen);
        super.setContentLen(bytes1);
        super.setContent(bytes2);

    }

    /**
     *  设置
     * @param contentLen
     * @param resultCallback
     * @param arrIndex
     */
    public PrimarySurfaceDisplaySetting(IResultCallback resultCallback, int contentLen, byte[] arrIndex) {
        super(resultCallback, (byte) 0x06, (byte) 0x71);
        byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
        // Nothing here ties contentLen to arrIndex.length, so the caller must pass matching values
        // for the header to describe the content.
        super.setContentLen(bytes1);
        super.setContent(arrIndex);
    }



    @Override
    public int parse80BytesArray(int contentLen, byte[] contentArr) {
        int flag = 0;
        // Any length up to 7, including 0, is accepted; with an empty reply every item ends as 0.
        if (contentLen <= 7) {
        	// The array is replaced rather than cleared, so a reference taken from an earlier
        	// parse keeps the old values.
        	GlobalVar.arrItems = new int[]{0, 0, 0, 0, 0, 0, 0};
            //记录选中项在GlobalVar.arrItems中的元素位置
            for (int i = 0; i < contentArr.length; i++) {
                // Code v at index i sets arrItems[v - 1] = i + 1. Codes outside 1 to 7 are
                // ignored, and a repeated code keeps its last position. For {0x03, 0x01} the
                // result is [2, 0, 1, 0, 0, 0, 0].
                if (contentArr[i] == 0x01) {
                    GlobalVar.arrItems[0] = i + 1;
                } else if (contentArr[i] == 0x02) {
                    GlobalVar.arrItems[1] = i + 1;
                } else if (contentArr[i] == 0x03) {
                    GlobalVar.arrItems[2] = i + 1;
                } else if (contentArr[i] == 0x04) {
                    GlobalVar.arrItems[3] = i + 1;
                } else if (contentArr[i] == 0x05) {
                    GlobalVar.arrItems[4] = i + 1;
                } else if (contentArr[i] == 0x06) {
                    GlobalVar.arrItems[5] = i + 1;
                } else if (contentArr[i] == 0x07) {
                    GlobalVar.arrItems[6] = i + 1;
                }
            }
            Logger.i("BluetoothUtil_send","GlobalVar.arrItems : " + java.util.Arrays.toString(GlobalVar.arrItems));
        } else {
            flag = -1;
        }
        return flag;
    }
}
