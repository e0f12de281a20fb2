package cn.selnorex.bluetooth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import band.StandInBand;
import cn.selnorex.bluetooth.connection.BleConnectHandler;
import cn.selnorex.bluetooth.mode.BleBindStateInfo;
import cn.selnorex.db.DBAppContext;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.sp.SpAppContext;
import com.selnorex.base.device.DeviceManager;
import com.selnorex.base.device.impl.NewL42ADevice;

/**
 * A phone with Bluetooth on, the settings and database set up, a VIBE (new L42A) band bound and
 * stored in the settings, and the stand-in band in range.
 */
public abstract class BandTestBase {
    protected static final String MAC = "C0:11:22:33:44:55";
    protected StandInBand band;
    /**
     * A new instance per test; tests count its entries to see how many commands finished.
     */
    protected final Results results = new Results();
    /**
     * Kept so stopPhone can destroy the service; it stays null when a test never connects.
     */
    private ServiceController<BluetoothLeService> service;

    /** Records what PBluetooth reports. */
    protected static class Results implements PVBluetoothCallback {
        public final List<BluetoothCommandType> success = new ArrayList<>();
        public final List<BluetoothCommandType> fail = new ArrayList<>();

        @Override
        public void onSuccess(Object[] objects, int position, int total, String mac, BluetoothCommandType type) {
            success.add(type);
        }

        @Override
        public void onFail(String mac, BluetoothCommandType type) {
            fail.add(type);
        }

        /**
         * Failures that carry an error code are recorded in neither list.
         */
        @Override
        public void onFail(String mac, int errorCode, BluetoothCommandType type) {
        }
    }

    @Before
    public void startPhone() {
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth is switched on before the contexts are initialised and the service is started.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SpAppContext.INSTANCE.init(app, new HashMap<>(), new HashMap<>());
        DBAppContext.INSTANCE.init(app);
        BluetoothAppContext.INSTANCE.init(app, true);
        PSP.INSTANCE.setMAC(MAC);
        PSP.INSTANCE.setDeviceType("VIBE");
        DeviceManager.getInstance().setCustomDevice(new NewL42ADevice());
        // The service asks this listener which band is bound, and it answers with the MAC stored
        // just above.
        BluetoothLeService.mBleBindStateListener = () -> new BleBindStateInfo(PSP.INSTANCE.getMAC(), "VIBE");
        band = new StandInBand(MAC).attach();
    }

    @After
    public void stopPhone() {
        // The protocol flags live on the PBluetooth singleton; without this, the values set by the
        // LITE test would carry into the next test.
        PBluetooth.INSTANCE.setIsSend03PairProtocolType(false, false, false);
        if (service != null) {
            service.destroy();
        }
        dropBandLink();
    }

    /** The band's link drops and the connection state goes back to what a new process has. */
    public static void dropBandLink() {
        // Clears the service reference, the connected-device map and the connect state, and allows
        // connecting again, so the next test starts unconnected.
        PBluetooth.INSTANCE.resetService();
        BluetoothLeService.deviceMap.clear();
        BleConnectHandler.INSTANCE.setConnectState(0);
        BleConnectHandler.INSTANCE.setIsAllowConnected(true);
    }

    /** The app starts its Bluetooth service, as ThreePlusMainActivity does; the service connects the stored band. */
    protected void connectStoredBand() {
        PBluetooth.INSTANCE.startService();
        // Robolectric only records the start request; the recorded intent is then used to build
        // and start the service by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(BluetoothLeService.class, started).create().startCommand(0, 1);
        idle();
        // Stops the test early if the stored band did not connect during the idle.
        assertTrue(PBluetooth.INSTANCE.isConnect());
    }

    protected static void idle() {
        // Runs every task due now on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the looper clock forward by millis, running delayed tasks such as timeouts and the
        // scan stop on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
