/*
 * Derives the storage key prefix from the current account id.
 */
package cn.selnorex.sp.util;

import android.text.TextUtils;

import cn.selnorex.sp.interfaces.PMSPCall;

public class ToolUtilSP {

    /**
     * 与设备相关的存储使用的账号前缀，与数据库名相同（CommonUtil.returnAccountKey）：
     * 存有账号时一个账号一个
     */
    public static String getAccountKey(PMSPCall mspCall) {
        String accountId = mspCall.getAccountID();
        // No account id gives the shared prefix; an id of "42" gives "3plus_elite_42".
        return TextUtils.isEmpty(accountId) ? "3plus_elite" : "3plus_elite_" + accountId;
    }
}
