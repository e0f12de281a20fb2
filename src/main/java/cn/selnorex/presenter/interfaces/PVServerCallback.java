/*
 * Receives server request outcomes in three success shapes and two failure shapes, each tagged
 * with a RequestType naming the request that finished.
 */
package cn.selnorex.presenter.interfaces;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 * 服务器请求的结果，在主线程回调。
 * 返回数据的请求（排行榜、好友列表、搜索、奖牌、关注、历史数据、固件）回调 onSuccess(BaseResponse, RequestType)，
 * 其他请求回调 onSuccess(RequestType)；服务器或网络的失败回调 onFail(RequestType, int, String)，
 * 本地的失败（文件读写）回调 onFail(RequestType, String)。
 */
public interface PVServerCallback {

    enum RequestType {
        REGISTER, LOGIN, LOGIN_FACEBOOK, LOGIN_GOOGLE, LOGIN_TWITTER, LOGIN_WECHAT,
        GET_WECHAT_ACCESS_TOKEN, GET_WECHAT_USER_INFO,
        FORGET_PASSWORD, MODIFY_PASSWORD, ACCOUNT_EDIT, UPLOAD_IMAGE, ACCOUNT_DELETE,
        QUERY_DDID, CREATE_DD, GET_PAIR_DEVICE, PAIR, UN_PAIR,
        QUERY_LEARD_TODAY, QUERY_PENDING_FRIEND, HANDLE_FRIEND, FOLLOW_FRIEND, INVITE_FRIEND,
        QUERY_JOIN, QUERY_TOTAL_MEDAL,
        GET_SPORT_DATA, GET_SLEEP_DATA, GET_HEART_RATE_DATA,
        UPLOAD_SPORT_DATA, UPLOAD_SLEEP_DATA, UPLOAD_HEART_RATE_DATA,
        GET_FIRMWARE_VERSION, DOWNLOAD_FIRMWARE, UPLOAD_DEVICE_VERSION
    }

    void onSuccess(RequestType type);

    void onSuccess(BaseResponse response, RequestType type);

    /**
     * Accepts a payload of any type. The uploader in NetUploadCache treats it the same as the
     * plain success.
     */
    void onSuccess(Object obj, RequestType type);

    void onFail(RequestType type, String message);

    void onFail(RequestType type, int code, String message);
}
