/*
 * Holds a public state and a private position, both given at construction.
 */
package cn.selnorex.pedometer.bean;

public class L28TRemind {
    private int position;

    public L28TRemind(int state, int position) {
        this.state = state;
        this.position = position;
    }

    public int state;
}
