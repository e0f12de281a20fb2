package com.selnorex.base.device.listener;

import com.selnorex.base.device.CommDevice;

/**
 * Single-method callback that receives the changed CommDevice.
 */
public interface OnDeviceChangeListener {

    void onDeviceChange(CommDevice commDevice);
}
