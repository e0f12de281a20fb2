/*
 * Checks the link to the stored band through PBluetooth. A lost band is reconnected, and a request
 * made while it was away is answered afterwards. Reads store their results in PSP and in the
 * band's state for its MAC. A band that never answers makes the request fail through the callback.
 */
package cn.selnorex.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandConnectionTest extends BandTestBase {

    @Test
    public void storedBandConnectsAndReconnectsAfterLoss() {
        connectStoredBand();

        // goAway takes the band out of range, and idle lets the phone notice the loss before the
        // state is checked.
        band.goAway();
        idle();
        assertFalse(PBluetooth.INSTANCE.isConnect());
        // asked while the band is away, answered once it is back
        PBluetooth.INSTANCE.getBatteryPower(results, 4, new String[]{MAC});
        band.comeBack();
        // 11 s of simulated time covers the reconnect and the pending battery request; exactly one
        // success is expected.
        idleFor(11000);
        assertTrue(PBluetooth.INSTANCE.isConnect());
        assertEquals(1, results.success.size());
    }

    @Test
    public void readsBatteryVersionUidAndInitFlag() {
        band.battery = 64;
        band.version = "N1.3K2.0R0.5";
        band.uid = 4321;
        band.bindEnded = true;
        connectStoredBand();

        PBluetooth.INSTANCE.getBatteryPower(results, MAC);
        PBluetooth.INSTANCE.getDeviceVersion(results);
        PBluetooth.INSTANCE.getUID(results, 2, MAC);
        PBluetooth.INSTANCE.checkInit(results, MAC);
        idle();

        // One success for each of the four reads; the values are then checked where PBluetooth
        // stores them.
        assertEquals(4, results.success.size());
        assertEquals(64, PSP.INSTANCE.getBatteryPower());
        assertEquals("N1.3K2.0R0.5", PSP.INSTANCE.getDeviceVersion());
        assertEquals(4321, PSP.INSTANCE.getUID());
        assertTrue(PBluetooth.INSTANCE.getBluetoothVarByMAC(MAC).initFlag);
    }

    @Test
    public void commandWithoutAnswerFailsThroughTheCallback() {
        connectStoredBand();
        band.setSilent(true);

        PBluetooth.INSTANCE.getBatteryPower(results, 2, new String[]{MAC});
        // The wait is the count passed (2) times 3000 ms, plus 100 ms of slack; no success may
        // arrive, and the first failure must be the battery command.
        idleFor(2 * 3000 + 100);

        assertTrue(results.success.isEmpty());
        assertEquals(BluetoothCommandType.GET_BATTERY_POWER, results.fail.get(0));
    }
}
