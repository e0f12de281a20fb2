package cn.selnorex.server.mode.device;

import java.io.Serializable;

/**
 * 天气所在位置（Weather 只打印它）
 */
public class Location implements Serializable {
}
