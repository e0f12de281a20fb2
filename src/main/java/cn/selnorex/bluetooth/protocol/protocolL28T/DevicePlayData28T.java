/*
 * Decodes a 20-byte live activity packet into steps, calories and distance, then estimates a
 * second distance from the step count and the user's sex and height. All four values go to the
 * DisplaySportData listener; nothing is written to bluetoothVar.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.NumberUtils;

/**
 * 手表返回实时运动数据
 */
public class DevicePlayData28T extends Leaf {
    private int len, sheight, height;
    private boolean mSex;
    private DisplaySportData listener;

    public DevicePlayData28T(IBluetoothResultCallback btCallback,byte[] contents
            , int len, int sheight, int height, boolean mSex, DisplaySportData listener) {
        super(btCallback, (byte)0X13,(byte)0X01);
        setContent(contents);
        setIsL28T(true);
        this.len = len;
        this.sheight = sheight;
        this.height = height;
        this.mSex = mSex;
        this.listener = listener;

    }

    @Override
    public int parse80BytesArray(int packetSeq, byte[] contents) {
        if (null == bluetoothVar) return -4;
        int errorCode = -1;
        LogUtil.i("contents="+contents.toString());
        // Only packets of exactly 20 bytes are decoded, whatever packetSeq is. Any other length
        // returns -1 and the listener is not called.
        if (contents.length == 20){
            //步数
            byte[] stepByte = {contents[11], contents[12], contents[13], contents[14]};
            int step = NumberUtils.byteReverseToInt(stepByte);
            //卡路里
            byte[] calByte = {contents[7], contents[8], contents[9], contents[10]};
            int calories = NumberUtils.byteReverseToInt(calByte);
            //距离
            byte[] distByte = {contents[3], contents[4], contents[5], contents[6]};
            int distance = NumberUtils.byteReverseToInt(distByte);

            // cup is the length of one step: a fixed default per sex, replaced by height times
            // 0.415 (male) or 0.413 (female) when height is non-zero. For example, a male of
            // height 175 gets 72.625; 1000 steps give 72625, and dividing by 100 gives 726.25.
            float cup = 66.08f;//女士计算标准
            if (mSex) {//男（1），女（0）
                cup = 70.55f;//男士计算标准
                //如果身高为空的话，则默认为170
                if(height != 0){
                    cup = (float) (height * 0.415);
                }
            }else {
                //如果身高为空的话，则默认为160
                if(height != 0){
                    cup = (float) (height * 0.413);
                }
            }
            float distance1 = step * cup;
            float cupDis = distance1 / 100;
            // The listener gets the packet's own distance as its third argument and the step-based
            // estimate as its fourth. A null listener skips the callback, but the method still
            // returns 0.
            if (null != listener) listener.getDispalyData(step, calories, distance, cupDis);

            errorCode = 0;
        }
        return errorCode;
    }


    /**
     * Callback for decoded live data: the int values come straight from the packet, and the float
     * is the step count times the step length, divided by 100.
     */
    public interface DisplaySportData{
        void getDispalyData(int step, int calories, int distance1, float distance);
    }

}
