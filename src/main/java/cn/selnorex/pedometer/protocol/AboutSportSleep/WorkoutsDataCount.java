/*
 * Queries the number of workout records for a sport id, using first code 102 with query code 112,
 * and stores the reply in GlobalVar.workoutsCount.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

public class WorkoutsDataCount extends Leaf {
    /**
     * 查询 锻炼条数
     */
    public WorkoutsDataCount(IResultCallback callback, int contentLen, int sportId) {


        super(callback, (byte) 102, (byte) 112);
        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        // The payload width equals contentLen, so the declared length and the bytes sent agree.
        byte[] content = ParseUtil.intToByteArray(sportId, contentLen);
        Logger.i("BluetoothUtil_send", "查询 : 准备获取锻炼条数...");
        super.setContentLen(len);
        super.setContent(content);
    }


    @Override
    public int parse80BytesArray(int top8, byte[] content) {
        // Success needs a top8 of exactly 2; otherwise the method returns -1 and workoutsCount
        // keeps its earlier value.
        int state = top8 == 2 ? 0 : -1;
        if (top8 == 2) {
            // The count is read from indices 0 and 1 of content.
            int count = (int) ParseUtil.bytesToLong(content, 0, 1);
            GlobalVar.workoutsCount = count;
        }
        return state;
    }
}
