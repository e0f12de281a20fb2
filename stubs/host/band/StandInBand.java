package band;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

/**
 * Stands in for the fitness band (L38I "HR" / L42A "VIBE", 0x6F protocol, plus the 0x6E commands of
 * the L28T "LITE") that the app reaches over Bluetooth LE. It works through Robolectric's Bluetooth
 * shadows: when the app calls connectGatt on the band's address it offers service 6006 with 8001
 * (write) and 8002 (notify, CCC descriptor), and (HR, VIBE) the standard heart-rate service 180D
 * whose 2A37 notifies the live heart rate, and accepts the connection; each command frame written
 * to 8001 is answered on 8002, in 20-byte notifications, from the band's own state (settings,
 * goals, clock, user info, reminders, battery, version, UID and bind state), and the message pushes
 * are kept as what the band shows (the ringing caller, the messages). It can go out of
 * range and come back, stay silent, and send the frames the band starts itself (find phone,
 * shutter) and keep the phone's answers to them. It holds step, sleep, heart-rate and workout records (times in seconds of the band's
 * clock, which the app reads as GMT+8), hands them over one frame per record and deletes them when
 * asked; it advertises under a name to the app's scan (advertise). Its update service (1530)
 * takes firmware files: after the 0x0E command the band offers only that service on the next
 * connection; each file is announced, sent in packets and checked, and the update is applied, after
 * which the band restarts. Never used by the app's own code.
 */
