package cn.selnorex.bluetooth.mode;

/**
 * 发给手环的一天天气
 */
public class WeatherBT {
}
