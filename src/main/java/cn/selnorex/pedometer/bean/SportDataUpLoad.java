/*
 * Holds only the result string from the server's sports upload reply.
 */
package cn.selnorex.pedometer.bean;

/**
 * 服务器对运动记录上传的应答
 */
public class SportDataUpLoad {
    /** "0" 表示成功 */
    private String result;

    public String getResult() {
        return result;
    }
}
