/*
 * A subclass picks its frame shape by the constructor it calls, fills content through setContent
 * (for the L28T form, the whole frame) and overrides the parse method its reply reaches.
 * MBluetooth reads getBytes and the send flags when the command becomes the head of its queue.
 * While the command waits, MBluetooth calls setBluetoothVar and then one parse method for each
 * arriving frame. The flags are plain fields, so set them before the Leaf is passed to
 * MBluetooth.send.
 */
package cn.selnorex.bluetooth.protocol;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 一条发给手环的命令，写到 8001，应答从 8002 回来后交给子类自己的解析方法。
 * 三种帧：
 * 1. (cb, cmd, action)：0x6F 帧 [6F, cmd, action, 长度低, 长度高, 内容..., 8F]；
 *    action 0x70 查询 0x71 设置，手环以 [6F, cmd, 80, 长度, 内容, 8F] 应答数据（parse80BytesArray），
 *    以 [6F, cmd, 81, 01, 00, 状态, 8F] 或旧式 [6F, 01, 81, 02, 00, cmd, 状态, 8F] 应答设置（parse81BytesArray）；
 * 2. (cb, cmd)：0x6E 帧 [6E, 01, cmd, 内容..., 8F]，应答 [6E, 01, 类型, 内容..., 8F] 交给 parse6EBytesArray；
 * 3. setIsL28T(true)：内容就是调用者拼好的整条 0x6E 帧，应答整帧交给 parse80BytesArray(帧长, 帧)。
 * 解析结果：0 成功，3 还有记录要收，5 记录有丢失需重取，其他为失败（0x6E 帧的 2 表示不是本命令的应答）。
 */
public abstract class Leaf {
    public final String TAG = getClass().getSimpleName();

    private static final byte START_6F = (byte) 0x6F;
    private static final byte START_6E = (byte) 0x6E;
    private static final byte END = (byte) 0x8F;

    /**
     * May be null; MBluetooth then finishes the command without calling anything.
     */
    private final IBluetoothResultCallback bluetoothResultCallback;
    private final boolean is6EFrame;
    private byte commandCode;
    private byte action;
    /**
     * When set, its first two bytes are copied over the computed length as they are, so it must
     * hold at least two bytes.
     */
    private byte[] contentLen;
    private byte[] content = new byte[0];
    private boolean isL28T;
    /** 2：写入需手环确认；1：写入无需确认 */
    private int bluetoothSendType = 2;
    /** false：回应手环的命令，排在队列最前 */
    private boolean isActiveCommand = true;
    /** false：写入 8001 完成即成功，不等 8002 的应答 */
    private boolean is8001WaitFor8002Response = true;

    /** 由队列在解析应答前设置为该手环的 BluetoothVar */
    protected BluetoothVar bluetoothVar;

    public Leaf(IBluetoothResultCallback bluetoothResultCallback) {
        this.bluetoothResultCallback = bluetoothResultCallback;
        this.is6EFrame = false;
    }

    public Leaf(IBluetoothResultCallback bluetoothResultCallback, byte commandCode) {
        this.bluetoothResultCallback = bluetoothResultCallback;
        this.commandCode = commandCode;
        this.is6EFrame = true;
    }

    public Leaf(IBluetoothResultCallback bluetoothResultCallback, byte commandCode, byte action) {
        this.bluetoothResultCallback = bluetoothResultCallback;
        this.commandCode = commandCode;
        this.action = action;
        this.is6EFrame = false;
    }

