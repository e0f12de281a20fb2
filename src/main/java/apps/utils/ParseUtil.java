package apps.utils;

/**
 * 旧版本的协议字节转换，与蓝牙模块的 ParseUtil 相同（低字节在前）
 */
public class ParseUtil extends cn.selnorex.bluetooth.util.ParseUtil {
}
