package cn.selnorex.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import band.StandInBand;
import cn.selnorex.bluetooth.BandTestBase;
import cn.selnorex.common.PublicConstant;
import cn.selnorex.common.ThreePlusMainActivity;
import cn.selnorex.common.base.BaseActivity;
import cn.selnorex.common.view.ui.BaseUI;
import cn.selnorex.host.server.VendorServer;
import cn.selnorex.messagepush.server.NotificationReceiveService;
import cn.selnorex.messagepush.service.NotificationMonitorClientService;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.server.util.ServerAppContext;
import phone.StandInPhone;

/**
 * The start command (README "Start"): brings up the stand-in server and band on this machine, lets
 * Robolectric create the manifest's Application and launch the manifest's launcher activity as a
 * phone would, then prints the screen (its id and texts, and a toast it showed) and writes target/start/screen-N.png after
 * the start and after each command.
 *
 * Options (system properties):
 *   start.as        fresh (default) | user (logged in, no band) | band (logged in with a paired band)
 *                   | "reset band" (as band, but the band was reset to its factory state)
 *   start.band      LITE | HR | VIBE (default): the family of the paired band (band) or of the band in range (user)
 *   start.commands  commands separated by ';': "type <view id> <text>", "click <view id or text>",
 *                   "back", "wait <ms>", and the hosts' events (hostCommand)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static final String MAC = "C0:11:22:33:44:55";
    static final String ACCOUNT = "ann@example.com";
    private static final String PASSWORD = "secret1";
    private static VendorServer server;
    /** the app's services that are running */
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static ActivityController<? extends Activity> controller;
    /** the band's family (start.band), the band, the phone's own stores */
    static String family;
    static StandInBand band;
    static StandInPhone phone;
    private Activity activity;
    private int shot;

    @BeforeClass
    public static void startHosts() throws Exception {
        server = VendorServer.start();
        System.setProperty(ServerAppContext.URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopHosts() {
        server.stop();
        System.clearProperty(ServerAppContext.URL_PROPERTY);
    }

    @Test
    public void start() throws Exception {
        activity = launch(System.getProperty("start.as", "fresh"));
        show("start");
        for (String command : System.getProperty("start.commands", "").split(";")) {
            command = command.trim();
            if (command.isEmpty()) continue;
            run(command);
            show(command);
        }
    }

    /**
     * Launches the manifest's launcher activity as a phone does, after what an earlier session left
     * on the phone: nothing (fresh), a signed-in account (user), or that and a paired band (band).
     */
    static Activity launch(String as) throws Exception {
        SERVICES.clear();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        family = System.getProperty("start.band", "VIBE");
        band = familyBand();
        phone = StandInPhone.install(RuntimeEnvironment.getApplication());
        if (!as.equals("fresh")) {
            // 8002: the account is already on the server from an earlier start
            await(cb -> PServer.INSTANCE.register(ACCOUNT, PASSWORD, 111, "Ann", 1, 165.0, 0, 58.0, 0, 0L, cb), 8002);
            await(cb -> PServer.INSTANCE.login(ACCOUNT, PASSWORD, cb));
            loggedIn();
        }
        if (as.endsWith("band")) {
            PSP.INSTANCE.setDeviceType(family);
            PSP.INSTANCE.setDeviceName(bandName());
            PSP.INSTANCE.setWatchID(band.watchId);
            PSP.INSTANCE.setMAC(MAC);
            await(cb -> PServer.INSTANCE.pair(cb));
            // the pairing wrote the user's id to the band as its UID
            PSP.INSTANCE.setUID(PSP.INSTANCE.getUserId());
            band.uid = (int) PSP.INSTANCE.getUserId();
            // what the pairing sent: the user info of the account registered above
            band.user = new int[]{1, LocalDate.now().getYear() - 1970, 165, 58};
            band.bindEnded = !as.equals("reset band");
        }
        // the band (a new one unless paired) is in range, advertising as its family's bands do
        band.attach().advertise(bandName(), true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        controller = Robolectric.buildActivity(launcherClass, launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name))
                .setup();
        idle(Duration.ofMillis(500));
        return controller.get();
    }

    /**
     * Closes the app as the phone does when it is swiped away: the activity and the app's services
     * end, the band's link drops and the connection state goes back to what a new process has, so
     * that the next launch starts over.
     */
    static void close() {
        controller.pause().stop().destroy();
        SERVICES.values().forEach(ServiceController::destroy);
        SERVICES.clear();
        BandTestBase.dropBandLink();
        phone.remove();
        // the app's Application ends with its process
        EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
    }

    /**
     * Lets time pass on the phone: the main looper runs, the app's own threads get real time, and
     * services the app starts are created and started, as Android does (Robolectric only records
     * the start).
     */
    static void idle(Duration time) {
        Application app = RuntimeEnvironment.getApplication();
        long end = SystemClock.uptimeMillis() + time.toMillis();
        do {
            shadowOf(Looper.getMainLooper()).idle();
            allowPermissions();
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> service = SERVICES.get(name);
                if (service == null) {
                    try {
                        service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                    SERVICES.put(name, service);
                }
                service.withIntent(intent).startCommand(0, SERVICES.size());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // the app's own threads (server calls, saves) run in real time
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (SystemClock.uptimeMillis() < end);
    }

    /** Runs a server request and waits for its answer on the main thread. */
    static void await(Consumer<PVServerCallback> request, int... allowedCodes) throws InterruptedException {
        boolean[] done = new boolean[1];
        request.accept(new PVServerCallback() {
            public void onSuccess(RequestType type) { done[0] = true; }
            public void onSuccess(BaseResponse response, RequestType type) { done[0] = true; }
            public void onSuccess(Object obj, RequestType type) { done[0] = true; }
            public void onFail(RequestType type, String message) { throw new IllegalStateException(type + ": " + message); }
            public void onFail(RequestType type, int code, String message) {
                if (java.util.Arrays.stream(allowedCodes).noneMatch(c -> c == code)) throw new IllegalStateException(type + ": " + code);
                done[0] = true;
            }
        });
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The band of the chosen family: LITE (new L28T, remote-control service), HR (L38I), VIBE (new L42A, update service). */
    private static StandInBand familyBand() {
        StandInBand band = new StandInBand(MAC);
        band.watchId = family.equals("LITE") ? "L28T0001" : family.equals("HR") ? "L38I12345" : "L42P0001";
        band.version = family.equals("LITE") ? "TE1.0" : family.equals("HR") ? "N1.2R0.5H0.1" : "A1.2B0.5T1.0R2.0";
        band.offersRemote = family.equals("LITE");
        band.offers1530 = !family.equals("HR");
        return band;
    }

    /** The name the band advertises and the scan lists: LITE bands show as BASIC. */
    private static String bandName() {
        return (family.equals("LITE") ? "BASIC" : family) + " 4455";
    }

    /** What the app's login left: the signed-in state, the leaderboard identity and the permissions the user allowed. */
    private static void loggedIn() throws InterruptedException {
        PSP.INSTANCE.setLogInState(true);
        await(cb -> PServer.INSTANCE.createDD(cb, ACCOUNT, "Ann", PSP.INSTANCE.getDeviceType(), ""));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PublicConstant.Companion.getPermissionArray());
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA);
        // notification access, which MainUI sends the user to the system settings for
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationReceiveService.class).flattenToString());
    }

    /** A permission that the app asks for is answered as a user who taps Allow (the system's dialog is an activity for result). */
    private static void allowPermissions() {
        Activity activity = controller == null ? null : controller.get();
        ShadowActivity.IntentForResult request = activity == null ? null : shadowOf(activity).peekNextStartedActivityForResult();
        if (request == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) return;
        shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
    }

    /**
     * The hosts' own events: "band find|shutter|steps <n>|sleep <minutes>|heart <bpm>|workout <steps> <minutes>|show|away|back|update-mode",
     * "server steps|sleep|heart <yyyy-mm-dd> <value>", "server firmware <family> <version>", "server token",
     * "phone sms <number> <text>|call <number>|hangup|event <title>|notify <package> <title> <text>",
     * "tz <zone id>", "bluetooth off|on", "locale <tag>", "notification stop". False for any other command.
     */
    static boolean hostCommand(String command) throws Exception {
        String[] w = command.split("\\s+", 5);
        Application app = RuntimeEnvironment.getApplication();
        switch (w[0] + " " + (w.length > 1 ? w[1] : "")) {
            case "band find": band.send(StandInBand.FIND_PHONE); break;
            case "band shutter": band.send(StandInBand.TAKE_PHOTO); break;
            case "band steps": band.walk(Integer.parseInt(w[2])); break;
            case "band sleep": band.sleep(Integer.parseInt(w[2])); break;
            case "band heart": band.heartRates.add(new StandInBand.HeartRateRecord(StandInBand.now(), Integer.parseInt(w[2]))); break;
            case "band workout": band.workout(Integer.parseInt(w[2]), Integer.parseInt(w[3])); break;
            case "band show": System.out.println("band: " + band.state()); break;
            case "band away": band.goAway(); break;
            case "band back": band.comeBack(); break;
            case "band update-mode":
                // as after a failed update: the band restarts into its update service only, advertising its update name
                band.updateMode = true;
                band.goAway();
                band.comeBack();
                String id = band.watchId.substring(band.watchId.length() - 5);
                band.advertise(family.equals("HR") ? "38I" + id : family.equals("VIBE") ? "42#" + id : bandName(), true);
                break;
            case "server steps":
                int steps = Integer.parseInt(w[3]);
                // calories in cal (40 a step), distance in metres, active minutes, as the app reads them
                server.addSport(ACCOUNT, gmt8(w[2], 0, 0), steps, steps * 40, steps * 7 / 10, steps / 100);
                break;
            case "server sleep":
                // a night of that many minutes ending at 07:00 of that date: a third deep, the rest light
                int minutes = Integer.parseInt(w[3]);
                server.addSleep(ACCOUNT, gmt8(w[2], 7, -minutes), gmt8(w[2], 7, 0), minutes / 3, minutes - minutes / 3, 0);
                break;
            case "server heart": server.addHeartRate(ACCOUNT, gmt8(w[2], 0, 0), gmt8(w[2], 24, -1), Integer.parseInt(w[3])); break;
            case "server firmware":
                // the file names the part and version that it brings (the band reads it when it applies the update)
                String part = w[2].equals("LITE") ? "TE" : w[2].equals("HR") ? "N" : "A";
                byte[] file = ("firmware " + part + w[3]).getBytes(StandardCharsets.US_ASCII);
                if (part.equals("N")) file = zip("application.bin", file);
                server.addFirmware(w[2], part, w[3], "0", 0, w[2] + "_" + part + "_" + w[3] + (part.equals("N") ? ".zip" : ".bin"), file);
                break;
            case "server token": server.signInElsewhere(ACCOUNT); break;
            case "phone sms": phone.receiveSms(w[2], command.split("\\s+", 4)[3]); break;
            case "phone call": phone.ring(w[2]); break;
            case "phone hangup": phone.hangUp(); break;
            case "phone event": phone.addEvent(command.split("\\s+", 3)[2], "", System.currentTimeMillis() + 1000); break;
            case "phone notify": notificationListener().onNotificationPosted(notification(w[2], w[3], w[4])); break;
            case "bluetooth off":
            case "bluetooth on":
                boolean on = w[1].equals("on");
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
                app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                        .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
                break;
            case "notification stop":
                Notification running = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
                running.actions[0].actionIntent.send();
                break;
            default:
                if (w[0].equals("tz")) {
                    TimeZone.setDefault(TimeZone.getTimeZone(w[1]));
                    app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", w[1]));
                } else if (w[0].equals("locale")) {
                    Locale.setDefault(Locale.forLanguageTag(w[1]));
                    RuntimeEnvironment.setQualifiers(w[1].replace("-", "-r"));
                    app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
                } else {
                    return false;
                }
        }
        return true;
    }

    /** The phone's local time hour:minutes (plus minutes) of a date as the server keeps it, in GMT+8. */
    private static String gmt8(String date, int hour, int minutes) {
        return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).plusHours(hour).plusMinutes(minutes)
                .withZoneSameInstant(ZoneOffset.ofHours(8)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The app's notification listener as the system binds it once access is allowed, with its client service bound to it. */
    private static NotificationReceiveService notificationListener() {
        Application app = RuntimeEnvironment.getApplication();
        String name = NotificationReceiveService.class.getName();
        if (!SERVICES.containsKey(name)) {
            app.startService(new Intent(app, NotificationMonitorClientService.class));
            idle(Duration.ofMillis(200));
            Service client = SERVICES.get(NotificationMonitorClientService.class.getName()).get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotificationMonitorClientService.class), client.onBind(null));
            SERVICES.put(name, Robolectric.buildService(NotificationReceiveService.class).create());
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (NotificationReceiveService) SERVICES.get(name).get();
    }

    /** A notification of an installed app, under its package name as its label. */
    private static StatusBarNotification notification(String packageName, String title, String text) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        shadowOf(app.getPackageManager()).installPackage(info);
        Notification notification = new Notification.Builder(app, "messages").setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(packageName, packageName, (int) SystemClock.uptimeMillis(), null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    private static byte[] zip(String name, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
        }
        return out.toByteArray();
    }

    private void run(String command) throws Exception {
        String[] part = command.split("\\s+", 3);
        switch (part[0]) {
            case "click":
                View view = find(command.substring(6).trim());
                // a text is clicked through the row or button that holds it
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
                break;
            case "type":
                ((EditText) find(part[1])).setText(part.length > 2 ? part[2] : "");
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "wait":
                idle(Duration.ofMillis(Long.parseLong(part[1])));
                break;
            default:
                if (!hostCommand(command)) throw new IllegalArgumentException("unknown command: " + command);
        }
        idle(Duration.ofMillis(500));
    }

    /** The dialog the app showed last, or null. */
    static Dialog lastDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    /** The window on top: a dialog that is showing, or else the activity's. */
    private View root() {
        Dialog last = lastDialog();
        return last != null && last.isShowing() ? last.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** A view of the top window by its id name, or else the visible view whose text is the given text. */
    private View find(String name) {
        View root = root();
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) {
            for (View v : views(root)) {
                if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) return v;
            }
            throw new IllegalArgumentException("no view " + name + " on this screen");
        }
        return view;
    }

    private static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return all;
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }

    private void show(String after) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        BaseUI ui = activity instanceof BaseActivity ? ((BaseActivity) activity).getCurrentUI() : null;
        System.out.println("== after: " + after);
        System.out.println("screen: " + (ui == null ? activity.getClass().getSimpleName() : ui.getID()) + (activity.isFinishing() ? " (finished)" : ""));
        View root = root();
        if (root != activity.getWindow().getDecorView()) System.out.println("dialog:");
        for (View v : views(root)) {
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                String name = v.getId() > 0 ? activity.getResources().getResourceEntryName(v.getId()) : "";
                CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
                if (text != null && text.length() > 0) System.out.println("  " + name + ": " + text);
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, "screen-" + shot++ + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getPath());
    }
}
