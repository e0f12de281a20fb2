/*
 * Write-only frame for 0x0B that sends one language index byte, narrowed from the int argument.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 设置手环语言（0x0B）：[语言序号]
 */
public class Language extends Leaf {
    public Language(IBluetoothResultCallback bluetoothResultCallback, int language) {
        super(bluetoothResultCallback, (byte) 0x0B, (byte) 0x71);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{(byte) language});
    }
}
