/*
 * Holds only the result string from the server's registration reply.
 */
package cn.selnorex.pedometer.bean;

/**
 * 服务器对第三方登录注册的应答
 */
public class ResultRegistBean {
    /** "0" 表示成功 */
    private String result;

    public String getResult() {
        return result;
    }
}
