/*
 * Switches the phone to a LITE band on new firmware and checks that battery, time-face and unit
 * commands still succeed. The device's protocol flags are copied into PBluetooth before
 * connecting, so the link is set up for that model; BandTestBase clears them after the test.
 */
package cn.selnorex.bluetooth;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import com.selnorex.base.device.CommDevice;
import com.selnorex.base.device.DeviceManager;
import com.selnorex.base.device.impl.NewL28TDevice;

/**
 * A LITE band speaks the 0x6E frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandL28TTest extends BandTestBase {

    @Test
    public void liteBandAnswersBatteryAndTimeFormatIn6EFrames() {
        PSP.INSTANCE.setDeviceType("LITE");
        CommDevice lite = new NewL28TDevice();
        DeviceManager.getInstance().setCustomDevice(lite);
        // The flags reach PBluetooth before connectStoredBand, so they are in place when the link
        // comes up.
        PBluetooth.INSTANCE.setIsSend03PairProtocolType(lite.isSend03(), lite.isPair(), lite.is6EProtocol());
        band.battery = 55;
        connectStoredBand();

        PBluetooth.INSTANCE.getBatteryPower(results, MAC);
        // 12-hour clock, battery shown
        PBluetooth.INSTANCE.setTimeSurfaceSetting(results, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        PBluetooth.INSTANCE.getUnit(results);
        idle();

        // Three successes: battery, time face and unit.
        assertEquals(3, results.success.size());
        assertEquals(55, PSP.INSTANCE.getBatteryPower());
        BluetoothVar var = PBluetooth.INSTANCE.getBluetoothVarByMAC(MAC);
        assertEquals(1, var.timeFormat);
        assertEquals(1, var.batteryShow);
    }
}
