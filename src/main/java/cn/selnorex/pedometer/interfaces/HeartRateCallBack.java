/*
 * Callback interface through which one integer heart-rate reading is passed to whatever implements
 * it.
 */
package cn.selnorex.pedometer.interfaces;

public interface HeartRateCallBack {
    public void getHeartRateValue(int heartRate);
}
