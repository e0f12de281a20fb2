/*
 * Drives the band sync end to end against the StandInBand inherited from BandTestBase, with the
 * phone's default zone set to GMT. It then checks three things: the rows in the per-account
 * LitePal database, the records left on the band, and the result types that reach the shared
 * results callback. Setup fills the band with sport, sleep, heart-rate and workout records around
 * one morning on its clock. Each test picks a device family with useDevice, connects and starts a
 * sync. It then pumps the main looper by polling with await, by stepping one task at a time, or by
 * idling through simulated time so that timeouts can fire.
 */
package cn.selnorex.presenter.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import band.StandInBand;
import cn.selnorex.presenter.logic.tzhelp.HeartRateDataLog;
import cn.selnorex.bluetooth.BandTestBase;
import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.db.DBAppContext;
import cn.selnorex.db.implement.MDB;
import cn.selnorex.db.mode.HeartRateDB;
import cn.selnorex.db.mode.RealTimeSportDB;
import cn.selnorex.db.mode.SleepDB;
import cn.selnorex.db.mode.SportCacheDB;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.sp.util.ToolUtilSP;
import com.selnorex.base.device.CommDevice;
import com.selnorex.base.device.DeviceManager;
import com.selnorex.base.device.impl.NewL28TDevice;
import com.selnorex.base.device.impl.OldL28TDevice;
import com.selnorex.base.device.impl.OldL42ADevice;

