/*
 * kgToLbs parses its string, so "10" yields about 22.05.
 */
package com.example.administrator.kib_3plus.Utils;

/**
 * 单位换算
 */
public enum NumberUtils {
    INSTANCE;

    /** 公斤换成磅 */
    public double kgToLbs(String kg) {
        return Double.parseDouble(kg) * 2.2046226;
    }
}
