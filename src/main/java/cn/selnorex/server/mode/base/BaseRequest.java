/*
 * Every request gets a fresh 32-character hex seq: a random UUID with its four dashes removed.
 */
package cn.selnorex.server.mode.base;

import java.util.UUID;

/**
 * 所有请求体的父类：seq 为本次请求的消息ID，服务器在 BaseResponse.seq 中原样返回
 */
public class BaseRequest {

    public String seq;

    public BaseRequest() {
        seq = UUID.randomUUID().toString().replace("-", "");
    }
}
