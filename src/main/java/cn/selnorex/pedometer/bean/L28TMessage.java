/*
 * Pairs a numeric code with a message string, both public fields.
 */
package cn.selnorex.pedometer.bean;

public class L28TMessage {
    public L28TMessage(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code;
    public String msg;
}
