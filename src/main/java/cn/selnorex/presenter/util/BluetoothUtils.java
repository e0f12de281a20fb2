/*
 * Static helpers around the default Bluetooth adapter: they turn address strings into devices,
 * query bonded and GATT-connected devices with an optional BluetoothDeviceFilter, remove bonds
 * through a method found by reflection, and bond a device synchronously. Every query builds on
 * getBondedDevices() or getConnectedDevices(Context), which return fresh lists and never null; the
 * filtered and single-device variants scan those lists. bondSync pairs createBond with a private
 * BroadcastReceiver that records the first final bond state for the device and releases a one-shot
 * latch that the calling worker thread waits on.
 */
package cn.selnorex.presenter.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Bluetooth Utility
 * <p>
 */

public final class BluetoothUtils {

    /**
     * When true, the bond-state receiver logs every ACTION_BOND_STATE_CHANGED broadcast it sees,
     * not only the ones for its own device.
     */
    private static final boolean DBG = true;
    private static final String TAG = BluetoothUtils.class.getSimpleName();

    // ######################
    // # Bluetooth Control
    // ######################

    public static BluetoothDevice toBluetoothDevice(String address) {
        // The address is validated first because getRemoteDevice throws IllegalArgumentException
        // on a malformed address, so callers get null instead of an exception.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return BluetoothAdapter.checkBluetoothAddress(address) ? adapter.getRemoteDevice(address) : null;
    }

