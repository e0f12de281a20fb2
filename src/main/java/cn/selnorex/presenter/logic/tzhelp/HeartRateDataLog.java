/*
 * Appends heart-rate debug records to a text file on external storage, unless init was given
 * product mode, in which case every write returns at once. init sets the storage root and creates
 * the day's file. Each writeHeartRate call first runs creatNewFile, which moves to a new file
 * whenever the yyyyMMdd date changes, then appends the record on an RxJava io thread. The state
 * lives in the single enum instance, and init must run before any write because mParentPath is
 * only set there.
 */
package cn.selnorex.presenter.logic.tzhelp;

import android.annotation.SuppressLint;
import android.os.Environment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 心率数据记录
 */
public enum HeartRateDataLog {
    INSTANCE;

    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
    private String mParentPath;//手机存储的根目录
    private String mParentFileName = "BugW";//日志文件的上一级文件夹名称
    private String mFileName = "HeartText.txt";//日志文件名称
    private boolean mCurrentProductMode = false;//当前的产品模式


    /**
     * Its initial value has six characters while sdf1 yields eight, so it never matches, and the
     * first creatNewFile call always builds the file name and creates the file.
     */
    private String mCurrentDate = "201908";//当前日期

    public void init(boolean currentProductMode) {
        mCurrentProductMode = currentProductMode;
        if (mCurrentProductMode) {
            return;
        }

        //获取文件路径
        mParentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        mFileName = "HeartText.txt";
        creatNewFile();
    }

    private void creatNewFile() {
        String dateYY = sdf1.format(new Date());

        if (!mCurrentDate.equals(dateYY)) {
            mCurrentDate = sdf1.format(new Date());

            mFileName = "HeartText.txt";
            mFileName = mCurrentDate + mFileName;

            try {
                File f = new File(mParentPath, mParentFileName);
                f.mkdir();
                if (!f.exists()) {
                    f.createNewFile();
                }

                File file = new File(f.getPath(), mFileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @SuppressLint("CheckResult")
    public synchronized void writeHeartRate(String tips, String t01, String t02) {
        if (mCurrentProductMode) {
            return;
        }
        creatNewFile();

        Observable.just(new Object())
                .map(o -> {
                    FileOutputStream fos = null;
                    OutputStreamWriter osw = null;

                    String t = tips + ":" + "\n" + t01 + "\n" + t02 + "\n";

                    try {
                        String FILE_PATH = mParentPath + File.separator + mParentFileName + File.separator + mFileName;
                        // The true flag opens the file in append mode, so earlier records of the
                        // day are kept.
                        fos = new FileOutputStream(FILE_PATH, true);
                        osw = new OutputStreamWriter(fos);
                        BufferedWriter bw = new BufferedWriter(osw);
                        bw.write(t);
                        bw.flush();
                        bw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (osw != null) {
                            try {
                                osw.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return new Object();
                }).subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                });
    }
}
