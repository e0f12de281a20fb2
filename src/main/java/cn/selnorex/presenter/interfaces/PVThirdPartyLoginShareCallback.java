/*
 * Login outcomes: success with a flag, failure, or the onWXAppunInstalled case.
 */
package cn.selnorex.presenter.interfaces;

/**
 * 第三方登录（含服务器登录）的结果
 */
public interface PVThirdPartyLoginShareCallback {

    void onLoginSuccess(boolean isSuccess);

    void onLoginFail();

    void onWXAppunInstalled();
}
