/*
 * Holds an integer state paired with a message string, both public fields.
 */
package cn.selnorex.bluetooth.protocol;

public class TakePhoneMessage {
    public int state;
    public String message;

    public TakePhoneMessage(int state,String message){
        this.state = state;
        this.message = message;
    }
}
