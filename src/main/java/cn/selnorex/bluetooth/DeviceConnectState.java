/*
 * Pairs an integer connection state code with a message string, both public and mutable.
 */
package cn.selnorex.bluetooth;

public class DeviceConnectState {
    public int state;
    public String msg;

    public DeviceConnectState(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }
}
