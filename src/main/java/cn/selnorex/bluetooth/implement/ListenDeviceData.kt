/*
 * Keeps listeners in a set, so registering the same callback twice has no effect;
 * MBluetooth.onReceive pushes unsolicited frames here.
 */
package cn.selnorex.bluetooth.implement

import cn.selnorex.bluetooth.interfaces.IListenDeviceDataCallback

/**
 * 手环主动从 8002 发来的帧（不是命令应答）交给这里登记的监听者
 */
object ListenDeviceData {
    private val listeners = LinkedHashSet<IListenDeviceDataCallback>()

    fun listen8002(callback: IListenDeviceDataCallback) {
        listeners.add(callback)
    }

    fun onDeviceData(data: ByteArray) {
        // Iterating a copy lets a listener register another one during dispatch.
        for (listener in ArrayList(listeners)) {
            listener.getDeviceData(data)
        }
    }
}
