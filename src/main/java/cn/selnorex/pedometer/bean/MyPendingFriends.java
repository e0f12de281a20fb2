/*
 * Holds one friend request. The member id, user name and icon URL are set once in the constructor
 * and exposed only through getters, with no setters.
 */
package cn.selnorex.pedometer.bean;

/**
 * 一条待处理的好友请求
 */
public class MyPendingFriends {
    /**
     * MyFriendsManager sends this id to the server when it answers the request.
     */
    private long memberId;
    private String userName;
    private String iconUrl;

    public MyPendingFriends(long memberId, String userName, String iconUrl) {
        this.memberId = memberId;
        this.userName = userName;
        this.iconUrl = iconUrl;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
