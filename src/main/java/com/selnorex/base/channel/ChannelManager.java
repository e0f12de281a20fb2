/*
 * Reports which band family and firmware generation the current device belongs to. It tests the
 * class of DeviceManager's custom device afresh on each call, so answers follow whatever device is
 * set at that moment.
 */
package com.selnorex.base.channel;

import com.selnorex.base.device.CommDevice;
import com.selnorex.base.device.DeviceManager;
import com.selnorex.base.device.impl.L38IDevice;
import com.selnorex.base.device.impl.NewL28TDevice;
import com.selnorex.base.device.impl.NewL42ADevice;
import com.selnorex.base.device.impl.OldL28TDevice;
import com.selnorex.base.device.impl.OldL42ADevice;

/**
 * 当前手环属于哪个系列、新旧固件：由 DeviceManager 的当前型号判断
 * （DeviceConfig 按存储的设备类型、产品码和手表ID设置型号）
 */
public class ChannelManager {

    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    private static final ChannelManager instance = new ChannelManager();

    public static ChannelManager getInstance() {
        return instance;
    }

    private CommDevice device() {
        return DeviceManager.getInstance().getCustomDevice();
    }

    public boolean isEliteL28T() {
        // True for either generation. Every check returns false when no device is set, since
        // instanceof on null is false.
        return isEliteNewL28T() || isEliteOldL28T();
    }

    public boolean isEliteNewL28T() {
        return device() instanceof NewL28TDevice;
    }

    public boolean isEliteOldL28T() {
        return device() instanceof OldL28TDevice;
    }

    public boolean isEliteL42A() {
        return isEliteNewL42A() || isEliteOldL42A();
    }

    public boolean isEliteNewL42A() {
        return device() instanceof NewL42ADevice;
    }

    public boolean isEliteOldL42A() {
        return device() instanceof OldL42ADevice;
    }

    /**
     * L38I has a single device class, so it has no new and old split.
     */
    public boolean isEliteL38I() {
        return device() instanceof L38IDevice;
    }
}
