/*
 * Stand-in for the app's sign-in module (cn.selnorex.thirdpartyloginshare), which wraps the
 * Facebook, Twitter, Google and WeChat sign-in SDKs; those services can't be reached here.
 */
package cn.selnorex.thirdpartyloginshare.interfaces;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public interface PMThirdPartyLoginShare {

    boolean share(Context context, Uri path);

    void facebookLogin(Context context, IThirdPartyLoginSuccess callback);

    void twitterLogin(Context context, String twitterKey, String twitterSecret, IThirdPartyLoginSuccess callback);

    void googleLogin(Context context, String googleSecret, IThirdPartyLoginSuccess callback);

    void wechatLogin(Context context, String wechatSecret, IThirdPartyLoginSuccess callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
