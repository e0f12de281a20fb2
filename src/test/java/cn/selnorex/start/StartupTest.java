package cn.selnorex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.selnorex.common.base.BaseActivity;
import cn.selnorex.common.view.ui.FirstInComeUI;
import cn.selnorex.common.view.ui.threeplus.ui.ConnectResultUI;
import cn.selnorex.common.view.ui.threeplus.ui.SelectDeviceUI;
import cn.selnorex.common.view.ui.threeplus.ui.l28setting.L28TSettingUI;
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.SettingCommNotificationUI;
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.threeplus.selnorex.pedometer.R;

/** The app started from the launcher as a phone starts it, after what an earlier session left. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @BeforeClass
    public static void startHosts() throws Exception {
        StartApp.startHosts();
    }

    @AfterClass
    public static void stopHosts() {
        StartApp.stopHosts();
    }

    @After
    public void closeApp() {
        StartApp.close();
    }

    private static Class<?> screen(BaseActivity activity) {
        StartApp.idle(Duration.ofSeconds(3));
        return activity.getCurrentUI().getClass();
    }

    private static void clickOk() {
        StartApp.idle(Duration.ofSeconds(3));
        Dialog dialog = StartApp.lastDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok).performClick();
    }

    @Test
    public void aFreshInstallStartsOnTheLoginScreen() throws Exception {
        assertEquals(FirstInComeUI.class, screen((BaseActivity) StartApp.launch("fresh")));
    }

    @Test
    public void aSignedInUserWithoutABandStartsOnDeviceSelection() throws Exception {
        assertEquals(SelectDeviceUI.class, screen((BaseActivity) StartApp.launch("user")));
    }

    @Test
    public void aSignedInUserWithABandStartsOnMainUIAndConnectsTheBand() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch("band");
        assertEquals(MainUI.class, screen(activity));
        assertTrue(PBluetooth.INSTANCE.isConnect());
        // GlobalTask runs in the foreground, its notification offering to stop the app
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        Notification running = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(running.actions[0].title.toString().startsWith("STOP"));
    }

    /** The history that MainUI downloads when it first shows is shown once saved, without a sync (the band goes away). */
    @Test
    public void theServerHistoryDownloadedOnMainUIsFirstLoadIsShown() throws Exception {
        StartApp.launch("band");
        StartApp.close();
        StartApp.hostCommand("server steps " + LocalDate.now() + " 3456");
        StartApp.hostCommand("server sleep " + LocalDate.now() + " 420");
        BaseActivity activity = (BaseActivity) StartApp.launch("band");
        StartApp.hostCommand("band away");
        StartApp.idle(Duration.ofSeconds(3));

        assertEquals(MainUI.class, activity.getCurrentUI().getClass());
        assertEquals("3456", ((TextView) activity.findViewById(R.id.main_new_tv_stepValue)).getText().toString());
        assertEquals("7.00", ((TextView) activity.findViewById(R.id.main_new_tv_sleepValue)).getText().toString());
    }

    /** A new LITE band in range is paired as the screens pair it: scan, bond, server pairing, settings, MainUI. */
    @Test
    public void aLiteBandInRangeIsPairedFromDeviceSelectionToMainUI() throws Exception {
        System.setProperty("start.band", "LITE");
        BaseActivity activity = (BaseActivity) StartApp.launch("user");
        System.clearProperty("start.band");
        StartApp.idle(Duration.ofSeconds(1));
        activity.findViewById(R.id.layout_l28t).performClick();
        // OpenBlueToothUI (location allowed at login, Bluetooth on), then DeviceTypeUI
        for (int next = 0; next < 2; next++) {
            StartApp.idle(Duration.ofMillis(500));
            activity.findViewById(R.id.btn_next).performClick();
        }
        StartApp.idle(Duration.ofSeconds(2));
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.item).performClick();
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(ConnectResultUI.class, screen(activity));
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(L28TSettingUI.class, screen(activity));
        activity.onBackPressed();

        assertEquals(MainUI.class, screen(activity));
        assertEquals("LITE", PSP.INSTANCE.getDeviceType());
        assertEquals(StartApp.MAC, PSP.INSTANCE.getMAC());
        assertTrue(PSP.INSTANCE.getDeviceBondState());
        assertEquals(PSP.INSTANCE.getUserId(), (long) StartApp.band.uid);
        assertTrue(PBluetooth.INSTANCE.isConnect());
    }

    @Test
    public void aBandThatWasResetIsUnpairedAndLeadsToDeviceSelection() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch("reset band");
        clickOk();
        assertEquals(SelectDeviceUI.class, screen(activity));
        assertEquals("", PSP.INSTANCE.getMAC());
        assertFalse(PSP.INSTANCE.getDeviceBondState());
    }

    @Test
    public void anExpiredTokenLeadsBackToTheLoginScreen() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch("band");
        EventBus.getDefault().post(new UIModuleCallBackInfo("MSG_TYPE_TOKEN_EXPIRED"));
        clickOk();
        assertEquals(FirstInComeUI.class, screen(activity));
        assertFalse(PSP.INSTANCE.getLogInState());
    }

    @Test
    public void aNotificationSwitchChangedOnItsScreenIsSavedOnTheBandAndKept() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch("band");
        StartApp.idle(Duration.ofSeconds(3));
        activity.getUIManager().changeUI(SettingCommNotificationUI.class, false);
        StartApp.idle(Duration.ofSeconds(1));
        boolean sms = PSP.INSTANCE.getSMSSwitch();
        boolean call = PSP.INSTANCE.getCallSwitch();

        activity.findViewById(R.id.notification_sms).performClick();
        activity.findViewById(R.id.tv_title_right).performClick();
        StartApp.idle(Duration.ofSeconds(2));

        // kept once the band has taken all seven switches
        assertEquals(!sms, PSP.INSTANCE.getSMSSwitch());
        assertEquals(call, PSP.INSTANCE.getCallSwitch());
    }
}
