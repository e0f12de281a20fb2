/*
 * Sets one goal by sending command 0xA2 with a one-byte goal selector followed by the value as
 * four bytes, and checks the reply against 0xA2 through parse6EResponseByteArray.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 设置卡路里和距离目标
 */
public class SetCaloriesDistanceGoal extends Leaf {
    private static final String TAG="SetCaloriesDistanceGoal";

    public SetCaloriesDistanceGoal(IBluetoothResultCallback resultCallback, int param, int value) {
        super(resultCallback, (byte) 0xA2);
        byte[] cts = new byte[1 + 4];
        byte[] values;
        byte flag;
        // The param is mapped to a selector: 1 gives 1, 2 gives 2, 3 gives 6, and any other value
        // falls back to 1.
        switch (param) {
            case 1:
                flag = (byte) 1;
                break;
            case 2:
                flag = (byte) 2;
                LogUtil.i(TAG, "设置距离:" + value);
                break;
            case 3:
                flag = (byte) 6;
                break;
            default:
                flag = (byte) 1;
                break;
        }
        // Example: param 2 with value 5000 sends selector 2 followed by 5000 as four bytes, in the
        // order set by ParseUtil.intToByteArray.
        values = ParseUtil.intToByteArray(value, 4);
        cts[0] = flag;
        System.arraycopy(values, 0, cts, 1, values.length);
        super.setContent(cts);
    }

    @Override
    public int parse6EBytesArray(int offset, byte type, byte[] contents) {
        return parse6EResponseByteArray(type, contents, (byte) 0xA2);
    }
}
