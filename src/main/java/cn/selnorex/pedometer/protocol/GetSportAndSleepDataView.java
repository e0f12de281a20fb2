/*
 * Callbacks that receive fetched sleep hours and sport totals for display.
 */
package cn.selnorex.pedometer.protocol;

public interface GetSportAndSleepDataView {
    void showSleepData(float sleepData);
    void showSportData(int step, double calorie, int distance, int duration);
}
