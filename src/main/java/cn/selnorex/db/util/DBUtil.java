/*
 * Static helpers that turn stored detail strings into summary numbers. They keep no state and do
 * not read the database.
 */
package cn.selnorex.db.util;

/**
 * 数据库数据的计算
 */
public class DBUtil {

    /**
     * 一天心率的平均值
     *
     * @param detail "时段&心率,..."，如 "122&70,123&72,"
     * @return 大于 0 的心率的平均值（取整），没有时为 0
     */
    public static int countHeartRateAvg(String detail) {
        if (detail == null) return 0;
        int sum = 0;
        int count = 0;
        for (String item : detail.split(",")) {
            String[] parts = item.split("&");
            // Entries with no value after '&' are skipped and do not count toward the average.
            if (parts.length < 2) continue;
            try {
                int value = Integer.parseInt(parts[1].trim());
                // Readings of zero or below are treated as no sample, so they do not pull the
                // average down.
                if (value > 0) {
                    sum += value;
                    count++;
                }
            } catch (NumberFormatException e) {
                LogUtil.w("DBUtil", "心率格式不对: " + item);
            }
        }
        // Integer division truncates, so readings of 70 and 73 give 143 / 2 = 71.
        return count == 0 ? 0 : sum / count;
    }
}
