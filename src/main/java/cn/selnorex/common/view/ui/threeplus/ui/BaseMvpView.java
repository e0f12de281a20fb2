/*
 * Callbacks a view implements: show and cancel a dialog, and handle disconnect and
 * Bluetooth-closed events.
 */
package cn.selnorex.common.view.ui.threeplus.ui;

public interface BaseMvpView {
    void showDialog();
    void cancelDialog();
    void deviceDisconnect();
    void bluetoothClose();
}
