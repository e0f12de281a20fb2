/*
 * Pairs a power value with a message, both set by the constructor.
 */
package cn.selnorex.pedometer.bean;

public class L28TPower {
    public L28TPower(int power, String msg) {
        this.power = power;
        this.msg = msg;
    }

    public int power;
    public String msg;
}
