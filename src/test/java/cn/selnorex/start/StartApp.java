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
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import band.StandInBand;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import cn.selnorex.bluetooth.BandTestBase;
import cn.selnorex.common.PublicConstant;
import cn.selnorex.common.ThreePlusMainActivity;
import cn.selnorex.common.base.BaseActivity;
import cn.selnorex.common.view.ui.BaseUI;
import cn.selnorex.common.view.ui.custom.ProfileWheelView;
import cn.selnorex.host.server.VendorServer;
import cn.selnorex.messagepush.server.NotificationReceiveService;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.server.util.ServerAppContext;
import phone.StandInPhone;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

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
 *                   "tap <view id> <x-fraction>" (a finger down and up on the view at that fraction of its
 *                   width), "back", "wait <ms>", "pick <view id> <value>" (turns a wheel), "image <file>" (answers
 *                   the camera or picker the app opened), and the hosts' events (hostCommand)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static final String MAC = "C0:11:22:33:44:55";
    static final String ACCOUNT = "ann@example.com";
    private static final String PASSWORD = "secret1";
    static VendorServer server;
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
        phone();
        if (as.endsWith("band")) {
            PSP.INSTANCE.setDeviceType(family);
            PSP.INSTANCE.setDeviceName(bandName());
            PSP.INSTANCE.setWatchID(band.watchId);
            PSP.INSTANCE.setMAC(MAC);
            // the pairing stores a new L28T's product code (WaitPairingUI)
            PSP.INSTANCE.setProductCode(family.equals("LITE") ? "L28T+_3PLUS" : "");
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
     * services the app starts or binds are created and started, as Android does (Robolectric only
     * records the start), and a bind to one that runs gets that service's binder.
     */
    static void idle(Duration time) {
        Application app = RuntimeEnvironment.getApplication();
        long end = SystemClock.uptimeMillis() + time.toMillis();
        do {
            shadowOf(Looper.getMainLooper()).idle();
            allowPermissions(controller == null ? null : controller.get());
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
                    // from now on a bind to it gets its binder
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(intent.getComponent()),
                            intent.getComponent(), service.get().onBind(intent));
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
        band.offersHeartRate = !family.equals("LITE");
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

    /**
     * A permission that the activity asks for is answered as a user who taps Allow (the system's
     * dialog is an activity for result); false when it asked for none.
     */
    private static boolean allowPermissions(Activity activity) {
        ShadowActivity.IntentForResult request = activity == null ? null : shadowOf(activity).peekNextStartedActivityForResult();
        if (request == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) return false;
        shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        System.out.println("allowed: " + String.join(", ", names));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        return true;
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
            case "band heart": band.heartBeats(Integer.parseInt(w[2])); break;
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

    /** The app's notification listener as the system binds it once access is allowed; it binds its client service. */
    private static NotificationReceiveService notificationListener() {
        String name = NotificationReceiveService.class.getName();
        if (!SERVICES.containsKey(name)) {
            SERVICES.put(name, Robolectric.buildService(NotificationReceiveService.class).create());
            idle(Duration.ofMillis(200));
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
            case "pick":
                pick(part[1], part[2]);
                break;
            case "tap":
                // a finger down and up at that fraction of the view's width, halfway down
                View tapped = find(part[1]);
                float x = tapped.getWidth() * Float.parseFloat(part[2]);
                long down = SystemClock.uptimeMillis();
                touch(tapped, down, down, MotionEvent.ACTION_DOWN, x, tapped.getHeight() / 2f);
                touch(tapped, down, down + 100, MotionEvent.ACTION_UP, x, tapped.getHeight() / 2f);
                break;
            case "image":
                image(command.substring(6).trim());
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

    /** The window on top: a popup that is showing, else a dialog that is showing, else the activity's. */
    private View root() {
        if (popup() != null) return popup();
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
        System.out.println("== after: " + after);
        settle();
        shadowOf(Looper.getMainLooper()).idle();
        BaseUI ui = activity instanceof BaseActivity ? ((BaseActivity) activity).getCurrentUI() : null;
        System.out.println("screen: " + (ui == null ? activity.getClass().getSimpleName() : ui.getID()) + (activity.isFinishing() ? " (finished)" : ""));
        if (!above.isEmpty()) System.out.println("activity: " + activity.getClass().getName());
        View root = root();
        if (root != activity.getWindow().getDecorView()) System.out.println("dialog:");
        for (View v : views(root)) {
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                String name = v.getId() > 0 ? activity.getResources().getResourceEntryName(v.getId()) : "";
                CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
                if (text != null && text.length() > 0) System.out.println("  " + name + ": " + text);
            }
            if ((v instanceof WheelView || v instanceof ProfileWheelView) && !texts(v).isEmpty()) {
                System.out.println("  " + (v.getId() > 0 ? activity.getResources().getResourceEntryName(v.getId()) : "") + ": " + texts(v).get(current(v)));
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

    // ---------------------------------------------------------------- popups, wheels, activities

    /** The app's own activities started over the launcher's, the top one last. */
    private final List<ActivityController<? extends Activity>> above = new ArrayList<>();
    /** The intent that started each of them, by which its result goes back to the one below. */
    private final Map<Activity, Intent> startedBy = new HashMap<>();
    /** The other app (camera, picker) that the app last opened for a result, or null. */
    private Intent outside;
    /** The SurfaceViews that their window gave a surface. */
    private final List<SurfaceView> surfaces = new ArrayList<>();

    /** Launches the app as start.as says and runs the commands as the start command does (for tests); the top activity. */
    static Activity drive(String as, String... commands) throws Exception {
        StartApp start = new StartApp();
        start.activity = launch(as);
        for (String command : commands) {
            start.run(command);
            start.settle();
        }
        return start.activity;
    }

    /** The phone's shared storage, mounted, its camera, and the other apps the app asks for before it starts them: a camera app. */
    static void phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // its back camera, and the picture that the camera hands over decodes
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(true);
    }

    /**
     * What the phone does before the screen is looked at: frames are drawn (they move the drawer
     * and other animations on), a SurfaceView that shows gets its surface as its window gives it,
     * permissions the app asks for are allowed as a user would, the activities the app started are
     * started and those that finished end and hand their result to the one below.
     */
    private void settle() {
        for (boolean changed = true; changed; ) {
            View root = root();
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
            for (View v : views(root)) {
                if (v instanceof SurfaceView && !surfaces.contains(v)) {
                    surfaces.add((SurfaceView) v);
                    ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
                    for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
                    holder.emitSurfaceChanged(PixelFormat.RGBX_8888, v.getWidth(), v.getHeight());
                }
            }
            idle(Duration.ofMillis(100));
            // a request of an activity above the launcher's (idle answers the launcher's own)
            if (allowPermissions(activity)) continue;
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            changed = true;
            if (next != null) {
                startActivity(next.intent, next.requestCode);
            } else if (activity.isFinishing() && !above.isEmpty()) {
                endActivity();
            } else {
                changed = false;
            }
        }
    }

    /** An activity of the app is created over the top one, which stops; another app's is printed. */
    private void startActivity(Intent intent, int requestCode) {
        ResolveInfo info = activity.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !info.activityInfo.packageName.equals(activity.getPackageName())) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            Intent shown = inner != null ? inner : intent;
            Object data = shown.hasExtra(Intent.EXTRA_STREAM) ? shown.getParcelableExtra(Intent.EXTRA_STREAM)
                    : shown.hasExtra(MediaStore.EXTRA_OUTPUT) ? shown.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : shown.getData();
            System.out.println("started: " + intent.getAction() + (inner != null ? " " + inner.getAction() : "") + " " + data);
            if (requestCode >= 0) outside = intent;
            return;
        }
        top().pause().stop();
        try {
            above.add(Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        activity = top().get();
        startedBy.put(activity, intent);
        idle(Duration.ofMillis(500));
    }

    private ActivityController<? extends Activity> top() {
        return above.isEmpty() ? controller : above.get(above.size() - 1);
    }

    /** The top activity, which finished, ends; the one below comes back and gets its result. */
    private void endActivity() {
        Activity ended = activity;
        above.remove(above.size() - 1).pause().stop().destroy();
        activity = top().get();
        top().restart();
        shadowOf(activity).receiveResult(startedBy.remove(ended), shadowOf(ended).getResultCode(), shadowOf(ended).getResultIntent());
        top().resume();
        idle(Duration.ofMillis(500));
    }

    /**
     * The picture for the camera or picker that the app opened: another app's gets the file as its
     * result (a camera writes it where it was asked to); the app's own album picker answers with it
     * as its pick.
     */
    private void image(String path) {
        File file = new File(path).getAbsoluteFile();
        if (!file.isFile()) throw new IllegalArgumentException("no file " + path);
        if (outside != null) {
            Intent result = new Intent();
            Uri output = outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                    out.write(Files.readAllBytes(file.toPath()));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                result.setData(Uri.fromFile(file));
            }
            shadowOf(activity).receiveResult(outside, Activity.RESULT_OK, result);
            outside = null;
        } else if (activity.getIntent().hasExtra(Boxing.EXTRA_CONFIG)) {
            ArrayList<BaseMedia> picked = new ArrayList<>();
            picked.add(new ImageMedia(file.getName(), file.getPath(), null));
            activity.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, picked));
            activity.finish();
        } else {
            throw new IllegalArgumentException("no camera or picker is open");
        }
    }

    /** A popup window that shows: the last one the window manager holds. */
    private View popup() {
        View popup = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
            if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) popup = window;
        }
        return popup;
    }

    /**
     * Turns the wheel (a wheel view, or the view that holds one) as a finger does: presses it,
     * drags it till the item with that text is in the middle, holds and lets go.
     */
    private void pick(String name, String value) {
        View wheel = views(find(name)).stream().filter(v -> v instanceof WheelView || v instanceof ProfileWheelView)
                .findFirst().orElseThrow(() -> new IllegalArgumentException(name + " is no wheel"));
        List<String> texts = texts(wheel);
        int target = texts.indexOf(value);
        if (target < 0) throw new IllegalArgumentException("no " + value + " on " + name + ": " + texts);
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        long time = down;
        touch(wheel, down, time, MotionEvent.ACTION_DOWN, x, y);
        // a finger going up brings later items to the middle
        float step = current(wheel) < target ? -4 : 4;
        for (int i = 0; i < 100_000 && current(wheel) != target; i++) {
            y += step;
            touch(wheel, down, time += 8, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(wheel, down, time += 300, MotionEvent.ACTION_MOVE, x, y);
        touch(wheel, down, time, MotionEvent.ACTION_UP, x, y);
    }

    /** The texts of a wheel's items. */
    private static List<String> texts(View wheel) {
        List<String> texts = new ArrayList<>();
        if (wheel instanceof WheelView) {
            WheelViewAdapter adapter = ((WheelView) wheel).getViewAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
                View item = adapter.getItem(i, null, null);
                TextView text = item instanceof TextView ? (TextView) item
                        : (TextView) views(item).stream().filter(v -> v instanceof TextView).findFirst().get();
                texts.add(text.getText().toString());
            }
        } else {
            for (Object item : (List<?>) field(wheel, "items")) texts.add(item.toString());
        }
        return texts;
    }

    /** The index of the item in a wheel's middle. */
    private static int current(View wheel) {
        return wheel instanceof WheelView ? ((WheelView) wheel).getCurrentItem() : (Integer) field(wheel, "selectedPosition");
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A private field of the app's ProfileWheelView, which shows no getter for its items. */
    private static Object field(Object object, String name) {
        try {
            Field field = ProfileWheelView.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
