package cn.selnorex.server.mode.device;

import java.io.Serializable;

/**
 * 当前天气（Weather 只打印它）
 */
public class Condition implements Serializable {
}
