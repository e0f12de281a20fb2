package cn.selnorex.bluetoothscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import band.StandInBand;
import cn.selnorex.bluetooth.BandTestBase;
import cn.selnorex.bluetoothscan.implement.MBluetoothScan;
import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PBluetoothScan;

/**
 * The scan that DeviceScannUI starts: bands of each family in range, with their firmware flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandScanTest extends BandTestBase {

    @Test
    public void scanListsTheBandsInRangeUntilItStops() {
        BluetoothScanAppContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        // The flag given to advertise comes back as the scan type; the asserts expect true to give
        // a positive type, shown as new.
        band.advertise("VIBE 12345", true);
        new StandInBand("C0:11:22:33:44:66").attach().advertise("HR 22222", false);
        // The third band advertises but leaves range before the scan starts, so it must not be
        // found.
        StandInBand lite = new StandInBand("C0:11:22:33:44:77").attach().advertise("BASIC 33333", true);
        lite.goAway();
        Map<String, String> found = new LinkedHashMap<>();
        // An array, so the anonymous callback can set it.
        boolean[] stopped = {false};

        PBluetoothScan.INSTANCE.startScan(new IBluetoothScanResultCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLeScan(BluetoothLeDevice device, int rssi, int type) {
                // Keyed by name, so a band reported several times counts once.
                found.put(device.getName(), device.getAddress() + (type > 0 ? " new" : " old"));
            }

            @Override
            public void onStopScan(boolean isConnectBle) {
                stopped[0] = true;
            }
        });
        idleFor(1000);

        assertEquals(2, found.size());
        assertEquals(MAC + " new", found.get("VIBE 12345"));
        assertEquals("C0:11:22:33:44:66 old", found.get("HR 22222"));
        // the out-of-range band comes back too late: the scan has stopped
        idleFor(MBluetoothScan.SCAN_PERIOD);
        lite.comeBack();
        idleFor(1000);
        assertTrue(stopped[0]);
        assertEquals(2, found.size());
        // No LE scan callback may remain registered after the stop.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    /** MainUI's reconnect when the stored band is not connected. */
    @Test
    public void connectByScanConnectsTheStoredBandOnceItIsSeen() {
        BluetoothScanAppContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        band.advertise("VIBE 12345", true);

        PBluetooth.INSTANCE.connectByScan();
        idleFor(1000);

        assertTrue(PBluetooth.INSTANCE.isConnect());
        // Connecting through the scan also leaves no scan callback registered.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }
}
