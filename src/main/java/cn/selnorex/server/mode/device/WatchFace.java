/*
 * Getter and setter holder for a watch face entry: a record ID, an app ID, and a watch face ID,
 * name and URL.
 */
package cn.selnorex.server.mode.device;

/**
 * <p>
 * 获取表盘信息的 VO.
 */

public class WatchFace {
    private long id;
    private int appId;
    /**表盘id*/
    private long watchFaceId;
    /**表盘的名字*/
    private String watchFaceName;
    /**表盘的url*/
    private String watchFaceUrl;


    public long getId() {
        return id;
    }

    /**
     * Takes an int and widens it to the long field, so values above Integer.MAX_VALUE cannot be
     * set through this method.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public long getWatchFaceId() {
        return watchFaceId;
    }

    /**
     * Same as setId: it accepts an int and stores it in the long field.
     */
    public void setWatchFaceId(int watchFaceId) {
        this.watchFaceId = watchFaceId;
    }

    public String getWatchFaceName() {
        return watchFaceName;
    }

    public void setWatchFaceName(String watchFaceName) {
        this.watchFaceName = watchFaceName;
    }

    public String getWatchFaceUrl() {
        return watchFaceUrl;
    }

    public void setWatchFaceUrl(String watchFaceUrl) {
        this.watchFaceUrl = watchFaceUrl;
    }
}
