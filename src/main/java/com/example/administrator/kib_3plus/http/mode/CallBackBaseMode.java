/*
 * Reply header with result and message strings. toString prints both, showing null for any field
 * left unset.
 */
package com.example.administrator.kib_3plus.http.mode;

/**
 * 服务器应答的公共部分："0" 表示成功
 */
public class CallBackBaseMode {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "result=" + result + ", message=" + message;
    }
}