public class StandInBand {
    static final UUID SERVICE = UUID.fromString("00006006-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("00008001-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("00008002-0000-1000-8000-00805f9b34fb");
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final UUID SERVICE_1530 = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    static final UUID OTA_CONTROL = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    static final UUID OTA_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
    static final UUID REMOTE = UUID.fromString("00001812-0000-1000-8000-00805f9b34fb");
    static final UUID HEART_RATE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    /** how a firmware file names its part and version, e.g. "firmware N1.3" */
    static final Pattern FIRMWARE_VERSION = Pattern.compile("firmware ([A-Z]+)(\\d+\\.\\d+)");

    /** 6F EF 80 04 00 02 00 00 00 8F: the band asks the phone to ring */
    public static final byte[] FIND_PHONE = {0x6F, (byte) 0xEF, (byte) 0x80, 0x04, 0x00, 0x02, 0x00, 0x00, 0x00, (byte) 0x8F};
    /** 6F EF 80 04 00 03 00 00 00 8F: the band's shutter button */
    public static final byte[] TAKE_PHOTO = {0x6F, (byte) 0xEF, (byte) 0x80, 0x04, 0x00, 0x03, 0x00, 0x00, 0x00, (byte) 0x8F};

    public final String mac;
    private final Handler handler = new Handler(Looper.getMainLooper());

    // --- the band's state ---
    public int battery = 80;
    public String version = "N1.2R0.5H0.1";
    public String watchId = "L42P0000012345";
    public int uid;
    public boolean bindEnded;
    public int unit;
    /** goals by type: 0 steps, 1 calories, 2 distance, 3 sleep hours, 4 sport minutes */
    public final int[] goals = {8000, 300, 5, 7, 30};
    /** 0x05: date format, time format, battery, lunar, screen, background/heart rate, sport data/user name, user name */
    public byte[] face = new byte[8];
    /** last time written: year, month, day, hour, minute, second, time format, reserve, west, zone hour, zone minute */
    public int[] clock;
    public int vibration = 100;
    public int switches;
    /** bed hour, bed minute, wake hour, wake minute, weekdays */
    public int[] autoSleep = {22, 0, 7, 0, 127};
    /** switch|weekdays, interval, start hour, start minute, end hour, end minute, steps low, high */
    public byte[] inactivity = new byte[8];
    public int heartRateFrequency;
    /** alarm on, low, high */
    public int[] heartRateAlarm = {0, 50, 150};
    /** sex, age, height cm, weight kg */
    public int[] user;
    public int language;
    /** new firmware offers the "1530" update service (new L42A) */
    public boolean offers1530 = true;
    /** new firmware of the L28T offers the remote-control (HID, 1812) service */
    public boolean offersRemote;
    /** HR and VIBE offer the standard heart-rate service (180D: 2A37 notifies the live reading) */
    public boolean offersHeartRate = true;
    /** 0x6E: flags of time format / unit / date format / battery */
    public int l28TFlags;
    public final List<Reminder> reminders = new ArrayList<>();
    /** 0x51: 0 sport mode, 1 sleep mode */
    public int sportSleepMode;
    /** 0x6E 0x30 counts the sleep records next (the first count after the mode query in sport mode) */
    private boolean countSleepNext;
    public final List<SportRecord> sportRecords = new ArrayList<>();
    public final List<SleepRecord> sleepRecords = new ArrayList<>();
    public final List<HeartRateRecord> heartRates = new ArrayList<>();
    public final List<Workout> workouts = new ArrayList<>();
    /** frames the phone wrote that answer the band (find phone, shutter, song name) */
    public final List<byte[]> phoneResponses = new ArrayList<>();
    /** the caller the band shows while a call rings (0x70 code 0 / 0x6E B2), null once the phone hangs up */
    public String caller;
    /** messages the phone pushed (SMS, missed call, social, email, calendar), in the order they were completed */
    public final List<Message> messages = new ArrayList<>();
    private Message pending;
    /** set by the 0x0E command: the next connection offers only the update service */
    public boolean updateMode;
    /** the files of the last update applied, in the order they came */
    public final List<byte[]> firmware = new ArrayList<>();
    private final List<byte[]> receiving = new ArrayList<>();
    private ByteArrayOutputStream image;
    private int imageLength;
    private BluetoothGattCharacteristic otaControl;
    /** the app turned on the 1531 notifications of this connection */
    private boolean otaNotifying;
    private BluetoothGattCharacteristic heartRate;
    /** the app turned on the 2A37 notifications of this connection */
    private boolean heartRateNotifying;

    private boolean inRange = true;
    private boolean silent;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic notify;
    private boolean connected;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    /** advertising: every ADVERTISE_INTERVAL ms to each scan the app has started */
    static final long ADVERTISE_INTERVAL = 500;
    private boolean advertising;
    private byte[] scanRecord;

    /** 0x54: [index 2, time 4, steps 4, calories 4] */
    public static class SportRecord {
        public final long time;
        public final int steps, calories;

        public SportRecord(long time, int steps, int calories) {
            this.time = time;
            this.steps = steps;
            this.calories = calories;
        }
    }

    /** 0x56: [index 2, time 4, type]; type 0 deep, 1 light, 2 awake, 0x10 into bed, 0x11 out of bed */
    public static class SleepRecord {
        public final long time;
        public final int type;

        public SleepRecord(long time, int type) {
            this.time = time;
            this.type = type;
        }
    }

    /** 0x5B: [index 2, time 4, beats per minute] */
    public static class HeartRateRecord {
        public final long time;
        public final int value;

        public HeartRateRecord(long time, int value) {
            this.time = time;
            this.value = value;
        }
    }

    /** 0x67: [index 2, start 4, seconds 4, steps 4, metres 4, calories 2, average heart rate] */
    public static class Workout {
        public final long start;
        public final int seconds, steps, distance, calories, heartRate;

        public Workout(long start, int seconds, int steps, int distance, int calories, int heartRate) {
            this.start = start;
            this.seconds = seconds;
            this.steps = steps;
            this.distance = distance;
            this.calories = calories;
            this.heartRate = heartRate;
        }
    }

    public static class Reminder {
        public int type, year, month, day, hour, min, cycle, shock;
        public boolean enable;
        public String text = "";

        byte[] record(boolean withShock) {
            byte[] record = {(byte) type, (byte) year, (byte) (year >> 8), (byte) month, (byte) day, (byte) hour, (byte) min,
                    (byte) cycle, (byte) (enable ? 1 : 0), (byte) shock};
            return withShock ? record : Arrays.copyOf(record, 9);
        }
    }

    /**
     * A pushed message. 0x6F: name/title (code 0, missed call code 2), content (code 1), time (code 2, missed call
     * code 3) of command 0x70/0x71/0x73/0x74/0x75, completed by the count frame 0x72 [type, count].
     * 0x6E (L28T): 0xB5 [01, kind, count, text] or the count frame 0xB3 [01, kind, count].
     */
    public static class Message {
        public final int command;
        public int type;
        public String title = "";
        public String content = "";
        public String time = "";
        public int count;

        Message(int command) {
            this.command = command;
        }

        @Override
        public String toString() {
            return String.format("%02X type %d '%s' '%s' %s x%d", command, type, title, content, time, count);
        }
    }

    public StandInBand(String mac) {
        this.mac = mac;
    }

    /**
     * Makes the band reachable at its address: the next connectGatt to it connects.
     */
    public StandInBand attach() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        return this;
    }

