/*
 * Requests a single goal by sending command 0xA2 with the goal type byte followed by four zero
 * bytes. A five-byte reply has bytes 1 to 4 decoded into an int, which is stored in the
 * bluetoothVar goal field picked by the type given at construction. All four goal fields are
 * zeroed first, so after a successful parse only the requested goal can be non-zero.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 获取目标（步数，距离，卡路里，睡眠时长）
 */
public class GetGoalByType extends Leaf {
    /**
     * Kept from the constructor because the reply is decoded by the type that was asked for, not
     * by a type read back from the reply.
     */
    private byte mGoalType;

    public GetGoalByType(IBluetoothResultCallback resultCallback, byte goalType) {
        super(resultCallback, (byte) 0xA2);
        byte[] cts = {goalType, 0x00, 0x00, 0x00, 0x00};
        super.setContent(cts);
        this.mGoalType = goalType;
    }

    @Override
    public int parse6EBytesArray(int offset, byte type, byte[] contents) {
        int nRet = 1;

        if (null == bluetoothVar) return -4;
        // Any other reply length returns 1 and leaves every goal field as it was.
        if (contents.length == 5) {
            byte[] values = new byte[4];
            System.arraycopy(contents, 1, values, 0, 4);
            int value = ParseUtil.bytesToInt(values, 0);
            bluetoothVar.stepGoalsValue = bluetoothVar.distanceGoalsValue = bluetoothVar.calorieGoalsValue = bluetoothVar.sleepGoalsValue = 0;
            // A type byte that matches no case still leaves all four goals at zero and returns 0.
            switch (mGoalType) {
                case (byte) 0x85:
                    bluetoothVar.stepGoalsValue = value;
                    break;
                case (byte) 0x82:
                    // Unit 0 divides by 1000 and rounds, while any other unit divides by 1609.344:
                    // a value of 5000 gives 5 or 3.
                    if (bluetoothVar.unit == 0)
                        bluetoothVar.distanceGoalsValue = Math.round(value / 1000.0f);// 公里
                    else
                        bluetoothVar.distanceGoalsValue = (int) Math.round((value / 1609.344));// 英里
                    break;
                case (byte) 0x81:
                    bluetoothVar.calorieGoalsValue = value;
                    break;
                case (byte) 0x86:  //睡眠的目标，单位是分钟
                    // Integer division drops leftover minutes, so 450 gives 7.
                    bluetoothVar.sleepGoalsValue = value / 60;// 换算成小时
                    break;
            }
            nRet = 0;
        }
        return nRet;
    }
}