    public static boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * A device that is already unbonded counts as success without any call. Otherwise the hidden
     * removeBond method is invoked by reflection, and any lookup or invocation failure is logged
     * and reported as false.
     */
    public static boolean removeBond(BluetoothDevice device) {
        boolean result;
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            result = true;
        } else {
            try {
                result = (Boolean) removeBondMethod().invoke(device);
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * Best effort: each device is unbonded in list order, the individual results are dropped, and
     * a null list does nothing.
     */
    public static void removeBond(List<BluetoothDevice> devices) {
        if (devices != null) {
            for (BluetoothDevice device : devices) {
                removeBond(device);
            }
        }
    }

    /**
     * Holds the reflective removeBond lookup after its first use, so later calls skip getMethod.
     */
    private static Method sRemoveBondMethod;

    private static Method removeBondMethod() throws NoSuchMethodException {
        if (sRemoveBondMethod == null) {
            sRemoveBondMethod = BluetoothDevice.class.getMethod("removeBond");
        }
        return sRemoveBondMethod;
    }

    // ######################
    // # Bluetooth Query
    // ######################

    public static List<BluetoothDevice> getBondedDevices() {
        // Copies the adapter's bonded set into a new list so callers may modify it. A missing
        // adapter, an empty or null set, or any exception all give the immutable empty list, so
        // callers can iterate without null checks but must not add to an empty result.
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                return devices != null && devices.size() > 0 ? new ArrayList<>(devices) : Collections.<BluetoothDevice>emptyList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public static List<BluetoothDevice> getBondedDevices(BluetoothDeviceFilter filter) {
        List<BluetoothDevice> result;
        // A null filter gives an empty list rather than every bonded device.
        if (filter == null) {
            result = Collections.emptyList();
        } else {
            List<BluetoothDevice> bondedDevices = getBondedDevices();
            result = new ArrayList<>(bondedDevices.size());
            for (BluetoothDevice device : bondedDevices) {
                if (filter.accept(device)) {
                    result.add(device);
                }
            }
        }
        return result;
    }

    /**
     * Returns the first bonded device the filter accepts, in the set's iteration order, or null
     * when none matches or the filter is null.
     */
    public static BluetoothDevice getBondedDevice(BluetoothDeviceFilter filter) {
        BluetoothDevice result = null;
        if (filter != null) {
            List<BluetoothDevice> bondedDevices = getBondedDevices();
            for (BluetoothDevice device : bondedDevices) {
                if (filter.accept(device)) {
                    result = device;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean istBonded(BluetoothDevice device) {
        boolean result = false;
        // BluetoothDevice.equals compares hardware addresses, so a separately created object for
        // the same address still matches; a null device never matches.
        List<BluetoothDevice> bondedDevices = getBondedDevices();
        for (BluetoothDevice bondedDevice : bondedDevices) {
            if (bondedDevice.equals(device)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isConnected(Context context, final BluetoothDevice device) {
        // Only devices connected over the GATT profile are considered, because the check goes
        // through getConnectedDevice and getConnectedDevices(Context).
        return getConnectedDevice(context, new BluetoothDeviceFilter() {
            @Override
            public boolean accept(BluetoothDevice bluetoothDevice) {
                return bluetoothDevice.equals(device);
            }
        }) != null;
    }

    public static boolean isConnected(Context context, String address) {
        // An invalid address becomes a null device; the filter's equals(null) is then false for
        // every entry, so the result is false.
        return isConnected(context, toBluetoothDevice(address));
    }

    public static BluetoothDevice getConnectedDevice(Context context, BluetoothDeviceFilter filter) {
        BluetoothDevice result = null;
        // A null filter yields null without querying the system service.
        if (filter != null) {
            List<BluetoothDevice> connectedDevices = getConnectedDevices(context);
            for (BluetoothDevice device : connectedDevices) {
                if (filter.accept(device)) {
                    result = device;
                    break;
                }
            }
        }
        return result;
    }

    public static List<BluetoothDevice> getConnectedDevices(Context context, BluetoothDeviceFilter filter) {
        List<BluetoothDevice> result;
        // As with the bonded variant, a null filter gives an empty list, not all connected
        // devices.
        if (filter == null) {
            result = Collections.emptyList();
        } else {
            List<BluetoothDevice> connectedDevices = getConnectedDevices(context);
            result = new ArrayList<>(connectedDevices.size());
            for (BluetoothDevice device : connectedDevices) {
                if (filter.accept(device)) {
                    result.add(device);
                }
            }
        }
        return result;
    }

    public static List<BluetoothDevice> getConnectedDevices(Context context) {
        List<BluetoothDevice> devices;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Only the GATT profile is queried; a missing BluetoothManager or a null result gives the
        // immutable empty list, and any other result is copied.
        devices = manager == null ? null : manager.getConnectedDevices(BluetoothProfile.GATT);
        return devices == null ? Collections.<BluetoothDevice>emptyList() : new ArrayList<>(devices);
    }

    // ######################
    // # Bluetooth Connect
    // ######################

    /**
     * It is not action in main thread, must use in worker thread
     * <p>
     */
    @SuppressWarnings("all")
    public static boolean bondSync(Context context, BluetoothDevice device, long timeout, TimeUnit timeUnit) {

        // The method blocks on a latch for up to the timeout, so it refuses the main looper thread
        // instead of freezing the UI.
        Looper looper = Looper.myLooper();
        if (Looper.getMainLooper() == looper) {
            throw new IllegalStateException("Can not access in main thread!");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        BluetoothDeviceBondStateReceiver receiver = new BluetoothDeviceBondStateReceiver(device);
        try {
            // The receiver is registered before createBond so that a bond-state broadcast sent
            // right after the request cannot be missed. The application context is used for both
            // registering and unregistering so the two calls match.
            context.getApplicationContext().registerReceiver(receiver, intentFilter);
            boolean bond = device.createBond();
            // When createBond refuses and no bonding is under way, no broadcast is expected, so
            // the current state decides at once; a device that is already bonded yields true.
            if (!bond && device.getBondState() != BluetoothDevice.BOND_BONDING) {
                return device.getBondState() == BluetoothDevice.BOND_BONDED;
            }
            CountDownLatch countDownLatch = receiver.countDownLatch();
            // The await result is ignored. On timeout the receiver's state is still -1, so the
            // final comparison returns false.
            countDownLatch.await(timeout, timeUnit);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return above and exceptions, so the receiver
            // never stays registered.
            context.getApplicationContext().unregisterReceiver(receiver);
        }
        // True only when the receiver recorded BOND_BONDED; BOND_NONE, a timeout or an
        // interruption all give false.
        return receiver.bondState() == BluetoothDevice.BOND_BONDED;
    }

    @SuppressWarnings("unused")
    private BluetoothUtils() {
        // utility class, not instantiable
    }

    /**
     * Listens for bond-state changes of one device and records the first final state, that is any
     * state other than BOND_BONDING.
     */
    private static final class BluetoothDeviceBondStateReceiver extends BroadcastReceiver {

        private final BluetoothDevice mDevice;
        private CountDownLatch mCountDownLatch;
        private int mBondState;

        @SuppressWarnings("unused")
        public BluetoothDeviceBondStateReceiver(BluetoothDevice device) {
            mDevice = device;
            mCountDownLatch = new CountDownLatch(1);
            // -1 means no final state has been seen yet; bondSync treats it as not bonded.
            mBondState = -1;
        }

        @SuppressWarnings("unused")
        public CountDownLatch countDownLatch() {
            return mCountDownLatch;
        }

        @SuppressWarnings("unused")
        public int bondState() {
            return mBondState;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent == null ? null : intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                if (DBG)
                    Log.d(TAG, "Broadcast received action : " + action + " , state:" + getBondStateString(bondState)
                            + " , device:" + (device == null ? null : device.getName()) + " " + (device == null ? null : device.getAddress()));
                // Broadcasts for other devices are ignored. For the watched device, BOND_BONDING
                // is an intermediate step and is skipped; BONDED, NONE or a missing extra (-1)
                // stores the state and releases the waiting thread.
                if (device != null && device.equals(mDevice)) {
                    if (bondState != BluetoothDevice.BOND_BONDING) {
                        mBondState = bondState;
                        mCountDownLatch.countDown();
                    }
                }
            }
        }
    }

    /**
     * Used only to make the debug log readable; any value outside the three bond constants,
     * including -1, prints BOND_UNKNOWN.
     */
    private static String getBondStateString(int bondState) {
        switch (bondState) {
            case BluetoothDevice.BOND_NONE:
                return "BOND_NONE";
            case BluetoothDevice.BOND_BONDING:
                return "BOND_BONDING";
            case BluetoothDevice.BOND_BONDED:
                return "BOND_BONDED";
        }
        return "BOND_UNKNOWN";
    }

}
