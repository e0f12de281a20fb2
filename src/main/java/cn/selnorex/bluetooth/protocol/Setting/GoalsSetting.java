/*
 * Goals have one query and one setter. The query constructor asks for all five goals, which come
 * back in a single reply of at least 15 bytes. The set constructor writes one goal, chosen by
 * type. The step goal is divided by 100 on the way out and multiplied by 100 on the way back.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 目标（0x50）。类型：0 步数（以百步计）1 卡路里 2 距离 3 睡眠（小时）4 运动时间（分钟）。
 * 设置内容 [类型, 值低, 值高, 开关]；查询应答按类型顺序每个目标 3 字节 [值低, 值高, 开关]
 */
public class GoalsSetting extends Leaf {
    public static final int STEP = 0;
    public static final int CALORIES = 1;
    public static final int DISTANCE = 2;
    public static final int SLEEP = 3;
    public static final int SPORT_TIME = 4;

    /**
     * 查询全部目标
     */
    public GoalsSetting(IBluetoothResultCallback bluetoothResultCallback) {
        super(bluetoothResultCallback, (byte) 0x50, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    /**
     * 设置一个目标，步数按实际步数传入
     */
    public GoalsSetting(IBluetoothResultCallback bluetoothResultCallback, int goalType, int value) {
        super(bluetoothResultCallback, (byte) 0x50, (byte) 0x71);
        // Integer division drops the remainder, so 8050 steps are sent as 80 and read back as
        // 8000. All other goal types are sent unchanged.
        int sendValue = goalType == STEP ? value / 100 : value;
        byte[] valueBytes = ParseUtil.intToByteArray(sendValue, 2);
        setContentLen(ParseUtil.intToByteArray(4, 2));
        // The trailing switch byte is always 1, so this constructor always sends the goal as
        // switched on.
        setContent(new byte[]{(byte) goalType, valueBytes[0], valueBytes[1], 1});
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        if (bluetoothVar == null)
            return -4;
        // 5 goals of 3 bytes each need 15 bytes. Longer replies are accepted and the extra bytes
        // are ignored.
        if (length < 15)
            return -1;
        // Goal n's value is at bytes 3n and 3n+1, and the switch byte at 3n+2 is not read. For
        // example, a stored step value of 80 becomes 8000.
        bluetoothVar.stepGoalsValue = (int) ParseUtil.bytesToLong(content, 0, 1) * 100;
        bluetoothVar.calorieGoalsValue = (int) ParseUtil.bytesToLong(content, 3, 4);
        bluetoothVar.distanceGoalsValue = (int) ParseUtil.bytesToLong(content, 6, 7);
        bluetoothVar.sleepGoalsValue = (int) ParseUtil.bytesToLong(content, 9, 10);
        bluetoothVar.sportTimeGoalsValue = (int) ParseUtil.bytesToLong(content, 12, 13);
        return 0;
    }
}
