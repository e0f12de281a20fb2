/*
 * Carries a connection state code together with a message, both set once in the constructor.
 */
package cn.selnorex.pedometer.bean;

/**
 * 连接状态
 *
 */

public class ConnectState {
    public ConnectState(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public int state;

    public String message;
}
