/*
 * Drives a file transfer to the band as a state machine advanced by parse. create or createImages
 * fills images. start resets the position, reports the packet total and writes the first start
 * frame. After that, every band response and every packet-written signal goes to parse, which
 * writes the next frame. A failed write, a band rejection or a stop request calls clear, and parse
 * then returns -1 until start runs again.
 */
package cn.selnorex.ota;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.SelnoRexDevice;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack;

/**
 * 经升级服务（1530）把一组文件发给手环，一次只进行一个升级。帧：
 * <pre>
 * 1531 写  01 序号 文件数 长度(4 字节小端)   开始一个文件
 * 1532 写  文件数据，每包 20 字节，上一包写完（parse(null)）再发下一包
 * 1531 写  03 校验和(2 字节小端，各字节之和)  一个文件发完
 * 1531 写  05                                全部发完，手环启用新固件后重启
 * 1531 通知 10 命令 状态                      手环的应答，状态 0 成功
 * </pre>
 * parse 返回 100 成功、102 结束（失败），101 继续；没有正在进行的升级时返回 -1。
 */
public enum OtaApolloCommand {
    INSTANCE;
    private static final String TAG = "OtaApolloCommand";

    public static final int RESULT_SUCCESS = 100;
    public static final int RESULT_CONTINUE = 101;
    public static final int RESULT_END = 102;

    private static final int PACKET_SIZE = 20;
    private static final byte OP_START = 0x01;
    private static final byte OP_END = 0x03;
    private static final byte OP_ACTIVATE = 0x05;
    private static final byte OP_RESPONSE = 0x10;

    /** 为 true 时不再发送，升级以失败结束（升级界面打开时置 false） */
    private static volatile boolean isStop;

    /**
     * Files to send in order; createImages keeps null or empty arrays out.
     */
    private final List<byte[]> images = new ArrayList<>();
    private SelnoRexDevice device;
    private IUpdateProgressCallBack iUpdateProgressCallBack;
    private int imageIndex;
    private int offset;
    private int sentPackets;
    private int totalPackets;

    public static void setStop(boolean stop) {
        isStop = stop;
    }

    /**
     * @param update 依次发送的文件路径
     * @return 每个文件都可读且不为空时为 true
     */
    public boolean create(List<String> update) {
        // Files are read into a temporary list first, so one unreadable path aborts before the
        // current images are cleared.
        List<byte[]> files = new ArrayList<>();
        for (String path : update) {
            byte[] bytes = read(path);
            if (bytes == null) {
                LogUtil.e(TAG, "升级文件不可读 " + path);
                return false;
            }
            files.add(bytes);
        }
        return createImages(files);
    }

    /**
     * 图片的高、中、低三种分辨率，依次发送（为空的略过）
     */
    public boolean create(byte[] imageHD, byte[] imageMD, byte[] imageLD) {
        // Arrays.asList keeps null entries and createImages drops them, so with only imageMD
        // non-null a single file is sent.
        return createImages(Arrays.asList(imageHD, imageMD, imageLD));
    }

    /**
     * @return 至少有一个不为空的文件时为 true
     */
    public boolean createImages(List<byte[]> files) {
        // Clearing also drops device and callback, so calling create during a transfer abandons
        // it.
        clear();
        for (byte[] file : files) {
            if (file != null && file.length > 0) {
                images.add(file);
            }
        }
        return !images.isEmpty();
    }

