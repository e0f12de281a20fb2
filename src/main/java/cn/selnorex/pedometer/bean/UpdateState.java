/*
 * Carries an update state code and a message, plus an optional extra number in value.
 */
package cn.selnorex.pedometer.bean;

public class UpdateState {
    /**
     * Leaves value at 0, so it cannot be told apart from an explicit 0.
     */
    public UpdateState(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public UpdateState(int state, String message , int value) {
        this.state = state;
        this.message = message;
        this.value = value;
    }

    public int state;
    public int value;
    public String message;
}
