/*
 * Stores one sleep session of one account per row, as stage counts plus a text timeline. A day is
 * read back by matching the date string, so every writer must use the same zero-padded pattern or
 * that day's rows are missed. Sync code can find rows that are not yet on the server by their flag
 * and set it once the upload is done.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

/**
 * 睡眠数据：一段睡眠一条，按 date 取一天
 */
public class SleepDB extends LitePalSupport {

    private int id;
    private String accountId;
    private String date; // yyyy-MM-dd，结束时的本地日期
    /**
     * total and the stage fields are plain ints with no unit or range checked here. Nothing in
     * this class ties total to deep, light and awake, so writers must keep them consistent.
     */
    private int total;
    private int deep;
    private int light;
    private int awake;
    private int sleep;
    private int awakeTime;
    /**
     * The whole timeline is kept in one text column, so readers must split it on ',' and then on
     * '&' to get each time and type.
     */
    private String detail; // "yyyy-MM-dd HH:mm:ss&TYPE,..."
    private int flag; // 1 为服务器上已有（下载的或已上传），0 为待上传

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getDeep() {
        return deep;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getAwake() {
        return awake;
    }

    public void setAwake(int awake) {
        this.awake = awake;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public int getAwakeTime() {
        return awakeTime;
    }

    public void setAwakeTime(int awakeTime) {
        this.awakeTime = awakeTime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        // Every field is printed in full for logs, and a null string prints as "null"; a long
        // detail makes the line long.
        return "SleepDB{" +
                "id=" + id +
                ", accountId=" + accountId +
                ", date=" + date +
                ", total=" + total +
                ", deep=" + deep +
                ", light=" + light +
                ", awake=" + awake +
                ", sleep=" + sleep +
                ", awakeTime=" + awakeTime +
                ", detail=" + detail +
                ", flag=" + flag +
                '}';
    }
}
