/*
 * Sends commands of the old L38I stack through BluetoothUtil and checks that the band's replies
 * reach each command's IResultCallback. bindService gives the app's BluetoothLeL38IService the
 * stored MAC and registers its binder, so BluetoothUtil can reach the band over that service.
 * Replies also fill static GlobalVar fields, which the sport test resets first. The second test
 * withholds one sport record and checks that the sync still ends in a single success.
 */
package cn.selnorex.pedometer.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apps.utils.ConfigHelper;
import cn.selnorex.bluetooth.BandTestBase;
import cn.selnorex.common.GlobalApplication;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GetSportData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GoalsSetting;
import cn.selnorex.pedometer.service.BluetoothLeL38IService;

/**
 * The old L38I command stack: a command sent through BluetoothUtil goes out as its frame over the
 * app's band connection, and the band's reply comes back to the command's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothUtilTest extends BandTestBase {
    /**
     * The callback records each finished command here, by outcome.
     */
    private final List<Leaf> success = new ArrayList<>();
    private final List<Leaf> fail = new ArrayList<>();
    private final IResultCallback callback = new IResultCallback() {
        @Override
        public void onSuccess(Leaf leaf) {
            success.add(leaf);
        }

        @Override
        public void onFaild(Leaf leaf) {
            fail.add(leaf);
        }
    };

    /** The app's old-stack band service, bound as the app binds it. */
    private void bindService() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalApplication.Companion.setApplication(app);
        // The service reads the band's MAC from the "setting" preferences under MAC_KEY, so it is
        // stored before the service is created.
        ConfigHelper.setSharePref(app, "setting", "MAC_KEY", MAC);
        BluetoothLeL38IService service = Robolectric.buildService(BluetoothLeL38IService.class).create().get();
        // The binder is registered, so the app's bindService call reaches this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeL38IService.class), service.onBind(null));
    }

    @Test
    public void goalQueryReachesTheBandAndItsReplyTheCallback() {
        bindService();
        band.goals[0] = 9000;
        // The band's reply carries these values, which parsing writes into GlobalVar.
        band.goals[3] = 8;

        GoalsSetting query = new GoalsSetting(callback, 1, 0);
        BluetoothUtil.getInstance().send(query);
        idle();

        assertTrue(fail.isEmpty());
        assertEquals(1, success.size());
        // The callback receives the same command object that was sent.
        assertEquals(query, success.get(0));
        assertEquals(9000, GlobalVar.stepGoalsValue);
        assertEquals(8, GlobalVar.sleepGoalsValue);
        BluetoothUtil.getInstance().endBroadcast();
    }

    @Test
    public void aLostSportRecordIsAskedForAgainAndTheSyncEnds() {
        bindService();
        band.walk(100);
        band.walk(200);
        band.walk(300);
        // GlobalVar is static, so records and resend indexes from earlier runs are cleared;
        // sportCount tells the sync how many records to expect.
        GlobalVar.sportsDatas.clear();
        GlobalVar.indexsResendCommand.clear();
        GlobalVar.sportCount = 3;

        // records 1 and 3 of 3 arrive, record 2 is lost on the way
        band.setSilent(true);
        BluetoothUtil.getInstance().send(new GetSportData(callback, 2, 1, 3));
        idle();
        band.send(new byte[]{0x6F, 0x54, (byte) 0x80, 14, 0, 1, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 0, 0, (byte) 0x8F});
        idle();
        // The band answers again, so the request for the missing record can be answered.
        band.setSilent(false);
        band.send(new byte[]{0x6F, 0x54, (byte) 0x80, 14, 0, 3, 0, 0, 0, 0, 0, 44, 1, 0, 0, 0, 0, 0, 0, (byte) 0x8F});
        idle();

        assertTrue(fail.isEmpty());
        // One success and no failure show that the sync ended after the missing record was asked
        // for again.
        assertEquals(1, success.size());
        BluetoothUtil.getInstance().endBroadcast();
    }
}
