/*
 * Medal counts and dates held in public fields with no constructor. toString prints the counts but
 * leaves out all four dates.
 */
package cn.selnorex.pedometer.model;

/**
 * 用户的奖牌（表 tb_medal）：各种奖牌的枚数与最近获得的日期
 */
public class Medal {
    public String personId;
    /**
     * total is its own field and is not computed from the four sums here.
     */
    public int total;
    public int diamondSum;
    public int goldSum;
    public int silverSum;
    public int bronzeSum;
    public String diamondDate;
    public String goldDate;
    public String silverDate;
    public String bronzeDate;

    @Override
    public String toString() {
        return "Medal{personId=" + personId + ", total=" + total + ", diamond=" + diamondSum + ", gold=" + goldSum
                + ", silver=" + silverSum + ", bronze=" + bronzeSum + '}';
    }
}
