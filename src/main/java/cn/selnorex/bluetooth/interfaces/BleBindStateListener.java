/*
 * Single-method hook that returns the bonded band's MAC and name.
 */
package cn.selnorex.bluetooth.interfaces;

import cn.selnorex.bluetooth.mode.BleBindStateInfo;

/**
 * 服务启动时通过它取得已绑定手环的 MAC，用于自动连接
 */
public interface BleBindStateListener {

    BleBindStateInfo getBondedInfo();
}
