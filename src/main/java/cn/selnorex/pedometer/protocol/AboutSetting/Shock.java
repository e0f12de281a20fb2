/*
 * Builds the 0x0A vibration-reminder frames: a 0x70 query carrying the rank, or a 0x71 set
 * carrying an alarm index and a prompt type. parse80BytesArray copies every reply byte into a new
 * GlobalVar.shockItems array and logs it as hex.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.NumberUtils;
import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * @ClassName: Shock
 * @Description: shock
 */

public class Shock extends Leaf {

    /**
     *  查询
     * @param rank
     * @param resultCallback
     */
    public Shock(IResultCallback resultCallback, int contentLen,int rank) {
        super(resultCallback,(byte)0x0A,(byte)0x70);
        byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
        byte[] bytes2 = ParseUtil.intToByteArray(rank, contentLen);
        super.setContentLen(bytes1);
        super.setContent(bytes2);

    }

    /**
     *  设置
     * @param contentLen
     * @param resultCallback
     * @param ala_index
     * @param prompt_type
     */
    public Shock(IResultCallback resultCallback, int contentLen, byte ala_index, byte prompt_type) {
        super(resultCallback, (byte) 0x0A, (byte) 0x71);
        byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
        // Two slots are written, so contentLen must be at least 2; any extra bytes stay 0.
        byte[] bytes2 = new byte[contentLen];
        bytes2[0] = ala_index;
        bytes2[1] = prompt_type;
        super.setContentLen(bytes1);
        super.setContent(bytes2);
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] contentArr) {
        int flag = 0;
        if (contentLen > 0) {
        	// The array is sized by contentLen but filled over contentArr.length, so contentArr
        	// must not be longer than contentLen.
        	GlobalVar.shockItems = new int[contentLen];
            for (int i = 0; i < contentArr.length; i++) {
            	// Bytes are stored sign-extended with no mask, so 0xFF becomes -1 in shockItems.
            	GlobalVar.shockItems[i]=contentArr[i];
            }
            Logger.i("BluetoothUtil_send","提醒震动 : " + NumberUtils.binaryToHexString(contentArr));
        } else {
            // A zero or negative length returns -1 and keeps the previous shockItems.
            flag = -1;
        }
        return flag;
    }
}
