/*
 * Copies a zip bundled in the app's assets into its internal files directory, and deletes that
 * copy when asked. init must be called first, because both getAssets and onDestory use the stored
 * context. getAssets removes any old copy, creates the file and streams the asset into it in
 * 4096-byte chunks. Any failure is logged and swallowed rather than thrown, so callers cannot tell
 * from the return whether the copy succeeded.
 */
package apps.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public enum OtaRepairUtils {
    INSTANCE;
    private static final String TAG = OtaRepairUtils.class.getSimpleName();
    public static final String FILE_NAME = "L38I_3PLUS_F3.4_Update.zip";
    private Context mContext;
    private AssetManager mAssetManager;

    public void init(Context context) {
        mContext = context;
    }
    public void getAssets(){

        mAssetManager = mContext.getAssets();
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            inputStream = mAssetManager.open(FILE_NAME);
            Log.e("TAG", inputStream != null ? "获取OTA流成功！！":"获取OTA流失败");

            // 在应用目录下重新创建升级文件
            File file = new File(mContext.getApplicationContext().getFilesDir(), FILE_NAME);
            // The old copy is deleted first, so createNewFile starts an empty file and its result
            // is logged.
            if(file.exists()){
                file.delete();
            }
            Log.e(TAG, file.createNewFile() ? "新建文件成功":"新建文件失败");
            // 将asset流写入新建的文件中
            fos = new FileOutputStream(file);
            // 1024 << 2 = 4096 bytes per read.
            byte[] buffer = new byte[1024<<2];
            int readx;

            Logger.i(TAG,"读取"+ FILE_NAME+"成功!!!");
            while ((readx = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, readx);
            }
            fos.flush();
            fos.close();

        } catch (Exception e) {
            Logger.i(TAG,"读取"+ FILE_NAME+"失败!!!");
            e.printStackTrace();
        } finally {
            // Runs on success and on failure; closing fos again after the close in the try block
            // has no effect, and closeQuietly ignores any close error.
            closeQuietly(inputStream);
            closeQuietly(fos);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Removes the file getAssets wrote; it does nothing if the file is absent.
     */
    public void onDestory() {
        File file = new File(mContext.getApplicationContext().getFilesDir(), FILE_NAME);
        if(file.exists()){
            Log.e(TAG, file.delete() ? "删除文件成功":"删除文件失败");
        }
    }
}
