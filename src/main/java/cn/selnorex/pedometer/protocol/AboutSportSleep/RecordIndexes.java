/*
 * Tracks which sequence numbers of a record fetch have arrived. Once the last number is seen with
 * gaps left, it fills GlobalVar.indexsResendCommand with the missing ones. The state is static and
 * shared by all fetch types, so only one fetch may be in progress at a time.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import cn.selnorex.pedometer.protocol.GlobalVar;

import java.util.HashSet;
import java.util.Set;

/**
 * 逐条应答的记录（运动、睡眠、提醒）收到一条后的结果：
 * 3 还有记录要收；0 全部收到；4 最后一条已到但有丢失，丢失的序号记入 GlobalVar.indexsResendCommand 重新获取
 */
public class RecordIndexes {

    private static final Set<Integer> receivedIndexes = new HashSet<Integer>();

    /**
     * received is the list size after this record was added. Example with count 5 and numbers 1,
     * 2, 4, 5 arriving: at number 5 received is 4, so 3 is queued and 4 returned; when 3 then
     * arrives, received reaches 5 and 0 is returned.
     */
    public static int next(int index, int count, int received) {
        // The set is reset only when the list holds one record, so each record list must be
        // emptied before a new fetch starts.
        if (received <= 1) {
            receivedIndexes.clear();
        }
        receivedIndexes.add(index);
        GlobalVar.indexsResendCommand.remove(Integer.valueOf(index));
        if (received >= count) {
            receivedIndexes.clear();
            GlobalVar.indexsResendCommand.clear();
            return 0;
        }
        if (index < count) {
            return 3;
        }
        if (GlobalVar.indexsResendCommand.isEmpty()) {
            // The check assumes sequence numbers run from 1 to count. The list is filled only when
            // empty, so repeated 4 results do not queue duplicates.
            for (int i = 1; i <= count; i++) {
                if (!receivedIndexes.contains(i)) {
                    GlobalVar.indexsResendCommand.add(i);
                }
            }
        }
        return 4;
    }
}
