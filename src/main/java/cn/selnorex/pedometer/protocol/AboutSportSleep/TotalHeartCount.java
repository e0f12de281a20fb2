/*
 * Asks the device how many heart rate records it holds for a sport id, using first code 89 with
 * query code 112, and stores the answer in GlobalVar.heartCount.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

public class TotalHeartCount extends Leaf {
    /**
     * 查询 心率条数
     */
    public TotalHeartCount(IResultCallback callback, int contentLen, int sportId) {


        super(callback, (byte) 89, (byte) 112);
        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        // sportId is packed into contentLen bytes, which matches the length encoded just above.
        byte[] content = ParseUtil.intToByteArray(sportId, contentLen);
        Logger.i("BluetoothUtil_send", "查询 : 准备获取心率条数...");
        super.setContentLen(len);
        super.setContent(content);
    }


    @Override
    public int parse80BytesArray(int top8, byte[] content) {
        // Only a top8 of exactly 2 is accepted; any other value returns -1 and keeps the previous
        // heartCount.
        int state = top8 == 2 ? 0 : -1;
        if (top8 == 2) {
            // The count is read from indices 0 and 1 of the reply.
            int count = (int) ParseUtil.bytesToLong(content, 0, 1);
            GlobalVar.heartCount = count;
            Logger.i("SyncBlueToothDataNew", "查询返回 : 心率数据总数" + GlobalVar.heartCount);
        }
        return state;
    }
}
