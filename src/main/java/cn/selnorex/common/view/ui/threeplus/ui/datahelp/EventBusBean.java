/*
 * A plain message holding a public integer code and text, both set by the constructor.
 */
package cn.selnorex.common.view.ui.threeplus.ui.datahelp;

public class EventBusBean {


    public EventBusBean(int code, String msg) {
        this.code=code;
        this.msg=msg;
    }

    public int code;
    public String msg;


}
