/*
 * Keeps the base defaults, except that it can read settings back from the band.
 */
package com.selnorex.base.device.impl;

import com.selnorex.base.device.CommDevice;

/**
 * 新固件的 VIBE（L42P）
 */
public class NewL42ADevice extends CommDevice {
    @Override
    public boolean isSupportReadSetProtocol() {
        return true;
    }
}
