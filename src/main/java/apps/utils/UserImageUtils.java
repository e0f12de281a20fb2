/*
 * Keeps the current user's avatar as a single shared instance, backed by a bitmap in memory and a
 * JPEG in external storage. downBitmaoFromNet filters out urls that mean "no avatar" and takes the
 * file name from the last path segment. It then either reuses a bitmap from memory or disk, or
 * completes a relative url and downloads the image on a new thread. Both paths end with an
 * ACTION_IMC broadcast once an image is available, so receivers can call getUserBitmap. init must
 * run first, because the broadcasts use mContext. mUrl and mFileName are written on the calling
 * thread and read later by the download thread.
 */
package apps.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用户头像相关的工具类
 *
 */
@Instrumented
public enum UserImageUtils {
    INSTANCE;

    private Context mContext;
    private String TAG = "UserImageUtils";
    private String mUrl;//图片下载的地址
    private String mFileName;
    private Bitmap mBitmap;

    private String sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    private String APP_DIR = "" + File.separator;//本地存储图片的文件夹名字
    /**
     * Intent action broadcast when an avatar is ready, whether from cache or after a save.
     */
    public String ACTION_IMC = "com.selnorex.avatar.img";//发送通知图片更改的消息给指定的类

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        this.mContext = context;
    }

    /**
     * 检查头像服务器的地址
     */
    private void judgeServer() {
        // Any url containing "http" is treated as complete and used unchanged.
        if (mUrl.contains("http")) {//如果是带http的就不需要处理了
            Log.d(TAG, "完整的头像路径 == " + mUrl);

        } else {
            Log.d(TAG, "头像地址需要拼接");

            String imgUrl = "";
            // The prefix depends on the server mode, and the final url is prefix + mUrl. In
            // production, a path that already contains "sportimg/user" gets only the host prefix;
            // any other path gets the host plus that user path.
            if (HttpInterface.INSTANCE.isTestServer()) {
                imgUrl = "";
            } else {
                imgUrl = "http://avatar.example/";
            }

            String targetHeaderUrl = "";
            if (HttpInterface.INSTANCE.isTestServer()) {
                if (mUrl.contains("sportimg/user")) {
                    targetHeaderUrl = "";
                } else {
                    targetHeaderUrl = "http://test.avatar.example/sportimg/user";
                }

            } else {
                if (mUrl.contains("sportimg/user")) {
                    targetHeaderUrl = imgUrl;
                } else {
                    targetHeaderUrl = "http://avatar.example/sportimg/user";
                }

            }

            mUrl = targetHeaderUrl + mUrl;
            Log.d(TAG, "拼接后--完整的头像路径 == " + mUrl);
        }
    }

    /**
     * 从服务器上下载图片
     *
     * @param url 用户的头像地址
     */
    public void downBitmaoFromNet(String url) {
        // null, empty, the text "null" and anything containing "usernull" all mean no avatar;
        // these return without a broadcast.
        if (url == null) {
            Log.d(TAG, "用户还没有上传头像");
            return;
        }

        if (url.equals("")) {
            Log.d(TAG, "用户还没有上传头像");

            return;
        }
        if (url.equals("null")) {
            Log.d(TAG, "用户还没有上传头像");
            return;
        }
        if (url.contains("usernull")) {
            Log.d(TAG, "用户还没有上传头像");

            return;
        }
        mUrl = url;
        getFileName();
        //先检查本地是否存储该图片
        Bitmap tempBitmap = getUserBitmap();
        if (tempBitmap != null) {
            mBitmap = tempBitmap;
            //向其中注册过通知的类发送通知
            mContext.sendBroadcast(new Intent(ACTION_IMC));

            return;
        }

        // The url is completed only on the download path, after the file name has been taken from
        // the original url.
        judgeServer();

        // Every call starts a fresh thread running the shared downBitmap, which reads mUrl when it
        // starts.
        new Thread(downBitmap).start();
    }

    /**
     * 得到文件的名字
     */
    private void getFileName() {
        // With no "/", lastIndexOf gives -1 and the whole url becomes the name; "a/b/c.jpg" gives
        // "c.jpg".
        int begin = mUrl.lastIndexOf("/");
        mFileName = mUrl.substring(begin + 1);
    }

    /**
     * 保存数据到指定的目录下
     *
     * @param is 图片数据的输入流
     */
    private void saveInputStream(InputStream is) {
        // The name is recomputed here from mUrl after judgeServer has prefixed it.
        getFileName();
        File file = new File(sdCardDirPath + APP_DIR, mFileName);
        // An existing file is neither overwritten nor reloaded, but the broadcast below is still
        // sent.
        if (!file.exists()) {
            try {
                file.createNewFile();
                Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream(is);

                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

                // The image is re-encoded as JPEG at quality 100, whatever format the server sent.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.close();

            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "");
                // Data that does not decode leaves no file, so a later download can save it.
                file.delete();
            }
        }

        //向其中注册过通知的类发送通知
        mContext.sendBroadcast(new Intent(ACTION_IMC));
    }


    public void setFileName(String fileName) {
        Log.d(TAG, "设置本地的头像名字");
        // Only the last path segment is kept, so the next disk read in getUserBitmap uses that
        // name.
        mFileName = fileName.substring(fileName.lastIndexOf("/") + 1);

    }

    /**
     * 该方法专门用于获取用户自己的头像
     * 优先使用内存缓存，没有时读取本地存储的图片
     *
     * @return 用户头像，本地没有时为null
     */
    public Bitmap getUserBitmap() {
        // Memory comes first; decodeFile returns null for a missing or unreadable file, and only a
        // successful decode is cached.
        if (mBitmap != null) {
            Log.d("TAG", "本地缓存已经有");
            return mBitmap;
        }
        Log.d("TAG", "缓存的头像为空");

        Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(sdCardDirPath + APP_DIR + mFileName);

        if (bitmap == null) {
            Log.d("TAG", "本地没有该图片");
        }
        if (bitmap != null) {
            mBitmap = bitmap;
        }

        return bitmap;

    }

    public void setBitmap(Bitmap bitmap) {
        Log.d(TAG, "用户更换头像了");
        // Only the in-memory copy changes; the stored file stays as it was.
        this.mBitmap = bitmap;

    }

    public void clearBitmap() {
        if (mBitmap != null) {
            // After this, the next getUserBitmap reads the file named by mFileName.
            mBitmap = null;
        }
    }

    /**
     * 下载从网络上下载图片的线程
     */
    Runnable downBitmap = new Runnable() {

        @Override
        public void run() {

            URL url;
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                url = new URL(mUrl);
                conn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
                // Both connecting and reading give up after 20 seconds.
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.connect();
                int code = conn.getResponseCode();

                // A non-200 reply ends the thread without saving or broadcasting.
                if (code != HttpURLConnection.HTTP_OK) {
                    Log.d(TAG, "");
                    return;
                }
                is = conn.getInputStream();
                //保存数据到文件中
                saveInputStream(is);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // disconnect runs before close, so the connection is released even when is is
                    // still null; the exception from closing a null stream is caught below.
                    conn.disconnect();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * 检查好友的头像路径
     */
    public void getFriendsImage(String url) {
        // null and empty urls are logged as "no avatar", matching the first two checks in
        // downBitmaoFromNet.
        if (url == null) {
            Log.d(TAG, "用户还没有上传头像");
            return;
        }

        if (url.equals("")) {
            Log.d(TAG, "用户还没有上传头像");

            return;
        }
    }


}
