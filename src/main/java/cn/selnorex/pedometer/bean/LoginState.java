/*
 * Pairs a login result code with a message, both public fields.
 */
package cn.selnorex.pedometer.bean;

/**
 * 登录状态
 */

public class LoginState {
    public LoginState(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code;

    public String msg;
}
