/*
 * Mutable holder whose fields start as null or false until a caller sets them.
 */
package cn.selnorex.pedometer.model;

import android.graphics.Bitmap;

/**
 * 搜索到的用户或待处理的好友请求
 */
public class StrangerData {
    public String accountId;
    public String userName;
    /** 头像地址，没有头像时含 "null" */
    public String iconUrl;
    public Bitmap bitmap;
    public boolean isFriendFlag;
}
