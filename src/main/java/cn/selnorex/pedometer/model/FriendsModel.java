/*
 * Serializable plain record for one friend entry: ids, display name, avatar URL, last update time
 * in milliseconds, a cached flag and a step count. FrendsAdpter sorts these records by step count
 * and renders them.
 */
package cn.selnorex.pedometer.model;

import java.io.Serializable;

public class FriendsModel implements Serializable {
    public int id;
    public int memberId;
    public String name;
    public String icUrl;
    public long time;
    public boolean isCache;
    public int step;

    /**
     * Leaves every field at its Java default: null strings, zero numbers and false.
     */
    public FriendsModel() {

    }

    public FriendsModel(int id, int memberId, String name, String icUrl, long time, boolean isCache, int step) {
        this.id = id;
        this.memberId = memberId;
        this.name = name;
        this.icUrl = icUrl;
        this.time = time;
        this.isCache = isCache;
        this.step = step;
    }

    @Override
    public String toString() {
        // memberId and step are not included in this text.
        return "FriendsModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icUrl='" + icUrl + '\'' +
                ", time=" + time +
                ", isCache=" + isCache +
                '}';
    }

}
