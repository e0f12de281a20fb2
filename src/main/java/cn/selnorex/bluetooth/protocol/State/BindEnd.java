/*
 * Reads or writes the bind-complete flag under 0x94. A query reply sets bluetoothVar.initFlag.
 */
package cn.selnorex.bluetooth.protocol.State;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 绑定结束状态（0x94）：绑定流程最后写入 1；手环恢复出厂后为 0，即未初始化
 */
public class BindEnd extends Leaf {
    /**
     * 查询
     */
    public BindEnd(IBluetoothResultCallback bluetoothResultCallback) {
        super(bluetoothResultCallback, (byte) 0x94, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    /**
     * 设置：state 为 1 表示绑定完成
     */
    public BindEnd(IBluetoothResultCallback bluetoothResultCallback, byte state) {
        super(bluetoothResultCallback, (byte) 0x94, (byte) 0x71);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{state});
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        if (bluetoothVar == null)
            return -4;
        if (length < 1)
            return -1;
        // Only the exact value 1 makes initFlag true; 0 or any other value gives false. Bytes
        // after the first are ignored.
        bluetoothVar.initFlag = content[0] == 0x01;
        return 0;
    }
}