/**
 * MainUI's sync (PBluetooth.syncBluetoothData with the flags DiffNotUIFromDeviceTypeUtil ORs
 * together) against the stand-in band, on a phone in London: the band's clock reads GMT+8.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandSyncTest extends BandTestBase {
    /**
     * Sport and sleep rows are written and queried under this account, and setup also derives the
     * LitePal database name from it.
     */
    private static final String ACCOUNT = "a@example.com";
    /**
     * Asks for the heart-rate, unit and sport/sleep-mode steps of the chain; only
     * unknownFamilySyncWithoutTheUnitFlagEndsWithSuccess passes 0 instead.
     */
    private static final int FLAGS = PVBluetoothCall.SYNC_TYPE_GET_HEART_RATE | PVBluetoothCall.SYNC_TYPE_GET_UNIT
            | PVBluetoothCall.SYNC_TYPE_GET_SPORT_SLEEP_MODE;
    /** 2024-03-14 10:00:00 on the band's clock */
    private static final long TEN = 1710381600L;
    private static final long HOUR = 3600;
    /** GMT+8 wall time read again in London */
    private static final long SHIFT = 8 * HOUR;
    /**
     * Default zone from before the test, put back in restoreZone so the GMT default does not leak
     * into other tests run in the same JVM.
     */
    private TimeZone zone;

    @Before
    public void phoneInLondon() {
        zone = TimeZone.getDefault();
        // GMT has no daylight saving, so the phone's offset is zero all year; every expected
        // timestamp and date below assumes that.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        DBAppContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        PSP.INSTANCE.setAccountID(ACCOUNT);
        // Opens the database named after the account key, which is why setAccountID has to run
        // first.
        LitePal.use(LitePalDB.fromDefault(ToolUtilSP.getAccountKey(PSP.INSTANCE)));
        // as MainUI.init: product mode, no heart-rate log file
        HeartRateDataLog.INSTANCE.init(true);
        // Puts the heart-rate sync manager singleton in its finished state before any sync starts.
        HeartRateSyncManager.INSTANCE.setSyncState(HeartRateSyncManager.STATE_SYNC_FINISH);
        band.uid = 4321;
        // Two hourly sport records from 10:00 on the band's clock; the first is expected back as
        // TEN + SHIFT = 1710381600 + 28800 = 1710410400.
        band.sportRecords.add(new StandInBand.SportRecord(TEN, 500, 20));
        band.sportRecords.add(new StandInBand.SportRecord(TEN + HOUR, 800, 35));
        // Sleep from 23:00 on the 13th to 06:00 on the 14th of the band's clock. The 0x10 record
        // comes back as BEGIN and the 0 record as DEEP in the saved detail. The expected total of
        // 6 * 60 minutes is the span from the 00:00 record to the 06:00 one.
        band.sleepRecords.add(new StandInBand.SleepRecord(TEN - 11 * HOUR, 0x10));
        band.sleepRecords.add(new StandInBand.SleepRecord(TEN - 10 * HOUR, 0));
        band.sleepRecords.add(new StandInBand.SleepRecord(TEN - 7 * HOUR, 1));
        band.sleepRecords.add(new StandInBand.SleepRecord(TEN - 4 * HOUR, 0x11));
        // Heart rates at 10:10 and 10:15. Their expected detail keys 122 and 123 fit five-minute
        // slots of the band's day: minute 610 / 5 = 122 and 615 / 5 = 123.
        band.heartRates.add(new StandInBand.HeartRateRecord(TEN + 600, 70));
        band.heartRates.add(new StandInBand.HeartRateRecord(TEN + 900, 72));
        // One workout two hours before TEN; only its step count, 3000, is checked after the full
        // sync.
        band.workouts.add(new StandInBand.Workout(TEN - 2 * HOUR, 1800, 3000, 2500, 150, 120));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Sets the device family the sync branches on and copies that family's isSend03, isPair and
     * is6EProtocol answers into PBluetooth.
     */
    private void useDevice(CommDevice device) {
        DeviceManager.getInstance().setCustomDevice(device);
        PBluetooth.INSTANCE.setIsSend03PairProtocolType(device.isSend03(), device.isPair(), device.is6EProtocol());
    }

    /** The saves run on an io thread and come back to the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, about 5 s. It does not fail on timeout,
        // so a sync that never finishes shows up in the test's later assertions instead.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // One last idle delivers any callback the io thread posted after the condition turned
        // true.
        idle();
    }

    @Test
    public void syncBringsEveryRecordIntoTheDatabaseAndEmptiesTheBand() throws InterruptedException {
        useDevice(new OldL42ADevice());
        connectStoredBand();

        PBluetooth.INSTANCE.syncBluetoothData(results, FLAGS);
        // Waits for the reported success and for the band to have handed over its workouts, heart
        // rates and sleep; sport records are checked only afterwards.
        await(() -> results.success.contains(BluetoothCommandType.SYNC_SUCCESS) && band.workouts.isEmpty()
                && band.heartRates.isEmpty() && band.sleepRecords.isEmpty());

        // A list of exactly one SYNC_SUCCESS also shows that the chain reports success only once.
        assertEquals(Collections.singletonList(BluetoothCommandType.SYNC_SUCCESS), results.success);
        assertTrue(results.fail.isEmpty());
        assertTrue(band.sportRecords.isEmpty());
        // The range 0 to Long.MAX_VALUE reads every sport row of the account.
        List<SportCacheDB> sport = MDB.INSTANCE.getTodaySportData(0, Long.MAX_VALUE, ACCOUNT);
        assertEquals(2, sport.size());
        assertEquals(TEN + SHIFT, sport.get(0).getTimeStamp());
        assertEquals(800, sport.get(1).getStep());
        // Sleep is filed under the 14th, the day it ends, and its detail keeps the band's
        // wall-clock times without the 8-hour shift seen on sport timestamps.
        List<SleepDB> sleep = MDB.INSTANCE.getSleepListEx("2024-03-14", ACCOUNT);
        assertEquals(1, sleep.size());
        assertEquals(6 * 60, sleep.get(0).getTotal());
        assertTrue(sleep.get(0).getDetail().startsWith("2024-03-13 23:00:00&BEGIN,2024-03-14 00:00:00&DEEP,"));
        // Heart rates are read by date alone, with no account argument.
        List<HeartRateDB> heartRate = MDB.INSTANCE.getHeartRateList("2024-03-14");
        assertEquals("122&70,123&72,", heartRate.get(0).getDetail());
        List<RealTimeSportDB> workouts = MDB.INSTANCE.getRealTimeSportList(ACCOUNT);
        assertEquals(3000, workouts.get(0).getStep());
        // the chain ends by setting the band's clock
        assertNotNull(band.clock);
    }

    @Test
    public void aBandThatGoesAwayMidSyncEndsTheSyncAsFailed() {
        useDevice(new OldL42ADevice());
        connectStoredBand();

        // Stops as soon as the app has read a sport count of 2.
        syncUntilTheAppHasRead(2);
        band.goAway();
        // A minute of simulated time lets the sync's timeouts run out and end it as failed.
        idleFor(60000);

        assertFalse(results.success.contains(BluetoothCommandType.SYNC_SUCCESS));
        assertTrue(results.fail.contains(BluetoothCommandType.SYNC_FAIL));
        // The band still holds both sport records and the database holds none, so nothing was
        // handed over.
        assertEquals(2, band.sportRecords.size());
        assertTrue(MDB.INSTANCE.getTodaySportData(0, Long.MAX_VALUE, ACCOUNT).isEmpty());
    }

    /** A band that holds sleep records but no sport records still ends its sync. */
    @Test
    public void aBandWithSleepButNoSportEndsTheSync() throws InterruptedException {
        // Leaves sleep, heart-rate and workout records on the band but an empty sport list.
        band.sportRecords.clear();
        useDevice(new OldL42ADevice());
        connectStoredBand();

        PBluetooth.INSTANCE.syncBluetoothData(results, FLAGS);
        await(() -> results.success.contains(BluetoothCommandType.SYNC_SUCCESS));

        assertEquals(Collections.singletonList(BluetoothCommandType.SYNC_SUCCESS), results.success);
        assertTrue(band.sleepRecords.isEmpty());
        assertEquals(1, MDB.INSTANCE.getSleepListEx("2024-03-14", ACCOUNT).size());
    }

    /** Runs the sync until the app has read the band's count of sport records. */
    private void syncUntilTheAppHasRead(int sportCount) {
        PBluetooth.INSTANCE.syncBluetoothData(results, FLAGS);
        // The BluetoothVar for MAC can be null before the sync creates it, so the loop checks for
        // null before reading sportCount.
        BluetoothVar var = null;
        for (int task = 0; var == null || var.sportCount != sportCount; task++) {
            // Fails after 10000 main-looper tasks instead of spinning forever if the count never
            // appears.
            assertTrue("the sync reads the band's counts", task < 10000);
            // Runs one task at a time so the loop stops right after the task that made the count
            // visible, before the sync moves on.
            shadowOf(Looper.getMainLooper()).runOneTask();
            var = PBluetooth.INSTANCE.getBluetoothVarByMAC(MAC);
        }
    }

    /** Counts the heart-rate rows saved when the upload is asked for. */
    public static class UploadRequests {
        /**
         * Row count for 2024-03-14 at each upload request, in order of arrival; an empty list
         * means no request came.
         */
        final List<Integer> heartRateDays = new ArrayList<>();

        @Subscribe
        public void onEvent(UIModuleCallBackInfo info) {
            // Other message types on the shared bus are ignored.
            if ("MSG_UPLOAD_DATA".equals(info.msgType)) {
                heartRateDays.add(MDB.INSTANCE.getHeartRateList("2024-03-14").size());
            }
        }
    }

    /** The heart-rate sync that follows the main one asks for the upload once its records are saved. */
    @Test
    public void heartRateSyncAsksForTheUploadAfterTheSave() throws InterruptedException {
        useDevice(new OldL42ADevice());
        connectStoredBand();
        UploadRequests uploads = new UploadRequests();
        // Registered before startSync so that an upload request posted during the sync is seen.
        EventBus.getDefault().register(uploads);

        HeartRateSyncManager.INSTANCE.startSync(MAC);
        // Ends once the band has handed over its heart rates; the idling in await lets the save
        // and the request after it run.
        await(() -> band.heartRates.isEmpty());
        EventBus.getDefault().unregister(uploads);

        // Exactly one request, and the heart-rate row was already saved when it arrived.
        assertEquals(Collections.singletonList(1), uploads.heartRateDays);
    }

    /** The first sync of a LITE band sets the default goals, then runs its chain once. */
    @Test
    public void firstLiteSyncSetsTheGoalsAndEndsOnce() {
        // a band with no records to hand over
        band.sportRecords.clear();
        band.sleepRecords.clear();
        // Connected once; each pass below changes only the device family and resets the goal flag
        // and the success list.
        connectStoredBand();
        for (CommDevice lite : new CommDevice[]{new NewL28TDevice(), new OldL28TDevice()}) {
            useDevice(lite);
            // Marks the goals as never set, so each pass runs as a first sync.
            PSP.INSTANCE.setGoalState(false);
            results.success.clear();

            PBluetooth.INSTANCE.syncBluetoothData(results, FLAGS);
            // Idles through 10 s of simulated time instead of polling.
            idleFor(10000);

            assertEquals(Collections.singletonList(BluetoothCommandType.SYNC_SUCCESS), results.success);
            // 10000 is the default goal that the first sync writes into the band's first goal
            // slot.
            assertEquals(10000, band.goals[0]);
            assertTrue(PSP.INSTANCE.getGoalState());
        }
    }

    /** Without the unit flag, as SynBlueToothDataService asks, that sync still reports its success. */
    @Test
    public void unknownFamilySyncWithoutTheUnitFlagEndsWithSuccess() throws InterruptedException {
        // A plain CommDevice is none of the named families.
        useDevice(new CommDevice());
        connectStoredBand();

        PBluetooth.INSTANCE.syncBluetoothData(results, 0);
        // Waits until both the sport hand-over and the clock write have happened.
        await(() -> band.sportRecords.isEmpty() && band.clock != null);

        assertEquals(Collections.singletonList(BluetoothCommandType.SYNC_SUCCESS), results.success);
    }

    /** A band whose family is not known yet: SyncBluetoothDataNew, driven by the flags. */
    @Test
    public void unknownFamilySyncsByTheFlags() throws InterruptedException {
        useDevice(new CommDevice());
        connectStoredBand();

        PBluetooth.INSTANCE.syncBluetoothData(results, FLAGS);
        // Waits for the heart rates to be handed over and the clock to be set.
        await(() -> band.heartRates.isEmpty() && band.clock != null);

        assertEquals(Collections.singletonList(BluetoothCommandType.SYNC_SUCCESS), results.success);
        assertTrue(band.sportRecords.isEmpty() && band.sleepRecords.isEmpty());
        assertEquals(2, MDB.INSTANCE.getTodaySportData(0, Long.MAX_VALUE, ACCOUNT).size());
        // The flag-driven chain leaves the workout on the band.
        assertEquals(1, band.workouts.size());

        // the band goes away once the counts are read
        band.sportRecords.add(new StandInBand.SportRecord(TEN + 2 * HOUR, 100, 4));
        syncUntilTheAppHasRead(1);
        band.goAway();
        idleFor(60000);
        // The earlier successful sync added nothing to fail, so the list holds only this one
        // SYNC_FAIL.
        assertEquals(Collections.singletonList(BluetoothCommandType.SYNC_FAIL), results.fail);
    }
}
