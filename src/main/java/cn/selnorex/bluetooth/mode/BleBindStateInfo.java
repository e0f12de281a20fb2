/*
 * Mutable pair of MAC and name; the constructor stores both as given, null included.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 已绑定手环：MAC 与名称
 */
public class BleBindStateInfo {
    public String mac;
    public String name;

    public BleBindStateInfo(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }
}
