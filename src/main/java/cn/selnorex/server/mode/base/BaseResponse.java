package cn.selnorex.server.mode.base;

/**
 * 网络请求后返回的Json
 */
public class BaseResponse {

    /**
     * 服务器返回码
     * 5000 服务器异常
     * 5001 参数错误
     * 9001 KEY不存在
     * 9002 账号或密码错误或已经存在
     * 9004 账户信息不存在
     * 9318 该用户没有关联的设备  非手表登录错误码
     * 9388 用户数据中毒   手表登录错误码
     * 110 手表随机码不存在   手表登录错误码
     * 1111 正常
     */
    public int code;
    /**
     * msg and seq are kept exactly as returned. A code of 1111 marks success, per the list above.
     */
    public String msg;// 服务器返回Result
    public String seq;//服务器返回消息ID
    public ResMap resMap;
}
