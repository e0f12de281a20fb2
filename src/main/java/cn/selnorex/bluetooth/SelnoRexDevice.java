/*
 * Wraps one band's GATT handle and its outgoing packet queue. write splits a frame into 20-byte
 * packets and sends the first, and each later writeNextPacket call sends the next, so the caller
 * must call writeNextPacket once per write completion until it returns false. Firmware-update
 * writes go through writeOta and bypass the packet queue. A new write clears any packets still
 * queued from the previous frame.
 */
package cn.selnorex.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * 一个手环的 GATT 连接：状态、自动重连，以及按 20 字节分包写 8001
 */
public class SelnoRexDevice {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCOVERED = 3;
    /** 8002 通知已打开，可以收发命令 */
    public static final int STATE_READY = 4;

    /**
     * Packet payload limit: a 45-byte frame becomes packets of 20, 20 and 5 bytes.
     */
    private static final int MAX_PACKET_SIZE = 20;

    public final String mac;
    public BluetoothDevice bluetoothDevice;
    public BluetoothGatt bluetoothGatt;
    public int state = STATE_DISCONNECTED;
    /** 连接断开后是否自动重连（用户主动断开时为 false） */
    public boolean isAutoReconnect = true;

    private final LinkedList<byte[]> packets = new LinkedList<>();
    private int writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;

    public SelnoRexDevice(String mac) {
        this.mac = mac;
    }

    public boolean isReady() {
        // The state alone does not guarantee a GATT handle, so both are checked.
        return state == STATE_READY && bluetoothGatt != null;
    }

    /**
     * 分包后写出第一包，其余在每次写入完成（writeNextPacket）后写出
     *
     * @param sendType 2 需手环确认的写入，1 无需确认的写入
     */
    boolean write(byte[] frame, int sendType) {
        packets.clear();
        for (int i = 0; i < frame.length; i += MAX_PACKET_SIZE) {
            packets.add(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + MAX_PACKET_SIZE)));
        }
        // Any sendType other than 1, including 2, selects a write the band must acknowledge.
        writeType = sendType == 1 ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
        return writeNextPacket();
    }

    /**
     * @return 还有包写出时为 true
     */
    boolean writeNextPacket() {
        // poll removes the packet before the characteristic lookup, and false covers both an empty
        // queue and a missing write characteristic.
        byte[] packet = packets.poll();
        BluetoothGattCharacteristic characteristic = getCharacteristic(BluetoothLeService.UUID_CHARACTERISTIC_WRITE);
        if (packet == null || characteristic == null) {
            return false;
        }
        // From API 33 the three-argument writeCharacteristic returns a status code, compared here
        // with GATT_SUCCESS; older releases take the value and type from the characteristic and
        // return a boolean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return bluetoothGatt.writeCharacteristic(characteristic, packet, writeType) == BluetoothGatt.GATT_SUCCESS;
        }
        characteristic.setWriteType(writeType);
        characteristic.setValue(packet);
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * 写升级服务（1530）的特征：1531 升级命令（需确认的写入），1532 固件数据（无需确认的写入）；
     * 写完后 GATT 回调 onCharacteristicWrite
     */
    public boolean writeOta(java.util.UUID uuid, byte[] value) {
        BluetoothGattService service = bluetoothGatt == null ? null : bluetoothGatt.getService(BluetoothLeService.UUID_1530_SERVICE);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(uuid);
        if (characteristic == null) {
            return false;
        }
        // Only 1532 is written without response; every other UUID, 1531 included, uses an
        // acknowledged write.
        int type = BluetoothLeService.UUID_CHARACTERISTIC_1532.equals(uuid) ?
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return bluetoothGatt.writeCharacteristic(characteristic, value, type) == BluetoothGatt.GATT_SUCCESS;
        }
        characteristic.setWriteType(type);
        characteristic.setValue(value);
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    boolean hasPendingPacket() {
        return !packets.isEmpty();
    }

    void clearPackets() {
        packets.clear();
    }

    /**
     * Returns null when there is no GATT handle or the handle has no such service.
     */
    BluetoothGattCharacteristic getCharacteristic(java.util.UUID uuid) {
        if (bluetoothGatt == null) {
            return null;
        }
        BluetoothGattService service = bluetoothGatt.getService(BluetoothLeService.UUID_SERVICE);
        return service == null ? null : service.getCharacteristic(uuid);
    }
}
