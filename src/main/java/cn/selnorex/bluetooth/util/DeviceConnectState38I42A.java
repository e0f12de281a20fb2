/*
 * Pairs an integer connection state with a message in public fields.
 */
package cn.selnorex.bluetooth.util;

public class DeviceConnectState38I42A {
    public int state;
    public String msg;
    public DeviceConnectState38I42A(int _state,String _msg)
    {
        this.state = _state;
        this.msg = _msg;
    }
}
