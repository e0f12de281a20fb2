/*
 * Checks that records saved by TZDataHelper survive an upload to a VendorServer started per test
 * and a download back into an emptied database, with the phone's default zone set to GMT. Setup
 * registers an account on that server before choosing the account's LitePal database and starting
 * NetUploadCache. upload posts MSG_UPLOAD_DATA and waits until every upload queue is empty.
 * downloadIntoEmptyDatabase deletes all rows and fetches the three data kinds, and Result routes
 * each response into the matching save method. await pumps the main looper and fails if its
 * condition never holds.
 */
package cn.selnorex.presenter.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.selnorex.bluetooth.mode.HeartRateBT;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.mode.SportBT;
import cn.selnorex.db.DBAppContext;
import cn.selnorex.db.mode.HeartRateDB;
import cn.selnorex.db.mode.SleepDB;
import cn.selnorex.db.mode.SportCacheDB;
import cn.selnorex.host.server.VendorServer;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.logic.tzhelp.DoSomeThing;
import cn.selnorex.presenter.logic.tzhelp.HeartRateDataLog;
import cn.selnorex.presenter.logic.tzhelp.TZDataHelper;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.presenter.util.TimeUtil;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.server.util.ServerAppContext;
import cn.selnorex.sp.SpAppContext;
import cn.selnorex.sp.util.ToolUtilSP;

