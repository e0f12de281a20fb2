/*
 * Registration request that spreads one name and a body profile (sex, height, weight, units,
 * birthday) across the account fields. It also fills the app ID and the extra parameters itself.
 */
package cn.selnorex.server.threeplus;

import cn.selnorex.server.ServerVal;
import cn.selnorex.server.mode.base.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class Register3Plus extends BaseRequest {
    /**
     * Values for accountType. The constructor stores whatever int it receives and does not check
     * it against these values.
     */
    public static final int ACCOUNT_TYPE_EMAIL = 111;
    public static final int ACCOUNT_TYPE_PHONE = 222;
    public String accountId;
    public int accountType;

    public String accountPassword;
    /**
     * 发送邮箱
     */
    public String senderMail;
    /**
     * key
     */
    public int appId;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 名
     */
    public String firstName;
    /**
     * 姓
     */
    public String lastName;
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 1男2女
     */
    public int sex;
    /**
     * 米为单位
     */
    public double height;
    /**
     * 1米2英尺
     */
    public int heightUnit;
    /**
     * 公斤为单位
     */
    public double weight;
    /**
     * 1公斤2磅
     */
    public int weightUnit;
    /**
     * 生日毫秒为单位
     */
    public long birthday;
    //其他参数
    public Map<String, Object> extendParams = new HashMap<>();

    public Register3Plus(String email, int accountType, String accountPassword, String name, int sex, double height,
                         int heightUnit, double weight, int weightUnit, long bir) {
        super();
        this.accountId = email;
        this.accountType = accountType;
        this.accountPassword = accountPassword;
        // senderMail is always sent as an empty string, not null.
        senderMail = "";
        // A positive ServerVal.appId takes precedence. Otherwise ServerVal.isRelease picks one of
        // two fixed IDs, so ServerVal must be set before this constructor runs.
        appId = ServerVal.appId > 0 ? ServerVal.appId : ServerVal.isRelease ? 34 : 70;
        // The single name argument fills userName, firstName, lastName and nickname alike.
        userName = name;
        firstName = name;
        lastName = name;
        nickname = name;
        this.sex = sex;
        this.height = height;
        this.heightUnit = heightUnit;
        this.weight = weight;
        this.weightUnit = weightUnit;
        birthday = bir;
        // Every request carries needMsg set to 1. The map is public, so callers can add more keys
        // after construction.
        extendParams.put("needMsg", 1);
    }
}
