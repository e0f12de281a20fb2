/*
 * Checks BluetoothUtils' bonded-device queries and its enabled check against Robolectric's shadow
 * adapter, whose bonded set and enabled state the test sets directly.
 */
package cn.selnorex.presenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // GlobalApplication joins the build with its modules
public class BluetoothUtilsTest {

    @Test
    public void bondedDevicesAreFilteredAndAdapterStateIsRead() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice band = adapter.getRemoteDevice("C0:11:22:33:44:55");
        BluetoothDevice other = adapter.getRemoteDevice("D0:11:22:33:44:66");
        Set<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(band);
        bonded.add(other);
        shadowOf(adapter).setBondedDevices(bonded);

        // Only addresses starting with C0 pass the filter, which leaves just the band.
        List<BluetoothDevice> found = BluetoothUtils.getBondedDevices(d -> d.getAddress().startsWith("C0"));
        assertEquals(1, found.size());
        assertEquals(band, found.get(0));
        // istBonded is true for a device in the bonded set even though the filter above dropped
        // it.
        assertTrue(BluetoothUtils.istBonded(other));
        // A null filter yields an empty list, not every bonded device.
        assertEquals(0, BluetoothUtils.getBondedDevices((BluetoothDeviceFilter) null).size());

        // The enabled check follows the shadow's state both ways.
        shadowOf(adapter).setEnabled(false);
        assertFalse(BluetoothUtils.isBluetoothEnabled());
        shadowOf(adapter).setEnabled(true);
        assertTrue(BluetoothUtils.isBluetoothEnabled());
    }
}
