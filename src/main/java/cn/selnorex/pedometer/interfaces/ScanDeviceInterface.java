/*
 * Callback that receives a found device as a type string and a mac string.
 */
package cn.selnorex.pedometer.interfaces;

public interface ScanDeviceInterface {

    public void getDevice(String type,String mac);
}
