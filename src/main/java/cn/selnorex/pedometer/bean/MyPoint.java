/*
 * Mutable chart point whose public float x and y can be changed.
 */
package cn.selnorex.pedometer.bean;

/**
 * 步数图上的一点：时间与步数
 */
public class MyPoint {
    public float x;
    public float y;

    public MyPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
