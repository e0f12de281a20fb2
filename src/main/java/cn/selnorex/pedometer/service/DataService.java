/*
 * Turns raw pedometer records into chart and summary values, with every method static and no
 * shared mutable state. Step records are summed per hour or per day, and a day total of steps,
 * distance or calories is put into the hour slot of its timestamp. Sleep records carry a numeric
 * type and are cut into bed sessions that run from a type 16 record to a type 17 record. One of
 * the getOneDaySleepTimeList* state machines turns a session into interval lists keyed AWAKE,
 * LIGHT, DEEP and sometimes SLEEP and AWAKE2. The total* and awakeTimes* helpers reduce those
 * maps, and convertSleepData chains all of it into SleepDataCache rows.
 */
package cn.selnorex.pedometer.service;

import apps.utils.CommonUtil;
import apps.utils.NumberUtils;
import apps.utils.PublicData;
import apps.utils.TimesrUtils;

import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.model.SleepDataCache;
import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.model.SportsEveryDate;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.mode.SleepTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers only; nothing is cached between calls, so the methods can be called in any order.
 */
public class DataService {

    /**
     * Tag passed to most Logger calls in this class; several sleep helpers log with an empty tag
     * instead.
     */
    private static final String TAG = "DataService";

    /**
     * 得到当天24小时每小时的数据
     *
     * @param sportsDataList 某一天所有的运动数据
     * @return 当天24小时每小时的数据
     */
    public static int[] get24HourSportsData(List<SportsData> sportsDataList) {
        // Hour slots 0 to 23 start at zero, and each slot collects the steps of every record whose
        // timestamp falls in that hour of the device's default time zone.
        int[] i = new int[24];
        Calendar calendar = Calendar.getInstance();
        for (int j = 0; j < i.length; j++) {
            i[j] = 0;
            for (SportsData s : sportsDataList) {
                // The whole list is scanned once per hour slot, so the work is 24 times the list
                // size; sport_time_stamp is read as milliseconds, because that is what the Date
                // constructor expects.
                calendar.setTime(new Date(s.sport_time_stamp));
                // Records from different days with the same hour land in the same slot; the caller
                // is expected to pass one day only. For example, a record at 08:15 with 120 steps
                // and one at 08:50 with 30 steps give slot 8 a value of 150.
                if (j == calendar.get(Calendar.HOUR_OF_DAY)) {
                    i[j] = i[j] + s.sport_steps;
                }
            }
        }
        return i;
    }


    /**
     * Puts the whole day total date_steps into the one slot that matches the hour of
     * date_time_stamp, and leaves the other 23 slots at zero.
     */
    public static int[] get24HourSportsData2(SportsEveryDate sportsEveryDate) {
        int[] i = new int[24];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(sportsEveryDate.date_time_stamp));
        // The hour is used only in the log line below; the comparison reads it from the calendar
        // again.
        int date = calendar.get(Calendar.HOUR_OF_DAY);

