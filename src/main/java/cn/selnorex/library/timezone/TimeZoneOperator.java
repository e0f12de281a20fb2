/*
 * Looks up one city by its numeric id in a CSV asset. Each call reopens the file and reads it line
 * by line, and nothing is cached, so a missing id costs a full scan every time.
 */
package cn.selnorex.library.timezone;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 世界时钟城市表，读自 assets/timezone/cities.csv，每行 "id,城市,国家,时区id"
 */
public class TimeZoneOperator {
    private static final String CITY_FILE = "timezone/cities.csv";
    private final Context context;

    public TimeZoneOperator(Context context) {
        // Keeps the application context when there is one, so holding this object doesn't keep an
        // Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** 找不到该 id 或城市表读不出时返回 null */
    public City getCityWithId(int id) {
        // try-with-resources closes the reader on the early return as well as on an exception.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(CITY_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",");
                // A line with more or fewer than four fields, such as a city name that contains a
                // comma, is skipped. The id is compared as text, so "7" matches id 7 but "07" does
                // not.
                if (fields.length == 4 && fields[0].trim().equals(String.valueOf(id))) {
                    return new City(id, fields[1].trim(), fields[2].trim(), fields[3].trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