    /**
     * 要写到 8001 的整条帧
     */
    public byte[] getBytes() {
        if (isL28T) {
            // Returns the content array itself, with no header and no 0x8F added.
            return content;
        }
        byte[] bytes;
        if (is6EFrame) {
            // Three header bytes plus 0x8F: content [0A, 0B] gives [6E, 01, cmd, 0A, 0B, 8F].
            bytes = new byte[content.length + 4];
            bytes[0] = START_6E;
            bytes[1] = 0x01;
            bytes[2] = commandCode;
            System.arraycopy(content, 0, bytes, 3, content.length);
        } else {
            bytes = new byte[content.length + 6];
            bytes[0] = START_6F;
            bytes[1] = commandCode;
            bytes[2] = action;
            // Little-endian length: 300 content bytes give 2C 01, and the full frame is the
            // content plus six bytes.
            byte[] len = contentLen != null ? contentLen : new byte[]{(byte) content.length, (byte) (content.length >> 8)};
            System.arraycopy(len, 0, bytes, 3, 2);
            System.arraycopy(content, 0, bytes, 5, content.length);
        }
        bytes[bytes.length - 1] = END;
        return bytes;
    }

    /**
     * 是否 0x6E 帧（应答也按 0x6E 解析）
     */
    public boolean is6EProtocol() {
        // MBluetooth tries the 0x6E path only when this is true, and the 0x6F path only when it is
        // false.
        return is6EFrame || isL28T;
    }

    /**
     * 0x6F 数据应答；0x6E 帧的子类未重写 parse6EBytesArray 时也由它解析内容
     */
    public int parse80BytesArray(int length, byte[] content) {
        // Without an override, every data reply fails the command with -1.
        return -1;
    }

    /**
     * 设置应答的状态：0 成功，1 失败，2 协议解析错误，其他 -1
     */
    public int parse81BytesArray(byte status) {
        // Any other status, such as 5, becomes -1, so a setting reply cannot yield the
        // more-records or refetch results unless a subclass overrides this.
        switch (status) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * @param offset   内容长度
     * @param type     帧的第 3 个字节（0x01 为应答，后跟命令码与状态）
     * @param contents 类型之后、0x8F 之前的内容
     */
    public int parse6EBytesArray(int offset, byte type, byte[] contents) {
        // Ignores type and passes only the contents, so a subclass that needs the type must
        // override this.
        return parse80BytesArray(offset, contents);
    }

    /**
     * 0x6E 应答 [6E, 01, 01, cmd, 状态, 8F]：状态 0 成功，其他失败；不是 cmd 的应答返回 2
     */
    protected int parse6EResponseByteArray(byte type, byte[] contents, byte cmd) {
        // Example: contents [cmd, 00] with type 01 give 0, [cmd, 07] give 1, and type 02 gives 2,
        // which keeps a 0x6E command waiting.
        if (type == 0x01 && contents != null && contents.length > 1 && contents[0] == cmd) {
            return contents[1] == 0x00 ? 0 : 1;
        }
        return 2;
    }

    public IBluetoothResultCallback getBluetoothResultCallback() {
        return bluetoothResultCallback;
    }

    public void setBluetoothVar(BluetoothVar bluetoothVar) {
        this.bluetoothVar = bluetoothVar;
    }

    public byte getCommandCode() {
        return commandCode;
    }

    public void setCommandCode(byte commandCode) {
        this.commandCode = commandCode;
    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public byte[] getContentLen() {
        return contentLen;
    }

    public void setContentLen(byte[] contentLen) {
        this.contentLen = contentLen;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content == null ? new byte[0] : content;
    }

    public boolean isL28T() {
        return isL28T;
    }

    public void setIsL28T(boolean isL28T) {
        this.isL28T = isL28T;
    }

    public int getBluetoothSendType() {
        return bluetoothSendType;
    }

    public void setBluetoothSendType(int bluetoothSendType) {
        this.bluetoothSendType = bluetoothSendType;
    }

    public boolean isActiveCommand() {
        return isActiveCommand;
    }

    /**
     * False makes MBluetooth.send place the command right behind the current head.
     */
    public void setActiveCommand(boolean activeCommand) {
        isActiveCommand = activeCommand;
    }

    public boolean is8001WaitFor8002Response() {
        return is8001WaitFor8002Response;
    }

    /**
     * False makes MBluetooth finish the command with success as soon as its write completes;
     * frames that arrive meanwhile go to the listeners.
     */
    public void setIs8001WaitFor8002Response(boolean is8001WaitFor8002Response) {
        this.is8001WaitFor8002Response = is8001WaitFor8002Response;
    }
}
