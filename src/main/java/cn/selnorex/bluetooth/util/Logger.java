/*
 * Writes Android log lines tagged with the calling source file name plus the given tag, prefixing
 * each message with the caller's method and line. Each level method first checks weatherPrint,
 * then captures the caller from a fresh stack trace into shared static fields that createLog
 * reads, so capture and formatting run together under the class lock.
 */
package cn.selnorex.bluetooth.util;

import android.util.Log;

public class Logger {

	static String className;
	static String methodName;
	static int lineNumber;
	public static boolean weatherPrint = true; //是否打印日志

	private static void getMethodNames(StackTraceElement[] elements) {
		// Element 0 is the logging method that created the Throwable, so element 1 is its caller;
		// getFileName gives a value such as "Foo.java", not a class name.
		className = elements[1].getFileName();
		methodName = elements[1].getMethodName();
		lineNumber = elements[1].getLineNumber();
	}

	private static String createLog(String log) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(methodName);
		buffer.append("(").append(className).append(":").append(lineNumber).append(")");
		buffer.append(log);
		return buffer.toString();
	}

	public static synchronized void d(String tag, String msg) {
		if (!weatherPrint) return;
		getMethodNames(new Throwable().getStackTrace());
		Log.i(className + tag, createLog(msg));
	}

	public static synchronized void v(String tag, String msg) {
		if (!weatherPrint) return;
		getMethodNames(new Throwable().getStackTrace());
		Log.v(className + tag, createLog(msg));
	}

	public static synchronized void i(String tag, String msg) {
		if (!weatherPrint) return;
		getMethodNames(new Throwable().getStackTrace());
		Log.i(className + tag, createLog(msg));
	}

	public static synchronized void w(String tag, String msg) {
		if (!weatherPrint) return;
		getMethodNames(new Throwable().getStackTrace());
		Log.w(className + tag, createLog(msg));
	}

	public static synchronized void e(String tag, String msg) {
		if (!weatherPrint) return;
		getMethodNames(new Throwable().getStackTrace());
		Log.e(className + tag, createLog(msg));
	}

	public static boolean isLoggable(String tag, int level) {
		return true;
	}
}
