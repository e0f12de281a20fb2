package cn.selnorex.pedometer.protocol.AboutSportSleep;

import cn.selnorex.pedometer.protocol.GlobalVar;

/**
 * 逐条应答的记录（运动、睡眠、提醒）收到一条后的结果：
 * 3 还有记录要收；0 全部收到；4 最后一条已到但有丢失，丢失的序号记入 GlobalVar.indexsResendCommand 重新获取
 */
public class RecordIndexes {

    public static int next(int index, int count, int received) {
        GlobalVar.indexsResendCommand.remove(Integer.valueOf(index));
        if (received >= count) {
            GlobalVar.indexsResendCommand.clear();
            return 0;
        }
        if (index < count) {
            return 3;
        }
        if (GlobalVar.indexsResendCommand.isEmpty()) {
            for (int i = received + 1; i <= count; i++) {
                GlobalVar.indexsResendCommand.add(i);
            }
        }
        return 4;
    }
}
