/*
 * Sends Android log lines whose tag and text name the caller. Each public level method checks the
 * weatherPrint switch, captures the current stack, and stores the caller's file name, method name
 * and line number in shared static fields. It then builds the message from those fields and passes
 * it to android.util.Log. Because the fields are shared, the level methods are synchronized so
 * that one call's caller data cannot mix into another's.
 */
package com.example.administrator.kib_3plus.Utils;

import android.util.Log;

/**
 * 日志打印工具，由 weatherPrint 控制是否打印
 */
public class Logger {

	/**
	 * When false, every level method returns before doing any stack capture, so disabled logging
	 * costs only this check.
	 */
	public static boolean weatherPrint = true;////开关

	/**
	 * Written by getMethodNames and read by createLog within the same synchronized call; they hold
	 * only the latest caller.
	 */
	static String methodName;
	static String className;
	static int lineNumber;


	/**
	 * Index 0 of a stack created inside a level method is that method itself, so index 1 is the
	 * code that called Logger.
	 */
	private static void getMethodNames(StackTraceElement[] sElements) {
		className = sElements[1].getFileName();
		methodName = sElements[1].getMethodName();
		lineNumber = sElements[1].getLineNumber();
	}

	private static String createLog(String log) {

		StringBuffer buffer = new StringBuffer();
		buffer.append(methodName);
		buffer.append("(").append(className).append(":").append(lineNumber)
				.append(")");
		buffer.append(log);
		return buffer.toString();
	}

	/**
	 * Writes at Android's info priority, the same as i. The tag is the caller's file name followed
	 * by the given tag, for example "MainActivity.javaX" for tag "X".
	 */
	public static synchronized void d(String tag, String message) {
		if(!weatherPrint) return;
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.i(className+tag, createLog(message));
	}

	public static synchronized void v(String tag, String message) {
		if(!weatherPrint) return;
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.v(className+tag, createLog(message));
	}

	public static synchronized void i(String tag, String message) {
		if(!weatherPrint) return;
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.i(className+tag, createLog(message));
	}

	public static synchronized void w(String tag, String message) {
		if(!weatherPrint) return;
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.w(className+tag, createLog(message));
	}

	public static synchronized void e(String tag, String message) {
		if(!weatherPrint) return;
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.e(className+tag, createLog(message));
	}

	/**
	 * Ignores both arguments and reports every tag and level as loggable.
	 */
	public static boolean isLoggable(String tag, int level) {
		return true;
	}
}
