/*
 * Drives PServer's requests for accounts, DD ids, pairing, friends, the day's leaderboard and
 * firmware against a VendorServer that each test starts and points ServerAppContext at through a
 * system property. Each request gets a Result callback through call or ok, which pump the
 * Robolectric main looper until the callback marks it done, so answers delivered on the main
 * thread are seen while the test thread waits. The tests then check the codes the server answers
 * with and what PServer stored in PSP and ServerVal.
 */
package cn.selnorex.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.selnorex.host.server.VendorServer;
import cn.selnorex.ota.mode.OTAPathVersion;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.server.mode.Leard.FriendInfoModel;
import cn.selnorex.server.mode.Leard.GetLeardTodayNet;
import cn.selnorex.server.mode.Leard.GetPendingFriendNet;
import cn.selnorex.server.mode.Leard.LeardTodayModel;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.server.mode.device.FirmwareVersionNew;
import cn.selnorex.server.mode.device.GetFirmwareVersionNewNet;
import cn.selnorex.server.util.ServerAppContext;
import cn.selnorex.sp.SpAppContext;

/** The server jobs through PServer against the stand-in vendor server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PServerTest {

    /**
     * All tests share PServer.INSTANCE, so per-test state is reset in start() rather than by
     * making a new object.
     */
    private static final PServer server = PServer.INSTANCE;
    private VendorServer vendor;

    @Before
    public void start() throws Exception {
        vendor = VendorServer.start();
        // The URL_PROPERTY system property carries this test's vendor url; stop() clears it so no
        // later test inherits the address.
        System.setProperty(ServerAppContext.URL_PROPERTY, vendor.url());
        Application app = RuntimeEnvironment.getApplication();
        // Empty stable and default maps, so no settings are seeded here.
        SpAppContext.INSTANCE.init(app, Collections.emptyMap(), Collections.emptyMap());
        ServerAppContext.INSTANCE.init(app, 70, "https://api.vendor.example/", "brandapp", true);
        // Drops any token an earlier test left, so each test's requests carry only a token from
        // its own register or login.
        ServerVal.setAccessToken(null);
    }

    @After
    public void stop() {
        vendor.stop();
        System.clearProperty(ServerAppContext.URL_PROPERTY);
    }

    /** What a request reported; each callback must come on the main thread. */
    static class Result implements PVServerCallback {
        /**
         * done turns true on any callback; success, code and response keep that callback's
         * outcome, with code 0 on every success and response set only by the BaseResponse
         * overload.
         */
        boolean done, success;
        int code;
        BaseResponse response;

        private void end(boolean ok, int code, BaseResponse response) {
            // If this throws on another thread, done stays false and call() fails with "no answer"
            // once its wait runs out rather than with this message.
            assertTrue("callback off the main thread", Looper.myLooper() == Looper.getMainLooper());
            done = true;
            success = ok;
            this.code = code;
            this.response = response;
        }

        public void onSuccess(RequestType type) { end(true, 0, null); }
        public void onSuccess(BaseResponse response, RequestType type) { end(true, 0, response); }
        /**
         * Keeps no value, so a test reading response after this overload gets null.
         */
        public void onSuccess(Object obj, RequestType type) { end(true, 0, null); }
        /**
         * The message-only failure leaves code 0, so a test comparing codes needs the coded
         * overload to be the one called.
         */
        public void onFail(RequestType type, String message) { end(false, 0, null); }
        public void onFail(RequestType type, int code, String message) { end(false, code, null); }
    }

    /**
     * Hands a fresh Result to the request, then alternates draining the main looper and sleeping
     * 10 ms for up to 1000 rounds, about 10 s plus looper work, so callbacks posted to the main
     * looper from other threads get run.
     */
    private static Result call(Consumer<PVServerCallback> request) throws InterruptedException {
        Result r = new Result();
        request.accept(r);
        for (int i = 0; i < 1000 && !r.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!r.done) fail("no answer");
        return r;
    }

    /**
     * Same wait as call, but a request that answered onFail fails the test and shows its code.
     */
    private static Result ok(Consumer<PVServerCallback> request) throws InterruptedException {
        Result r = call(request);
        assertTrue("failed with " + r.code, r.success);
        return r;
    }

    private static void register(String email) throws InterruptedException {
        ok(cb -> server.register(email, "secret1", 111, email.split("@")[0], 0, 170.0, 0, 65.0, 0, 0L, cb));
    }

    /** Logs in as the account and gives it a DD, as the login screens do; returns the DD id. */
    private static long withDD(String email) throws InterruptedException {
        ok(cb -> server.login(email, "secret1", cb));
        ok(cb -> server.createDD(cb, email, email.split("@")[0], "HR", ""));
        // Read from PSP rather than from the response, so the id is whatever createDD left there;
        // theDDIDIsCreatedThenFound checks that it is above 0.
        return PSP.INSTANCE.getDDID();
    }

    private static String today() {
        // Formatted in the JVM's default zone with Locale.US so the digits are ASCII; addSport and
        // the leaderboard query use the same day string.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        register("ann@example.com");
        assertEquals("ann@example.com", PSP.INSTANCE.getAccountID());
        String first = PSP.INSTANCE.getToken();

        // Clearing the account id shows that login writes it back rather than register's value
        // lingering.
        PSP.INSTANCE.setAccountID("");
        ok(cb -> server.login("ann@example.com", "secret1", cb));
        assertEquals("ann@example.com", PSP.INSTANCE.getAccountID());
        assertEquals("secret1", PSP.INSTANCE.getPassword());
        // Login must store a token other than the one register left, and ServerVal must hold the
        // same token PSP keeps.
        assertNotEquals(first, PSP.INSTANCE.getToken());
        assertEquals(PSP.INSTANCE.getToken(), ServerVal.getAccessToken());
        // the stored token opens the calls that need one
        ok(cb -> server.queryDDID(cb, "ann@example.com"));
    }

    @Test
    public void wrongPasswordUnknownAccountAndTakenAccountGiveTheirCodes() throws Exception {
        register("bob@example.com");
        // call rather than ok, since each of these requests must fail; only the returned code is
        // compared.
        assertEquals(2018, call(cb -> server.login("bob@example.com", "wrong1", cb)).code);
        assertEquals(8003, call(cb -> server.login("nobody@example.com", "secret1", cb)).code);
        assertEquals(8003, call(cb -> server.forgetPassword("nobody@example.com", -1, cb)).code);
        assertEquals(8002, call(cb -> server.register("bob@example.com", "other1", 111, "bob", 0, 170.0, 0, 65.0, 0, 0L, cb)).code);
    }

    @Test
    public void aStaleTokenOrNoServerFails() throws Exception {
        register("cat@example.com");
        // A token the server never issued replaces register's valid one, so the token-guarded
        // queryDDID fails.
        ServerVal.setAccessToken("stale");
        assertEquals(-9526, call(cb -> server.queryDDID(cb, "cat@example.com")).code);
        // With the vendor stopped the login cannot connect, and the code is 9999 rather than one
        // of the account codes.
        vendor.stop();
        assertEquals(9999, call(cb -> server.login("cat@example.com", "secret1", cb)).code);
    }

    @Test
    public void theDDIDIsCreatedThenFound() throws Exception {
        register("dan@example.com");
        ok(cb -> server.createDD(cb, "dan@example.com", "dan", "HR", ""));
        long ddId = PSP.INSTANCE.getDDID();
        assertTrue(ddId > 0);

        // Zeroing the stored id shows that queryDDID fetches the id from the server and stores it
        // again.
        PSP.INSTANCE.setDDID(0);
        ok(cb -> server.queryDDID(cb, "dan@example.com"));
        assertEquals(ddId, PSP.INSTANCE.getDDID());
    }

    @Test
    public void aDeviceIsPairedReadBackAndUnpaired() throws Exception {
        register("eve@example.com");
        PSP.INSTANCE.setMAC("C0:11:22:33:44:55");
        PSP.INSTANCE.setDeviceName("L38I");
        PSP.INSTANCE.setWatchID("38I00042");
        PSP.INSTANCE.setDeviceType("HR");
        // pair is given only a callback, so the device it sends comes from the PSP values set just
        // above.
        ok(server::pair);

        // Clearing these makes getPairDevice restore them from the server before the asserts read
        // them.
        PSP.INSTANCE.setMAC("");
        PSP.INSTANCE.setWatchID("");
        ok(cb -> server.getPairDevice("HR", cb));
        assertEquals("C0:11:22:33:44:55", PSP.INSTANCE.getMAC());
        assertEquals("38I00042", PSP.INSTANCE.getWatchID());
        assertTrue(PSP.INSTANCE.getDeviceBondState());

        ok(server::unPair);
        // A second unPair, with nothing paired, fails with 9318.
        assertEquals(9318, call(server::unPair).code);
        PSP.INSTANCE.setWatchID("");
        // With no pairing left, an empty type still succeeds and the watch id stays empty.
        ok(cb -> server.getPairDevice("", cb));
        assertEquals("", PSP.INSTANCE.getWatchID());
    }

    @Test
    public void friendsAreInvitedListedAsPendingAcceptedAndDeleted() throws Exception {
        register("fay@example.com");
        register("gus@example.com");
        long gus = withDD("gus@example.com");
        // withDD logs in, so fay is the signed-in account after this line and the invite goes from
        // fay's DD id to gus's.
        long fay = withDD("fay@example.com");
        ok(cb -> server.inviteFriend(fay, gus, cb));

        // Switches to gus's token, since the pending list belongs to the invited account.
        ok(cb -> server.login("gus@example.com", "secret1", cb));
        List<FriendInfoModel> pending = ((GetPendingFriendNet) ok(cb -> server.queryPendingFriend(cb, gus)).response).friends;
        assertEquals(1, pending.size());
        assertEquals("fay", pending.get(0).userName);
        // The pending entry carries the inviter's name and a memberId that handleFriend takes.
        long memberId = pending.get(0).memberId;

        // Action 1 accepts: the pending list empties and gus's board holds both accounts; action 3
        // then removes fay, leaving gus alone.
        ok(cb -> server.handleFriend(cb, memberId, 1));
        assertEquals(0, ((GetPendingFriendNet) ok(cb -> server.queryPendingFriend(cb, gus)).response).friends.size());
        assertEquals(2, leaderboard(gus).size());

        ok(cb -> server.handleFriend(cb, memberId, 3));
        assertEquals(1, leaderboard(gus).size());
    }

    private static List<LeardTodayModel> leaderboard(long ddId) throws InterruptedException {
        String day = today();
        // Today is both ends of the range, so only today's rows count; the other arguments are
        // fixed.
        return ((GetLeardTodayNet) ok(cb -> server.queryLeardToday(cb, ddId, day, day, 1, 5000, "")).response).details;
    }

    @Test
    public void theDaysLeaderboardListsTheMembers() throws Exception {
        register("hal@example.com");
        register("ivy@example.com");
        long ivy = withDD("ivy@example.com");
        // hal logs in last, so the follow and the board query run with hal's token.
        long hal = withDD("hal@example.com");
        ok(cb -> server.followFriend(cb, hal, ivy));
        vendor.addSport("hal@example.com", today(), 4200, 150, 3000, 40);
        vendor.addSport("ivy@example.com", today(), 9100, 320, 6500, 75);
        // A row on another day that the one-day query must leave out, or ivy's steps would not
        // come back as 9100.
        vendor.addSport("ivy@example.com", "2020-01-01", 30000, 900, 20000, 200);

        List<LeardTodayModel> board = leaderboard(hal);
        assertEquals(2, board.size());
        // ivy's 9100 steps come before hal's 4200.
        assertEquals("ivy", board.get(0).userName);
        assertEquals(9100, board.get(0).sportsStep);
        assertEquals("hal", board.get(1).userName);
        assertEquals(4200, board.get(1).sportsStep);
    }

    @Test
    public void aFirmwareListIsReadAndAFileDownloaded() throws Exception {
        byte[] image = {1, 2, 3, 4, 5};
        // Two families; only the HR entry with part N should reach a device whose type is HR.
        vendor.addFirmware("HR", "N", "1.2", "0", 0, "L38I_N_1.2.zip", image);
        vendor.addFirmware("VIBE", "A", "9.9", "1", 0, "L42A_A_9.9.bin", new byte[]{9});
        register("jo@example.com");
        PSP.INSTANCE.setDeviceType("HR");

        OTAPathVersion device = new OTAPathVersion();
        device.nordicVersion = 1.0f;
        GetFirmwareVersionNewNet.FirmwareVersionList list =
                ((GetFirmwareVersionNewNet) ok(cb -> server.getFirmwareVersionNew(cb, device)).response).firmwareVersion;
        // The VIBE file added under part A does not appear, so list A is empty.
        assertEquals(1, list.N.size());
        assertEquals(0, list.A.size());
        FirmwareVersionNew n = list.N.get(0);
        assertEquals("1.2", n.version);

        // Saved under the app's files dir with the name the firmware was added with; its bytes
        // must equal the added image.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "L38I_N_1.2.zip");
        ok(cb -> server.downloadByURL(n.downloadUrl, file, cb));
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
    }
}
