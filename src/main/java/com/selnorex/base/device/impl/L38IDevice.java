package com.selnorex.base.device.impl;

import com.selnorex.base.device.CommDevice;

/**
 * HR（L38I）
 */
public class L38IDevice extends CommDevice {
}
