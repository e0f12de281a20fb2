/*
 * Abstract base for device commands: a subclass supplies the command code, action and content,
 * proSendDatas packs them into a framed byte array, and sendOrderToDevice or getBytes delivers
 * that frame. Each subclass parses its replies in parse80BytesArray, while parse81BytesArray maps
 * a status byte for every command. The frame is kept in the bytes field and rebuilt on each send.
 */
package cn.selnorex.pedometer.protocol;

import apps.utils.NumberUtils;

import cn.selnorex.pedometer.service.BluetoothLeL38IService;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * 配置信息 封装类
 */
public abstract class Leaf {
    private byte startFlag = (byte) 0x6F;
    private byte[] contentLen = new byte[2];
    private byte endFlag = (byte) 0x8F;
    private byte commandCode;
    private byte action;
    private byte[] content;
    private IResultCallback iResultCallback;//需要回传数据时，实例化
    /**
     * Holds the last frame built by proSendDatas; it is null until the first send or getBytes
     * call.
     */
    private byte[] bytes;
    /**
     * 哪种发送命令
     * 1，命令没有内容，由Leaf自动生成
     * 2，命令有复杂的，命令内容由类自动生成
     */
    private int bluetoothMsgType;
    public final String TAG = "BluetoothUtil_send";


    public Leaf(IResultCallback iResultCallback, byte commandCode, byte action) {
        this.iResultCallback = iResultCallback;
        this.commandCode = commandCode;
        this.action = action;
        // content stays null here, so the subclass must call setContent and setContentLen before
        // any frame is built, because proSendDatas reads content.length.
        this.bluetoothMsgType = 1;
    }

    public Leaf(IResultCallback iResultCallback, byte commandCode, byte action, byte[] contentLen, byte[] content) {
        this.iResultCallback = iResultCallback;
        this.commandCode = commandCode;
        this.action = action;
        this.contentLen = contentLen;
        this.content = content;
        this.bluetoothMsgType = 2;

    }


    /**
     * With a null service nothing is sent and only the previously built frame is logged; otherwise
     * the frame is rebuilt from the current fields and passed on with bluetoothMsgType, which is 1
     * or 2 depending on which constructor ran.
     */
    public void sendOrderToDevice(BluetoothLeL38IService bluetoothLeL38IService) {
        if (bluetoothLeL38IService != null) {
            proSendDatas();
            Logger.w(TAG, "发送的数据 : " + NumberUtils.binaryToHexString(bytes));
            bluetoothLeL38IService.sendLargeBytes(this.bytes, this.bluetoothMsgType);
        } else {
            Logger.w(TAG, "发送的数据服务断了 : " + NumberUtils.binaryToHexString(bytes));
        }
    }


    /**
     * 子命令发送回来
     */
    abstract public int parse80BytesArray(int actionCode, byte content[]);

    private void proSendDatas() {
        Logger.w(TAG, "proSendDatas : bytes");
        // The frame is the start flag, command code, action, two length bytes, the content and the
        // end flag, which adds 6 bytes; 3 content bytes give a 9-byte frame with the content at
        // indexes 5 to 7 and 0x8F at index 8.
        bytes = new byte[6 + this.content.length];
        bytes[0] = startFlag;//起始标记
        bytes[1] = commandCode;
        bytes[2] = action;
        bytes[bytes.length - 1] = endFlag;//结束标记
        /**
         * local:内容长度
         */
        System.arraycopy(contentLen,0,bytes,3,2);
        /**
         * local:content 命令的内容数据
         */
        System.arraycopy(content, 0, bytes, 5, content.length);
        Logger.w(TAG, "发送的数据 : bytes" + NumberUtils.binaryToHexString(bytes));

    }

    public byte[] getBytes() {
        proSendDatas();
        if (bytes.length > 0) {
            return bytes;
        }
        return null;
    }

    /**
     * Maps the status byte 0, 1 or 2 to the same int, logging success, failure or a protocol parse
     * error, and returns -1 for any other value.
     */
    public int parse81BytesArray(byte actionCode) {
        int result;

        switch (actionCode) {
            case 0:
                result = 0;
                Logger.i(TAG, "修改返回 : 上一条命令执行成功!!!");
                break;
            case 1:
                result = 1;
                Logger.i(TAG, "修改返回 : 上一条命令执行失败!!!");
                break;
            case 2:
                result = 2;
                Logger.i(TAG, "修改返回 : 上一条命令出错:协议解析错误!!!");
                break;
            default:
                result = -1;
                break;
        }


        return result;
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
        Logger.i(TAG,"setContentLen成功!!!"+ contentLen);
        this.contentLen = contentLen;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        Logger.i(TAG,"setContent成功!!!"+ content);
        this.content = content;
    }

    public IResultCallback getiResultCallback() {
        return iResultCallback;
    }

    public void setiResultCallback(IResultCallback iResultCallback) {
        this.iResultCallback = iResultCallback;
    }

}
