/*
 * Constants for the service host, the app version and a logging flag.
 */
package apps.utils;

public final class HttpApi {
	public static final String HTTP_HOST = "https://service.example/";
	public static final String VERSION_CODE = "2.0.8";// 发布的版本号

	public static final String IS_SHOW_LOGGER = "-1";
}
