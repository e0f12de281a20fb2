/*
 * Plain data holder that pairs a mac string with an integer sleep count, exposing both through
 * getters and setters and printing both fields in toString.
 */
package cn.selnorex.bluetooth.mode;

public class SleepDataMacBean {

    private String mac;
    private int sleep_count;

    /**
     * Leaves mac null and sleep_count zero until the setters are called.
     */
    public SleepDataMacBean() {

    }

    public SleepDataMacBean(String mac, int sleep_count) {
        this.mac = mac;
        this.sleep_count = sleep_count;
    }

    @Override
    public String toString() {
        return "SleepDataMacBean{" +
                "mac='" + mac + '\'' +
                ", sleep_count=" + sleep_count +
                '}';
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getSleep_count() {
        return sleep_count;
    }

    public void setSleep_count(int sleep_count) {
        this.sleep_count = sleep_count;
    }
}
