/*
 * Checks that ChannelManager's model checks and the custom device's protocol flags follow the
 * device type, product code and watch ID stored in PSP. Each scenario goes through select and then
 * reads the singletons, so scenarios build on shared state in the order they run.
 */
package com.selnorex.base.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.selnorex.common.device.DeviceConfig;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.sp.SpAppContext;
import com.selnorex.base.device.CommDevice;
import com.selnorex.base.device.DeviceManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceFamilyTest {

    /**
     * The setters must run before setConfig, which reads the type back from PSP rather than from
     * the argument.
     */
    private static ChannelManager select(String deviceType, String productCode, String watchId) {
        PSP.INSTANCE.setDeviceType(deviceType);
        PSP.INSTANCE.setProductCode(productCode);
        PSP.INSTANCE.setWatchID(watchId);
        DeviceConfig.INSTANCE.setConfig(PSP.INSTANCE.getDeviceType());
        return ChannelManager.getInstance();
    }

    @Test
    public void familyAndFlagsFollowTheStoredDeviceType() {
        // Runs once, before the first select.
        SpAppContext.INSTANCE.init(RuntimeEnvironment.getApplication(), new HashMap<>(), new HashMap<>());

        ChannelManager channel = select("LITE", "L28T+_3PLUS", "L28T0001");
        assertTrue(channel.isEliteNewL28T());
        assertTrue(channel.isEliteL28T());
        CommDevice device = DeviceManager.getInstance().getCustomDevice();
        assertTrue(device.is6EProtocol());
        assertTrue(device.isSupportReadSetProtocol());

        // Only the product code differs from the scenario above, yet the channel becomes the old
        // L28T and read-set support is lost.
        channel = select("LITE", "", "L28T0001");
        assertTrue(channel.isEliteOldL28T());
        assertFalse(DeviceManager.getInstance().getCustomDevice().isSupportReadSetProtocol());

        // With type VIBE, watch ID L42P0002 selects the new L42A and 0x6E protocol is off.
        channel = select("VIBE", "", "L42P0002");
        assertTrue(channel.isEliteNewL42A());
        assertFalse(channel.isEliteL28T());
        assertFalse(DeviceManager.getInstance().getCustomDevice().is6EProtocol());
        assertEquals(-1, PSP.INSTANCE.getReminderProtocol());

        // L42A0002 under the same type gives the old L42A.
        channel = select("VIBE", "", "L42A0002");
        assertTrue(channel.isEliteOldL42A());

        channel = select("HR", "", "L38I0003");
        assertTrue(channel.isEliteL38I());
        assertFalse(channel.isEliteL42A());
    }
}
