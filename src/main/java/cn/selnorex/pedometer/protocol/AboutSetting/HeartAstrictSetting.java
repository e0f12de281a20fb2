/*
 * Builds heart-rate commands under command code 93: the three-argument constructor sends a query
 * with action 112, and the five-argument one writes three bytes with action 113. parse80BytesArray
 * handles the reply and, when actionCode exceeds 1, stores its first three bytes in the shared
 * GlobalVar fields topHeart, insertingHeart and autoHeart.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * 类描述：HeartAstrictSetting
 * 功能:心率间隔报警
 */
public class HeartAstrictSetting extends Leaf {

    //查询心率
    public HeartAstrictSetting(IResultCallback iResultCallback, int lengths, byte code) {
        super(iResultCallback, (byte) 93, (byte) 112);

        //参数
        byte[] contentLen = ParseUtil.intToByteArray(lengths, 2);
        byte[] content = ParseUtil.intToByteArray(code, lengths);
        Logger.i(TAG,"查询 : 准备获取报警时间...");
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    //设置心率
    public HeartAstrictSetting(IResultCallback iResultCallback, int lengths, byte first, byte second, byte thrid) {
        super(iResultCallback, (byte) 93, (byte) 113);

        //参数
        byte[] contentLen = ParseUtil.intToByteArray(lengths, 2);
        // lengths must be at least 3 to hold the three values; any extra bytes stay zero.
        byte[] content = new byte[lengths];
        content[0] = first;
        content[1] = second;
        content[2] = thrid;
        Logger.i(TAG,"设置 : 心率间隔报警...");
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int actionCode, byte[] content) {
        Logger.i(TAG,"查询返回 : 自动检测心率时间是:" + actionCode);
        Logger.i(TAG,"查询返回 : 自动检测心率时间是:" + actionCode);
        int result = 0;
        // An actionCode of 1 or less returns -1 and leaves GlobalVar untouched; otherwise content
        // must hold at least three bytes, and & 0xFF maps each one to the range 0 to 255, so byte
        // -56 becomes 200.
        if((actionCode > 1)){
            GlobalVar.topHeart = content[0] & 0xFF;
            GlobalVar.insertingHeart = content[1] & 0xFF;
            GlobalVar.autoHeart = content[2] & 0xFF;
            Logger.i(TAG,"查询返回 : 自动检测是否开始是:" + GlobalVar.autoHeart);
            Logger.i(TAG,"查询返回 : 自动检测心率时间是:" + GlobalVar.insertingHeart);
            Logger.i(TAG,"查询返回 : 自动检测心率时间是:" + GlobalVar.topHeart);
        }else {
            result = -1;
        }

        return result;
    }
}
