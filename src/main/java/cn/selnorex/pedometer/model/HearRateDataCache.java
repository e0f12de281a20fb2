/*
 * Heart-rate summary for one device. It uses public fields, a constructor that copies all eight
 * values in declaration order, and a toString that prints every field for logging.
 */
package cn.selnorex.pedometer.model;

/**
 * 心率的合计（表 tb_heart_cache_data）：一天（countDate）或一段时间（stimestamp 到 etimestamp）
 */
public class HearRateDataCache {
    public String deviceId;
    public int heartRate;
    public String countDate;
    public int min;
    public int max;
    public int avg;
    /**
     * The range bounds are Strings, not numeric timestamps, so comparing or sorting them
     * numerically needs parsing first.
     */
    public String stimestamp;
    public String etimestamp;

    public HearRateDataCache(String deviceId, int heartRate, String countDate, int min, int max, int avg, String stimestamp, String etimestamp) {
        this.deviceId = deviceId;
        this.heartRate = heartRate;
        this.countDate = countDate;
        this.min = min;
        this.max = max;
        this.avg = avg;
        this.stimestamp = stimestamp;
        this.etimestamp = etimestamp;
    }

    @Override
    public String toString() {
        return "HearRateDataCache{deviceId=" + deviceId + ", heartRate=" + heartRate + ", countDate=" + countDate + ", min=" + min
                + ", max=" + max + ", avg=" + avg + ", stimestamp=" + stimestamp + ", etimestamp=" + etimestamp + '}';
    }
}
