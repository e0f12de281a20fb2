/*
 * Implements every BleConnectCallback method as an empty body, so a subclass registered with
 * Connection can override only the events it handles and ignore the rest.
 */
package cn.selnorex.bluetooth.connection.impl;

import cn.selnorex.bluetooth.connection.interfaces.BleConnectCallback;

public class BleConnectCallbackImpl implements BleConnectCallback {
    @Override
    public void onConnectChangeState(int newState) {

    }

    @Override
    public void onConnectStart() {

    }

    @Override
    public void onConnectFinish(boolean isSuccess) {

    }

    @Override
    public void onConnectFail(Exception e) {

    }

    @Override
    public void onConnectRetry(int state) {

    }

    @Override
    public void onDescriptorWriteFinish(boolean isSuccess) {

    }

    @Override
    public void onServicesDiscoveredFinish(boolean isSuccess) {

    }
}
