/*
 * Holds one weather snapshot in Serializable form: the city, coordinates, current condition,
 * location and a forecast list. Forecast codes are translated once, inside setForecastList, into
 * one of two target code sets, and the static isNewWeatherType flag chooses which. Changing that
 * flag only affects later calls, not lists already stored. toString builds a one-line dump that
 * includes each forecast and, when they are present, the condition and location.
 */
package cn.selnorex.presenter.mode;

import cn.selnorex.server.mode.device.Condition;
import cn.selnorex.server.mode.device.Forecast;
import cn.selnorex.server.mode.device.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Weather implements Serializable {
    /**
     * Read on every setForecastList call and shared by all instances; while true, codes go through
     * changeNewWeatherType.
     */
    public static boolean isNewWeatherType = true;//使用新天气类型
    public String city;// 当前城市
    /**
     * 360 lies outside the valid range of both coordinates (longitude ±180, latitude ±90), so the
     * default cannot collide with a real position.
     */
    public double longitude = 360;// 当前城市的经度
    public double latitude = 360;// 当前城市的纬度

    public boolean temperatureUnit = true;// 温度计量单位
    public Condition condition;
    /**
     * Starts as an empty list rather than null, so toString and other readers can iterate it
     * before any forecast is set.
     */
    public List<Forecast> forecastList = new ArrayList<>();
    public Location location;
    public boolean isAuto = true;

    public void setForecastList(List<Forecast> forecastList) {
        // Null or empty input returns early and keeps whatever list was already stored.
        if (forecastList == null || forecastList.size() == 0) {
            return;
        }

        // Codes are rewritten in place on the caller's Forecast objects, so passing the same list
        // twice maps already-mapped codes again. With the new table, for example, 28 becomes 17 on
        // the first pass and then 11 on the second.
        for (Forecast forecast : forecastList) {
            forecast.code = (isNewWeatherType ? changeNewWeatherType(forecast.code) : changOldWeatherType(forecast.code));
        }

        // Stores the caller's list itself, not a copy.
        this.forecastList = forecastList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (forecastList != null && forecastList.size() > 0) {
            for (Forecast forecast : forecastList) {
                // Each entry gets its own "forecastList=" prefix, so three forecasts produce three
                // labelled groups back to back.
                builder.append("forecastList=");
                // low and high are printed under the labels minWeather and maxWeather, and the
                // translated code appears under type.
                builder.append("( date: " + forecast.date +
                    ",dateZH: " + forecast.dateZH +
                    ",dayZH: " + forecast.dayZH +
                    ",minWeather : " + forecast.low +
                    ",maxWeather : " + forecast.high +
                    ",textZH : " + forecast.textZH +
                    ",type : " + forecast.code +
                    ")");
            }
        }
        // condition and location are optional, and when null they are left out instead of being
        // printed as null.
        if (condition != null) {
            builder.append(", condition=" + condition.toString());
        }
        if (location != null) {
            builder.append(", location=" + location.toString());
        }

        // All forecast, condition and location text is nested under detail, after the scalar
        // fields.
        return "Weather{" +
            "city='" + city + '\'' +
            ", longitude=" + longitude +
            ", latitude=" + latitude +
            ", temperatureUnit=" + temperatureUnit +
            ", isAuto=" + isAuto +
            ", detail=" + builder.toString() +
            '}';
    }

    /**
     * 将天气代码转换为旧的天气类型
     * @param oldWeather 天气代码
     * @return 旧的天气类型
     */
    private int changOldWeatherType(int oldWeather) {
        int newWeatherType;
        // Maps into the 0–6 set. Every code from 0 to 47 except 7 has a case, and so does 3200;
        // for example, 44 gives 1 and 3200 gives 2.
        switch (oldWeather) {
            case 3200:
                newWeatherType = 2;
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                newWeatherType = 6;
                break;
            case 5:
            case 6:
                newWeatherType = 4;
                break;
            case 8:
            case 9:
            case 10:
            case 35:
                newWeatherType = 4;
                break;
            case 11:
            case 12:
            case 37:
            case 38:
            case 39:
            case 40:
            case 45:
            case 46:
            case 47:
                newWeatherType = 6;
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 41:
            case 42:
            case 43:
                newWeatherType = 5;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 27:
            case 28:
                newWeatherType = 0;
                break;
            case 23:
            case 24:
            case 25:
                newWeatherType = 3;
                break;
            case 26:
            case 29:
            case 30:
            case 44:
                newWeatherType = 1;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 36:
                newWeatherType = 2;
                break;
            // Unlisted codes such as 7, 48 or -1 become 0, the same value that 19 to 22, 27 and 28
            // map to.
            default:
                newWeatherType = 0;
                break;
        }
        return newWeatherType;
    }

    /**
     * 将天气代码转换为新的天气类型
     * @param newWeather 天气代码
     * @return 新的天气类型
     */
    private static int changeNewWeatherType(int newWeather) {
        int oldWeatherType;
        // Maps into the 0–24 set. Every code from 0 to 47 has a case, and so does 3200; for
        // example, 30 gives 17, 7 gives 4 and 3200 gives 5.
        switch (newWeather) {
            case 0:
                oldWeatherType = 0;
                break;
            case 1:
                oldWeatherType = 1;
                break;
            case 2:
                oldWeatherType = 2;
                break;
            case 3:
            case 4:
                oldWeatherType = 3;
                break;
            case 5:
            case 6:
            case 7:
                oldWeatherType = 4;
                break;
            case 3200:
                oldWeatherType = 5;
                break;
            case 8:
            case 10:
                oldWeatherType = 6;
                break;
            case 9:
                oldWeatherType = 7;
                break;
            case 11:
            case 12:
            case 35:
            case 39:
            case 40:
                oldWeatherType = 8;
                break;
            case 13:
            case 14:
                oldWeatherType = 9;
                break;
            case 15:
                oldWeatherType = 10;
                break;
            case 16:
            case 17:
                oldWeatherType = 11;
                break;
            case 18:
                oldWeatherType = 12;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                oldWeatherType = 13;
                break;
            case 23:
            case 24:
            case 25:
                oldWeatherType = 14;
                break;
            case 26:
                oldWeatherType = 15;
                break;
            case 27:
            case 29:
                oldWeatherType = 16;
                break;
            case 28:
            case 30:
            case 44:
                oldWeatherType = 17;
                break;
            case 31:
            case 33:
                oldWeatherType = 18;
                break;
            case 32:
            case 34:
                oldWeatherType = 19;
                break;
            case 45:
            case 47:
                oldWeatherType = 20;
                break;
            case 36:
                oldWeatherType = 21;
                break;
            case 37:
            case 38:
                oldWeatherType = 22;
                break;
            case 42:
            case 46:
                oldWeatherType = 23;
                break;
            case 41:
            case 43:
                oldWeatherType = 24;
                break;
            default:
                // Codes outside 0–47 and 3200, such as 48 or -1, become 19, the same value that 32
                // and 34 map to.
                oldWeatherType = 19;
                break;
        }
        return oldWeatherType;
    }
}
