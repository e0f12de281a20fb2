/*
 * Holds an integer state code paired with a free-text message, both public and mutable.
 */
package cn.selnorex.bluetooth;

public class BandState {
    public int state;
    public String msg;

    public BandState(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }
}
