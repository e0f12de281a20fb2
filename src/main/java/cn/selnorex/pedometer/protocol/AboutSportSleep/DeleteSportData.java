/*
 * Builds the command that asks the device to delete its sport data. It passes two command bytes to
 * Leaf and packs content into contentLen bytes behind a two-byte length.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * 删除设备中的运动数据
 */
public class DeleteSportData extends Leaf{

    public DeleteSportData(IResultCallback callback, int contentLen, int content) {
        super(callback, (byte) 0x53, (byte) 0x71);
        byte[] temp_contentLen = ParseUtil.intToByteArray(contentLen, 2);
        byte[] temp_content = ParseUtil.intToByteArray(content, contentLen);
        setContentLen(temp_contentLen);
        setContent(temp_content);

        Logger.i("BluetoothUtil_send", "修改 : 准备删除设备中的运动数据...");
    }

    @Override
    public int parse80BytesArray(int len, byte[] arr){
        return 0;
    }

}
