/*
 * Checks that find-phone and shutter messages sent by the band reach the listeners registered
 * through POther and RemoteControlManager. It also checks that the phone answers the find-phone
 * request. The remote control is initialised and both listeners are registered before the band
 * connects.
 */
package cn.selnorex.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import band.StandInBand;
import cn.selnorex.common.L38IRemoteControl;
import cn.selnorex.presenter.implement.POther;
import cn.selnorex.presenter.interfaces.IRemoteFindPhotoControl;
import cn.selnorex.presenter.interfaces.IRemoteTakePhotoControl;
import cn.selnorex.presenter.remotecontrol.RemoteControlManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandRemoteControlTest extends BandTestBase {
    /**
     * Count listener calls; JUnit makes a new instance per test, so both start at zero.
     */
    private int rings;
    private int photos;

    @Test
    public void findPhoneAndShutterFromTheBandReachTheListeners() {
        L38IRemoteControl.Companion.getInstance().init(RuntimeEnvironment.getApplication());
        POther.INSTANCE.registerRemoteFindPhone(new IRemoteFindPhotoControl() {
            @Override
            public void startFindPhone() {
                rings++;
            }

            @Override
            public void endFindPhone() {
            }
        });
        RemoteControlManager.INSTANCE.registerRemoteTakePhoto(new IRemoteTakePhotoControl() {
            @Override
            public void startTakePhoto() {
                photos++;
            }

            @Override
            public void endTakePhoto() {
            }
        });
        connectStoredBand();

        // Both messages are handled in the single idle below, and each listener must fire exactly
        // once.
        band.send(StandInBand.FIND_PHONE);
        band.send(StandInBand.TAKE_PHOTO);
        idle();

        assertEquals(1, rings);
        assertEquals(1, photos);
        // the phone answers the find-phone request
        assertArrayEquals(new byte[]{0x02, 0, 0, 0, 0}, band.phoneResponses.get(0));
    }
}
