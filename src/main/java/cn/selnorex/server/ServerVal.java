/*
 * Static fields shared across the whole server module. The access token alone sits behind a getter
 * and setter, and every other value is a public field that any code can overwrite.
 */
package cn.selnorex.server;

/**
 * 服务器模块的全局值：访问 token、应用信息、服务器地址（ServerAppContext.init 设置）
 */
public class ServerVal {

    /** 服务器地址，也是相对头像路径的前缀 */
    public static String host;
    public static int appId;
    public static boolean isRelease;
    /** 本地头像临时目录 */
    public static String avatarPath;
    public static String appVersion;
    public static String facebookId;
    public static String facebookSecret;
    public static String googleSecret;

    /**
     * Null until setAccessToken is called.
     */
    private static String accessToken;

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }
}