/**
 * Records a sync saved (band clock = GMT+8, phone in London) go up on MSG_UPLOAD_DATA through
 * NetUploadCache and PServer to the stand-in server, and come back into an emptied database through
 * the down managers' calls (PServer.get*Data handing its response to TZDataHelper.save*DataFromServer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataRoundTripTest {
    /**
     * Sport and sleep queries use this account; nothing in this class sets it, so it has to match
     * the account registered in setup.
     */
    private static final String ACCOUNT = "a@example.com";
    private static final long HOUR = 3600;
    private final PDB db = PDB.INSTANCE;
    private VendorServer vendor;
    private TimeZone zone;

    @Before
    public void start() throws Exception {
        zone = TimeZone.getDefault();
        // Sets the phone's offset to zero, which the 8-hour date shift in the first test relies
        // on.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        vendor = VendorServer.start();
        // Points the server layer at the local VendorServer; stop clears the property again.
        System.setProperty(ServerAppContext.URL_PROPERTY, vendor.url());
        Application app = RuntimeEnvironment.getApplication();
        SpAppContext.INSTANCE.init(app, Collections.emptyMap(), Collections.emptyMap());
        ServerAppContext.INSTANCE.init(app, 70, "https://api.vendor.example/", "brandapp", true);
        DBAppContext.INSTANCE.init(app);
        HeartRateDataLog.INSTANCE.init(true);
        Result registered = new Result();
        // await fails setup if no success callback sets done within about 5 s.
        PServer.INSTANCE.register(ACCOUNT, "secret1", 111, "a", 0, 170.0, 0, 65.0, 0, 0L, registered);
        await(() -> registered.done);
        // Chosen only after registration has completed, since nothing in this class sets the
        // account ID that the key is derived from.
        LitePal.use(LitePalDB.fromDefault(ToolUtilSP.getAccountKey(PSP.INSTANCE)));
        // Started after the database is chosen; onDestroy in stop ends it so the next test starts
        // its own.
        NetUploadCache.INSTANCE.init();
    }

    @After
    public void stop() {
        NetUploadCache.INSTANCE.onDestroy();
        vendor.stop();
        System.clearProperty(ServerAppContext.URL_PROPERTY);
        TimeZone.setDefault(zone);
    }

    /** Ends a server call; a data answer is handed on as the down managers do. */
    static class Result implements PVServerCallback, DoSomeThing {
        /**
         * Volatile because server callbacks can set it off the test thread while await reads it.
         */
        volatile boolean done;
        final TZDataHelper helper = TZDataHelper.INSTANCE;

        public void onSuccess(RequestType type) { done = true; }
        /**
         * Data answers are saved with the same TZDataHelper call the down managers use; any
         * exception is rethrown as an assertion failure.
         */
        public void onSuccess(BaseResponse response, RequestType type) {
            try {
                if (type == RequestType.GET_SPORT_DATA) helper.saveSportDataFromServer(response, PDB.INSTANCE);
                if (type == RequestType.GET_SLEEP_DATA) helper.saveSleepDataFromServer(response, PDB.INSTANCE);
                if (type == RequestType.GET_HEART_RATE_DATA) helper.saveHeartRateDataFromServer(response, PDB.INSTANCE);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // Set once the save call returns; the save can finish later, which is why
            // downloadIntoEmptyDatabase also polls the database.
            done = true;
        }
        public void onSuccess(Object obj, RequestType type) { done = true; }
        /**
         * Any server failure fails the test with the request type and the message or code.
         */
        public void onFail(RequestType type, String message) { fail(type + " " + message); }
        public void onFail(RequestType type, int code, String message) { fail(type + " " + code); }
        /**
         * Ends the TZDataHelper saves that the first test starts directly.
         */
        public void onSaveFinish() { done = true; }
        public void onSaveFail(String errMsg) { fail(errMsg); }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // About 5 s of idling in 10 ms steps.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the await in BandSyncTest, this one fails on timeout.
        assertTrue("not done in time", done.getAsBoolean());
    }

    /**
     * True once no sport, sleep or heart-rate row is left waiting for upload; heart rates are not
     * filtered by account.
     */
    private boolean nothingToUpload() {
        return db.getSportCacheToUpload(ACCOUNT).isEmpty() && db.getSleepToUpload(ACCOUNT).isEmpty()
                && db.getHeartRateToUpload().isEmpty();
    }

    private void upload() throws InterruptedException {
        // NetUploadCache acts on this message, and the wait ends when all three queues are
        // drained.
        EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_UPLOAD_DATA));
        await(this::nothingToUpload);
    }

    private void downloadIntoEmptyDatabase(BooleanSupplier saved) throws InterruptedException {
        // Empties all three tables, as on a new install of the same account.
        db.delAllSportCache();
        db.delAllSleep();
        db.delAllHeartRate();
        // One Result per request so that each can be waited on separately.
        List<Result> downloads = Arrays.asList(new Result(), new Result(), new Result());
        // The range from 2000 to 2100 covers any record the tests save.
        PServer.INSTANCE.getSportData("2000-01-01 00:00:00", "2100-01-01 00:00:00", downloads.get(0));
        PServer.INSTANCE.getSleepData("2000-01-01 00:00:00", "2100-01-01 00:00:00", downloads.get(1));
        PServer.INSTANCE.getHeartRateData("2000-01-01 00:00:00", "2100-01-01 00:00:00", downloads.get(2));
        // A download counts as finished only once its rows also show up in the database.
        await(() -> downloads.stream().allMatch(d -> d.done) && saved.getAsBoolean());
    }

    @Test
    public void syncedRecordsGoUpAndComeBackIntoAnotherInstall() throws InterruptedException {
        // yesterday 10:00 on the band's clock
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        day.add(Calendar.DAY_OF_MONTH, -1);
        // ten is the day start that TimeUtil computes for that calendar, plus ten hours.
        long ten = TimeUtil.getDayStartTimeStamp(day) + 10 * HOUR;
        // One Result per save, each set done by onSaveFinish.
        List<Result> saves = Arrays.asList(new Result(), new Result(), new Result());
        TZDataHelper.INSTANCE.saveSportData(new LinkedList<>(Arrays.asList(new SportBT(ten, 500, 20),
                new SportBT(ten + HOUR, 800, 35))), saves.get(0), db);
        // The same four sleep records as in BandSyncTest, 11 to 4 hours before ten.
        TZDataHelper.INSTANCE.saveSleepData(new LinkedList<>(Arrays.asList(new SleepBT(0x10, ten - 11 * HOUR),
                new SleepBT(0, ten - 10 * HOUR), new SleepBT(1, ten - 7 * HOUR), new SleepBT(0x11, ten - 4 * HOUR))),
                saves.get(1), db);
        TZDataHelper.INSTANCE.saveHeartData(new LinkedList<>(Arrays.asList(new HeartRateBT(0, ten + 600, 70),
                new HeartRateBT(1, ten + 900, 72))), saves.get(2), db);
        await(() -> saves.stream().allMatch(s -> s.done));
        // Rows are filed under ten read as GMT and moved on 8 hours, as SHIFT does in
        // BandSyncTest; this string is the date key for the sleep and heart-rate queries below.
        String date = TimeUtil.timeStampToString(ten + 8 * HOUR, 2);
        // Snapshots taken before the upload, so the comparison after the download checks the round
        // trip and not the first save.
        List<SportCacheDB> sport = db.getTodaySportData(0, Long.MAX_VALUE, ACCOUNT);
        List<SleepDB> sleep = db.getSleepListEx(date, ACCOUNT);
        String heartRate = db.getHeartRateList(date).get(0).getDetail();

        upload();

        // another install of the account: an empty database, then the three downloads
        downloadIntoEmptyDatabase(() -> db.getTodaySportData(0, Long.MAX_VALUE, ACCOUNT).size() == 2
                && !db.getSleepListEx(date, ACCOUNT).isEmpty() && !db.getHeartRateList(date).isEmpty());

        List<SportCacheDB> back = db.getTodaySportData(0, Long.MAX_VALUE, ACCOUNT);
        for (int i = 0; i < 2; i++) {
            assertEquals(sport.get(i).getTimeStamp(), back.get(i).getTimeStamp());
            assertEquals(sport.get(i).getStep(), back.get(i).getStep());
            assertEquals(sport.get(i).getCalories(), back.get(i).getCalories());
        }
        SleepDB night = db.getSleepListEx(date, ACCOUNT).get(0);
        // Sleep detail, total and deep minutes must all match what was saved.
        assertEquals(sleep.get(0).getDetail(), night.getDetail());
        assertEquals(6 * 60, night.getTotal());
        assertEquals(sleep.get(0).getDeep(), night.getDeep());
        List<HeartRateDB> heartRateBack = db.getHeartRateList(date);
        assertEquals(heartRate, heartRateBack.get(0).getDetail());
        // what came from the server is not sent back to it
        assertTrue(nothingToUpload());
    }

    /** The row a sync keeps rewriting for today (isUpdateIng -1) goes up again when it changes, replacing the old one. */
    @Test
    public void todaysRowGoesUpAgainWhenASyncChangesIt() throws InterruptedException {
        // The same object, with the same day-start timestamp, is added twice with different steps.
        SportCacheDB today = new SportCacheDB();
        today.setTimeStamp(TimeUtil.getDayStartTimeStampNew(Calendar.getInstance()));
        today.setAccountId(ACCOUNT);
        today.setIsUpdateIng(-1);
        for (int step : new int[]{1000, 2500}) {
            today.setStep(step);
            db.addSportCacheList(Collections.singletonList(today));
            // Each pass uploads before the next change, so the server sees the row twice.
            upload();
        }

        downloadIntoEmptyDatabase(() -> !db.getTodaySportData(0, Long.MAX_VALUE, ACCOUNT).isEmpty());
        List<SportCacheDB> back = db.getTodaySportData(0, Long.MAX_VALUE, ACCOUNT);
        // A single row back means the server kept only the latest upload for that day.
        assertEquals(1, back.size());
        assertEquals(2500, back.get(0).getStep());
    }
}