    /** The band goes out of range: the link drops (status 8, timeout) and new connects hang. */
    public void goAway() {
        inRange = false;
        if (connected) {
            connected = false;
            appCallback.onConnectionStateChange(gatt, 8, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /** Back in range: a pending connect completes. */
    public void comeBack() {
        inRange = true;
        if (gatt != null && !connected && !shadowOf(gatt).isClosed()) {
            acceptConnection(gatt);
        }
    }

    /** A silent band takes commands but answers none. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Advertises under name while in range: each advertisement reaches every LE scan the app has
     * started. A new-firmware band sends advertising data (flags and name), an old one an empty
     * scan record.
     */
    public StandInBand advertise(String name, boolean newFirmware) {
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setName(name);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        if (newFirmware) {
            record.write(new byte[]{2, 0x01, 0x06, (byte) (nameBytes.length + 1), 0x09}, 0, 5);
            record.write(nameBytes, 0, nameBytes.length);
        }
        scanRecord = record.toByteArray();
        if (!advertising) {
            advertising = true;
            handler.post(advertiser);
        }
        return this;
    }

    private final Runnable advertiser = new Runnable() {
        @Override
        public void run() {
            if (!advertising) {
                return;
            }
            if (inRange) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                for (LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    callback.onLeScan(adapter.getRemoteDevice(mac), -60, scanRecord.clone());
                }
            }
            handler.postDelayed(this, ADVERTISE_INTERVAL);
        }
    };

    /** A frame the band starts itself, e.g. FIND_PHONE or TAKE_PHOTO. */
    public void send(byte[] frame) {
        notifyApp(frame);
    }

    /** The band's clock now, in seconds that the app reads as GMT+8: the phone's wall time, which the app sets on the band. */
    public static long now() {
        return LocalDateTime.now().toEpochSecond(ZoneOffset.ofHours(8));
    }

    /** The wearer walks steps now: the band records them with the calories (in cal) its user info gives. */
    public void walk(int steps) {
        sportRecords.add(new SportRecord(now(), steps, calories(steps) * 1000));
    }

    /** A night of minutes ending now: into bed, deep sleep, light sleep from a third on, out of bed. */
    public void sleep(int minutes) {
        long start = now() - minutes * 60L;
        sleepRecords.add(new SleepRecord(start, 0x10));
        sleepRecords.add(new SleepRecord(start, 0));
        sleepRecords.add(new SleepRecord(start + minutes * 20L, 1));
        sleepRecords.add(new SleepRecord(now(), 0x11));
    }

    /** The wearer's heart beats bpm now: the band records it and sends it live on 2A37 (flags 0, one byte of bpm). */
    public void heartBeats(int bpm) {
        heartRates.add(new HeartRateRecord(now(), bpm));
        notifyIfOn(heartRate, () -> heartRateNotifying, new byte[]{0x00, (byte) bpm});
    }

    /** A workout of steps over minutes ending now, with its distance, calories and average heart rate. */
    public void workout(int steps, int minutes) {
        workouts.add(new Workout(now() - minutes * 60L, minutes * 60, steps, metres(steps), calories(steps), 110));
    }

    /** stride 0.415 x height (170 cm before the app sends the user info) */
    private int metres(int steps) {
        return (int) (steps * 0.415 * (user == null ? 170 : user[2]) / 100);
    }

    /** kcal = weight (60 kg before the user info) x km x 1.036 */
    private int calories(int steps) {
        return (int) Math.round((user == null ? 60 : user[3]) * metres(steps) / 1000.0 * 1.036);
    }

    /** After an update the band runs the versions that the files it applied name (inside a zip too). */
    private void applyVersion(byte[] file) {
        StringBuilder text = new StringBuilder(new String(file, StandardCharsets.ISO_8859_1));
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file))) {
            while (zip.getNextEntry() != null) {
                text.append(new String(zip.readAllBytes(), StandardCharsets.ISO_8859_1));
            }
        } catch (IOException e) {
            // not a zip
        }
        Matcher m = FIRMWARE_VERSION.matcher(text);
        while (m.find()) {
            String replaced = version.replaceFirst(m.group(1) + "[\\d.]+", m.group(1) + m.group(2));
            version = replaced.equals(version) && !version.contains(m.group(1)) ? version + m.group(1) + m.group(2) : replaced;
        }
    }

    /** What the app has set on the band and what it holds, as the band's own screens and memory show it. */
    public String state() {
        return String.format("watch id %s, version %s, battery %d, uid %d, bound %b, %s%s%n"
                        + "goals (steps, kcal, km, sleep h, sport min) %s, unit %d, time format/unit flags %d, face %s, clock %s%n"
                        + "vibration %d, switches %x, auto sleep %s, inactivity %s, heart rate every %d alarm %s, user (sex, age, cm, kg) %s, language %d%n"
                        + "reminders %s%ncaller %s, messages %s%nanswers to the band's requests %s%n"
                        + "records: %d steps, %d sleep, %d heart rate, %d workouts; update mode %b",
                watchId, version, battery, uid, bindEnded, connected ? "connected" : "not connected", inRange ? "" : ", out of range",
                Arrays.toString(goals), unit, l28TFlags, Arrays.toString(face), Arrays.toString(clock),
                vibration, switches, Arrays.toString(autoSleep), Arrays.toString(inactivity), heartRateFrequency, Arrays.toString(heartRateAlarm),
                Arrays.toString(user), language, reminders.stream().map(r -> r.text + " " + r.hour + ":" + r.min + (r.enable ? "" : " off")).toList(),
                caller, messages, phoneResponses.stream().map(StandInBand::hex).toList(), sportRecords.size(), sleepRecords.size(), heartRates.size(), workouts.size(), updateMode);
    }

    private void onNewGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        connected = false;
        written.reset();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        if (!updateMode) {
            shadowOf(newGatt).addDiscoverableService(service);
        }
        if (offers1530 || updateMode) {
            shadowOf(newGatt).addDiscoverableService(otaService(newGatt));
        }
        if (offersRemote && !updateMode) {
            shadowOf(newGatt).addDiscoverableService(new BluetoothGattService(REMOTE, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        }
        if (offersHeartRate && !updateMode) {
            shadowOf(newGatt).addDiscoverableService(heartRateService(newGatt));
        }
        shadowOf(newGatt).allowCharacteristicNotification(notify);
        appCallback = shadowOf(newGatt).getGattCallback();
        shadowOf(newGatt).setGattCallback(new Link(appCallback));
        if (inRange) {
            acceptConnection(newGatt);
        }
    }

    private void acceptConnection(BluetoothGatt target) {
        handler.post(() -> {
            if (gatt == target && inRange && !shadowOf(target).isClosed()) {
                connected = true;
                shadowOf(target).notifyConnection(mac);
            }
        });
    }

    /** Passes every GATT event to the app and reads what the app writes to 8001. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                connected = false;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (g == gatt && OTA_CONTROL.equals(descriptor.getCharacteristic().getUuid())) {
                otaNotifying = status == BluetoothGatt.GATT_SUCCESS;
            } else if (g == gatt && HEART_RATE_MEASUREMENT.equals(descriptor.getCharacteristic().getUuid())) {
                heartRateNotifying = status == BluetoothGatt.GATT_SUCCESS;
            }
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] packet = characteristic.getValue().clone();
            app.onCharacteristicWrite(g, characteristic, status);
            if (WRITE.equals(characteristic.getUuid())) {
                receive(packet);
            } else if (g == gatt && connected && !silent) {
                update(characteristic.getUuid(), packet);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            app.onCharacteristicChanged(g, characteristic, value);
        }
    }

    /** Joins the written packets into frames (0x6F by its length field, 0x6E up to 0x8F). */
    private void receive(byte[] packet) {
        written.write(packet, 0, packet.length);
        byte[] data = written.toByteArray();
        if (data[0] == 0x6F) {
            if (data.length < 5 || data.length < (data[3] & 0xFF) + ((data[4] & 0xFF) << 8) + 6) {
                return;
            }
        } else if (data[0] == 0x6E) {
            if (data[data.length - 1] != (byte) 0x8F) {
                return;
            }
        }
        written.reset();
        if (!connected || silent) {
            return;
        }
        if (data[0] == 0x6F) {
            answer6F(data[1], data[2], Arrays.copyOfRange(data, 5, data.length - 1));
        } else if (data[0] == 0x6E && data.length >= 4) {
            answer6E(data[2], Arrays.copyOfRange(data, 3, data.length - 1));
        }
        // a lone 0x03 after connecting ends the previous command: nothing to answer
    }

    private void answer6F(byte cmd, byte action, byte[] in) {
        boolean query = action == 0x70;
        switch (cmd & 0xFF) {
            case 0x02:
                data(cmd, watchId.getBytes(StandardCharsets.US_ASCII));
                break;
            case 0x03:
                data(cmd, version.getBytes(StandardCharsets.US_ASCII));
                break;
            case 0x04:
                clock = new int[in.length - 1];
                clock[0] = (in[0] & 0xFF) | ((in[1] & 0xFF) << 8);
                for (int i = 2; i < in.length; i++) {
                    clock[i - 1] = in[i] & 0xFF;
                }
                ack(cmd, 0);
                break;
            case 0x05:
                if (query) {
                    data(cmd, face);
                } else {
                    face = Arrays.copyOf(in, 8);
                    ack(cmd, 0);
                }
                break;
            case 0x08:
                data(cmd, new byte[]{(byte) battery});
                break;
            case 0x0B:
                language = in[0];
                ack(cmd, 0);
                break;
            case 0x0C:
                if (query) {
                    data(cmd, new byte[]{(byte) unit});
                } else {
                    unit = in[0];
                    ack(cmd, 0);
                }
                break;
            case 0x0D:
                restoreFactory();
                ack(cmd, 0);
                break;
            case 0x0E:
                if (query) {
                    data(cmd, new byte[]{(byte) (updateMode ? 1 : 0)});
                } else {
                    updateMode = in[0] == 1;
                    ack(cmd, 0);
                }
                break;
            case 0x10:
                vibration = in[0] & 0xFF;
                ack(cmd, 0);
                break;
            case 0x30:
                user = new int[]{in[0], in[1], in[2] & 0xFF, ((in[3] & 0xFF) | ((in[4] & 0xFF) << 8)) / 10};
                ack(cmd, 0);
                break;
            case 0x50:
                if (query) {
                    byte[] out = new byte[15];
                    for (int type = 0; type < 5; type++) {
                        int value = type == 0 ? goals[0] / 100 : goals[type];
                        out[type * 3] = (byte) value;
                        out[type * 3 + 1] = (byte) (value >> 8);
                        out[type * 3 + 2] = 1;
                    }
                    data(cmd, out);
                } else {
                    int value = (in[1] & 0xFF) | ((in[2] & 0xFF) << 8);
                    goals[in[0]] = in[0] == 0 ? value * 100 : value;
                    ack(cmd, 0);
                }
                break;
            case 0x51:
                data(cmd, new byte[]{(byte) sportSleepMode});
                break;
            case 0x52:
                data(cmd, new byte[]{(byte) sportRecords.size(), (byte) (sportRecords.size() >> 8),
                        (byte) sleepRecords.size(), (byte) (sleepRecords.size() >> 8)});
                break;
            case 0x54:
                for (int i = 0; i < sportRecords.size(); i++) {
                    SportRecord record = sportRecords.get(i);
                    data(cmd, join(le(i + 1, 2), le(record.time, 4), le(record.steps, 4), le(record.calories, 4)));
                }
                break;
            case 0x56:
                for (int i = 0; i < sleepRecords.size(); i++) {
                    SleepRecord record = sleepRecords.get(i);
                    data(cmd, join(le(i + 1, 2), le(record.time, 4), le(record.type, 1)));
                }
                break;
            case 0x5B:
                for (int i = 0; i < heartRates.size(); i++) {
                    HeartRateRecord record = heartRates.get(i);
                    data(cmd, join(le(i + 1, 2), le(record.time, 4), le(record.value, 1)));
                }
                break;
            case 0x67:
                for (int i = 0; i < workouts.size(); i++) {
                    Workout record = workouts.get(i);
                    data(cmd, join(le(i + 1, 2), le(record.start, 4), le(record.seconds, 4), le(record.steps, 4),
                            le(record.distance, 4), le(record.calories, 2), le(record.heartRate, 1)));
                }
                break;
            case 0x53:
                sportRecords.clear();
                ack(cmd, 0);
                break;
            case 0x55:
                sleepRecords.clear();
                ack(cmd, 0);
                break;
            case 0x5A:
                heartRates.clear();
                ack(cmd, 0);
                break;
            case 0x68:
                workouts.clear();
                ack(cmd, 0);
                break;
            case 0x58:
                if (query) {
                    data(cmd, toBytes(autoSleep));
                } else {
                    autoSleep = toInts(in);
                    ack(cmd, 0);
                }
                break;
            case 0x59:
                data(cmd, le(heartRates.size(), 2));
                break;
            case 0x66:
                data(cmd, le(workouts.size(), 2));
                break;
            case 0x5C:
                if (query) {
                    data(cmd, new byte[]{(byte) heartRateFrequency});
                } else {
                    heartRateFrequency = in[0] & 0xFF;
                    ack(cmd, 0);
                }
                break;
            case 0x5D:
                if (query) {
                    data(cmd, toBytes(heartRateAlarm));
                } else {
                    heartRateAlarm = toInts(in);
                    ack(cmd, 0);
                }
                break;
            case 0x5E:
                if (query) {
                    data(cmd, inactivity);
                } else {
                    inactivity = Arrays.copyOf(in, 8);
                    ack(cmd, 0);
                }
                break;
            case 0x90:
                if (query) {
                    data(cmd, new byte[]{(byte) switches, (byte) (switches >> 8), (byte) (switches >> 16)});
                } else {
                    switches = (in[0] & 0xFF) | ((in[1] & 0xFF) << 8) | ((in[2] & 0xFF) << 16);
                    ack(cmd, 0);
                }
                break;
            case 0x91:
                data(cmd, new byte[]{(byte) reminders.size()});
                break;
            case 0x93:
                if (query) {
                    data(cmd, new byte[]{(byte) uid, (byte) (uid >> 8), (byte) (uid >> 16), (byte) (uid >> 24)});
                } else {
                    uid = in.length >= 5 ? (in[1] & 0xFF) | ((in[2] & 0xFF) << 8) | ((in[3] & 0xFF) << 16) | ((in[4] & 0xFF) << 24) : uid;
                    ack(cmd, 0);
                }
                break;
            case 0x94:
                if (query) {
                    data(cmd, new byte[]{(byte) (bindEnded ? 1 : 0)});
                } else {
                    bindEnded = in[0] == 1;
                    ack(cmd, 0);
                }
                break;
            case 0x95:
            case 0x97:
                reminders(cmd, query, in);
                break;
            case 0x70:
            case 0x71:
            case 0x73:
            case 0x74:
            case 0x75:
                pushPart(cmd & 0xFF, in[0], new String(in, 1, in.length - 1, StandardCharsets.UTF_8));
                ack(cmd, 0);
                break;
            case 0x72:
                pushCount(in[0], in[1] & 0xFF);
                ack(cmd, 0);
                break;
            case 0xEF:
            case 0xD0:
                phoneResponses.add(in);
                break;
            case 0x01:
                // the phone's acknowledgement of the band's own command (old L42A shutter)
                phoneResponses.add(in);
                break;
            default:
                // a command this band does not know: protocol error
                ack(cmd, 2);
                break;
        }
    }

    private void reminders(byte cmd, boolean query, byte[] in) {
        boolean withShock = cmd == (byte) 0x97;
        if (query) {
            for (int i = 0; i < reminders.size(); i++) {
                Reminder reminder = reminders.get(i);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(i + 1);
                byte[] record = reminder.record(withShock);
                out.write(record, 0, record.length);
                byte[] text = reminder.text.getBytes(StandardCharsets.UTF_8);
                out.write(text, 0, text.length);
                data(cmd, out.toByteArray());
            }
            return;
        }
        int size = withShock ? 10 : 9;
        int operation = in[0];
        if (operation == 3) {
            reminders.clear();
            ack(cmd, 0);
            return;
        }
        Reminder first = reminder(in, 1, withShock);
        if (operation == 0) {
            first.text = new String(in, 1 + size, in.length - 1 - size, StandardCharsets.UTF_8);
            reminders.add(first);
            ack(cmd, 0);
            return;
        }
        Reminder stored = find(first);
        if (stored == null) {
            ack(cmd, 1);
            return;
        }
        if (operation == 1) {
            Reminder changed = reminder(in, 1 + size, withShock);
            changed.text = new String(in, 1 + 2 * size, in.length - 1 - 2 * size, StandardCharsets.UTF_8);
            reminders.set(reminders.indexOf(stored), changed);
        } else {
            reminders.remove(stored);
        }
        ack(cmd, 0);
    }

    private static Reminder reminder(byte[] in, int at, boolean withShock) {
        Reminder reminder = new Reminder();
        reminder.type = in[at] & 0xFF;
        reminder.year = (in[at + 1] & 0xFF) | ((in[at + 2] & 0xFF) << 8);
        reminder.month = in[at + 3];
        reminder.day = in[at + 4];
        reminder.hour = in[at + 5];
        reminder.min = in[at + 6];
        reminder.cycle = in[at + 7] & 0xFF;
        reminder.enable = in[at + 8] != 0;
        reminder.shock = withShock ? in[at + 9] : 0;
        return reminder;
    }

    /** The app names a stored reminder by its type, time and weekdays. */
    private Reminder find(Reminder key) {
        for (Reminder reminder : reminders) {
            if (reminder.type == key.type && reminder.hour == key.hour && reminder.min == key.min && reminder.cycle == key.cycle) {
                return reminder;
            }
        }
        return null;
    }

    /** one part of a message; code 0 of 0x70 is the caller of a ringing call */
    private void pushPart(int command, int code, String text) {
        if (command == 0x70 && code == 0) {
            caller = text;
            return;
        }
        boolean isName = command == 0x70 ? code == 2 : code == 0;
        if (isName || pending == null || pending.command != command) {
            pending = new Message(command);
        }
        if (isName) {
            pending.title = text;
        } else if (code == (command == 0x70 ? 3 : 2)) {
            pending.time = text;
        } else {
            pending.content = text;
        }
    }

    /** 0x72: type 0 incoming call, 6 hang-up; any other type completes the message being received */
    private void pushCount(int type, int count) {
        if (type == 6) {
            caller = null;
        } else if (type != 0 && pending != null) {
            pending.type = type;
            pending.count = count;
            messages.add(pending);
            pending = null;
        }
    }

    private void restoreFactory() {
        uid = 0;
        bindEnded = false;
        unit = 0;
        switches = 0;
        reminders.clear();
        user = null;
    }

    /** The update service: 1531 takes the commands and answers them, 1532 the bytes of a file. */
    private BluetoothGattService otaService(BluetoothGatt target) {
        BluetoothGattService service = new BluetoothGattService(SERVICE_1530, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        otaControl = new BluetoothGattCharacteristic(OTA_CONTROL,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        otaControl.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(otaControl);
        service.addCharacteristic(new BluetoothGattCharacteristic(OTA_PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(target).allowCharacteristicNotification(otaControl);
        otaNotifying = false;
        return service;
    }

    /** The standard heart-rate service: 2A37 notifies the heart-rate measurement. */
    private BluetoothGattService heartRateService(BluetoothGatt target) {
        BluetoothGattService service = new BluetoothGattService(HEART_RATE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        heartRate = new BluetoothGattCharacteristic(HEART_RATE_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        heartRate.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(heartRate);
        shadowOf(target).allowCharacteristicNotification(heartRate);
        heartRateNotifying = false;
        return service;
    }

    /**
     * 1531: 01 index count length(4, little-endian) starts a file, 03 sum(2) ends it (checked against
     * the bytes that came on 1532), 05 applies the files and restarts the band; each is answered
     * 10 command status (0 done, 1 refused, 2 not understood).
     */
    private void update(UUID uuid, byte[] in) {
        if (OTA_PACKET.equals(uuid)) {
            if (image != null) {
                image.write(in, 0, in.length);
            }
            return;
        }
        if (!OTA_CONTROL.equals(uuid) || in.length == 0) {
            return;
        }
        switch (in[0]) {
            case 0x01:
                if (in[1] == 0) {
                    receiving.clear();
                }
                imageLength = (in[3] & 0xFF) | ((in[4] & 0xFF) << 8) | ((in[5] & 0xFF) << 16) | ((in[6] & 0xFF) << 24);
                image = new ByteArrayOutputStream();
                answerUpdate(0x01, 0);
                break;
            case 0x03:
                byte[] bytes = image == null ? new byte[0] : image.toByteArray();
                int sum = 0;
                for (byte b : bytes) {
                    sum += b & 0xFF;
                }
                boolean whole = bytes.length == imageLength && (sum & 0xFFFF) == ((in[1] & 0xFF) | ((in[2] & 0xFF) << 8));
                if (whole) {
                    receiving.add(bytes);
                }
                image = null;
                answerUpdate(0x03, whole ? 0 : 1);
                break;
            case 0x05:
                answerUpdate(0x05, receiving.isEmpty() ? 1 : 0);
                if (!receiving.isEmpty()) {
                    firmware.clear();
                    firmware.addAll(receiving);
                    receiving.forEach(this::applyVersion);
                    receiving.clear();
                    updateMode = false;
                    restart();
                }
                break;
            default:
                answerUpdate(in[0], 2);
                break;
        }
    }

    private void answerUpdate(int command, int status) {
        notifyIfOn(otaControl, () -> otaNotifying, new byte[]{0x10, (byte) command, (byte) status});
    }

    /** Sends value on a characteristic of this connection, on the main looper, if the app has turned its notifications on. */
    private void notifyIfOn(BluetoothGattCharacteristic characteristic, BooleanSupplier on, byte[] value) {
        BluetoothGatt target = gatt;
        BluetoothGattCallback callback = appCallback;
        handler.post(() -> {
            if (connected && target == gatt && on.getAsBoolean()) {
                characteristic.setValue(value);
                callback.onCharacteristicChanged(target, characteristic, value);
            }
        });
    }

    /** After an update the band restarts: the link drops (status 19, ended by the band). */
    private void restart() {
        BluetoothGatt target = gatt;
        BluetoothGattCallback callback = appCallback;
        handler.post(() -> {
            if (connected && target == gatt) {
                connected = false;
                callback.onConnectionStateChange(target, 19, BluetoothProfile.STATE_DISCONNECTED);
            }
        });
    }

    private void answer6E(byte cmd, byte[] in) {
        switch (cmd & 0xFF) {
            case 0x0F:
                notifyApp(new byte[]{0x6E, 0x01, 0x00, (byte) (battery / 5), (byte) 0x8F});
                break;
            case 0x34:
                if (in[0] == (byte) 0xFF) {
                    notifyApp(new byte[]{0x6E, 0x01, 0x01, 0x34, (byte) l28TFlags, (byte) 0x8F});
                } else {
                    l28TFlags = in[0] & 0xFF;
                    unit = (l28TFlags & 0x02) != 0 ? 1 : 0;
                    ack6E(cmd);
                }
                break;
            case 0xA2:
                int type = in[0] & 0x7F;
                int goal = type == 5 ? 0 : type == 1 ? 1 : type == 2 ? 2 : 3;
                if ((in[0] & 0x80) != 0) {
                    int value = goal == 2 ? goals[2] * 1000 : goal == 3 ? goals[3] * 60 : type == 5 ? goals[0] : goals[goal];
                    notifyApp(new byte[]{0x6E, 0x01, 0x00, in[0], (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24), (byte) 0x8F});
                } else {
                    int value = (in[1] & 0xFF) | ((in[2] & 0xFF) << 8) | ((in[3] & 0xFF) << 16) | ((in[4] & 0xFF) << 24);
                    goals[goal] = goal == 3 ? value / 60 : value;
                    ack6E(cmd);
                }
                break;
            case 0x12:
                user = new int[]{in[0], in[3], (in[1] & 0xFF) | ((in[2] & 0xFF) << 8), in[4] & 0xFF};
                ack6E(cmd);
                break;
            case 0x4A:
                uid = (in[0] & 0xFF) | ((in[1] & 0xFF) << 8) | ((in[2] & 0xFF) << 16) | ((in[3] & 0xFF) << 24);
                ack6E(cmd);
                break;
            case 0x15:
                clock = new int[]{(in[0] & 0xFF) | ((in[1] & 0xFF) << 8), in[2], in[3], in[4], in[5], in[6]};
                byte[] echo = new byte[in.length + 4];
                echo[0] = 0x6E;
                echo[1] = 0x01;
                echo[2] = 0x15;
                System.arraycopy(in, 0, echo, 3, in.length);
                echo[echo.length - 1] = (byte) 0x8F;
                notifyApp(echo);
                break;
            case 0x30:
                // record count (big-endian): after the mode query, sleep first in sport mode, then steps
                int count = countSleepNext ? sleepRecords.size() : sportRecords.size();
                countSleepNext = false;
                notifyApp(new byte[]{0x6E, 0x01, 0x00, (byte) (count >> 24), (byte) (count >> 16), (byte) (count >> 8), (byte) count, (byte) 0x8F});
                break;
            case 0x36:
                countSleepNext = sportSleepMode == 0;
                notifyApp(new byte[]{0x6E, 0x01, 0x00, (byte) sportSleepMode, (byte) 0x8F});
                break;
            case 0xB2:
                caller = text(in, 0);
                ack6E(cmd);
                break;
            case 0xB3:
            case 0xB5:
                if (in[0] == 0x02 && in[1] == 0x40) {
                    caller = null;
                } else {
                    Message message = new Message(cmd & 0xFF);
                    message.type = in[1] & 0xFF;
                    message.count = in[2] & 0xFF;
                    message.content = cmd == (byte) 0xB5 ? text(in, 3) : "";
                    messages.add(message);
                }
                ack6E(cmd);
                break;
            default:
                notifyApp(new byte[]{0x6E, 0x01, 0x01, cmd, 0x01, (byte) 0x8F});
                break;
        }
    }

    private void ack6E(byte cmd) {
        notifyApp(new byte[]{0x6E, 0x01, 0x01, cmd, 0x00, (byte) 0x8F});
    }

    /** [6F, cmd, 80, length, data, 8F] */
    private void data(byte cmd, byte[] data) {
        byte[] frame = new byte[data.length + 6];
        frame[0] = 0x6F;
        frame[1] = cmd;
        frame[2] = (byte) 0x80;
        frame[3] = (byte) data.length;
        frame[4] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, frame, 5, data.length);
        frame[frame.length - 1] = (byte) 0x8F;
        notifyApp(frame);
    }

    /** [6F, cmd, 81, 01, 00, status, 8F]; status 0 done, 1 refused, 2 not understood */
    private void ack(byte cmd, int status) {
        notifyApp(new byte[]{0x6F, cmd, (byte) 0x81, 0x01, 0x00, (byte) status, (byte) 0x8F});
    }

    /** Sends a frame on 8002 in notifications of at most 20 bytes, each on the main looper. */
    private void notifyApp(byte[] frame) {
        for (int i = 0; i < frame.length; i += 20) {
            byte[] packet = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20));
            BluetoothGatt target = gatt;
            handler.post(() -> {
                if (connected && target == gatt) {
                    notify.setValue(packet);
                    appCallback.onCharacteristicChanged(target, notify, packet);
                }
            });
        }
    }

    /** bytes as hex, e.g. "03 00 00 00 00" */
    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(out.length() == 0 ? "" : " ").append(String.format("%02X", b));
        }
        return out.toString();
    }

    /** UTF-8 text padded with zeros up to the end of the frame */
    private static String text(byte[] in, int from) {
        int end = from;
        while (end < in.length && in[end] != 0) {
            end++;
        }
        return new String(in, from, end - from, StandardCharsets.UTF_8);
    }

    /** value in length bytes, low byte first */
    private static byte[] le(long value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static byte[] toBytes(int[] values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    private static int[] toInts(byte[] bytes) {
        int[] values = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            values[i] = bytes[i] & 0xFF;
        }
        return values;
    }
}
