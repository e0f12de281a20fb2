package com.selnorex.base.device.impl;

import com.selnorex.base.device.CommDevice;

/**
 * 旧固件的 VIBE（L42A）
 */
public class OldL42ADevice extends CommDevice {
}
