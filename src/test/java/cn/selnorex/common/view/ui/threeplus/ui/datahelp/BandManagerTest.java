/*
 * Binds a scanned band the way the pairing screen does, by calling BandManager with a main-looper
 * handler and the results collector inherited from BandTestBase, then checks what the band and PSP
 * hold afterwards. The setup clears the stored MAC, sets user id 4321 and watch id
 * "L42P0000067890", and selects the l42A bond type before any test calls bond(). The first test
 * checks a full binding. The second checks that a band that never answers ends in exactly one
 * failure and leaves no time-out message pending.
 */
package cn.selnorex.common.view.ui.threeplus.ui.datahelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.selnorex.bluetooth.BandTestBase;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType;

/**
 * Binding a scanned VIBE band the way WaitPairingUI does: BandManager with the screen's handler
 * and callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandManagerTest extends BandTestBase {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Before
    public void scannedBand() {
        // DeviceScannUI clears the stored band before scanning
        PSP.INSTANCE.setMAC("");
        // The band must receive this same id as its uid (checked against 4321 in the first test).
        PSP.INSTANCE.setUserId(4321);
        band.watchId = "L42P0000067890";
        // The bond type is set before init and startBond so that the binding uses the l42A command
        // sequence.
        BandManager.INSTANCE.initBondType(BandManager.l42A);
    }

    private void bond() {
        // init receives the MAC, the handler, PSP, 1 and the results collector; startBond needs an
        // application context.
        BandManager.INSTANCE.init(MAC, handler, PSP.INSTANCE, 1, results).startBond(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bindingWritesTheUserAndStoresTheWatchId() {
        bond();
        // Five seconds of looper time lets the whole command exchange finish.
        idleFor(5000);

        // Exactly one success, GET_BATTERY_POWER, reaches the callback.
        assertEquals(Collections.singletonList(BluetoothCommandType.GET_BATTERY_POWER), results.success);
        assertEquals(4321, band.uid);
        assertTrue(band.bindEnded);
        assertEquals("L42P0000067890", PSP.INSTANCE.getWatchID());
        assertEquals(band.version, PSP.INSTANCE.getDeviceVersion());
        // A time-out still queued here would later report a failure for a binding that already
        // succeeded.
        assertFalse(handler.hasMessages(BandManager.MSG_BOND_TIME_OUT));
        // the band now reports itself initialised, as ThreePlusMainActivity checks on connect
        PBluetooth.INSTANCE.checkInit(results, MAC);
        // checkInit's exchange with the band runs only while the looper is idled.
        idle();
        assertTrue(PBluetooth.INSTANCE.getBluetoothVarByMAC(MAC).initFlag);
    }

    @Test
    public void aBandThatStopsAnsweringFailsTheBindingOnce() {
        // With the band silent, every command the binding sends goes unanswered.
        band.setSilent(true);
        bond();
        // the last try of the first command ends after 4 x 3 s, well before the 819 time-out
        idleFor(20000);

        assertTrue(results.success.isEmpty());
        // Only the first command, GET_WATCH_ID, is reported as failed, and it is reported once;
        // the binding proceeds no further.
        assertEquals(Collections.singletonList(BluetoothCommandType.GET_WATCH_ID), results.fail);
        assertFalse(band.bindEnded);
        assertFalse(handler.hasMessages(BandManager.MSG_BOND_TIME_OUT));
    }
}
