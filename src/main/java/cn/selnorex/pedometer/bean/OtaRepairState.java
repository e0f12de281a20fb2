/*
 * Carries a firmware repair state code plus a message, both public fields set in the constructor.
 */
package cn.selnorex.pedometer.bean;

/**
 * 修复固件状态
 *
 */

public class OtaRepairState {
    public OtaRepairState(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public int state;

    public String message;
}
