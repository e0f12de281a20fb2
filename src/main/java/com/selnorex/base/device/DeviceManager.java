/*
 * Holds the band model chosen for the app, as one shared instance, and tells at most one listener
 * whenever the model is replaced.
 */
package com.selnorex.base.device;

import com.selnorex.base.device.listener.OnDeviceChangeListener;

/**
 * 保存当前选择的手环型号
 */
public class DeviceManager {

    private static final DeviceManager instance = new DeviceManager();

    /**
     * Until a model is set, the base class answers false to every protocol question.
     */
    private CommDevice customDevice = new CommDevice();
    private OnDeviceChangeListener onDeviceChangeListener;

    public static DeviceManager getInstance() {
        return instance;
    }

    public CommDevice getCustomDevice() {
        return customDevice;
    }

    /**
     * A later listener replaces the earlier one, and it gets the new model right after the field
     * changes.
     */
    public void setCustomDevice(CommDevice customDevice) {
        this.customDevice = customDevice;
        if (onDeviceChangeListener != null) {
            onDeviceChangeListener.onDeviceChange(customDevice);
        }
    }

    public void setOnDeviceChangeListener(OnDeviceChangeListener onDeviceChangeListener) {
        this.onDeviceChangeListener = onDeviceChangeListener;
    }
}
