/*
 * Writes JPEG bytes to a uniquely named file in the public Pictures folder, then asks the media
 * scanner to index it and records the resulting Uri asynchronously. getLatestMedia queries the
 * image and video collections separately and returns whichever has the later DATE_TAKEN.
 */
package cn.selnorex.common.camera;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.selnorex.common.camera.util.LogUtil;

/**
 * 照片存到公共的 Pictures 目录并登记到 MediaStore；查询相册里最新的一张
 */
public class StorageUtils {
    private static final String TAG = "StorageUtils";
    private final Context context;
    /** 最近一次登记到 MediaStore 的照片 */
    private volatile Uri last_media_scanned;

    /**
     * One MediaStore row: date is DATE_TAKEN, and orientation is 0 for videos because their query
     * does not read that column.
     */
    public static class Media {
        public final long id;
        public final boolean video;
        public final Uri uri;
        public final long date;
        public final int orientation;

        Media(long id, boolean video, Uri uri, long date, int orientation) {
            this.id = id;
            this.video = video;
            this.uri = uri;
            this.date = date;
            this.orientation = orientation;
        }
    }

    StorageUtils(Context context) {
        this.context = context;
    }

    public Uri getLastMediaScanned() {
        return last_media_scanned;
    }

    public void clearLastMediaScanned() {
        last_media_scanned = null;
    }

    public File getImageFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /**
     * 写成 Pictures/IMG_yyyyMMdd_HHmmss.jpg（重名时加 _1、_2…），再交给媒体扫描登记
     */
    public File saveImage(byte[] data) throws IOException {
        File folder = getImageFolder();
        // Only a folder that is missing and cannot be created stops the save.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        // Names have one-second resolution, so two shots in the same second become IMG_<stamp>.jpg
        // and IMG_<stamp>_1.jpg.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(folder, name + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, name + "_" + i + ".jpg");
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"},
                (path, uri) -> last_media_scanned = uri);
        return file;
    }

    /**
     * 相册里最新的照片或视频；没有或读不到时为 null
     */
    public Media getLatestMedia() {
        Media image = getLatestMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        Media video = getLatestMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        // A video wins only when it is strictly newer. On equal dates the image is returned, and
        // when both queries give nothing the result is null.
        if (image == null || (video != null && video.date > image.date)) {
            return video;
        }
        return image;
    }

    private Media getLatestMedia(Uri collection, boolean video) {
        String[] projection = video
                ? new String[]{MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATE_TAKEN}
                : new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.ORIENTATION};
        // projection[1] is DATE_TAKEN for both collections, so the newest row comes first and only
        // that row is read.
        try (Cursor cursor = context.getContentResolver().query(collection, projection, null, null, projection[1] + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                return new Media(id, video, ContentUris.withAppendedId(collection, id), cursor.getLong(1), video ? 0 : cursor.getInt(2));
            }
        } catch (RuntimeException e) {
            LogUtil.i(TAG, "query " + collection + " failed: " + e);
        }
        return null;
    }
}
