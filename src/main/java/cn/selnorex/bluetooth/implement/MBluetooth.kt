/*
 * send queues a Command per MAC, and sendHead writes the head through BluetoothLeService.write and
 * arms its timeout. onReady, onWriteComplete, onReceive and onDisconnected, called as the link
 * changes, then move the queue along. onReceive joins packets with FrameReceiver, parse matches
 * the joined frame against the head Leaf after giving it the band's BluetoothVar, and finish
 * removes the head, calls back and starts the next command. The queues, partial frames and parsed
 * values are all kept in maps keyed by MAC. A command is written only while it is the head, is
 * unsent and its band is connected.
 */
package cn.selnorex.bluetooth.implement

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import cn.selnorex.bluetooth.BluetoothLeService
import cn.selnorex.bluetooth.BluetoothManager
import cn.selnorex.bluetooth.BluetoothVar
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback
import cn.selnorex.bluetooth.protocol.CustomLeaf
import cn.selnorex.bluetooth.protocol.Leaf
import cn.selnorex.bluetooth.protocol.Sport.TakePhoneState
import cn.selnorex.bluetooth.util.LogUtil
import cn.selnorex.bluetooth.util.ParseUtil
import java.util.LinkedList

/**
 * 命令队列：每个手环一条队列，队首的命令写到 8001 后等 8002 的应答，
 * 应答交给命令自己的解析方法；超时按调用者给的次数重发，仍无应答则失败。
 * 不是队首命令应答的帧（手环主动上报）交给 ListenDeviceData 的监听者。
 * 全部在主线程处理，结果也在主线程回调。
 */
object MBluetooth {
    private const val TAG = "MBluetooth"

    /** 每次发送等待应答的时间（毫秒） */
    const val COMMAND_TIME_OUT = 3000L

    /** 重试用完仍无应答 */
    const val ERROR_TIME_OUT = -100

    private val handler = Handler(Looper.getMainLooper())
    private val bluetoothVars = HashMap<String, BluetoothVar>()
    private val queues = HashMap<String, LinkedList<Command>>()
    private val receivers = HashMap<String, FrameReceiver>()

    /**
     * Of these three flags only isSend03 is read in this file, by onReady.
     */
    var isSend03 = false
        private set
    var isPair = false
        private set
    var is6EProtocol = false
        private set

    /**
     * One attempt record per MAC for a Leaf that may be shared. A retry of 0 or less still gives
     * one wait, and retry 3 means three writes with three 3000 ms waits before ERROR_TIME_OUT.
     */
    private class Command(val leaf: Leaf, val mac: String, retry: Int) {
        /** 总共等待应答的次数 */
        val maxTimes = if (retry < 1) 1 else retry
        var times = 0
        var isSent = false
        val timeout = Runnable { onTimeout(this) }
    }

    fun startService() {
        BluetoothManager.checkBluetoothLeService()
    }

    fun endService() {
        BluetoothManager.stopBluetoothLeService()
    }

    fun setIsSend03PairProtocolType(isSend03: Boolean, isPair: Boolean, is6EProtocol: Boolean) {
        this.isSend03 = isSend03
        this.isPair = isPair
        this.is6EProtocol = is6EProtocol
    }

    fun getBluetoothVarByMAC(mac: String?): BluetoothVar {
        // A null MAC shares the entry of an empty one; the record is created on first use and kept
        // until clearAll.
        val key = mac ?: ""
        return bluetoothVars.getOrPut(key) { BluetoothVar(key) }
    }

    /**
     * @return 该手环还没有应答过任何命令时为 null
     */
    fun findBluetoothVar(mac: String?): BluetoothVar? = bluetoothVars[mac ?: ""]

    fun disConnect(mac: String?) {
        clearSendCommand(mac)
        BluetoothLeService.disconnect(mac)
    }

    fun disConnect() {
        for (mac in ArrayList(queues.keys)) {
            clearSendCommand(mac)
        }
        BluetoothLeService.disconnectAll()
    }

    /**
     * 丢弃该手环排队的命令（不回调）
     */
    fun clearSendCommand(mac: String?) {
        // A null MAC, or one with no queue, does nothing. The map entry is removed before the
        // timers are cancelled, so any timeout still pending finds no queue and returns.
        val queue = queues.remove(mac ?: return) ?: return
        for (command in queue) {
            handler.removeCallbacks(command.timeout)
        }
    }

    fun clearAll() {
        for (mac in ArrayList(queues.keys)) {
            clearSendCommand(mac)
        }
        // Also drops the cached parse results and half-joined frames of every band.
        bluetoothVars.clear()
        receivers.clear()
    }

    fun hasCommand(): Boolean = queues.values.any { it.isNotEmpty() }

