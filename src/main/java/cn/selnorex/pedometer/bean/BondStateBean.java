/*
 * Holds only the result string from the server's binding reply.
 */
package cn.selnorex.pedometer.bean;

/**
 * 服务器对当前用户绑定信息的应答
 */
public class BondStateBean {
    /** "0" 表示成功 */
    private String result;

    public String getResult() {
        return result;
    }
}
