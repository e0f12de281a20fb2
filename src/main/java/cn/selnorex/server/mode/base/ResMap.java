package cn.selnorex.server.mode.base;

import java.util.HashMap;

/**
 * 服务器返回的附加键值
 */
public class ResMap extends HashMap<String, Object> {
}
