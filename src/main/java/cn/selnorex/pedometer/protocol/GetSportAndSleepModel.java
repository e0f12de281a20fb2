/*
 * Contract for starting sport and sleep fetches that report their results straight to a view.
 */
package cn.selnorex.pedometer.protocol;

import java.util.HashMap;

public interface GetSportAndSleepModel {
    public void getSportData(String url, HashMap<String,String> map, final GetSportAndSleepDataView view);
    public void getSleepData(String url,final GetSportAndSleepDataView view);
}