    private static byte[] read(String path) {
        try {
            byte[] bytes = path == null ? null : Files.readAllBytes(new File(path).toPath());
            return bytes == null || bytes.length == 0 ? null : bytes;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 开始发送 create 准备的文件：先回调 curUpdateMax(总包数) 与 curUpdateProgress(0)
     */
    public void start(SelnoRexDevice device, IUpdateProgressCallBack iUpdateProgressCallBack) {
        this.device = device;
        this.iUpdateProgressCallBack = iUpdateProgressCallBack;
        imageIndex = 0;
        offset = 0;
        sentPackets = 0;
        totalPackets = 0;
        for (byte[] image : images) {
            // Ceiling division: a 45-byte file needs (45 + 19) / 20 = 3 packets, the last one
            // carrying 5 bytes.
            totalPackets += (image.length + PACKET_SIZE - 1) / PACKET_SIZE;
        }
        LogUtil.i(TAG, "开始升级 " + images.size() + " 个文件，共 " + totalPackets + " 包");
        if (iUpdateProgressCallBack != null) {
            iUpdateProgressCallBack.curUpdateMax(totalPackets);
            iUpdateProgressCallBack.curUpdateProgress(0);
        }
        // A failed first write has already run clear, so later parse calls return -1.
        if (sendStart() == RESULT_END) {
            LogUtil.e(TAG, "写升级命令失败");
        }
    }

    /**
     * @param data 1531 的通知；为 null 时表示 1532 的一包已写完
     */
    public int parse(byte[] data) {
        if (device == null) {
            return -1;
        }
        // Checked on every callback, so setStop(true) ends the transfer at the next response or
        // packet acknowledgment.
        if (isStop) {
            LogUtil.i(TAG, "升级已停止");
            clear();
            return RESULT_END;
        }
        if (data == null) {
            return onPacketSent();
        }
        // Notifications too short or not responses are ignored without changing state.
        if (data.length < 3 || data[0] != OP_RESPONSE) {
            return RESULT_CONTINUE;
        }
        // Any non-zero status abandons the whole transfer, whichever command it answers.
        if (data[2] != 0) {
            LogUtil.e(TAG, "手环拒绝命令 " + data[1] + " 状态 " + data[2]);
            clear();
            return RESULT_END;
        }
        switch (data[1]) {
            case OP_START:
                return sendPacket();
            case OP_END:
                // The band accepted the checksum: move to the next file at offset 0, or, after the
                // last file, write the activate command.
                imageIndex++;
                offset = 0;
                return imageIndex < images.size() ? sendStart() : write(BluetoothLeService.UUID_CHARACTERISTIC_1531, new byte[]{OP_ACTIVATE});
            case OP_ACTIVATE:
                LogUtil.i(TAG, "升级成功");
                clear();
                return RESULT_SUCCESS;
            default:
                return RESULT_CONTINUE;
        }
    }

    private int sendStart() {
        int length = images.get(imageIndex).length;
        // Command, file index and file count are each cut to one byte, then the length follows
        // little-endian; 70000 bytes (0x11170) gives 0x70 0x11 0x01 0x00.
        return write(BluetoothLeService.UUID_CHARACTERISTIC_1531, new byte[]{OP_START, (byte) imageIndex, (byte) images.size(),
                (byte) length, (byte) (length >> 8), (byte) (length >> 16), (byte) (length >> 24)});
    }

    private int sendPacket() {
        byte[] image = images.get(imageIndex);
        // Takes up to 20 bytes from offset; offset advances before the write completes, so
        // onPacketSent can tell whether bytes remain.
        byte[] packet = Arrays.copyOfRange(image, offset, Math.min(image.length, offset + PACKET_SIZE));
        offset += packet.length;
        return write(BluetoothLeService.UUID_CHARACTERISTIC_1532, packet);
    }

    private int onPacketSent() {
        // Progress counts packets across all files, so it climbs to the total given to
        // curUpdateMax.
        sentPackets++;
        if (iUpdateProgressCallBack != null) {
            iUpdateProgressCallBack.curUpdateProgress(sentPackets);
        }
        byte[] image = images.get(imageIndex);
        if (offset < image.length) {
            return sendPacket();
        }
        // The checksum is the unsigned sum of all bytes, sent as its low two bytes: bytes FF 02
        // sum to 257, sent as 01 01.
        int sum = 0;
        for (byte b : image) {
            sum += b & 0xFF;
        }
        return write(BluetoothLeService.UUID_CHARACTERISTIC_1531, new byte[]{OP_END, (byte) sum, (byte) (sum >> 8)});
    }

    private int write(UUID uuid, byte[] value) {
        // Only writeOta's immediate result is checked; a false return abandons the transfer.
        if (device.writeOta(uuid, value)) {
            return RESULT_CONTINUE;
        }
        clear();
        return RESULT_END;
    }

    /**
     * 不再回调进度
     */
    public void clearCallback() {
        iUpdateProgressCallBack = null;
    }

    /**
     * 放弃正在进行的升级
     */
    public void clear() {
        // Resets the transfer position; start recomputes sentPackets and totalPackets itself.
        images.clear();
        device = null;
        iUpdateProgressCallBack = null;
        imageIndex = 0;
        offset = 0;
    }
}
