/*
 * An immutable value for one world-clock city, built from one row of the city table. All four
 * fields are set once in the constructor and only read afterwards, so a City never changes.
 */
package cn.selnorex.library.timezone;

/**
 * 世界时钟的一个城市：id、城市名、国家名和时区 id（java.util.TimeZone 的 id）
 */
public class City {
    private final int id;
    private final String city;
    private final String country;
    private final String timeZone;

    public City(int id, String city, String country, String timeZone) {
        this.id = id;
        this.city = city;
        this.country = country;
        this.timeZone = timeZone;
    }

    public int getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
