/*
 * Numeric reply codes the client branches on; the session-expiry family is negative, while the
 * others are positive.
 */
package cn.selnorex.server.constant;

/**
 * 服务器返回码（BaseResponse.code）中客户端要区分的几个
 */
public class ServerCode {

    /** 正常 */
    public static final int SUCCESS = 1111;
    /** 还没有 DD（排行榜身份），需要 createDD */
    public static final int NO_DD = 2005;
    /** 密码错误 */
    public static final int PASSWORD_ERROR = 2018;
    /** 服务器异常（非 2xx 或无法解析的回复） */
    public static final int SERVER_ERROR = 5000;
    /** 账号已存在 */
    public static final int ACCOUNT_EXISTS = 8002;
    /** 账号不存在 */
    public static final int ACCOUNT_NOT_EXIST = 8003;
    /** 网络不通 */
    public static final int NETWORK_ERROR = 9999;
    /** token 失效（界面同样处理 -9525、-9527） */
    public static final int TOKEN_INVALID = -9526;

    /**
     * True for -9525, -9526 and -9527, so checking TOKEN_INVALID alone would miss the two
     * neighbouring codes.
     */
    public static boolean isTokenExpired(int code) {
        return code == -9525 || code == TOKEN_INVALID || code == -9527;
    }
}