    /**
     * 把命令排进每个手环的队列；回应手环的命令（isActiveCommand 为 false）排在正在等待的命令之后的最前面
     *
     * @param retry 等待应答的次数，每次 COMMAND_TIME_OUT
     */
    fun send(leaf: Leaf, retry: Int, macs: Array<String>?) {
        if (macs == null) {
            return
        }
        for (mac in macs) {
            // Empty MACs are skipped; every other MAC gets its own Command with its own attempt
            // count, but all of them share this one Leaf instance.
            if (mac.isEmpty()) {
                continue
            }
            val queue = queues.getOrPut(mac) { LinkedList() }
            val command = Command(leaf, mac, retry)
            // Example: with [A (sent), B] queued, a non-active R gives [A, R, B]; in an empty
            // queue it simply becomes the head.
            if (!leaf.isActiveCommand && queue.isNotEmpty()) {
                queue.add(1, command)
            } else {
                queue.addLast(command)
            }
            sendHead(mac)
        }
    }

    fun sendCustomLeaf(callback: IBluetoothResultCallback?, frame: ByteArray, bluetoothSendType2: Boolean,
                       is8001WaitFor8002Response: Boolean, retry: Int, macs: Array<String>?) {
        send(CustomLeaf(callback, frame, bluetoothSendType2, is8001WaitFor8002Response), retry, macs)
    }

    /**
     * 旧 L42A 的拍照：回应手环的拍照命令（0xD1），成功 0 失败 1
     */
    fun L42ATakePhoneState(callback: IBluetoothResultCallback?, isSuccess: Boolean, mac: String?) {
        val leaf = TakePhoneState(callback, byteArrayOf(0xD1.toByte(), if (isSuccess) 0 else 1))
        leaf.setIs8001WaitFor8002Response(false)
        leaf.isActiveCommand = false
        // A null MAC returns before anything is queued; with retry 1 and no wait for 8002, the
        // write completion alone finishes it.
        send(leaf, 1, arrayOf(mac ?: return))
    }

    private fun sendHead(mac: String) {
        val command = queues[mac]?.peekFirst() ?: return
        if (command.isSent) {
            return
        }
        // 计时从成为队首开始，没有连接时也会超时失败
        handler.removeCallbacks(command.timeout)
        handler.postDelayed(command.timeout, COMMAND_TIME_OUT)
        if (!BluetoothLeService.isConnect(mac)) {
            return
        }
        val bytes = command.leaf.bytes
        LogUtil.i(TAG, "发送 $mac : " + ParseUtil.byteArrayToHexString(bytes))
        // A false return leaves isSent false, so the command is written again only when its
        // timeout fires.
        command.isSent = BluetoothLeService.write(mac, bytes, command.leaf.bluetoothSendType)
    }

    private fun onTimeout(command: Command) {
        val queue = queues[command.mac]
        // Ignores a stale timer for a command that was already finished or cleared.
        if (queue == null || queue.peekFirst() !== command) {
            return
        }
        command.times++
        if (command.times >= command.maxTimes) {
            LogUtil.e(TAG, "命令无应答 " + ParseUtil.byteArrayToHexString(command.leaf.bytes))
            finish(command, ERROR_TIME_OUT)
        } else {
            command.isSent = false
            sendHead(command.mac)
        }
    }

    private fun finish(command: Command, result: Int) {
        handler.removeCallbacks(command.timeout)
        val queue = queues[command.mac]
        if (queue != null && queue.peekFirst() === command) {
            queue.removeFirst()
        }
        val callback = command.leaf.bluetoothResultCallback
        if (callback != null) {
            if (result == 0) {
                callback.onSuccess(command.mac, command.leaf)
            } else {
                callback.onFail(command.mac, result, command.leaf)
            }
        }
        // The callback has already run, so a command it queued on an empty queue was already sent
        // by send itself.
        sendHead(command.mac)
    }

    /**
     * 8002 通知已打开：需要时先写 0x03，再发送排队的命令
     */
    fun onReady(mac: String) {
        receivers.remove(mac)
        if (isSend03) {
            // 0x03 bypasses the queue; onWriteComplete then finds no sent head and starts the
            // queue.
            BluetoothLeService.write(mac, byteArrayOf(0x03), 1)
        } else {
            sendHead(mac)
        }
    }

    fun onDisconnected(mac: String) {
        receivers.remove(mac)
        // The timer keeps running, so the head is written again by onReady or by its next timeout.
        queues[mac]?.peekFirst()?.isSent = false
    }

    fun onWriteComplete(mac: String, isSuccess: Boolean) {
        val command = queues[mac]?.peekFirst()
        if (command == null || !command.isSent) {
            // 0x03 写完后开始发送命令
            sendHead(mac)
            return
        }
        // A failed write is retried at the next timeout, which also counts against maxTimes.
        if (!isSuccess) {
            command.isSent = false
        } else if (!command.leaf.is8001WaitFor8002Response) {
            finish(command, 0)
        }
    }

