/*
 * This single-instance enum forwards the decision on a pending request to PServer. It sends only
 * the member id and the status.
 */
package cn.selnorex.pedometer.activity;

import cn.selnorex.pedometer.bean.MyPendingFriends;
import cn.selnorex.presenter.implement.PServer;

/**
 * 处理好友请求：经程序的服务器接口接受或拒绝
 */
public enum MyFriendsManager {
    INSTANCE;

    /**
     * @param status 1 接受，2 拒绝
     */
    public void hanlderPendingFriends(int status, MyPendingFriends friends) {
        PServer.INSTANCE.handleFriend(null, friends.getMemberId(), status);
    }
}
