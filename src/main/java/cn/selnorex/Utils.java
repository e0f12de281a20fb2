/*
 * Static helpers that scale a bitmap and save it as a JPEG, and that reduce time-analysis results
 * to the group whose hour and minute angles agree most often. The grouping runs twice in sequence:
 * first on hour angles, then on minute angles within the winning hour group.
 */
package cn.selnorex;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.Log;

import cn.selnorex.mode.AngleClassification;
import cn.selnorex.mode.TimeAnalysisResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Utils {
    private static String TAG = "Utils";

    //字节数组转成base64
    private static String byte2Base64(byte[] input) {
        // Returns null if encoding throws.
        String gifBase64 = null;
        try {
            gifBase64 = Base64.encodeToString(input, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gifBase64;
    }

    private static void saveBitmap(Bitmap bitmap, String bitName) {
        Log.i(TAG, "保存图片");
        File file = new File(bitName);
        // Any existing file is removed first so the new JPEG replaces it; quality 100 is the
        // highest JPEG setting.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Log.i(TAG, "保存成功");
        } catch (Exception e) {
            Log.i(TAG, "保存失败");
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * 缩放图片并保存
     *
     * @param b    比例
     * @param _bit 原始图片
     * @param _url 图片保存路径
     */
    public static void compressBitmap(float b, Bitmap _bit, String _url) {
        Matrix matrix = new Matrix();
        matrix.setScale(b, b);
        // b scales both axes with filtering on, e.g. 0.5 turns a 400x300 bitmap into 200x150.
        Bitmap bitmap = Bitmap.createBitmap(_bit, 0, 0, _bit.getWidth(), _bit.getHeight(), matrix, true);
        Utils.saveBitmap(bitmap, _url);

        // createBitmap can hand back the source itself, so this check keeps the caller's bitmap
        // from being recycled; only a separate scaled copy is freed after saving.
        if (bitmap != _bit && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 根据时间线分析结果统计角度,取同一角度下结果最多的一组
     */
    private static List<TimeAnalysisResult> findTheBest(List<TimeAnalysisResult> list, boolean hour) {
        // An empty list leaves countList empty and comes back as it is.
        List<AngleClassification> countList = new ArrayList<>();
        // Clusters greedily in input order: each result joins the first cluster whose running
        // average is close enough, otherwise it starts a new one, so the outcome depends on the
        // order of the list.
        for (TimeAnalysisResult at : list) {
            float timeAngle;
            if (hour) {
                timeAngle = at.hourAngle;
            } else {
                timeAngle = at.minuteAngle;
            }
            if (countList.size() == 0) {
                countList.add(new AngleClassification(timeAngle, at));
            } else {
                boolean hasSame = false;
                for (AngleClassification angle : countList) {
                    float distance = Math.abs(angle.avgAngle - timeAngle);
                    // Truncation makes this a strict under-2 test: a gap of 1.9 joins, a gap of
                    // 2.0 does not.
                    if ((int) distance < 2) {
                        angle.count++;
                        angle.totalAngle += timeAngle;
                        // The average is recomputed on each join, so later results are compared
                        // against the updated centre, not the cluster's first angle.
                        angle.avgAngle = angle.totalAngle / angle.count;
                        angle.resultList.add(at);
                        hasSame = true;
                        break;
                    }
                }
                if (!hasSame) {
                    //没有在任何角度里面, 加入列表中
                    countList.add(new AngleClassification(timeAngle, at));
                }
            }
        }
        //把结果最多的角度筛选出来
        List<TimeAnalysisResult> result = countList.isEmpty() ? list : countList.get(0).resultList;
        if (countList.size() > 1) {
            //才进行排序
            Collections.sort(countList, new Comparator<AngleClassification>() {
                @Override
                public int compare(AngleClassification o1, AngleClassification o2) {
                    // Sorts by count, largest first; the sort is stable, so among equal counts the
                    // cluster created first wins.
                    return o2.count - o1.count;
                }
            });
            result = countList.get(0).resultList;
        }
        return result;
    }

    //先按时针角度、再按分针角度筛选出最多的一组结果
    public static List<TimeAnalysisResult> findTheBestHourMinute(List<TimeAnalysisResult> timeLineList) {
        // Hour filtering runs first, so the minute clustering only sees results from the largest
        // hour group; the returned list is that cluster's own list, not a copy.
        List<TimeAnalysisResult> hourList = findTheBest(timeLineList, true);
        List<TimeAnalysisResult> result = findTheBest(hourList, false);
        return result;
    }
}
