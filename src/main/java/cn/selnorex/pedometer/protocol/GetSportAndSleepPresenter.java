/*
 * Entry points a screen calls to request sport or sleep data.
 */
package cn.selnorex.pedometer.protocol;

import java.util.HashMap;

public interface GetSportAndSleepPresenter {
    public void getSportData(String url, HashMap<String,String> map);
    public void getSleepData(String url);
}
