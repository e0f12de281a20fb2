/*
 * Requests sleep records from the device and collects them one reply at a time into the shared
 * list bluetoothVar.sleepBTDataListL28T. Each call to parse80BytesArray decodes one record and
 * appends it. It then compares the list size with the sleepCount given at construction to report
 * whether the set is complete (0), still arriving (3), or finished with gaps (5, list cleared). A
 * payload shorter than 7 bytes returns -1 and leaves the list untouched.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import android.util.Log;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.Logger;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;

public class SleepDataDetail extends Leaf {
    /**
     * Expected number of sleep records; the list is complete when its size reaches this value.
     */
    private int sleepCount;

    public SleepDataDetail(IBluetoothResultCallback mBlueToothResultCallback, int sleepCount) {
        super(mBlueToothResultCallback, (byte) 86, (byte) 112);
        setContentLen(ParseUtil.intToByteArray(2, 2));
        this.sleepCount = sleepCount;
        setContent(new byte[]{0, 0});
    }

    public int parse80BytesArray(int length, byte[] content) {
        // Layout read below: index in bytes 0-1, timestamp in bytes 2-5, type in byte 6, so at
        // least 7 bytes are needed.
        if (length >= 7) {
            int index = (int) ParseUtil.bytesToLong(content, 0, 1);
            long timeStamp = ParseUtil.bytesToLong(content, 2, 5);
            int timeZone = TimeZone.getDefault().getRawOffset() / (1 * 60 * 60 * 1000);
            byte type = content[6];
            // Type 0x12 is stored as 0x11, so the two are treated as one type.
            if (type == 0x12) {
                type = 0x11;
            }
            byte value = (byte) (content[3] & 0x7f);
            int vvv = ParseUtil.byteToInt(new byte[]{value});
            Logger.d("", "上传的睡眠数据1 索引值 = " + index);
            Logger.d("", "上传的睡眠数据1 时间戳 = " + timeStamp);
            // The timestamp is taken as seconds and multiplied by 1000 for getDate, which expects
            // milliseconds.
            Logger.d("", "上传的睡眠数据1 时间 = " + getDate(1000 * timeStamp + ""));
            Logger.d("", "上传的睡眠数据1 类型 = " + type);
            SleepBT sleepBT = new SleepBT(index, timeStamp, type);

            // A record with index 1 starts a fresh list, so a restarted transfer drops records
            // left over from an earlier one.
            if (bluetoothVar.sleepBTDataListL28T == null || bluetoothVar.sleepBTDataListL28T.size() == 0 || index == 1) {
                bluetoothVar.sleepBTDataListL28T = new LinkedList<>();
            }

            bluetoothVar.sleepBTDataListL28T.add(sleepBT);

            if (bluetoothVar.sleepBTDataListL28T.size() == sleepCount) {
                Log.e("TAG", "同步流程 获取完所有的睡眠数据");
                return 0;
            } else {
                Log.e("TAG", "同步流程 睡眠数据有丢失,需要重新接受");

                // Example with sleepCount 3 when record 2 is lost: index 1 gives size 1, index 3
                // gives size 2, and index 3 equals sleepCount, so the list is cleared and 5 is
                // returned.
                if (index == sleepCount) {
                    if (bluetoothVar.sleepBTDataListL28T != null) {
                        bluetoothVar.sleepBTDataListL28T.clear();
                    }
                    return 5;
                }

                return 3;

            }
        } else {
            return -1;
        }
    }

    /*时间戳转换成字符窜*/
    private String getDate(String time) {
        //使用Long类型
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The string parsed here always comes from a long multiplied by 1000, so it is numeric;
        // the result is formatted in the default time zone.
        Long totalMilliSeconds = Long.parseLong(time);
        return format.format(new Date(totalMilliSeconds));
    }
}
