/*
 * Holds one device property record: a device ID, a property ID and up to five string values.
 */
package cn.selnorex.server.mode.device;

/**
 * desc   : 查询所有属性值
 */

public class DeviceConfig {

    public String deviceId;
    /**
     * 属性ID
     */
    public long paramId;
    /**
     * 属性值
     */
    public String paramValue1 = "";

    /**
     * 属性值
     */
    public String paramValue2 = "";

    /**
     * 属性值
     */
    public String paramValue3 = "";

    /**
     * 属性值
     */
    public String paramValue4 = "";

    /**
     * 属性值
     */
    public String paramValue5 = "";

    /**
     * Sets only the first value; paramValue2 through paramValue5 keep their empty-string defaults,
     * so they are not null.
     */
    public DeviceConfig(String deviceId, long paramId, String paramValue1) {
        this.deviceId = deviceId;
        this.paramId = paramId;
        this.paramValue1 = paramValue1;
    }

    /**
     * Overwrites all five values, so a null argument replaces the empty-string default with null.
     */
    public DeviceConfig(String deviceId, long paramId, String paramValue1, String paramValue2, String paramValue3, String paramValue4, String paramValue5) {
        this.deviceId = deviceId;
        this.paramId = paramId;
        this.paramValue1 = paramValue1;
        this.paramValue2 = paramValue2;
        this.paramValue3 = paramValue3;
        this.paramValue4 = paramValue4;
        this.paramValue5 = paramValue5;
    }
}
