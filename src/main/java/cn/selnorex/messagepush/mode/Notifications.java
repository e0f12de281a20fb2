/*
 * Mutable carrier for one status-bar notification. Parsers change it in place, so whatever title
 * and content hold after parsing is what NotificationManagerNew checks and sends.
 */
package cn.selnorex.messagepush.mode;

import android.widget.RemoteViews;

/**
 * 从状态栏通知取出的内容（NotificationMonitorClientService 填写，应用解析器改写 title/content）
 */
public class Notifications {
    public String packageName;
    /** tickerText，没有时为 text */
    public String content;
    public String text;
    /** 通知标题加 ": " */
    public String name;
    /** 应用名，解析后为要显示的标题 */
    public String title;
    public String bigText;
    public String bigTitle;
    public String summaryText;
    /** 多行通知的最后一行 */
    public String line;
    public long timeStamp;
    public RemoteViews remoteViews;
    /**
     * toString prints progress as progress/progressMax and leaves out remoteViews.
     */
    public boolean isOngoing;
    public int progress;
    public int progressMax;

    @Override
    public String toString() {
        return "Notifications{packageName='" + packageName + "', content='" + content + "', text='" + text
                + "', name='" + name + "', title='" + title + "', bigText='" + bigText + "', bigTitle='" + bigTitle
                + "', summaryText='" + summaryText + "', line='" + line + "', timeStamp=" + timeStamp
                + ", isOngoing=" + isOngoing + ", progress=" + progress + "/" + progressMax + '}';
    }
}
