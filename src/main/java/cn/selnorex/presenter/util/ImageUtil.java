/*
 * Bitmap helpers for snapshots, resources and files. Views and resources become bitmaps,
 * mergeBitmap centres one bitmap on another, and the save methods write the result into folders
 * created through FileUtil. The resource overload decodes first and then scales, and saveBitmap is
 * saveBitmapToImage fixed to PNG at quality 100.
 */
package cn.selnorex.presenter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

    /** 把控件画成图片，控件还没有大小时返回 null */
    public static Bitmap getBitmap(View view) {
        // Before layout a view reports zero size, and Bitmap.createBitmap throws for a zero
        // dimension, so null is returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view's current state at the view's own size.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getBitmap(Context context, int resId, int width, int height) {
        return getBitmap(returnBitmap(context, resId), width, height);
    }

    public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
        // Filtering is on, so scaling smooths pixels; the source bitmap is left as it is.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap returnBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** 把 top 画在 bottom 的中间 */
    public static Bitmap mergeBitmap(Bitmap top, Bitmap bottom) {
        // The result always takes the size of bottom.
        Bitmap result = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bottom, 0, 0, null);
        // The offsets centre top: a 100x100 bottom with a 40x20 top gives (30, 40). A larger top
        // gets negative offsets and is cropped at the edges.
        canvas.drawBitmap(top, (bottom.getWidth() - top.getWidth()) / 2f, (bottom.getHeight() - top.getHeight()) / 2f, null);
        return result;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmapToImage(bitmap, path, Bitmap.CompressFormat.PNG, 100);
    }

    public static boolean saveBitmapToImage(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        // A null bitmap is reported as false without touching the file system.
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            FileUtil.createDirectory(file.getParent());
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Returns the result of compress itself; an existing file is truncated first.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            LogUtil.e("ImageUtil", "saveBitmapToImage: " + e.getMessage());
            return false;
        }
    }
}