    fun onReceive(mac: String, value: ByteArray) {
        val receiver = receivers.getOrPut(mac) { FrameReceiver() }
        val frame = receiver.append(value) ?: return
        LogUtil.i(TAG, "收到 $mac : " + ParseUtil.byteArrayToHexString(frame))
        val command = queues[mac]?.peekFirst()
        // A frame that arrives while no command is sent, or while the head does not wait for 8002,
        // is never parsed.
        val result = if (command != null && command.isSent && command.leaf.is8001WaitFor8002Response) parse(command.leaf, mac, frame) else null
        if (command == null || result == null) {
            ListenDeviceData.onDeviceData(frame)
            return
        }
        when (result) {
            0 -> finish(command, 0)
            // 还有记录，重新计时
            3 -> {
                handler.removeCallbacks(command.timeout)
                handler.postDelayed(command.timeout, COMMAND_TIME_OUT)
            }
            // 记录有丢失，重新获取
            5 -> {
                // The attempt counter is left alone, so a resend for lost records uses up no
                // retry.
                command.isSent = false
                sendHead(mac)
            }
            else -> if (result == 2 && command.leaf.is6EProtocol) {
                ListenDeviceData.onDeviceData(frame)
            } else {
                finish(command, result)
            }
        }
    }

    /**
     * @return 解析结果；帧不是这条命令的应答时为 null
     */
    private fun parse(leaf: Leaf, mac: String, frame: ByteArray): Int? {
        leaf.setBluetoothVar(getBluetoothVarByMAC(mac))
        try {
            if (frame[0] == 0x6F.toByte() && !leaf.is6EProtocol && frame.size >= 6) {
                // Little-endian length: bytes 02 00 give 2, and content takes frame[5] and
                // frame[6]; it always stops before the trailing byte, even if the length field
                // claims more.
                val length = (frame[3].toInt() and 0xFF) or ((frame[4].toInt() and 0xFF) shl 8)
                val content = frame.copyOfRange(5, minOf(5 + length, frame.size - 1))
                if (frame[1] == leaf.commandCode) {
                    return when (frame[2]) {
                        0x80.toByte() -> leaf.parse80BytesArray(length, content)
                        // 查询只等数据应答，此前命令的设置应答不算
                        0x81.toByte() -> if (leaf.action == 0x70.toByte()) null else if (content.isNotEmpty()) leaf.parse81BytesArray(content[0]) else -1
                        else -> null
                    }
                }
                // Old-style setting reply that names the command in frame[5] and carries the
                // status in frame[6].
                if (frame[1] == 0x01.toByte() && frame[2] == 0x81.toByte() && frame.size >= 8 && frame[5] == leaf.commandCode) {
                    return leaf.parse81BytesArray(frame[6])
                }
                return null
            }
            if (frame[0] == 0x6E.toByte() && leaf.is6EProtocol && frame.size >= 4) {
                if (leaf.isL28T) {
                    return leaf.parse80BytesArray(frame.size, frame)
                }
                // Strips the 3-byte header and the last byte: [6E, 01, 01, cmd, 00, 8F] gives type
                // 01 and contents [cmd, 00].
                val contents = frame.copyOfRange(3, frame.size - 1)
                return leaf.parse6EBytesArray(contents.size, frame[2], contents)
            }
        } catch (e: RuntimeException) {
            LogUtil.e(TAG, "解析出错 " + e)
            return -1
        }
        return null
    }

    /**
     * 把 20 字节一包的通知拼成整帧：0x6F 帧按长度字段，0x6E 帧以 20 字节的包为未完
     */
    private class FrameReceiver {
        private var buffer: ByteArray? = null
        private var expected = 0

        fun append(value: ByteArray): ByteArray? {
            val previous = buffer
            val data = if (previous == null) value else previous + value
            if (data.isEmpty()) {
                return null
            }
            if (data[0] == 0x6F.toByte() && data.size >= 5) {
                if (previous == null) {
                    // expected is computed from the first chunk only. A length of 30 expects 36
                    // bytes, so a 20-byte first chunk is buffered and a following 16-byte chunk
                    // completes the frame.
                    expected = ((data[3].toInt() and 0xFF) or ((data[4].toInt() and 0xFF) shl 8)) + 6
                }
                if (data.size < expected) {
                    buffer = data
                    return null
                }
                buffer = null
                return data.copyOf(expected)
            }
            // A full 20-byte chunk whose joined data does not end in 0x8F means more is coming; a
            // shorter chunk, or one ending in 0x8F, closes the frame.
            if (data[0] == 0x6E.toByte() && value.size == 20 && data.last() != 0x8F.toByte()) {
                buffer = data
                return null
            }
            buffer = null
            return data
        }
    }
}
