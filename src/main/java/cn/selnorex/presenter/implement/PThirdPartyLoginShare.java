/*
 * Enum singleton that runs third-party login and sharing through a model-layer object, sends
 * successful platform logins on to the app's server, and reports the outcome to one stored view
 * callback. Each login method first saves the caller's callback and then starts the platform login
 * on mCall, with iThirdPartyLoginSuccess as the listener. A Facebook or Google success is relayed
 * to pvServerCall, and pvServerCallback turns each server reply into onLoginSuccess(true) or
 * onLoginFail. The callback field is shared, so a newer login call replaces the callback of an
 * earlier one.
 */
package cn.selnorex.presenter.implement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.selnorex.presenter.interfaces.PVDBCall;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.interfaces.PVServerCall;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShare;
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShareCallback;
import cn.selnorex.presenter.util.LogUtil;
import cn.selnorex.server.ServerVal;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.thirdpartyloginshare.implement.MThirdPartyLoginShare;
import cn.selnorex.thirdpartyloginshare.interfaces.IThirdPartyLoginSuccess;
import cn.selnorex.thirdpartyloginshare.interfaces.PMThirdPartyLoginShare;

public enum PThirdPartyLoginShare implements PVThirdPartyLoginShare {
    INSTANCE;

    private static final String TAG = PThirdPartyLoginShare.class.getSimpleName();
    /**
     * Holds the callback of the most recent login call; it stays null until one is made, and the
     * null checks below then skip reporting.
     */
    PVThirdPartyLoginShareCallback pvThirdPartyLoginShareCallback;
    PVServerCall pvServerCall = PServer.INSTANCE;

    PVSPCall pvspCall = PSP.INSTANCE;
    PVDBCall pvdbCall = PDB.INSTANCE;

    PMThirdPartyLoginShare mCall = MThirdPartyLoginShare.INSTANCE;

    @Override
    public boolean share(Context context, Uri path) {
        return mCall.share(context, path);
    }

    @Override
    public void facebookLogin(Context context, String facebookSecret, PVThirdPartyLoginShareCallback pvThirdPartyLoginShareCallback) {
        this.pvThirdPartyLoginShareCallback = pvThirdPartyLoginShareCallback;
        // The secret goes into the static ServerVal field before the login starts; Twitter and
        // WeChat pass theirs straight to mCall instead.
        ServerVal.facebookSecret = facebookSecret;
        mCall.facebookLogin(context, iThirdPartyLoginSuccess);
    }

    @Override
    public void twitterLogin(Context context, String twitterKey, String twitterSecret, PVThirdPartyLoginShareCallback pvThirdPartyLoginShareCallback) {
        this.pvThirdPartyLoginShareCallback = pvThirdPartyLoginShareCallback;
        // The success listener acts only on loginType 0 or 2, so a success reported with any other
        // type is just logged and reaches no server call or callback.
        mCall.twitterLogin(context, twitterKey, twitterSecret, iThirdPartyLoginSuccess);
    }

    @Override
    public void googleLogin(Context context, String googleSecret, PVThirdPartyLoginShareCallback pvThirdPartyLoginShareCallback) {
        this.pvThirdPartyLoginShareCallback = pvThirdPartyLoginShareCallback;
        ServerVal.googleSecret = googleSecret;
        mCall.googleLogin(context, googleSecret, iThirdPartyLoginSuccess);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Platform results that come back through an activity reach the model layer only through
        // this pass-through.
        mCall.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void wechatLogin(Context context, String wechatSecret, PVThirdPartyLoginShareCallback pvThirdPartyLoginShareCallback) {
        this.pvThirdPartyLoginShareCallback = pvThirdPartyLoginShareCallback;
        mCall.wechatLogin(context, wechatSecret, iThirdPartyLoginSuccess);
    }

    /**
     * All three server calls below answer through pvServerCallback, so the stored view callback
     * sees their results as login success or failure.
     */
    public void wechatLoginService(String gender,String platformUniqueId ,int platFormId){
        pvServerCall.wechatLogin(gender,platformUniqueId,platFormId,pvServerCallback);
    }

    //微信登录获取token
    public void wechatLogin(String appid,String secret,String code,String type){
        pvServerCall.getWechatAccessToken(appid,secret,code,type,pvServerCallback);
    }

    //获取微信用户信息
    public void getWechatUserInfo(String token,String openId){
        pvServerCall.getWechatUserInfo(token,openId,pvServerCallback);
    }


    /**
     * Each onSuccess overload except the Object one reports success, and each onFail reports
     * failure; a reply delivered through the Object overload produces no callback at all.
     */
    private PVServerCallback pvServerCallback = new PVServerCallback() {

        @Override
        public void onSuccess(RequestType type) {
            onServerSuccess(type);
        }

        @Override
        public void onSuccess(BaseResponse baseResponse, RequestType type) {
            onServerSuccess(type);
        }

        @Override
        public void onSuccess(Object mo, RequestType type) {

        }

        @Override
        public void onFail(RequestType type, int errorCode, String descripe) {
            onServerFail(type);

        }

        @Override
        public void onFail(RequestType type, String descripe) {
            onServerFail(type);
        }
    };


     private IThirdPartyLoginSuccess iThirdPartyLoginSuccess = new IThirdPartyLoginSuccess() {
        @Override
        public void onLoginSuccess(int loginType, String token, String id, String secret) {
            LogUtil.i(TAG, "登录成功 id: " + id);
            // Case 0 forwards token, id and secret, while case 2 forwards only token and id.
            switch (loginType) {
                case 0:
                    pvServerCall.facebookLogin(token, id, secret, pvServerCallback);
                    break;
                case 2:
                    pvServerCall.googleLogin(token, id, pvServerCallback);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onLoginCancel(int loginType) {

        }

        @Override
        public void onLoginFail(int loginType, int errCode) {
            LogUtil.i(TAG, "登录失败");
            if (null != pvThirdPartyLoginShareCallback) {
                pvThirdPartyLoginShareCallback.onLoginFail();
            }
        }

        @Override
        public void onWXAppunInstalled() {
            if (null != pvThirdPartyLoginShareCallback) {
                pvThirdPartyLoginShareCallback.onWXAppunInstalled();
            }
        }
    };


    /**
     * The request type is not consulted, so a completed WeChat token or user-info request also
     * reports onLoginSuccess(true).
     */
    private void onServerSuccess(PVServerCallback.RequestType type) {
        if (null != pvThirdPartyLoginShareCallback) {
            pvThirdPartyLoginShareCallback.onLoginSuccess(true);
        }
    }

    private void onServerFail(PVServerCallback.RequestType type) {
        if (null != pvThirdPartyLoginShareCallback) {
            pvThirdPartyLoginShareCallback.onLoginFail();
        }
    }
    
}