        for (int j = 0; j < i.length; j++) {
            i[j] = 0;
            // At most one slot matches, so the returned array holds one non-zero value or none.
            if (j == calendar.get(Calendar.HOUR_OF_DAY)) {
                i[j] = i[j] + sportsEveryDate.date_steps;
                Logger.i(TAG,"i="+j+" date="+date);
            }
        }
        return i;
    }

    /**
     * Same single-slot layout as get24HourSportsData2, but the slot holds the day's distance in
     * kilometres, taken from the step count.
     */
    public static float[] get24HourSportsData2_Distance(SportsEveryDate sportsEveryDate) {
        float[] i = new float[24];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(sportsEveryDate.date_time_stamp));
        int date = calendar.get(Calendar.HOUR_OF_DAY);

        for (int j = 0; j < i.length; j++) {
            i[j] = 0;
            if (j == calendar.get(Calendar.HOUR_OF_DAY)) {
                // 每步按0.75米计算，结果为公里，保留两位小数
                double distance_per_step = 0.75;
                // Steps times 0.75 metres, divided by 1000 for kilometres, then rounded to two
                // decimals by scaling by 100 and rounding. Example: 12345 steps give 9258.75 m,
                // which is 9.25875 km; times 100 that is 925.875, which rounds to 926, so 9.26 is
                // stored.
                float distance_cur = Math.round((float) sportsEveryDate.date_steps * distance_per_step / 1000 * 100) / (float) 100;

                i[j] = i[j] + distance_cur;
                Logger.i(TAG,"i="+j+" date="+date);
            }
        }
        return i;
    }

    /**
     * Same single-slot layout, holding the day's date_cal value in the slot for the hour of
     * date_time_stamp.
     */
    public static int[] get24HourSportsData2_Calories(SportsEveryDate sportsEveryDate) {
        int[] i = new int[24];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(sportsEveryDate.date_time_stamp));
        int date = calendar.get(Calendar.HOUR_OF_DAY);

        for (int j = 0; j < i.length; j++) {
            i[j] = 0;
            if (j == calendar.get(Calendar.HOUR_OF_DAY)) {
                i[j] = i[j] +  sportsEveryDate.date_cal;
                Logger.i(TAG,"i="+j+" date="+date);
            }
        }
        return i;
    }

    /**
     * 得到当天的运动步数
     *
     * @param sportsDataList 选定的哪天的所有的运动数据
     * @return 当天的运动步数
     */
    public static int getCurrentDaySteps(List<SportsData> sportsDataList) {

        // Plain sum of sport_steps over the list; an empty list gives 0.
        int currentDaySteps = 0;
        for (SportsData s : sportsDataList) {
            currentDaySteps += s.sport_steps;
        }
        return currentDaySteps;
    }
    /**
     * 得到当天的运动卡路里
     *
     * @param sportsDataList 选定的哪天的所有的运动数据
     * @return 当天的运动卡路里
     */
    public static int getCurrentDayEner(List<SportsData> sportsDataList) {
        // Sums sport_cal and not steps, in spite of the local variable name; an empty list gives
        // 0.
        int currentDaySteps = 0;
        for (SportsData s : sportsDataList) {
            currentDaySteps += s.sport_cal;
        }

        return currentDaySteps;
    }


    // 获得浅睡眠总时间(单次上报)
    public static long totalLightSleepNEW(Map<String, List<SleepTime>> map) {

        // Returns 0 for a null map or a map without a LIGHT entry; otherwise the sum of endTime
        // minus startTime over the LIGHT intervals, in the same unit as the timestamps that built
        // the map.
        if (null == map)
            return 0;

        long lTime = 0;
        // The key must match the LIGHT key written by the getOneDaySleepTimeList* builders; any
        // other spelling yields null here and a result of 0.
        List<SleepTime> mDatas = map.get("LIGHT");
        Logger.i("", "mDatas=" + mDatas);
        if (null == mDatas) {
            return 0;
        }
        for (SleepTime time : mDatas) {
            // Intervals are added as they are, with no check for overlap or order. The closing
            // intervals that some builders add at the end of a session are counted too, each
            // adding 60.
            lTime += time.endTime - time.startTime;
        }
        return lTime;

    }
    // 获得浅睡眠总时间
    public static long totalLightSleep(Map<String, List<SleepTime>> map) {

        // Same computation as totalLightSleepNEW: the LIGHT intervals summed, with 0 for a null
        // map or a missing key. convertSleepData calls this one.
        if (null == map)
            return 0;

        long lTime = 0;
        List<SleepTime> mDatas = map.get("LIGHT");
        Logger.i("", "mDatas=" + mDatas);
        if (null == mDatas) {
            return 0;
        }
        for (SleepTime time : mDatas) {
            lTime += time.endTime - time.startTime;
        }
        return lTime;
    }

    // 获得深度睡眠总时间(单次上报)
    public static long totalDeepSleepNEW(Map<String, List<SleepTime>> map) {
        // Sums the DEEP intervals as end minus start; 0 when the map is null or has no DEEP key.
        if (null == map)
            return 0;

        long lTime = 0;
        List<SleepTime> mDatas = map.get("DEEP");
        if (null == mDatas) {
            return 0;
        }
        for (SleepTime time : mDatas) {
            lTime += time.endTime - time.startTime;
        }
        return lTime;
    }

    // 获得深度睡眠总时间
    public static long totalDeepSleep(Map<String, List<SleepTime>> map) {
        // Same DEEP sum as totalDeepSleepNEW; convertSleepData uses this variant.
        if (null == map)
            return 0;

        long lTime = 0;
        List<SleepTime> mDatas = map.get("DEEP");
        if (null == mDatas) {
            return 0;
        }
        for (SleepTime time : mDatas) {
            lTime += time.endTime - time.startTime;
        }
        return lTime;
    }

    // 获得清醒总时间
    public static long totalAwakeTime(Map<String, List<SleepTime>> map) {

        // Sums the AWAKE intervals. In getOneDaySleepTimeList2 both closing intervals go into
        // AWAKE, so they add 120 to this total.
        if (null == map)
            return 0;

        long lTime = 0;
        List<SleepTime> mDatas = map.get("AWAKE");
        if (null == mDatas) {
            return 0;
        }
        for (SleepTime time : mDatas) {
            lTime += time.endTime - time.startTime;
        }
        return lTime;
    }

    // 获得入睡总时间
    public static long totalSleepTime(Map<String, List<SleepTime>> map) {

        // Sums the SLEEP intervals. Only the getOneDaySleepTimeListlocal builders write a SLEEP
        // key, so maps from the *2 builders give 0 here.
        if (null == map)
            return 0;

        long lTime = 0;
        List<SleepTime> mDatas = map.get("SLEEP");
        if (null == mDatas) {
            return 0;
        }

        for (SleepTime time : mDatas) {
            lTime += time.endTime - time.startTime;
        }
        return lTime;
    }

    // 入睡时间
    public static long EnterSleepTime(Map<String, List<SleepTime>> map) {

        // Computes the same SLEEP sum as totalSleepTime, not a point in time: the end minus start
        // of every SLEEP interval added up.
        if (null == map)
            return 0;

        long lTime = 0;
        List<SleepTime> mDatas = map.get("SLEEP");
        if (null == mDatas) {
            return 0;
        }
        for (SleepTime time : mDatas) {
            lTime += time.endTime - time.startTime;
        }
        return lTime;
    }

    // 苏醒次数
    public static int awakeTimes(Map<String, List<SleepTime>> map) {

        // Counts wake-ups from the number of AWAKE intervals, not from their length.
        if (null == map)
            return 0;
        List<SleepTime> mDatas = map.get("AWAKE");
        int times = 0;
        if (null == mDatas) {
            return times;
        }
        // One fewer than the number of intervals, floored at 0. For example, 3 AWAKE intervals
        // give 2, while 0 or 1 give 0.
        times = mDatas.size()-1 ;
        if (times<0)
            times=0;
        return times;
    }

    // 清醒次数（按AWAKE2统计）
    public static int awakeTimes2(Map<String, List<SleepTime>> map) {

        // Same count rule as awakeTimes, applied to the AWAKE2 list. In the local builders that
        // list holds only the awake periods that were followed by more sleep, plus the closing
        // interval.
        if (null == map)
            return 0;
        List<SleepTime> mDatas = map.get("AWAKE2");
        int times = 0;
        if (null == mDatas) {
            return times;
        }
        // size minus 1, floored at 0: an AWAKE2 list holding only the closing interval gives 0.
        times = mDatas.size()-1 ;
        if (times<0)
            times=0;
        return times;
    }

    /**
     * 按上床(16)、下床(17)记录把睡眠数据分段，每段转换成一个map，key "datetime" 记录下床时间
     *
     * @return 各段的map集合
     */
    public static List<HashMap<String, List<SleepTime>>> getOneDaySleepTimeListByDate(List<SleepData> sleepList) {

        // Walks the whole list and slices it at each bed-exit record (17), using the latest
        // bed-entry record (16) seen before it as the start. Each slice goes through
        // getOneDaySleepTimeListlocal, and its map gets a datetime entry. Returns null when fewer
        // than 2 records are given.
        Logger.d(TAG, "==========<<getOneDaySleepTimeList>>==========size:" + sleepList.size());
        Map<String, List<SleepTime>> map = null;
        List<HashMap<String, List<SleepTime>>> listSleep;
        if (sleepList == null || sleepList.size() < 2) {
            return null;
        }

        map = new HashMap<String, List<SleepTime>>();

        listSleep = new ArrayList<HashMap<String, List<SleepTime>>>();

        // 上床记录的下标
        int oldSleepType = 0;
        // 上一次已处理的上床记录下标
        int tempOldSleepType = -100;
        // Positions come from indexOf, so they are the index of the first element equal to the
        // current record.
        for (SleepData sleepData : sleepList) {

            // A 16 sets the start of the next slice. If the record just before it has the same
            // timestamp, the start moves back one place so that record is included too.
            if (sleepData.sleep_type == 16) {
                oldSleepType = sleepList.indexOf(sleepData);
                if (oldSleepType != 0
                        && sleepData.sleep_time_stamp == sleepList.get(oldSleepType - 1).sleep_time_stamp) {
                    oldSleepType = oldSleepType - 1;
                }

            } else if (sleepData.sleep_type == 17) {
                // A 17 marks the end of a slice, inclusive. If the next record has the same
                // timestamp, the end moves forward one place so that record is included too.
                int newSleepType = sleepList.indexOf(sleepData);
                int size = sleepList.size();
                if (size > newSleepType + 1) {
                    if (sleepData.sleep_time_stamp == sleepList.get(newSleepType + 1).sleep_time_stamp) {
                        newSleepType = newSleepType + 1;
                    }
                }

                map = new HashMap<String, List<SleepTime>>();

                // The slice is skipped when it would be empty or reversed, or when its start was
                // already used by an earlier slice. The last rule means a second 17 with no new 16
                // between them produces no extra map.
                if (oldSleepType <= -1
                        || newSleepType <= oldSleepType
                        || tempOldSleepType >= oldSleepType
                        ) {
                    continue;
                }

                List<SleepData> suList = new ArrayList<>();
                // The slice is copied into a new list, so the removals below do not change the
                // caller's list. Example: [16@100, 3@110, 1@200, 0@300, 17@400] gives start 0 and
                // end 4, so all five records are copied.
                suList.addAll(sleepList.subList(oldSleepType, newSleepType + 1));
                // 去掉第一条上床或下床记录
                for (int i = 0; i < suList.size(); i++) {
                    if (suList.get(i).sleep_type == 16
                            || suList.get(i).sleep_type == 17) {
                        suList.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < suList.size(); i++) {
                    if (suList.get(i).sleep_type == 16
                            || suList.get(i).sleep_type == 17) {
                        suList.remove(i);
                        break;
                    }
                }
                // A slice left with fewer than 2 records makes the builder return null, and that
                // slice adds nothing to the result. tempOldSleepType is still updated below, so
                // its start cannot be used again.
                map = getOneDaySleepTimeListlocal(suList);
                if (map != null) {
                    // The datetime entry is a zero-length interval at the 17 record's timestamp,
                    // so callers can read the bed-exit time from the same map as the durations.
                    List<SleepTime> listSleepTime = new ArrayList<SleepTime>(Arrays.asList(new SleepTime(sleepData.sleep_time_stamp, sleepData.sleep_time_stamp)));

                    map.put("datetime", listSleepTime);

                    listSleep.add((HashMap<String, List<SleepTime>>) map);
                }
                tempOldSleepType = oldSleepType;
            }
        }
        return listSleep;
    }

    /**
     * Same 16/17 slicing as getOneDaySleepTimeListByDate, with the variable names swapped. Here
     * the sublist end is exclusive, so the 17 record itself is left out. The slice is passed
     * uncopied and without removing any 16, and it goes to getOneDaySleepTimeList2local, whose 16
     * case resets the start time. Returns null when fewer than 2 records are given.
     */
    public static List<HashMap<String, List<SleepTime>>> getOneDaySleepTimeListByDate2(List<SleepData> cloudSleepList) {

        Logger.d(TAG, "==========<<getOneDaySleepTimeList>>==========size:" + cloudSleepList.size());
        Map<String, List<SleepTime>> map = null;
        List<HashMap<String, List<SleepTime>>> listSleep;
        if (cloudSleepList == null || cloudSleepList.size() < 2) {
            return null;
        }

        map = new HashMap<String, List<SleepTime>>();

        listSleep = new ArrayList<HashMap<String, List<SleepTime>>>();

        // 上一次已处理的上床记录下标
        int sleepType = -100;
        // 上床记录下标、下床记录下标
        long newSleepType = 0, oldSleepType = 0;
        for (SleepData sleepData : cloudSleepList) {

            // Here newSleepType holds the start index, taken from the 16 record and moved back one
            // place when the record before it has the same timestamp.
            if (sleepData.sleep_type == 16) {
                newSleepType = cloudSleepList.indexOf(sleepData);
                if (newSleepType != 0
                        && sleepData.sleep_time_stamp == cloudSleepList.get((int) newSleepType - 1).sleep_time_stamp) {
                    newSleepType = newSleepType - 1;
                }

            } else if (sleepData.sleep_type == 17) {
                // Here oldSleepType holds the end index. Because subList excludes its end bound,
                // moving it forward for an equal timestamp brings the 17 record into the slice and
                // leaves out the record after it.
                oldSleepType = cloudSleepList.indexOf(sleepData);
                int size = cloudSleepList.size();
                if (size > oldSleepType + 1) {
                    if (sleepData.sleep_time_stamp == cloudSleepList.get((int) oldSleepType + 1).sleep_time_stamp) {
                        oldSleepType = oldSleepType + 1;
                    }
                }

                map = new HashMap<String, List<SleepTime>>();

                // The same skip rules as the first slicer: no slice when the end is not after the
                // start, or when this start was already used.
                if (newSleepType <= -1
                        || oldSleepType <= newSleepType
                        || sleepType >= newSleepType
                        ) {
                    continue;
                }

                // subList is a view onto cloudSleepList, so the list must not be changed while the
                // returned map is being built.
                map = getOneDaySleepTimeList2local(cloudSleepList.subList((int) newSleepType, (int) oldSleepType));
                if (map != null) {
                    List<SleepTime> listSleepTime = new ArrayList<SleepTime>(Arrays.asList(new SleepTime(sleepData.sleep_time_stamp, sleepData.sleep_time_stamp)));

                    map.put("datetime", listSleepTime);

                    listSleep.add((HashMap<String, List<SleepTime>>) map);
                }
                // Remembers the used start index, so a later 17 with no new 16 between them is
                // skipped.
                sleepType = (int)newSleepType;
            }
        }
        return listSleep;
    }

    /**
     * 把睡眠数据按上床(16)/下床(17)分段，计算各段的时长，转换成SleepDataCache列表
     * @param sleepData 睡眠数据
     */
    public static ArrayList<SleepDataCache> convertSleepData(List<SleepData> sleepData){

        // Turns flat sleep records into one SleepDataCache per bed session. The first loop groups
        // records from a 16 up to the next 17. Each group is then reduced to whole-minute
        // durations and a status string. An empty or null list gives an empty result rather than
        // null.
        Logger.d(TAG, ">>进入saveCloudSleepData");
        ArrayList<SleepDataCache> sleepCacheList = new ArrayList<SleepDataCache>();
        if (null == sleepData || sleepData.isEmpty() || sleepData.size() == 0) {
            Logger.d(TAG, ">>睡眠数据为空  sleepList is null || size:" + ((null != sleepData) ? sleepData.size() : 0));
            return sleepCacheList;
        }

        List<List<SleepData>> list = new ArrayList<List<SleepData>>();
        //若一天多次睡眠的话，提取出来
        List<SleepData> oneList = null;
        // 遍历睡眠数据中的所有睡眠段位
        for (SleepData sleep : sleepData) {
            // Each record is copied into a new SleepData, so the groups do not share objects with
            // the input list.
            int sleepID = sleep.sleep_id; // ID
            int sleep_type = sleep.sleep_type; // 睡眠类型
            long sleep_time_stamp = sleep.sleep_time_stamp; // 时间
            Logger.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>id:" + sleepID + "|type:" + sleep_type + "|time:" + NumberUtils.timeStamp2format(sleep_time_stamp)+"时间戳="+sleep_time_stamp);

            // A 16 starts a new group; if an earlier 16 had no 17 yet, that unfinished group is
            // dropped.
            if (sleep_type == 16) {
                oneList = new ArrayList<SleepData>();
                oneList.add(new SleepData(sleepID, sleep_type, sleep_time_stamp));
            }else if (sleep_type == 17) {
                // A 17 closes the current group and stores it. A 17 with no open group is ignored,
                // so records before the first 16 or after a 17 are not kept.
                if (null != oneList) {
                    oneList.add(new SleepData(sleepID, sleep_type, sleep_time_stamp));
                    list.add(oneList);
                    oneList = null;
                }
            } else {
                if (null != oneList) {
                    oneList.add(new SleepData(sleepID, sleep_type, sleep_time_stamp));
                }
            }
        }

        Logger.d(TAG, "======================list.size():" + list.size());
        for(int i = 0;i<list.size();i++) {
            // Every stored group starts with a 16 and ends with a 17, so it has at least 2 records
            // and getOneDaySleepTimeListlocal below returns a map, never null.
            oneList = list.get(i);
            Logger.d(TAG, "======================oneList.():" + oneList.toString());
            // 整个过程的时长
            int totalDuration = (int) (DataService.getTotalTime(oneList) / 60);
            Logger.i("", "totalDurations=" + totalDuration);

            // 分段睡眠状态总时间
            Map<String, List<SleepTime>> mapOneDaySleepTime = DataService.getOneDaySleepTimeListlocal(oneList);
            Logger.i("", "mMapOneDaySleepTime=" + mapOneDaySleepTime.toString());

            // 计算出浅睡眠的总时长
            long intLightSleep = DataService
                    .totalLightSleep(mapOneDaySleepTime);
            // 计算出深睡的总时长
            long intDeepSleep = DataService
                    .totalDeepSleep(mapOneDaySleepTime);

            Logger.i("", "intLightSleep=" + intLightSleep);
            Logger.i("", "intDeepSleep=" + intDeepSleep);

            // 静睡时间 = 浅睡时间 + 深睡时间
            long sleptTime = intLightSleep + intDeepSleep;
            // The cast applies to sleptTime before the division; 5430 gives 1 hour and 5430 / 60 %
            // 60 = 30 minutes.
            int slept_hours = (int) sleptTime / (60 * 60);
            int slept_mins = (int) sleptTime / 60 % 60;
            Logger.i("", "intDeepSleep=" + slept_hours + "--slept_mins=" + slept_mins);

            // 入睡时间
            long intSleepDayTime = DataService.totalSleepTime(mapOneDaySleepTime);
            // 清醒时间
            long intAwakeDayTime = DataService.totalAwakeTime(mapOneDaySleepTime);
            DataService.awakeTimes2(mapOneDaySleepTime);


            Logger.i("", "intSleepDayTime=" + intSleepDayTime + "--intAwakeDayTime=" + intAwakeDayTime);


            // Each hours and minutes pair is split from one total and joined again below, so each
            // duration is the total divided by 60 and truncated. For example, 5430 becomes 1 h 30
            // min and then 90.
            int light_sleep_hours = (int) intLightSleep / (60 * 60); // 浅睡小时
            int light_sleep_mins = (int) intLightSleep / 60 % 60; // 浅睡分钟
            Logger.i("", "light_sleep_hours=" + light_sleep_hours + "--light_sleep_mins=" + light_sleep_mins);

            int deep_sleep_hours = (int) intDeepSleep / (60 * 60); // 深睡小时
            int deep_sleep_mins = (int) intDeepSleep / 60 % 60; // 深睡分钟
            Logger.i("", "deep_sleep_hours=" + deep_sleep_hours + "--deep_sleep_mins=" + deep_sleep_mins);

            int awake_hours = (int) intAwakeDayTime / (60 * 60); // 清醒小时
            int awake_mins = (int) intAwakeDayTime / 60 % 60; // 清醒分钟
            Logger.i("", "awake_hours=" + awake_hours + "--awake_mins=" + awake_mins);

            int sleep_hours = (int) intSleepDayTime / (60 * 60); // 入睡小时
            int sleep_mins = (int) intSleepDayTime / 60 % 60; // 入睡分钟
            Logger.i("", "sleep_hours=" + sleep_hours + "--sleep_mins=" + sleep_mins);

            // The in-bed total adds slept, awake and falling-asleep time, including the closing
            // intervals from the builder; it is used only for logging.
            long InBed_time = sleptTime+intAwakeDayTime+intSleepDayTime;
            int total_bed_hours = (int) InBed_time / (60 * 60); // InBed小时
            int total_bed_mins = (int) InBed_time / 60 % 60; // InBed分钟
            Logger.i("", "total_bed_hours=" + total_bed_hours + "--total_bed_mins=" + total_bed_mins);

            // Durations stored in the cache are whole minutes: hours times 60 plus the leftover
            // minutes.
            int awakeDuration =  awake_hours*60 + awake_mins;
            int lightDuration = light_sleep_hours*60 + light_sleep_mins;
            int deepDuration = deep_sleep_hours * 60 + deep_sleep_mins ;
            Logger.i("", "awakeDuration="+awakeDuration+"--lightDuration="+lightDuration+"-deepDuration="+deepDuration);

            int sleepDuration = sleep_hours*60 + sleep_mins;

            Logger.i("", "sleepDuration="+sleepDuration+"--totalDuration="+totalDuration);

            // 经过分段式之后返回给用户时的数据封装，json格式
            String status = "";
            Logger.d(TAG, "======================list.size()-----subSize:" + oneList.size());
            // startTime ends as the timestamp of the last type 3 record in the group and endTime
            // as that of the 17; either stays 0 if no such record exists.
            long startTime=0,endTime=0;
            for (int k = 0; k < oneList.size(); k++) {
                SleepData sl = oneList.get(k);
                if(sl.sleep_type == 3)
                    startTime = sl.sleep_time_stamp;
                if(sl.sleep_type == 17)
                    endTime = sl.sleep_time_stamp;

                // 若不是第一条记录，在json字符串后加逗号
                if (!"".equals(status))
                    status += ",";
                Logger.i("test-test","时间戳:"+sl.sleep_time_stamp+" 时间:"+NumberUtils.timeStamp2format(sl.sleep_time_stamp));
                // Objects are comma-joined with no enclosing brackets. Timestamps are multiplied
                // by 1000: id 5, stamp 100, type 16 gives {"id":5,"startTime":100000,"status":16}.
                status += "{\"id\":" + sl.sleep_id + ",\"startTime\":" + sl.sleep_time_stamp * 1000L + ",\"status\":" + sl.sleep_type + "}";
            }
            Logger.i("","startTime="+startTime+"--endTime="+endTime);
            // 预设睡眠时间跨天时计算睡眠日期
            String sleepDate = "";
            if (CommonUtil.isPreSetTimeCrossDay(PublicData.appContext2)) {
                if(TimesrUtils.getUnixDate(endTime/1000L) - TimesrUtils.getUnixDate(startTime/1000L) > 0){
                    sleepDate = "\"sleepDate\":" + endTime + ",";
                } else if(CommonUtil.isSleepTimeInPreSet(PublicData.appContext2,TimesrUtils.getUnixMins(startTime/1000L),TimesrUtils.getUnixMins(endTime/1000L))){
                    sleepDate = "\"sleepDate\":" + (endTime+(24*60*60*1000)) + ",";
                } else {
                    sleepDate = "\"sleepDate\":" + endTime + ",";
                }
            }
            // The durations are in minutes from the split above, and the status string is passed
            // as built. The remaining constant arguments are passed unchanged for every row.
            sleepCacheList.add(new SleepDataCache(
                    1,
                    startTime, // 开始时间
                    endTime, // 结束时间
                    sleepDuration, // 入睡时长
                    awakeDuration, // 清醒时长
                    lightDuration, // 浅睡时长
                    deepDuration, // 深睡时长
                    totalDuration, // 整个过程的时长
                    status, // 睡眠状态信息
                    1,
                    1,
                    1L,
                    1,
                    1));
            Logger.i("", "sleepCacheList=" + sleepCacheList.toString());
        }
        return sleepCacheList;
    }

    /**
     * Returns the timestamp of the last 16 record subtracted from that of the last 17 record, cast
     * to int. If either is missing, 0 takes its place, so a list with no 17 gives a negative
     * value.
     */
    public static int getTotalTime(List<SleepData> sleepList) {

        long starttime = 0;
        long endtime = 0;
        for (SleepData sles : sleepList) {
            if (sles.sleep_type == 16) {
                starttime = sles.sleep_time_stamp;
            }
            if (sles.sleep_type == 17) {
                endtime = sles.sleep_time_stamp;

            }
        }
        long sb = endtime - starttime;
        int ss = (int) sb;
        return ss;
    }

    /**
     * Same as getTotalTime, reading type and timeStamp from SleepBT records.
     */
    public static int getTotalTime_NEW(List<SleepBT> sleepList) {

        long starttime = 0;
        long endtime = 0;
        for (SleepBT sles : sleepList) {
            if (sles.type == 16) {
                starttime = sles.timeStamp;
            }
            if (sles.type == 17) {
                endtime = sles.timeStamp;
            }
        }
        long sb = endtime - starttime;
        int ss = (int) sb;
        return ss;
    }


    /**
     * 把一段睡眠数据按状态拆分成各时间段，key为AWAKE、LIGHT、DEEP、SLEEP、AWAKE2，value是SleepTime的List集合，每个SleepTime包含着起始和结束时间
     *
     * @return map
     */
    public static Map<String, List<SleepTime>> getOneDaySleepTimeListlocal(List<SleepData> sleepList) {

        // State machine over one session. Each record of type 0, 1, 2 or 3 ends the interval that
        // began at the previous state record, and that interval is filed by the previous type: 0
        // to DEEP, 1 to LIGHT, 2 to AWAKE, 3 to SLEEP. Returns null when fewer than 2 records are
        // given.
        Logger.d(TAG, "==========<<getOneDaySleepTimeList>>==========size:" + sleepList.size());
        Map<String, List<SleepTime>> map = null;

        if (sleepList == null || sleepList.size() < 2) {
            return null;
        }

        map = new HashMap<String, List<SleepTime>>();

        List<SleepTime> mAwakeTimeList , mDeepSleepTimeList;
        List<SleepTime> mLightSleepTimeList , mSleepTimeList;
        List<SleepTime> mAwakeCountList;

        mAwakeTimeList = new ArrayList<SleepTime>();
        mLightSleepTimeList = new ArrayList<SleepTime>();
        mDeepSleepTimeList = new ArrayList<SleepTime>();
        mSleepTimeList = new ArrayList<SleepTime>();
        mAwakeCountList = new ArrayList<SleepTime>();

        // 该段的结束时间
        long sleepTime = 0;
        // 前一个状态的类型（0 深睡、1 浅睡、2 清醒、3 入睡）
        int sleepType = sleepList.get(0).sleep_type;
        // 前一个状态的时间戳，秒为单位
        long sleepStartTime = sleepList.get(0).sleep_time_stamp;

        for (int i = 1; i < sleepList.size(); i++) {
            Logger.d(TAG, "======<<第：" + i + " 个 | 睡眠类型：" + sleepList.get(i).sleep_type);
            Logger.d(TAG, "======<<前一个状态的类型为：" + sleepType);
            Logger.d(TAG, "======<<前一个状态时间点为：" + NumberUtils.timeStamp2format(sleepStartTime)+"时间戳="+sleepStartTime);

            // Types other than 0 to 3 fall into default and change neither the previous type nor
            // its start. The 17 at the end therefore does not close the last state interval, which
            // the closing intervals below stand in for.
            switch (sleepList.get(i).sleep_type) {
                case 2:
                    // The -1 check only matters if a record has type -1. A record of type -1 never
                    // becomes the previous state, because default leaves the state unchanged.
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        } else if (sleepType == 1) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 2){
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            SleepTime awakeTime = new SleepTime(sleepStartTime, sleepTime);
                            mAwakeTimeList.add(awakeTime);
                            // 下一条不是17、2、18时才计入清醒次数
                            if (i < sleepList.size() - 1) {
                                int nextType = sleepList.get(i + 1).sleep_type;
                                if (nextType != 17 && nextType != 2 && nextType != 18) {
                                    mAwakeCountList.add(awakeTime);
                                }
                            }
                        }
                        else if (sleepType == 3) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            mSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                    }
                    sleepType = sleepList.get(i).sleep_type;
                    sleepStartTime = sleepList.get(i).sleep_time_stamp;
                    break;

                case 1:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        } else if (sleepType == 1) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 2) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            SleepTime awakeTime = new SleepTime(sleepStartTime, sleepTime);
                            mAwakeTimeList.add(awakeTime);
                            // An awake period ended by light sleep always counts toward AWAKE2,
                            // since sleep resumed after it.
                            mAwakeCountList.add(awakeTime);
                        }
                        else if (sleepType == 3) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            mSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                    }
                    sleepType = sleepList.get(i).sleep_type;
                    sleepStartTime = sleepList.get(i).sleep_time_stamp;
                    break;
                case 0:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        } else if (sleepType == 1) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 2) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            SleepTime awakeTime = new SleepTime(sleepStartTime, sleepTime);
                            mAwakeTimeList.add(awakeTime);
                            mAwakeCountList.add(awakeTime);
                        }
                        else if (sleepType == 3) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            mSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }

                    }
                    sleepType = sleepList.get(i).sleep_type;
                    sleepStartTime = sleepList.get(i).sleep_time_stamp;
                    break;
                case 3:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        } else if (sleepType == 1) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 16) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            mSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 2) {
                            sleepTime = sleepList.get(i).sleep_time_stamp;
                            // Awake time ended by a type 3 record goes to AWAKE but not to AWAKE2.
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }

                    }
                    sleepType = sleepList.get(i).sleep_type;
                    sleepStartTime = sleepList.get(i).sleep_time_stamp;
                    break;

                default:
                    break;
            }

            // After the last record, fixed 60-unit intervals are added past the last state start
            // s: AWAKE [s+60, s+120], LIGHT [s+180, s+240], DEEP [s+300, s+360] and AWAKE2 [s+420,
            // s+480]. Each of the LIGHT, DEEP and AWAKE totals grows by 60, and awakeTimes2 counts
            // one more entry.
            if (i == (sleepList.size() - 1)) {
                Logger.d(TAG, "<<== i=" + i + " | mSleepDataList.size()="
                        + sleepList.size());
                // 对最后一段位的时间补充异常
                SleepTime deep = new SleepTime(sleepStartTime + 60,
                        sleepStartTime + 120);
                SleepTime light = new SleepTime(sleepStartTime + 180,
                        sleepStartTime + 240);
                SleepTime deepabnormal = new SleepTime(sleepStartTime + 5 * 60,
                        sleepStartTime + 6 * 60);
                SleepTime awake = new SleepTime(sleepStartTime + 7 * 60,
                        sleepStartTime + 8 * 60);
                mAwakeTimeList.add(deep);
                mLightSleepTimeList.add(light);
                mDeepSleepTimeList.add(deepabnormal);
                mAwakeCountList.add(awake);

            }
        }

        // Trace for [3@0, 1@600, 0@1800, 2@3000, 1@3300]: SLEEP [0,600], LIGHT [600,1800], DEEP
        // [1800,3000], and AWAKE plus AWAKE2 [3000,3300], then the closing intervals built from s
        // = 3300.
        map.put("AWAKE", mAwakeTimeList);
        map.put("LIGHT", mLightSleepTimeList);
        map.put("DEEP", mDeepSleepTimeList);
        map.put("SLEEP", mSleepTimeList);

        map.put("AWAKE2", mAwakeCountList);

        return map;
    }

    /**
     * 把一段蓝牙睡眠数据按状态拆分成各时间段，key为AWAKE、LIGHT、DEEP、SLEEP、AWAKE2，value是SleepTime的List集合，每个SleepTime包含着起始和结束时间
     *
     * @return map
     */
    public static Map<String, List<SleepTime>> getOneDaySleepTimeListlocalNEW(List<SleepBT> sleepList) {

        // Same state machine and closing intervals as getOneDaySleepTimeListlocal, reading type
        // and timeStamp from SleepBT records and writing the same five keys. Returns null when
        // fewer than 2 records are given.
        Logger.d(TAG, "==========<<getOneDaySleepTimeList>>==========size:" + sleepList.size());
        Map<String, List<SleepTime>> map = null;

        if (sleepList == null || sleepList.size() < 2) {
            return null;
        }

        map = new HashMap<String, List<SleepTime>>();

        List<SleepTime> mAwakeTimeList , mDeepSleepTimeList;
        List<SleepTime> mLightSleepTimeList , mSleepTimeList;
        List<SleepTime> mAwakeCountList;

        mAwakeTimeList = new ArrayList<SleepTime>();
        mLightSleepTimeList = new ArrayList<SleepTime>();
        mDeepSleepTimeList = new ArrayList<SleepTime>();
        mSleepTimeList = new ArrayList<SleepTime>();
        mAwakeCountList = new ArrayList<SleepTime>();

        // 该段的结束时间
        long sleepTime = 0;
        // 前一个状态的类型（0 深睡、1 浅睡、2 清醒、3 入睡）
        int sleepType = sleepList.get(0).type;
        // 前一个状态的时间戳，秒为单位
        long sleepStartTime = sleepList.get(0).timeStamp;

        for (int i = 1; i < sleepList.size(); i++) {
            Logger.d(TAG, "======<<第：" + i + " 个 | 睡眠类型：" + sleepList.get(i).type);
            Logger.d(TAG, "======<<前一个状态的类型为：" + sleepType);
            Logger.d(TAG, "======<<前一个状态时间点为：" + NumberUtils.timeStamp2format(sleepStartTime)+"时间戳="+sleepStartTime);

            switch (sleepList.get(i).type) {
                case 2:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = sleepList.get(i).timeStamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        } else if (sleepType == 1) {
                            sleepTime = sleepList.get(i).timeStamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 2){
                            sleepTime = sleepList.get(i).timeStamp;
                            SleepTime awakeTime = new SleepTime(sleepStartTime, sleepTime);
                            mAwakeTimeList.add(awakeTime);
                            // 下一条不是17、2、18时才计入清醒次数
                            if (i < sleepList.size() - 1) {
                                int nextType = sleepList.get(i + 1).type;
                                if (nextType != 17 && nextType != 2 && nextType != 18) {
                                    mAwakeCountList.add(awakeTime);
                                }
                            }
                        }
                        else if (sleepType == 3) {
                            sleepTime = sleepList.get(i).timeStamp;
                            mSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                    }
                    sleepType = sleepList.get(i).type;
                    sleepStartTime = sleepList.get(i).timeStamp;
                    break;

                case 1:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = sleepList.get(i).timeStamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        } else if (sleepType == 1) {
                            sleepTime = sleepList.get(i).timeStamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 2) {
                            sleepTime = sleepList.get(i).timeStamp;
                            SleepTime awakeTime = new SleepTime(sleepStartTime, sleepTime);
                            mAwakeTimeList.add(awakeTime);
                            mAwakeCountList.add(awakeTime);
                        }
                        else if (sleepType == 3) {
                            sleepTime = sleepList.get(i).timeStamp;
                            mSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                    }
                    sleepType = sleepList.get(i).type;
                    sleepStartTime = sleepList.get(i).timeStamp;
                    break;
                case 0:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = sleepList.get(i).timeStamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        } else if (sleepType == 1) {
                            sleepTime = sleepList.get(i).timeStamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 2) {
                            sleepTime = sleepList.get(i).timeStamp;
                            SleepTime awakeTime = new SleepTime(sleepStartTime, sleepTime);
                            mAwakeTimeList.add(awakeTime);
                            mAwakeCountList.add(awakeTime);
                        }
                        else if (sleepType == 3) {
                            sleepTime = sleepList.get(i).timeStamp;
                            mSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }

                    }
                    sleepType = sleepList.get(i).type;
                    sleepStartTime = sleepList.get(i).timeStamp;
                    break;
                case 3:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = sleepList.get(i).timeStamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        } else if (sleepType == 1) {
                            sleepTime = sleepList.get(i).timeStamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 16) {
                            sleepTime = sleepList.get(i).timeStamp;
                            mSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 2) {
                            sleepTime = sleepList.get(i).timeStamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }

                    }
                    sleepType = sleepList.get(i).type;
                    sleepStartTime = sleepList.get(i).timeStamp;
                    break;

                default:
                    break;
            }

            if (i == (sleepList.size() - 1)) {
                Logger.d(TAG, "<<== i=" + i + " | mSleepDataList.size()="
                        + sleepList.size());
                // 对最后一段位的时间补充异常
                SleepTime deep = new SleepTime(sleepStartTime + 60,
                        sleepStartTime + 120);
                SleepTime light = new SleepTime(sleepStartTime + 180,
                        sleepStartTime + 240);
                SleepTime deepabnormal = new SleepTime(sleepStartTime + 5 * 60,
                        sleepStartTime + 6 * 60);
                SleepTime awake = new SleepTime(sleepStartTime + 7 * 60,
                        sleepStartTime + 8 * 60);
                mAwakeTimeList.add(deep);
                mLightSleepTimeList.add(light);
                mDeepSleepTimeList.add(deepabnormal);
                mAwakeCountList.add(awake);

            }
        }

        map.put("AWAKE", mAwakeTimeList);
        map.put("LIGHT", mLightSleepTimeList);
        map.put("DEEP", mDeepSleepTimeList);
        map.put("SLEEP", mSleepTimeList);

        map.put("AWAKE2", mAwakeCountList);

        return map;
    }

    /**
     * State machine used by getOneDaySleepTimeListByDate2. Time after a previous 0 goes to DEEP
     * and after a 1 to LIGHT. Time after a previous 2 or 3 goes to AWAKE, so this map has no SLEEP
     * or AWAKE2 key and totalSleepTime reads 0 from it. No closing intervals are added. Returns
     * null when fewer than 2 records are given.
     */
    public static Map<String, List<SleepTime>> getOneDaySleepTimeList2local(List<SleepData> cloudSleepData) {

        Logger.d(TAG, "==========<<getOneDaySleepTimeList>>==========size:" + cloudSleepData.size());
        Map<String, List<SleepTime>> map = null;

        if (cloudSleepData == null || cloudSleepData.size() < 2) {
            return null;
        }

        map = new HashMap<String, List<SleepTime>>();

        List<SleepTime> mAwakeTimeList , mDeepSleepTimeList;
        List<SleepTime> mLightSleepTimeList , mSleepTimeList;

        mAwakeTimeList = new ArrayList<SleepTime>();
        mLightSleepTimeList = new ArrayList<SleepTime>();
        mDeepSleepTimeList = new ArrayList<SleepTime>();
        mSleepTimeList = new ArrayList<SleepTime>();

        // 该段的结束时间
        long sleepTime = 0;
        // 前一个状态的类型
        int sleepType = cloudSleepData.get(0).sleep_type;
        // 前一个状态的时间戳，秒为单位
        long sleepStartTime = cloudSleepData.get(0).sleep_time_stamp;
        Logger.d(TAG, "===前一个状态的类型为：" + sleepType);
        // The log multiplies by 1000 before building the Date, reading sleep_time_stamp as
        // seconds.
        Logger.d(TAG, "===前一个状态时间点为："
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(sleepStartTime*1000L)));

        for (int i = 1; i < cloudSleepData.size(); i++) {
            Logger.d(TAG, "======<<第：" + i + " 个 | 睡眠类型：" + cloudSleepData.get(i).sleep_type);
            Logger.d(TAG, "======<<前一个状态的类型为：" + sleepType);
            Logger.d(TAG, "======<<前一个状态时间点为："
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sleepStartTime*1000L)));

            switch (cloudSleepData.get(i).sleep_type) {
                case 2:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mDeepSleepTimeList.add");
                        } else if (sleepType == 1) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mLightSleepTimeList.add");
                        }
                        else if (sleepType == 2) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mAwakeTimeList.add");
                        }
                        else if (sleepType == 3) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mAwakeTimeList.add");
                        }

                    }
                    sleepType = cloudSleepData.get(i).sleep_type;
                    sleepStartTime = cloudSleepData.get(i).sleep_time_stamp;
                    break;

                case 1:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mDeepSleepTimeList.add");
                        } else if (sleepType == 1) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mLightSleepTimeList.add");
                        }
                        else if (sleepType == 2) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mAwakeTimeList.add");
                        }
                        else if (sleepType == 3) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mAwakeTimeList.add");
                        }
                    }
                    sleepType = cloudSleepData.get(i).sleep_type;
                    sleepStartTime = cloudSleepData.get(i).sleep_time_stamp;
                    break;
                case 0:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mDeepSleepTimeList.add");
                        } else if (sleepType == 1) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mLightSleepTimeList.add");
                        }
                        else if (sleepType == 2) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mAwakeTimeList.add");
                        }
                        else if (sleepType == 3) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mAwakeTimeList.add");
                        }

                    }
                    sleepType = cloudSleepData.get(i).sleep_type;
                    sleepStartTime = cloudSleepData.get(i).sleep_time_stamp;
                    break;
                case 3:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mDeepSleepTimeList.add");
                        } else if (sleepType == 1) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mLightSleepTimeList.add");
                        }
                        else if (sleepType == 2) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mAwakeTimeList.add");
                        }
                        else if (sleepType == 3) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                            Logger.e(TAG, "===>>mAwakeTimeList.add");
                        }

                    }
                    sleepType = cloudSleepData.get(i).sleep_type;
                    sleepStartTime = cloudSleepData.get(i).sleep_time_stamp;
                    break;
                // A 16 moves the start time to the bed-entry record but keeps the previous type,
                // so the next state record files that span under the state before bed entry.
                case 16:
                    // 上床记录只更新起始时间，不改变前一个状态的类型
                    sleepStartTime = cloudSleepData.get(i).sleep_time_stamp;
                    break;

                // A 17 and any other type change nothing here, so the interval of the last state
                // is not closed by the bed-exit record.
                default:
                    break;
            }

        }

        map.put("AWAKE", mAwakeTimeList);
        map.put("LIGHT", mLightSleepTimeList);
        map.put("DEEP", mDeepSleepTimeList);

        return map;
    }


    /**
     * Same filing rules as getOneDaySleepTimeList2local: a previous 0 goes to DEEP, 1 to LIGHT,
     * and 2 or 3 to AWAKE. Unlike that variant, a 17 also closes the current interval and becomes
     * the state, a 16 is ignored, and closing intervals are added. Returns null when fewer than 2
     * records are given.
     */
    public static Map<String, List<SleepTime>> getOneDaySleepTimeList2(List<SleepData> cloudSleepData) {

        Logger.d(TAG, "==========<<getOneDaySleepTimeList>>==========size:" + cloudSleepData.size());
        Map<String, List<SleepTime>> map = null;

        if (cloudSleepData == null || cloudSleepData.size() < 2) {
            return null;
        }

        map = new HashMap<String, List<SleepTime>>();

        List<SleepTime> mAwakeTimeList , mDeepSleepTimeList;
        List<SleepTime> mLightSleepTimeList , mSleepTimeList;

        mAwakeTimeList = new ArrayList<SleepTime>();
        mLightSleepTimeList = new ArrayList<SleepTime>();
        mDeepSleepTimeList = new ArrayList<SleepTime>();
        mSleepTimeList = new ArrayList<SleepTime>();

        // 该段的结束时间
        long sleepTime = 0;
        // 前一个状态的类型
        int sleepType = cloudSleepData.get(0).sleep_type;
        // 前一个状态的时间戳
        long sleepStartTime = cloudSleepData.get(0).sleep_time_stamp;
        Logger.d(TAG, "===前一个状态的类型为：" + sleepType);
        // The log passes the timestamp straight to Date, reading it as milliseconds.
        Logger.d(TAG, "===前一个状态时间点为："
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(sleepStartTime)));

        for (int i = 1; i < cloudSleepData.size(); i++) {
            Logger.d(TAG, "======<<第：" + i + " 个 | 睡眠类型：" + cloudSleepData.get(i).sleep_type);
            Logger.d(TAG, "======<<前一个状态的类型为：" + sleepType);
            Logger.d(TAG, "======<<前一个状态时间点为："
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sleepStartTime)));

            switch (cloudSleepData.get(i).sleep_type) {
                case 2:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        } else if (sleepType == 1) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 2) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 3) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }

                    }
                    sleepType = cloudSleepData.get(i).sleep_type;
                    sleepStartTime = cloudSleepData.get(i).sleep_time_stamp;
                    break;

                case 1:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        } else if (sleepType == 1) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 2) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 3) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                    }
                    sleepType = cloudSleepData.get(i).sleep_type;
                    sleepStartTime = cloudSleepData.get(i).sleep_time_stamp;
                    break;
                case 0:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        } else if (sleepType == 1) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 2) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 3) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }

                    }
                    sleepType = cloudSleepData.get(i).sleep_type;
                    sleepStartTime = cloudSleepData.get(i).sleep_time_stamp;
                    break;
                case 3:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        } else if (sleepType == 1) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 2) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 3) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }

                    }
                    sleepType = cloudSleepData.get(i).sleep_type;
                    sleepStartTime = cloudSleepData.get(i).sleep_time_stamp;
                    break;
                // A bed-exit record ends the open state interval at its own timestamp and becomes
                // the previous type. Later records then file nothing until a state of type 0 to 3
                // appears again.
                case 17:
                    if (sleepType != -1) {
                        if (sleepType == 0) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mDeepSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        } else if (sleepType == 1) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mLightSleepTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 2) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }
                        else if (sleepType == 3) {
                            sleepTime = cloudSleepData.get(i).sleep_time_stamp;
                            mAwakeTimeList.add(new SleepTime(sleepStartTime, sleepTime));
                        }

                    }
                    sleepType = cloudSleepData.get(i).sleep_type;
                    sleepStartTime = cloudSleepData.get(i).sleep_time_stamp;
                    break;

                default:
                    break;
            }

            // The closing intervals are built as in the local builders, but both awake intervals
            // go into AWAKE. AWAKE gains 120 and LIGHT and DEEP gain 60 each, measured from the
            // last start s.
            if (i == cloudSleepData.size() - 1) {
                Logger.d(TAG, "<<== i=" + i + " | mSleepDataList.size()="
                        + cloudSleepData.size());
                // 对最后一段位的时间补充异常
                SleepTime deep = new SleepTime(sleepStartTime + 60,
                        sleepStartTime + 120);
                SleepTime light = new SleepTime(sleepStartTime + 180,
                        sleepStartTime + 240);
                SleepTime deepabnormal = new SleepTime(sleepStartTime + 5 * 60,
                        sleepStartTime + 6 * 60);
                SleepTime awake = new SleepTime(sleepStartTime + 7 * 60,
                        sleepStartTime + 8 * 60);
                mAwakeTimeList.add(deep);
                mLightSleepTimeList.add(light);
                mDeepSleepTimeList.add(deepabnormal);
                mAwakeTimeList.add(awake);

            }

        }

        map.put("AWAKE", mAwakeTimeList);
        map.put("LIGHT", mLightSleepTimeList);
        map.put("DEEP", mDeepSleepTimeList);

        return map;
    }

    public static long getFirstBedTime(Map<String, List<SleepTime>> map) {

        if (null == map)
            return 0;

        return 0;
    }

    public static long getLastWakeUpTime(Map<String, List<SleepTime>> map) {
        return 0;
    }
}
