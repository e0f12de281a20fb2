/*
 * Callback pair that a command's caller receives when the band's reply succeeds or fails.
 */
package cn.selnorex.pedometer.protocol;

/**
 * 命令结果回调：BluetoothUtil 收到手环对队首命令的应答后调用
 */
public interface IResultCallback {
    void onSuccess(Leaf leaf);

    void onFaild(Leaf leaf);
}
