/*
 * Checks the firmware version checks against a VendorServer started per test, whose firmware list
 * each test fills with addFirmware. Setup points the server layer at it and registers this test on
 * EventBus so every UIModuleCallBackInfo lands in events. It also registers a user, since the list
 * needs the account's token. Teardown stops NetOTA, clears the static isCanOTANow flag and stops
 * the server. Each test sets the band's version string, connects and starts either NetOTA's
 * automatic check or PNetOTA's manual one. It then waits with await for the message that ends the
 * check.
 */
package cn.selnorex.presenter.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.selnorex.bluetooth.BandTestBase;
import cn.selnorex.host.server.VendorServer;
import cn.selnorex.ota.mode.OTAPathVersion;
import cn.selnorex.presenter.PresenterAppContext;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.server.util.ServerAppContext;
import com.selnorex.base.device.DeviceManager;
import com.selnorex.base.device.impl.L38IDevice;
import com.selnorex.base.device.impl.OldL42ADevice;

/** The firmware checks against the band's versions and the stand-in server's firmware list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirmwareCheckTest extends BandTestBase {
    private VendorServer vendor;
    /**
     * Filled by onEvent on the posting thread and scanned by await; never cleared within a test,
     * so await also finds messages from an earlier check.
     */
    private final List<UIModuleCallBackInfo> events = new ArrayList<>();

    @Subscribe
    public void onEvent(UIModuleCallBackInfo event) {
        events.add(event);
    }

    @Before
    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        vendor = VendorServer.start();
        System.setProperty(ServerAppContext.URL_PROPERTY, vendor.url());
        ServerAppContext.INSTANCE.init(app, 70, "https://api.vendor.example/", "brandapp", true);
        PresenterAppContext.INSTANCE.setContext(app);
        EventBus.getDefault().register(this);
        // a signed-in user: the firmware list needs the account's token
        boolean[] done = {false};
        // onFail leaves done false, so a failed registration fails the assertion below after about
        // 5 s.
        PServer.INSTANCE.register("ota@example.com", "secret1", 111, "ota", 0, 170.0, 0, 65.0, 0, 0L, new PVServerCallback() {
            public void onSuccess(RequestType type) { done[0] = true; }
            public void onSuccess(BaseResponse response, RequestType type) { done[0] = true; }
            public void onSuccess(Object mode, RequestType type) { done[0] = true; }
            public void onFail(RequestType type, String msg) { }
            public void onFail(RequestType type, int code, String msg) { }
        });
        for (int i = 0; i < 500 && !done[0]; i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done[0]);
    }

    @After
    public void stopServer() {
        NetOTA.INSTANCE.onDestroy();
        // Static, so it is reset here to keep one test's update from carrying into the next.
        UIModuleCallBackInfo.isCanOTANow = false;
        EventBus.getDefault().unregister(this);
        vendor.stop();
        System.clearProperty(ServerAppContext.URL_PROPERTY);
    }

    /** An L38I band at Nordic 1.2, as MainUI checks it 2 s after the link comes up. */
    private void autoCheckL38I() {
        band.version = "N1.2R0.5H0.1";
        // HR is the device type that the L38I server entries are filed under.
        PSP.INSTANCE.setDeviceType("HR");
        DeviceManager.getInstance().setCustomDevice(new L38IDevice());
        connectStoredBand();
        // Called directly instead of after MainUI's delay; one second of idling lets the check
        // begin.
        NetOTA.INSTANCE.checkInit();
        idleFor(1000);
    }

    private UIModuleCallBackInfo await(String type) throws InterruptedException {
        // Up to 500 rounds of about 10 ms each; returns the first collected message of that type,
        // oldest first.
        for (int i = 0; i < 500; i++) {
            for (UIModuleCallBackInfo event : events) {
                if (type.equals(event.msgType)) return event;
            }
            idle();
            Thread.sleep(10);
        }
        // fail throws, so null is never actually returned.
        fail("no " + type);
        return null;
    }

    /**
     * Builds a one-entry zip in memory; closing the stream in the try writes the end of the
     * archive before the bytes are taken.
     */
    private static byte[] zip(String name, byte[] content) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
        }
        return out.toByteArray();
    }

    @Test
    public void newerNordicIsDownloadedUnpackedAndMarked() throws Exception {
        byte[] application = {1, 2, 3, 4, 5};
        byte[] zip = zip("application.bin", application);
        // A lower 1.1 entry with different content; the byte checks below show that 1.3 was the
        // one fetched.
        vendor.addFirmware("HR", "N", "1.1", "0", 0, "L38I_N_1.1.zip", zip("application.bin", new byte[]{9}));
        vendor.addFirmware("HR", "N", "1.3", "0", 0, "L38I_N_1.3.zip", zip);
        autoCheckL38I();

        UIModuleCallBackInfo event = await(UIModuleCallBackInfo.MSG_TYPE_NEW_VERSION);
        OTAPathVersion update = event.otaPathVersion;
        assertEquals("1.3", event.serverVersion);
        assertEquals(1.3f, update.nordicVersion, 0);
        // The downloaded archive is kept as it is, and its application.bin is unpacked into the
        // same directory.
        assertArrayEquals(zip, Files.readAllBytes(new File(update.nordicPath).toPath()));
        File unpacked = new File(new File(update.nordicPath).getParentFile(), "application.bin");
        assertArrayEquals(application, Files.readAllBytes(unpacked.toPath()));
    }

    @Test
    public void aCurrentBandGetsNoUpdate() throws Exception {
        // Same version as the band's, so the check ends with UPDATE_LATEST_VERSION.
        vendor.addFirmware("HR", "N", "1.2", "0", 0, "L38I_N_1.2.zip", zip("application.bin", new byte[]{7}));
        autoCheckL38I();

        await(UIModuleCallBackInfo.MSG_TYPE_UPDATE_LATEST_VERSION);
        // Another half second of idling gives a late NEW_VERSION message time to arrive before the
        // check below.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(10);
        }
        for (UIModuleCallBackInfo event : events) {
            assertFalse(UIModuleCallBackInfo.MSG_TYPE_NEW_VERSION.equals(event.msgType));
        }
        // Nothing was downloaded into the files directory.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "L38I_N_1.2.zip").exists());
    }

    /** A manual check of an old 42A band that already runs the server's Nordic and FreeScale says so. */
    @Test
    public void manualCheckOfACurrentOldL42AReportsNoNewVersion() throws Exception {
        band.version = "N1.2K1.0R0.5";
        // Both server entries match the N and K parts of the band's version, so neither counts as
        // new.
        vendor.addFirmware("VIBE", "N", "1.2", "0", 0, "L42A_N_1.2.zip", zip("application.bin", new byte[]{7}));
        vendor.addFirmware("VIBE", "K", "1.0", "0", 0, "L42A_K_1.0.bin", new byte[]{8});
        OldL42ADevice device = new OldL42ADevice();
        DeviceManager.getInstance().setCustomDevice(device);
        // The same steps as useDevice in BandSyncTest.
        PBluetooth.INSTANCE.setIsSend03PairProtocolType(device.isSend03(), device.isPair(), device.is6EProtocol());
        connectStoredBand();
        int[] type = {-1};
        // The manual check is told which device type to look up, as read from PSP.
        PNetOTA.INSTANCE.setUpdateType(PSP.INSTANCE.getDeviceType());
        PNetOTA.INSTANCE.checkInit(new PNetOTA.OnVersionCheckListener() {
            public void onSuccess(int result) { type[0] = result; }
            public void onFail(int errorCode) { type[0] = 100 + errorCode; }
        });

        await(UIModuleCallBackInfo.MSG_TYPE_UPDATE_LATEST_VERSION);
        assertEquals(PNetOTA.OnVersionCheckListener.TYPE_NOT_NEW_VERSION, type[0]);
    }

    @Test
    public void manualCheckOfANewL42AComparesTheApolloBuild() throws Exception {
        // the band runs Apollo 1.2 beta 0.5, which is build 5 on the server
        band.version = "A1.2B0.5T1.0R2.0";
        // Same version and build as the band's, so the first check finds nothing new.
        vendor.addFirmware("VIBE", "A", "1.2", "5", 1, "L42A_A_1.2b5.bin", new byte[]{4, 1});
        connectStoredBand();
        int[] type = {-1};
        // One listener serves both checks; type holds the result of the latest one.
        PNetOTA.OnVersionCheckListener listener = new PNetOTA.OnVersionCheckListener() {
            public void onSuccess(int result) { type[0] = result; }
            public void onFail(int errorCode) { type[0] = 100 + errorCode; }
        };
        PNetOTA.INSTANCE.setUpdateType(PSP.INSTANCE.getDeviceType());
        PNetOTA.INSTANCE.checkInit(listener);
        await(UIModuleCallBackInfo.MSG_TYPE_UPDATE_LATEST_VERSION);
        assertEquals(PNetOTA.OnVersionCheckListener.TYPE_NOT_NEW_VERSION, type[0]);

        // Build 6 is newer than the band's build 5, so the second check reports an update and
        // downloads it.
        vendor.addFirmware("VIBE", "A", "1.2", "6", 1, "L42A_A_1.2b6.bin", new byte[]{4, 2});
        PNetOTA.INSTANCE.checkInit(listener);
        UIModuleCallBackInfo event = await(UIModuleCallBackInfo.MSG_TYPE_NEW_VERSION);
        assertEquals(PNetOTA.OnVersionCheckListener.TYPE_HAS_NEW_VERSION, type[0]);
        // The flag is set on a new version; stopServer resets it.
        assertTrue(UIModuleCallBackInfo.isCanOTANow);
        assertEquals("1.2 build6", event.serverVersion);
        assertArrayEquals(new byte[]{4, 2}, Files.readAllBytes(new File(event.otaPathVersion.apolloPath).toPath()));
    }
}
