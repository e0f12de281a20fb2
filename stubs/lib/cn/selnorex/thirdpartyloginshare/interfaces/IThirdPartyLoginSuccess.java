/*
 * Stand-in for the app's sign-in module (cn.selnorex.thirdpartyloginshare), which wraps the
 * Facebook, Twitter, Google and WeChat sign-in SDKs; those services can't be reached here.
 */
package cn.selnorex.thirdpartyloginshare.interfaces;

/**
 * 第三方登录的结果。loginType: 0 Facebook, 1 Twitter, 2 Google, 3 微信
 */
public interface IThirdPartyLoginSuccess {

    void onWXAppunInstalled();

    void onLoginCancel(int loginType);

    void onLoginSuccess(int loginType, String token, String id, String secret);

    void onLoginFail(int loginType, int errorCode);
}
