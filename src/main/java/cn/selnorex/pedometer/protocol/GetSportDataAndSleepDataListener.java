/*
 * Declares two callbacks, named for a missing network and for success.
 */
package cn.selnorex.pedometer.protocol;

public interface GetSportDataAndSleepDataListener {
    void noNetWork();
    void onSuccess();
}
