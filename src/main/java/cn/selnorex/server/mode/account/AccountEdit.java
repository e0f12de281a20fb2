/*
 * Has no constructor, so callers fill the public fields directly. Numeric fields left unset stay
 * at zero, and the birthday is split into year, month and day.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * 修改用户资料（extra1..4、extraFlag 由界面传空值）
 */
public class AccountEdit extends BaseRequest {
    public String userName;
    public String firstName;
    public String lastName;
    public String nickname;
    public int sex;
    public int year;
    public int month;
    public int day;
    public float height;
    public float weight;
    public int unit;
    public String extra1;
    public String extra2;
    public String extra3;
    public String extra4;
    public int extraFlag;
}
