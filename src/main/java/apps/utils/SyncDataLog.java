/*
 * Singleton enum that holds the settings for a sync-data text log: a time formatter and a date
 * formatter, a parent directory name, two file names, labels for synced and to-upload sport data,
 * and a file size limit.
 */
package apps.utils;

import android.content.Context;

import java.text.SimpleDateFormat;

/**
 * Desc: 同步数据的log日志
 */
public enum SyncDataLog {
    /**
     * INSTANCE is the only constant, so the context, path and formatters are shared across the
     * whole process.
     */
    INSTANCE;

    private Context mContext;
    /**
     * 存储外部存储的路径
     */
    private String mParentPath;
    private static final String TAG = "SyncDataLog";
    /**
     * 时间格式化
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 日期格式化
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
    /**
     * 父目录的名字
     */
    private String mParentFileName = "Avatar";
    /**
     * 写入文件的文件名
     */
    private String mFileName = "SyncText.txt";
    /**
     * A second file name, kept alongside mFileName, for upload entries.
     */
    private String mFileUpLoadName = "UpLoad.txt";
    /**
     * 同步上来的运动数据标志
     */
    private static final String SYNC_DATA = "同步上来运动数据: ";
    /**
     * 准备上传的运动数据
     */
    private static final String UP_DATA = "准备上传运动数据: ";
    /**
     * 文件的最大常量
     */
    private static final int MAX_FILE_SIZE = 6;

    // 空实现
    public void init(Context context) {
    }

    // 空实现
    public void wtriteSportData(int steps, int cal, double dis, int activity) {
    }

    // 空实现
    public void writeUpDate(String url, String jsonString) {
    }

}
