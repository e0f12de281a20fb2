/*
 * Requests sport records and accumulates one record per reply into the shared list
 * bluetoothVar.sportBTDataListL28T. Completion is judged against the sportCount given at
 * construction. It returns 0 when the list size matches that count and 5 when the last index
 * arrives while records are missing; in that case the list is cleared. Otherwise it returns 3 to
 * wait for more, and -1 when the reply is empty.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import android.util.Log;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.SportBTL28T;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.Logger;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

public class SportDataDetail extends Leaf {
    private int sportCount;

    public SportDataDetail(IBluetoothResultCallback mBlueToothResultCallback, int sportCount) {
        super(mBlueToothResultCallback, (byte) 84, (byte) 112);
        setContentLen(ParseUtil.intToByteArray(2, 2));
        Logger.d("", "同步流程 传递过来的步数 sportCount == " + sportCount);
        this.sportCount = sportCount;
        setContent(new byte[]{0, 0});
    }

    public int parse80BytesArray(int length, byte[] content) {
        Logger.d("", "运动详细数据 contents[] == " + ParseUtil.byteArrayToHexString(content));
        Logger.d("", "运动详细数据 len = " + length);
        if (length > 0) {
            // Layout: index in bytes 0-1, timestamp in 2-5, step count in 6-9, calories in 10-13.
            int datetypeindex = (int) ParseUtil.bytesToLong(content, 0, 1);
            long timeStamp = ParseUtil.bytesToLong(content, 2, 5);
            int stepNum = (int) ParseUtil.bytesToLong(content, 6, 9);
            int calorie = (int) ParseUtil.bytesToLong(content, 10, 13);
            Logger.d("", "运动详细数据 步数 = " + stepNum + ",calorie = " + calorie + ",timeStamp = " + timeStamp + ", index = " + datetypeindex);
            // A null or empty list, or a record with index 1, starts a new list, so a restarted
            // transfer discards earlier partial data.
            if (bluetoothVar.sportBTDataListL28T == null || bluetoothVar.sportBTDataListL28T.size() == 0 || datetypeindex == 1) {
                bluetoothVar.sportBTDataListL28T = new LinkedList<SportBTL28T>();
            }
            SportBTL28T sportBT = new SportBTL28T(datetypeindex, stepNum, calorie, timeStamp);
            bluetoothVar.sportBTDataListL28T.add(sportBT);
            Log.e("TAG", "运动详细数据 index == " + datetypeindex+", sportCount = "+sportCount);
            Log.e("TAG", "运动详细数据 bluetoothVar.sportBTDataListL28T.size() == " + bluetoothVar.sportBTDataListL28T.size());
            // Example with sportCount 2: index 1 makes size 1 and falls through to return 3, then
            // index 2 makes size 2 and returns 0.
            if (bluetoothVar.sportBTDataListL28T.size() == sportCount) {
                Log.e("TAG", "运动详细数据 获取完所有的运动数据");
                return 0;
            } else {
                Log.e("TAG", "运动详细数据 运动数据有丢失,需要重新接受");

                // Reaching the final index with fewer records than expected means some were lost;
                // clearing here forces the next attempt to start empty.
                if (datetypeindex == sportCount) {
                    if (bluetoothVar.sportBTDataListL28T != null) {
                        bluetoothVar.sportBTDataListL28T.clear();
                    }

                    return 5;
                }
            }
        } else {
            return -1;
        }
        // Reached when records are still outstanding and the last index has not yet arrived.
        return 3;
    }
}
