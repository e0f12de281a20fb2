/*
 * Pairs an index with a message string, both set through the constructor.
 */
package cn.selnorex.pedometer.bean;

public class MyFriendBus {
    public MyFriendBus(int index, String message) {
        this.index = index;
        this.message = message;
    }
    public int index;
    public String message;

}
