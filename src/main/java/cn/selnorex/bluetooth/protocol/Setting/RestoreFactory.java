/*
 * Write-only frame for 0x0D whose single payload byte is the caller's cmd, sent unchanged. No
 * reply parsing is overridden.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 恢复出厂设置（0x0D）：手环清除数据、设置与绑定状态
 */
public class RestoreFactory extends Leaf {
    public RestoreFactory(IBluetoothResultCallback bluetoothResultCallback, byte cmd) {
        super(bluetoothResultCallback, (byte) 0x0D, (byte) 0x71);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{cmd});
    }
}
