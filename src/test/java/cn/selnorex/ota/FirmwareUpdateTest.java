/*
 * Runs firmware updates the way the OTA screens start them and checks what the band receives and
 * what the progress callback sees. Progress records the maximum, every progress value and the
 * final result, and assertFullRun checks that progress runs in order from 0 to that maximum. Files
 * are written with reproducible random bytes, so the band's received images can be compared byte
 * for byte. The tests cover the L42A update over the app's own link, the L38I update over an
 * update link, a Telink image sent through Device, and Bluetooth being switched off during an
 * update.
 */
package cn.selnorex.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.selnorex.bluetooth.BandTestBase;
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack;
import cn.selnorex.ota.telink.controller.Device;
import cn.selnorex.ota.util.OtaAppContext;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.POta;
import cn.selnorex.presenter.implement.PSP;
import com.selnorex.base.device.DeviceManager;
import com.selnorex.base.device.impl.L38IDevice;

/** Firmware updates of each band family, sent as the OTA screens send them, to the stand-in band. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirmwareUpdateTest extends BandTestBase {

    /** What an OTA screen's IUpdateProgressCallBack sees. */
    static class Progress implements IUpdateProgressCallBack {
        /**
         * Holds -1 until curUpdateMax is called.
         */
        int max = -1;
        final List<Integer> values = new ArrayList<>();
        /**
         * Stays null until updateResult is called; the tests compare it against Boolean.TRUE or
         * Boolean.FALSE.
         */
        Boolean result;

        public void curUpdateMax(int totalPackage) { max = totalPackage; }
        public void curUpdateProgress(int curPackage) { values.add(curPackage); }
        public void updateResult(boolean result) { this.result = result; }

        /** Progress ran from 0 to the maximum without going back. */
        void assertFullRun() {
            assertEquals(0, (int) values.get(0));
            assertEquals(max, (int) values.get(values.size() - 1));
            // Equal neighbours are allowed; only a step backwards fails.
            for (int i = 1; i < values.size(); i++) assertTrue(values.get(i) >= values.get(i - 1));
        }
    }

    private final Progress progress = new Progress();

    @Before
    public void openOtaScreen() {
        OtaAppContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        // The stop flag is static, so it is cleared before each test to keep an earlier test's
        // stop from ending this update.
        OtaApolloCommand.setStop(false);
    }

    private static File file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the contents the same on every run for a given size.
        new Random(size).nextBytes(bytes);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void newL42AGetsEachFileOverItsOwnLink() throws Exception {
        connectStoredBand();
        File touch = file("touch.bin", 45);
        File apollo = file("apollo.bin", 70);
        POta.INSTANCE.updateApollo("42#12345", touch.getPath(), "", new String[0], "", apollo.getPath(), progress);
        idle();

        assertEquals(Boolean.TRUE, progress.result);
        assertEquals(7, progress.max);
        progress.assertFullRun();
        assertEquals(2, band.firmware.size());
        // The touch file arrives before the apollo file.
        assertArrayEquals(bytes(touch), band.firmware.get(0));
        assertArrayEquals(bytes(apollo), band.firmware.get(1));
    }

    @Test
    public void l38IEntersUpdateModeThenGetsTheNordicFileOverAnUpdateLink() throws Exception {
        band.offers1530 = false;
        PSP.INSTANCE.setDeviceType("HR");
        DeviceManager.getInstance().setCustomDevice(new L38IDevice());
        connectStoredBand();
        File nordic = file("L38I_N_1.3.zip", 130);
        POta.INSTANCE.update("38I12345", null, null, null, "", "", nordic.getPath(), progress);
        idle();

        assertEquals(Boolean.TRUE, progress.result);
        assertEquals(100, progress.max);
        progress.assertFullRun();
        assertEquals(1, band.firmware.size());
        assertArrayEquals(bytes(nordic), band.firmware.get(0));
    }

    @Test
    public void newL28TTakesTheTelinkImageWhileTheAppLinkCloses() throws Exception {
        connectStoredBand();
        byte[] image = bytes(file("L28T_TE_1.1.bin", 90));
        // The OTA device is opened on the same MAC the app's link uses.
        Device ota = new Device(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), null, 0);
        List<Integer> states = new ArrayList<>();
        // as NL28TOtaUI: start once the services are found, then stop the app's own Bluetooth service
        ota.setCallback(new Device.Callback() {
            public void onConnected(Device device) { }
            public void onDisconnected(Device device) { }
            public void onServicesDiscovered(Device device) {
                device.startOta(image);
                // The image is started first and the app's Bluetooth service is ended afterwards;
                // the transfer must still complete.
                PBluetooth.INSTANCE.endService();
            }
            public void onOtaStateChanged(Device device, int state) {
                // Progress is recorded as its non-negative value and every other state as its
                // negated code, so both fit in one list.
                states.add(state == Device.STATE_PROGRESS ? device.getOtaProgress() : -state);
            }
        });
        ota.connect(RuntimeEnvironment.getApplication());
        idle();

        assertEquals(-Device.STATE_SUCCESS, (int) states.get(states.size() - 1));
        // The last progress before success is 100.
        assertEquals(100, (int) states.get(states.size() - 2));
        assertArrayEquals(image, band.firmware.get(0));
    }

    @Test
    public void bluetoothTurnedOffMidUpdateEndsItWithFailure() throws Exception {
        connectStoredBand();
        File apollo = file("apollo.bin", 200);
        Boolean[] resultWhenClosed = new Boolean[1];
        Progress screen = new Progress() {
            @Override
            public void curUpdateProgress(int curPackage) {
                super.curUpdateProgress(curPackage);
                if (curPackage == 3) {
                    // as GlobalTask on BluetoothAdapter.STATE_OFF
                    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
                    POta.INSTANCE.onBluetoothClose();
                    // The result is read right after onBluetoothClose, so the failure must already
                    // have been reported before the disconnect.
                    resultWhenClosed[0] = result;
                    PBluetooth.INSTANCE.disConnect();
                }
            }
        };
        POta.INSTANCE.updateApollo("42#12345", "", "", null, "", apollo.getPath(), screen);
        idle();

        assertEquals(Boolean.FALSE, resultWhenClosed[0]);
        // Progress stops at 3, and no image is stored on the band.
        assertEquals(List.of(0, 1, 2, 3), screen.values);
        assertTrue(band.firmware.isEmpty());
    }
}
