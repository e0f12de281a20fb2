/*
 * Stores one watch face per table row through LitePal, with its app id, numeric face id, URL,
 * display name and local file path. The watchFaceId column is declared unique, so the table holds
 * at most one row per face id. equals treats two instances as the same face when the face id and
 * the URL match. The row id, app id, name and local path play no part in that test.
 */
package cn.selnorex.db.mode;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class  WatchFaceDB extends LitePalSupport {


    private int id;
    private int appId;
    /**
     * The field is a long, but the full constructor takes an int, which Java widens when it is
     * assigned.
     */
    @Column(unique = true)
    private long watchFaceId;
    private String watchFaceUrl;
    private String watchFaceName;
    private String localPath;



    /**
     * Empty constructor for building an instance one field at a time through the setters.
     */
    public WatchFaceDB() {
    }

    /**
     * Sets the row id directly as well. Face ids above Integer.MAX_VALUE cannot pass through this
     * int parameter and must be set with setWatchFaceId.
     */
    public WatchFaceDB(int id, int appId, int watchFaceId, String watchFaceUrl, String watchFaceName, String localPath) {
        this.id = id;
        this.appId = appId;
        this.watchFaceId = watchFaceId;
        this.watchFaceUrl = watchFaceUrl;
        this.watchFaceName = watchFaceName;
        this.localPath = localPath;
    }

    @Override
    public boolean equals(Object obj) {
        // Null or any other type fails the instanceof test and returns false before the cast.
        if (!(obj instanceof WatchFaceDB)) {
            return false;
        }else {
            WatchFaceDB watchFaceDB = (WatchFaceDB) obj;
            // Compares the face id by value and the URL by content, so two copies stored under
            // different local paths are still equal.
            return this.watchFaceId == watchFaceDB.watchFaceId && this.watchFaceUrl.equals(watchFaceDB.watchFaceUrl);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getWatchFaceUrl() {
        return watchFaceUrl;
    }

    public void setWatchFaceUrl(String watchFaceUrl) {
        this.watchFaceUrl = watchFaceUrl;
    }

    public String getWatchFaceName() {
        return watchFaceName;
    }

    public void setWatchFaceName(String watchFaceName) {
        this.watchFaceName = watchFaceName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getWatchFaceId() {
        return watchFaceId;
    }

    public void setWatchFaceId(long watchFaceId) {
        this.watchFaceId = watchFaceId;
    }

    @Override
    public String toString() {
        return "WatchFaceDB{" +
                "id=" + id +
                ", appId=" + appId +
                 ", watchFaceId=" + watchFaceId +
                ", watchFaceUrl='" + watchFaceUrl + '\'' +
                ", watchFaceName='" + watchFaceName + '\'' +
                ", localPath='" + localPath + '\'' +
                '}';
    }
}
