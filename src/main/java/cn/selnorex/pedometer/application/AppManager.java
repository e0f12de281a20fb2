/*
 * One static stack of Activity objects, shared by the whole process.
 */
package cn.selnorex.pedometer.application;

import android.app.Activity;

import java.util.Stack;

/**
 * 旧版本界面打开的顺序
 */
public class AppManager {
    public static final Stack<Activity> activityStack = new Stack<>();
}
