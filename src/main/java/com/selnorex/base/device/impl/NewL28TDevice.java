/*
 * The LITE model on new firmware sends 0x03 after connecting, uses 0x6E frames, and can read
 * settings back from the band.
 */
package com.selnorex.base.device.impl;

import com.selnorex.base.device.CommDevice;

/**
 * 新固件的 LITE（L28T+）
 */
public class NewL28TDevice extends CommDevice {
    @Override
    public boolean isSend03() {
        return true;
    }

    @Override
    public boolean is6EProtocol() {
        return true;
    }

    @Override
    public boolean isSupportReadSetProtocol() {
        return true;
    }
}
