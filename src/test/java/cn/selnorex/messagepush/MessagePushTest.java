/*
 * Starts the push module as the app does, then drives phone events (calls, SMS, calendar events
 * and app notifications) and checks which of them reach the connected band. Setup grants the read
 * permissions, installs the phone with a contact "Alice", and teardown stops the push before
 * removing the phone. Calls are handled by a call manager on its own thread, so call tests wait
 * with real sleeps and poll with await(). Other events are delivered by idling the main looper.
 * Switches in PSP gate each kind of event. The device type decides whether a notification becomes
 * a band frame or an EventBus event for GlobalTask.
 */
package cn.selnorex.messagepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import band.StandInBand.Message;
import cn.selnorex.bluetooth.BandTestBase;
import cn.selnorex.messagepush.server.NotificationReceiveService;
import cn.selnorex.messagepush.service.NotificationMonitorClientService;
import cn.selnorex.presenter.PresenterAppContext;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.mode.L38ISocialInfo;
import com.selnorex.base.device.CommDevice;
import com.selnorex.base.device.DeviceManager;
import com.selnorex.base.device.impl.L38IDevice;
import com.selnorex.base.device.impl.NewL28TDevice;
import phone.StandInPhone;

/**
 * The push module started as GlobalTask starts it (PresenterAppContext.init) forwards the phone's
 * calls, SMS, calendar events and app notifications to the bound band, as the switches allow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagePushTest extends BandTestBase {
    /**
     * The same array is granted in setup and handed to PresenterAppContext.init.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInPhone phone;
    /**
     * Filled by onSocial while the test is registered on EventBus.
     */
    private final List<L38ISocialInfo> social = new ArrayList<>();

    @Before
    public void startPush() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        phone = StandInPhone.install(app);
        // With this contact, the number 5551234 resolves to "Alice" in the caller and SMS
        // assertions.
        phone.addContact("Alice", "5551234");
    }

    @After
    public void stopPush() {
        // Push is stopped before the phone is removed, so no observer reads the phone after its
        // stores close.
        PresenterAppContext.INSTANCE.onExitPush();
        // the call manager's thread ends this test's call states before the phone's stores close
        Completable.complete().subscribeOn(Schedulers.single()).blockingAwait();
        phone.remove();
    }

    private void connectAndStartPush() {
        // The band is connected first, so the events the push module forwards have somewhere to
        // go.
        connectStoredBand();
        PresenterAppContext.INSTANCE.init(app, PERMISSIONS);
    }

    @Test
    public void incomingCallShowsTheCallerUntilHangUp() throws InterruptedException {
        connectAndStartPush();
        // the call manager skips call states less than 200 ms apart (the first one comes when it starts)
        Thread.sleep(250);
        phone.ring("5551234");
        await(() -> "Alice".equals(band.caller));
        Thread.sleep(250);
        phone.hangUp();
        // The hang-up clears the caller shown on the band.
        await(() -> band.caller == null);

        // With the call switch off, a ring must leave no caller; the sleeps and the idle give a
        // forwarded call time to arrive if the switch did not work.
        PSP.INSTANCE.setCallSwitch(false);
        Thread.sleep(250);
        phone.ring("5559999");
        Thread.sleep(250);
        idle();
        assertNull(band.caller);
    }

    @Test
    public void newSmsIsSentWithSenderAndText() {
        connectAndStartPush();
        // The sender's number is shown as the contact name in the frame.
        phone.receiveSms("5551234", "See you at 8");
        idle();
        PSP.INSTANCE.setSMSSwitch(false);
        // This SMS arrives after the SMS switch is turned off and must not be sent.
        phone.receiveSms("5551234", "Not for the band");
        idle();

        assertEquals(1, band.messages.size());
        assertMessage(band.messages.get(0), 0x71, 5, "Alice", "See you at 8", 1);
    }

    @Test
    public void calendarEventIsSentWhenItStarts() {
        connectAndStartPush();
        // The event starts one minute ahead. After 50 s nothing has been sent, and after 65 s the
        // single reminder has gone out.
        long start = System.currentTimeMillis() + 60_000;
        phone.addEvent("Dentist", "Main street 5", start);
        idleFor(50_000);
        assertTrue(band.messages.isEmpty());

        idleFor(15_000);
        assertEquals(1, band.messages.size());
        assertMessage(band.messages.get(0), 0x75, 4, "Dentist", "Main street 5", 1);
    }

    /** An L42A band keeps the first social setting (GlobalApplication sets it to 0 for L42A). */
    @Test
    public void notificationOfAChosenAppIsSentUnlessItsSwitchIsOff() {
        PSP.INSTANCE.setSocialSettingType(0);
        connectAndStartPush();
        NotificationReceiveService listener = listen();
        // WhatsApp is a chosen app and is sent. The game app is not chosen, and Facebook arrives
        // after the social switch is off, so neither is sent.
        listener.onNotificationPosted(notification("com.whatsapp", "WhatsApp", 1, "Bob", "Are you coming?"));
        listener.onNotificationPosted(notification("com.example.game", "Game", 2, "Bonus", "Collect your coins"));
        PSP.INSTANCE.setSocialSwitch(false);
        listener.onNotificationPosted(notification("com.facebook.katana", "Facebook", 3, "Carol", "Liked your photo"));
        idle();

        assertEquals(1, band.messages.size());
        assertMessage(band.messages.get(0), 0x73, 10, "Bob: ", "Are you coming?", 1);
    }

    /** A LITE band keeps the new social setting: 0xB5 frames with the count and "title: text". */
    @Test
    public void liteBandGetsNotificationsAndCallsIn6EFrames() throws InterruptedException {
        // The device type, the custom device and the protocol flags taken from that device
        // together select the LITE framing.
        PSP.INSTANCE.setDeviceType("LITE");
        CommDevice lite = new NewL28TDevice();
        DeviceManager.getInstance().setCustomDevice(lite);
        PBluetooth.INSTANCE.setIsSend03PairProtocolType(lite.isSend03(), lite.isPair(), lite.is6EProtocol());
        PSP.INSTANCE.setSocialSettingType(1);
        connectAndStartPush();
        NotificationReceiveService listener = listen();
        listener.onNotificationPosted(notification("com.google.android.gm", "Gmail", 4, "Dave", "Invoice attached"));
        // With the email switch off, the QQ Mail notification is dropped while Gmail's was sent.
        PSP.INSTANCE.setEmailSwitch(false);
        listener.onNotificationPosted(notification("com.tencent.androidqqmail", "QQ Mail", 5, "Erin", "Weekly report"));
        Thread.sleep(250);
        phone.ring("5551234");
        await(() -> "Alice".equals(band.caller));

        // The call still reaches band.caller, but only the Gmail notification appears among the
        // messages.
        assertEquals(1, band.messages.size());
        assertMessage(band.messages.get(0), 0xB5, 0x01, "", "Dave: : Invoice attached", 1);
    }

    /** Removing an app's notifications zeroes its count a second later, even if another app posts meanwhile. */
    @Test
    public void removedAppCountIsZeroedThoughAnotherAppPosts() throws InterruptedException {
        PSP.INSTANCE.setSocialSettingType(1);
        connectAndStartPush();
        NotificationReceiveService listener = listen();
        listener.onNotificationPosted(notification("com.whatsapp", "WhatsApp", 7, "Bob", "Are you coming?"));
        idle();
        // The removal schedules WhatsApp's count to be zeroed a second later, and the Facebook
        // post in between must not cancel that.
        listener.onNotificationRemoved(notification("com.whatsapp", "WhatsApp", 7, "Bob", "Are you coming?"));
        listener.onNotificationPosted(notification("com.facebook.katana", "Facebook", 8, "Carol", "Liked your photo"));
        idleFor(1500);
        Thread.sleep(150);
        listener.onNotificationPosted(notification("com.whatsapp", "WhatsApp", 9, "Bob", "Where are you?"));
        idle();

        assertEquals(3, band.messages.size());
        // The third frame carries count 1, so WhatsApp's count restarted from zero after its
        // removal.
        assertEquals(1, band.messages.get(2).count);
        listener.onNotificationRemoved(notification("com.whatsapp", "WhatsApp", 9, "Bob", "Where are you?"));
        idleFor(1500); // the counts are static: later tests start from zero
    }

    /** An HR band shows the app's name: the message goes to GlobalTask, which knows the names, as L38ISocialInfo. */
    @Test
    public void hrBandSocialMessageGoesToGlobalTask() {
        // With an L38I device, notifications go out as L38ISocialInfo events instead of band
        // frames.
        DeviceManager.getInstance().setCustomDevice(new L38IDevice());
        connectAndStartPush();
        EventBus.getDefault().register(this);
        // The list is checked without idling after unregistering, so the event is posted and
        // delivered before onNotificationPosted returns.
        listen().onNotificationPosted(notification("com.tencent.mm", "WeChat", 6, "Frank", "Lunch?"));
        EventBus.getDefault().unregister(this);

        assertEquals(1, social.size());
        assertEquals(7, social.get(0).socialType);
        // The title is "Frank: " and the content is "Lunch?", joined here with ":".
        assertEquals("Frank: :Lunch?", social.get(0).title + ":" + social.get(0).content);
        assertTrue(band.messages.isEmpty());
    }

    @Subscribe
    public void onSocial(L38ISocialInfo info) {
        social.add(info);
    }

    /** The notification listener as the system binds it, with its client service bound to it. */
    private NotificationReceiveService listen() {
        // The client service's binder is registered first, so the listener's bind to
        // NotificationMonitorClientService connects to it; idling completes that binding.
        NotificationMonitorClientService client = Robolectric.buildService(NotificationMonitorClientService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotificationMonitorClientService.class),
                client.onBind(null));
        NotificationReceiveService listener = Robolectric.buildService(NotificationReceiveService.class).create().get();
        idle();
        return listener;
    }

    /** A notification of an installed app. */
    private StatusBarNotification notification(String packageName, String label, int id, String title, String text) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        // The package is installed with its label, so the push code can look up the app's name
        // from the package.
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        Notification notification = new Notification.Builder(app, "messages").setContentTitle(title).setContentText(text).build();
        // The arguments are package, op package, id, a null tag, uid 0, pid 0, the notification,
        // the current user, a null group key and the post time.
        return new StatusBarNotification(packageName, packageName, id, null, 0, 0, notification, Process.myUserHandle(), null,
                System.currentTimeMillis());
    }

    private static void assertMessage(Message message, int command, int type, String title, String content, int count) {
        // The message's own text is the failure message, so a mismatch shows the whole frame.
        assertEquals(message.toString(), command, message.command);
        assertEquals(message.toString(), type, message.type);
        assertEquals(title, message.title);
        assertEquals(content, message.content);
        assertEquals(count, message.count);
    }

    /** The call manager works on its own thread and hands the push to the main thread. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 250 times 20 ms, about five seconds, idling the main looper each time,
        // because the call manager's push is handed to the main thread.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
