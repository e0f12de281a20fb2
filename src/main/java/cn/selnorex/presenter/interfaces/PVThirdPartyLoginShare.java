/*
 * Starts social-network logins and shares a Uri. Each login reports through a
 * PVThirdPartyLoginShareCallback, while share returns a boolean directly.
 */
package cn.selnorex.presenter.interfaces;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 第三方登录与分享（PThirdPartyLoginShare 实现）
 */
public interface PVThirdPartyLoginShare {

    boolean share(Context context, Uri path);

    void facebookLogin(Context context, String facebookSecret, PVThirdPartyLoginShareCallback callback);

    void twitterLogin(Context context, String twitterKey, String twitterSecret, PVThirdPartyLoginShareCallback callback);

    void googleLogin(Context context, String googleSecret, PVThirdPartyLoginShareCallback callback);

    void wechatLogin(Context context, String wechatSecret, PVThirdPartyLoginShareCallback callback);

    /**
     * The hosting Activity's result must be forwarded here so that login flows returning through
     * an Activity result can complete.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
