package cn.selnorex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowToast;

import band.StandInBand;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.common.PublicConstant;
import cn.selnorex.common.base.BaseActivity;
import cn.selnorex.common.view.ui.FirstInComeUI;
import cn.selnorex.common.view.ui.threeplus.ui.ConnectResultUI;
import cn.selnorex.common.view.ui.threeplus.ui.SelectDeviceUI;
import cn.selnorex.common.view.ui.threeplus.ui.l28setting.L28TSettingUI;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.CommenuAccountNewUI;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.CommenuAddRemindNewUI;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.CommenuRemindsNewUI;
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.SettingCommNotificationUI;
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI;
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.L42AWorkOutUI;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.server.util.ServerAppContext;
import com.selnorex.base.device.DeviceManager;
import com.selnorex.base.device.impl.NewL28TDevice;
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

    /**
     * This idles three seconds so pending screen changes and callbacks settle, then returns the
     * class of the UI the activity is showing.
     */
    private static Class<?> screen(BaseActivity activity) {
        StartApp.idle(Duration.ofSeconds(3));
        return activity.getCurrentUI().getClass();
    }

    /**
     * This waits three seconds for the dialog to appear and fails if the most recent dialog is not
     * showing. Only then does it press that dialog's ok button.
     */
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
        // The "user" setup is signed in with no paired band, so startup goes to device selection
        // instead of MainUI.
        assertEquals(SelectDeviceUI.class, screen((BaseActivity) StartApp.launch("user")));
    }

    @Test
    public void aSignedInUserWithABandStartsOnMainUIAndConnectsTheBand() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch("band");
        assertEquals(MainUI.class, screen(activity));
        // The band must already be connected by the time MainUI shows, with no user action.
        assertTrue(PBluetooth.INSTANCE.isConnect());
        // the VIBE row with its connection state shows; "Update" waits for a firmware on offer
        assertTrue(activity.findViewById(R.id.main_new_ll_l42a).isShown());
        TextView state = activity.findViewById(R.id.main_new_tv_l42a_state);
        // MainUI shows the state on its one-second timer (real time)
        for (int i = 0; i < 100 && state.getText().length() == 0; i++) StartApp.idle(Duration.ofMillis(100));
        assertEquals("Connected", state.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.main_new_tv_update).getVisibility());
        // GlobalTask runs in the foreground, its notification offering to stop the app
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // The first posted notification is taken to be the foreground service's.
        Notification running = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(running.actions[0].title.toString().startsWith("STOP"));
    }

    /** The history that MainUI downloads when it first shows is shown once saved, without a sync (the band goes away). */
    @Test
    public void theServerHistoryDownloadedOnMainUIsFirstLoadIsShown() throws Exception {
        // The first launch and close create the signed-in setup. Server data added after that is
        // then new when MainUI next loads.
        StartApp.launch("band");
        StartApp.close();
        StartApp.hostCommand("server steps " + LocalDate.now() + " 3456");
        // A sleep total of 420 is expected to show as "7.00", that is 420 / 60 = 7.00.
        StartApp.hostCommand("server sleep " + LocalDate.now() + " 420");
        BaseActivity activity = (BaseActivity) StartApp.launch("band");
        // With the band gone, no band sync can overwrite the figures, so the values shown can only
        // come from the server download.
        StartApp.hostCommand("band away");
        StartApp.idle(Duration.ofSeconds(3));

        assertEquals(MainUI.class, activity.getCurrentUI().getClass());
        assertEquals("3456", ((TextView) activity.findViewById(R.id.main_new_tv_stepValue)).getText().toString());
        assertEquals("7.00", ((TextView) activity.findViewById(R.id.main_new_tv_sleepValue)).getText().toString());
    }

    /** A new LITE band in range is paired as the screens pair it: scan, bond, server pairing, settings, MainUI. */
    @Test
    public void aLiteBandInRangeIsPairedFromDeviceSelectionToMainUI() throws Exception {
        // The property picks the LITE family for this launch only and is cleared once the launch
        // has read it.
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
        // Going back from the settings screen finishes pairing and should land on MainUI.
        activity.onBackPressed();

        assertEquals(MainUI.class, screen(activity));
        assertEquals("LITE", PSP.INSTANCE.getDeviceType());
        assertEquals(StartApp.MAC, PSP.INSTANCE.getMAC());
        assertTrue(PSP.INSTANCE.getDeviceBondState());
        // The band was given the signed-in user's id during pairing.
        assertEquals(PSP.INSTANCE.getUserId(), (long) StartApp.band.uid);
        assertTrue(PBluetooth.INSTANCE.isConnect());
        // the pairing stored it as a new L28T, which MainUI chooses by its product code
        assertTrue(DeviceManager.getInstance().getCustomDevice() instanceof NewL28TDevice);
    }

    /** Two bands of the same model in range advertise the same name: both are listed, so the user can pick their own. */
    @Test
    public void twoBandsWithTheSameNameInRangeAreBothListed() throws Exception {
        System.setProperty("start.band", "HR");
        BaseActivity activity = (BaseActivity) StartApp.launch("user");
        System.clearProperty("start.band");
        // The second band has its own MAC address but advertises under the same model. It is
        // attached before the scan so the list can find both.
        StandInBand other = new StandInBand("C0:11:22:33:44:66").attach().advertise("HR 4455", false);
        StartApp.idle(Duration.ofSeconds(1));
        activity.findViewById(R.id.layout_l38i).performClick();
        for (int next = 0; next < 2; next++) {
            StartApp.idle(Duration.ofMillis(500));
            activity.findViewById(R.id.btn_next).performClick();
        }
        StartApp.idle(Duration.ofSeconds(2));
        // The extra band is removed before the assertion so it does not linger past this test.
        other.goAway();
        // Two rows mean the list did not drop the second band as a duplicate of the first by name.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /** A firmware the server offers is taken from MainUI's "Update" to the band: HR (OtaUI), then LITE (NL28TOtaUI). */
    @Test
    public void aNewerFirmwareOnTheServerIsUpdatedOnTheBand() throws Exception {
        assertEquals("N2.1R0.5H0.1", updateFirmware("HR", "2.1"));
        // The app is closed between the two updates so the LITE run starts from a fresh launch.
        StartApp.close();
        assertEquals("TE1.2", updateFirmware("LITE", "1.2"));
    }

    /** The band's version after the update of a paired band of that family to that version. */
    private static String updateFirmware(String family, String version) throws Exception {
        // The property is read at launch, so it has to be set before drive and cleared after it.
        // The script offers the firmware on the server and waits five seconds for the app to
        // notice it. It then starts the update and allows twenty seconds for it to finish.
        System.setProperty("start.band", family);
        StartApp.drive("band", "server firmware " + family + " " + version, "wait 5000",
                "click main_new_tv_update", "click ota_btn_start", "wait 20000");
        System.clearProperty("start.band");
        return StartApp.band.version;
    }

    @Test
    public void aBandThatWasResetIsUnpairedAndLeadsToDeviceSelection() throws Exception {
        // Under the "reset band" setup, startup meets a band that reports a factory reset.
        BaseActivity activity = (BaseActivity) StartApp.launch("reset band");
        StartApp.idle(Duration.ofSeconds(3));
        assertEquals("Your band was reset to its factory settings. Pair it again.",
                ((TextView) StartApp.lastDialog().findViewById(R.id.tv_content)).getText().toString());
        clickOk();
        assertEquals(SelectDeviceUI.class, screen(activity));
        // After the reset is confirmed, the stored MAC is emptied and the bond flag cleared.
        assertEquals("", PSP.INSTANCE.getMAC());
        assertFalse(PSP.INSTANCE.getDeviceBondState());
    }

    @Test
    public void anExpiredTokenLeadsBackToTheLoginScreen() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch("band");
        // Posting the token-expired event on the default EventBus triggers the same handling a
        // server reply would, which shows a dialog that needs ok.
        EventBus.getDefault().post(new UIModuleCallBackInfo("MSG_TYPE_TOKEN_EXPIRED"));
        clickOk();
        assertEquals(FirstInComeUI.class, screen(activity));
        assertFalse(PSP.INSTANCE.getLogInState());
    }

    @Test
    public void aNotificationSwitchChangedOnItsScreenIsSavedOnTheBandAndKept() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch("band");
        StartApp.idle(Duration.ofSeconds(3));
        // The notification screen is opened directly through the UI manager instead of through the
        // menu.
        activity.getUIManager().changeUI(SettingCommNotificationUI.class, false);
        StartApp.idle(Duration.ofSeconds(1));
        // The current switch values are read first, so the test holds whatever they were before
        // the toggle.
        boolean sms = PSP.INSTANCE.getSMSSwitch();
        boolean call = PSP.INSTANCE.getCallSwitch();

        activity.findViewById(R.id.notification_sms).performClick();
        TextView save = activity.findViewById(R.id.tv_title_right);
        assertEquals("Save", save.getText().toString());
        // Save sends the switches to the band, and the two-second idle lets the band answer before
        // the values are checked.
        save.performClick();
        StartApp.idle(Duration.ofSeconds(2));

        // kept once the band has taken all seven switches
        assertEquals(!sms, PSP.INSTANCE.getSMSSwitch());
        // A switch that was not touched keeps its earlier value.
        assertEquals(call, PSP.INSTANCE.getCallSwitch());
    }

    @Test
    public void remindersOnTheBandAreListed() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch("band");
        StartApp.idle(Duration.ofSeconds(3));
        // Two reminders are written to the band through PBluetooth before the list opens, so the
        // list has to read them back from the band.
        PBluetooth.INSTANCE.addReminder(null, new ReminderBT(0, 1, 2024, 6, 1, 8, 30, 1, (byte) 0x7F, true, "Walk"), StartApp.MAC);
        PBluetooth.INSTANCE.addReminder(null, new ReminderBT(0, 2, 2024, 6, 1, 10, 0, 1, (byte) 0x7F, true, "Water"), StartApp.MAC);
        activity.getUIManager().changeUI(CommenuRemindsNewUI.class, false);
        StartApp.idle(Duration.ofSeconds(2));
        ListView list = activity.findViewById(R.id.reminder_recylerview);
        assertEquals(2, list.getAdapter().getCount());
        // one is deleted on the band, and the list shows the other
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        // The idle lets the delete on the band finish and the list refresh.
        StartApp.idle(Duration.ofSeconds(2));
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A custom reminder whose name fills the field (15 characters) opens for editing, its name cut to 14 characters. */
    @Test
    public void aCustomReminderWithALongNameOpensForEditing() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch("band");
        StartApp.idle(Duration.ofSeconds(3));
        // The name "Evening stretch" is 15 characters long.
        PBluetooth.INSTANCE.addReminder(null, new ReminderBT(0, 7, 2024, 6, 1, 8, 30, 1, (byte) 0x7F, true, "Evening stretch"), StartApp.MAC);
        activity.getUIManager().changeUI(CommenuRemindsNewUI.class, false);
        StartApp.idle(Duration.ofSeconds(2));
        ((ListView) activity.findViewById(R.id.reminder_recylerview)).getChildAt(0).findViewById(R.id.item_content3).performClick();
        StartApp.idle(Duration.ofSeconds(1));
        // Tapping the row's content opens the add-reminder screen for editing.
        assertEquals(CommenuAddRemindNewUI.class, screen(activity));
        // the custom section opens with the name, cut to what the field keeps
        assertEquals(View.VISIBLE, activity.findViewById(R.id.item_custom_ll_content).getVisibility());
        assertEquals("Evening stretc", ((TextView) activity.findViewById(R.id.add_remind_et_custom)).getText().toString());
    }

    @Test
    public void aSignUpLeadsToDeviceSelectionWithALeaderboardIdentity() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch("fresh");
        activity.findViewById(R.id.login_ll_sign_up).performClick();
        // The short idle lets the sign-up screen show before its fields are filled.
        StartApp.idle(Duration.ofMillis(300));
        ((EditText) activity.findViewById(R.id.reg_et_username)).setText("Bob");
        ((EditText) activity.findViewById(R.id.reg_et_email)).setText("bob@example.com");
        ((EditText) activity.findViewById(R.id.reg_et_password)).setText("secret1");
        // sex, unit, then height, weight and birthday each taken from its picker
        for (int id : new int[]{R.id.reg_rb_male, R.id.reg_rb_unit_kg, R.id.reg_tv_height_value, R.id.ok,
                R.id.reg_tv_weight_value, R.id.ok, R.id.reg_tv_birthday_value, R.id.ok, R.id.btn_reg_btn_reg}) {
            // The ids alternate between a field and the ok of the picker it opens. The 300 ms idle
            // after each click lets that picker appear before ok is pressed, and the last id
            // submits the form.
            activity.findViewById(id).performClick();
            StartApp.idle(Duration.ofMillis(300));
        }
        assertEquals(SelectDeviceUI.class, screen(activity));
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // A positive value shows the sign-up produced a leaderboard identity.
        assertTrue(PSP.INSTANCE.getDDID() > 0);
    }

    @Test
    public void anotherAccountWithoutABandSignsInToDeviceSelection() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch("band");
        EventBus.getDefault().post(new UIModuleCallBackInfo("MSG_TYPE_TOKEN_EXPIRED"));
        clickOk();
        // an account that has its leaderboard identity and no band on the server
        StartApp.await(cb -> PServer.INSTANCE.register("cy@example.com", "secret1", 111, "Cy", 0, 170.0, 0, 65.0, 0, 0L, cb), 8002);
        ((EditText) activity.findViewById(R.id.login_ed_email)).setText("cy@example.com");
        ((EditText) activity.findViewById(R.id.login_ed_password)).setText("secret1");
        // Signing in as the new account, which has no band on the server, should skip MainUI.
        activity.findViewById(R.id.login_new).performClick();

        assertEquals(SelectDeviceUI.class, screen(activity));
        // The token-expired dialog must have been dismissed by the ok click and not shown again.
        assertFalse(StartApp.lastDialog().isShowing());
        // The earlier account's band is not carried over, so the stored MAC is empty.
        assertEquals("", PSP.INSTANCE.getMAC());
    }

    @Test
    public void theAccountKeepsTheRegisteredProfileAnEditAndANewAvatar() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch("band");
        StartApp.idle(Duration.ofSeconds(3));
        activity.getUIManager().changeUI(CommenuAccountNewUI.class, false);
        StartApp.idle(Duration.ofSeconds(1));
        TextView height = activity.findViewById(R.id.account_height);
        // These figures come from the profile the "band" setup registered.
        assertEquals("165.0cm", height.getText().toString());
        assertEquals("58.0kg", ((TextView) activity.findViewById(R.id.account_weight)).getText().toString());

        height.setText("180.0cm"); // as the height picker leaves it
        // Saving the account screen stores the height that the text field holds.
        activity.findViewById(R.id.tv_title_right).performClick();
        StartApp.idle(Duration.ofSeconds(2));
        assertEquals(180f, PSP.INSTANCE.getHeight(), 0.01f);
        // The weight stays at 58 because only the height was changed.
        assertEquals(58f, PSP.INSTANCE.getWeight(), 0.01f);

        // a new avatar, as the crop screen hands it back, is uploaded and kept for the next opening
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(activity.getFilesDir(), "avatar.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Bundle bundle = new Bundle();
        bundle.putBoolean(PublicConstant.Companion.getAVATAR_SNAP(), true);
        bundle.putString(PublicConstant.Companion.getAVATAR_PHOTO(), photo.getAbsolutePath());
        // Switching to MainUI first makes the next change open the account screen anew with the
        // bundle, as it would on return from cropping.
        activity.getUIManager().changeUI(MainUI.class, false);
        activity.getUIManager().changeUI(CommenuAccountNewUI.class, bundle, false);
        StartApp.idle(Duration.ofSeconds(2));
        // The kept image path points at the server's avatar location, which shows the upload was
        // stored and saved.
        assertTrue(PSP.INSTANCE.getImagePath().startsWith(System.getProperty(ServerAppContext.URL_PROPERTY) + "avatar/"));
    }

    @Test
    public void aForgottenPasswordAsksForTheEmailThenSendsTheReset() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch("fresh");
        StartApp.await(cb -> PServer.INSTANCE.register("dee@example.com", "secret1", 111, "Dee", 1, 160.0, 0, 50.0, 0, 0L, cb), 8002);
        activity.findViewById(R.id.login_tv_forget_password).performClick();
        StartApp.idle(Duration.ofMillis(300));
        EditText email = activity.findViewById(R.id.forget_email);
        // An empty email must be refused with a toast before anything is sent.
        email.setText("");
        activity.findViewById(R.id.forget_btn).performClick();
        assertEquals("Enter your email", ShadowToast.getTextOfLatestToast());

        email.setText("dee@example.com");
        activity.findViewById(R.id.forget_btn).performClick();
        // A valid email returns to the login screen with the sent message.
        assertEquals(FirstInComeUI.class, screen(activity));
        assertEquals("An email to reset your password has been sent.", ShadowToast.getTextOfLatestToast());
    }

    /** A workout the band recorded (3000 steps: 2054 m, 123 kcal) is read from the band when the list opens. */
    @Test
    public void aWorkoutShowsItsDistanceInKilometresAndItsCalories() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch("band");
        StartApp.idle(Duration.ofSeconds(3));
        // Unit 0 is set before the list opens, so the distance should read in kilometres.
        PSP.INSTANCE.setUnit(0);
        // The band is made to hold a 3000-step workout before the list reads it.
        StartApp.hostCommand("band workout 3000 30");
        activity.getUIManager().changeUI(L42AWorkOutUI.class, false);
        StartApp.idle(Duration.ofSeconds(3));

        RecyclerView list = activity.findViewById(R.id.work_out_list_view);
        // A RecyclerView binds no rows until it is measured and laid out, and without this the
        // view holder for position 0 would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // 2054 m reads as "2.0", one decimal of 2.054 km.
        assertEquals("2.0", ((TextView) row.findViewById(R.id.tv_workouts_distance)).getText().toString());
        assertEquals("123", ((TextView) row.findViewById(R.id.tv_workouts_cal)).getText().toString());
    }

    /** A day's bar tapped on the Distance page shows its distance in km (the server's 2500 steps: 1750 m). */
    @Test
    public void aDistanceBarTappedShowsItsDayInKilometres() throws Exception {
        StartApp.launch("band");
        StartApp.close();
        // Only the server holds today's 2500 steps, and the band is sent away so no sync changes
        // them.
        StartApp.hostCommand("server steps " + LocalDate.now() + " 2500");
        BaseActivity activity = (BaseActivity) StartApp.launch("band");
        StartApp.hostCommand("band away");
        StartApp.idle(Duration.ofSeconds(3));
        // Tapping the distance tile opens the Distance page with its chart.
        activity.findViewById(R.id.main_new_ll_content_dis).performClick();
        StartApp.idle(Duration.ofSeconds(1));

        View chart = activity.findViewById(R.id.dis_view);
        // getDayOfWeek gives Monday 1 through Sunday 7, and % 7 turns Sunday into 0, matching a
        // chart that starts on Sunday. Adding 0.5 aims at the middle of that day's seventh of the
        // width. For example, on a Wednesday with a 700 px chart, (3 + 0.5) * 700 / 7 = 350.
        float x = (LocalDate.now().getDayOfWeek().getValue() % 7 + 0.5f) * chart.getWidth() / 7; // Sunday's bar first
        // A single ACTION_DOWN near the top of the chart is enough to select the bar under x.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        // 1750 m is 1.75 km, and it reads "1.7", so the last digit is not rounded up.
        assertEquals("1.7", ((TextView) ((View) chart.getParent()).findViewById(R.id.fragment_tv_sport_value)).getText().toString());
    }
}
