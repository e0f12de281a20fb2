/*
 * Builds a feedback request carrying the user ID, text fields, log file names, email and optional
 * screenshots. The constructor wraps each Base64 screenshot string in an inner IconInfo entry.
 * customerId and answerType keep their defaults of 1 and 0, since the constructor never sets them.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 意见反馈
 */

public class FeedBack extends BaseRequest {
    /**
     * 用户ID
     */
    long userInfoId;
    /**
     * 手机系统版本
     */
    String opiNion;
    /**
     * 手机品牌+型号
     */
    String feedCode;
    /**
     * 用户log日志名称，多个用逗号隔开
     */
    String logName;
    /**
     * 用户邮箱
     */
    String email;
    /**
     * 应用版本号
     */
    long customerId = 1;
    /**
     * 意见问题code
     */
    int answerType = 0;
    /**
     * 反馈截图
     */
    List<IconInfo> upLoadIconVoList;

    public FeedBack(long userInfoId, String opiNion, String feedCode, String logName,
                    String email, String[] iconBASE64) {
        super();
        this.userInfoId = userInfoId;
        this.opiNion = opiNion;
        this.feedCode = feedCode;
        this.logName = logName;
        this.email = email;

        // A null or empty array leaves upLoadIconVoList null rather than an empty list, so readers
        // must check for null. Two strings give a two-entry list.
        if (iconBASE64 != null && iconBASE64.length > 0) {
            upLoadIconVoList = new ArrayList<>();
            for (String string : iconBASE64) {
                upLoadIconVoList.add(new IconInfo(string));
            }
        } else {
            upLoadIconVoList = null;
        }


    }

    /**
     * 图片信息
     */
    class IconInfo {
        /**
         * 图片后缀名
         */
        String iconSuffix = "jpg";

        /**
         * base64加编码的图片
         */
        String iconBASE64;

        /**
         * Only the Base64 text comes from the caller; the suffix keeps its jpg default.
         */
        IconInfo(String iconBASE64) {
            this.iconBASE64 = iconBASE64;
        }
    }

}
