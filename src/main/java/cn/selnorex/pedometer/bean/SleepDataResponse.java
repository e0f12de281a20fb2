/*
 * Holds only the result string from the server's sleep upload reply.
 */
package cn.selnorex.pedometer.bean;

/**
 * 服务器对睡眠记录上传的应答
 */
public class SleepDataResponse {
    /** "0" 表示成功 */
    private String result;

    public String getResult() {
        return result;
    }
}
