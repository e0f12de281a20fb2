package cn.selnorex.sp.util;

import cn.selnorex.sp.interfaces.PMSPCall;

public class ToolUtilSP {

    /**
     * 与设备相关的存储使用的账号前缀，与数据库名相同（CommonUtil.returnAccountKey）
     */
    public static String getAccountKey(PMSPCall mspCall) {
        return "3plus_elite";
    }
}
