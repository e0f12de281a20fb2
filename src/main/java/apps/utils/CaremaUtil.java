/*
 * Starts the camera and turns the photo it saves into a displayed image and a Base64 string.
 * cameraMethod has getImgPath build a timestamped path under external storage, storing it in the
 * static strImgPath, and hands the camera app an output Uri for that path. showPic later reads the
 * file at strImgPath, so it must run after cameraMethod in the same process. It decodes a
 * downsampled bitmap, saves it to the gallery and rotates it by its EXIF orientation for display.
 * clearCacheImage empties that storage directory.
 */
package apps.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import cn.selnorex.common.GlobalApplication;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.litepal.R;

@Instrumented
public class CaremaUtil {
    /**
     * Directory and full path from the last getImgPath call, shared between cameraMethod and
     * showPic.
     */
    public static String imgPath = "";// 图片在手机中的存储目录
    public static String strImgPath = "";// 图片在手机中的完整路径

    private static File out;

    // 启动手机相机拍摄照片
    public static String cameraMethod(Activity activity, int writePicCode) {
        Intent intent_cemera1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String state = Environment.getExternalStorageState();
        // Without mounted external storage there is nowhere to write, so only a short toast is
        // shown and no camera is started.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            strImgPath = getImgPath();
            File file = new File(strImgPath);
            Uri imageUri=null;
            // From Android 7.0 a file Uri may not be passed to another app, so a MediaStore
            // content Uri is inserted with the target path as its DATA column.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                Logger.d("","相册系统版本为7.0版本");
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, strImgPath);
                imageUri = activity.getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }else
                    imageUri = Uri.fromFile(file);
            intent_cemera1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            activity.startActivityForResult(intent_cemera1, writePicCode);
            Logger.i("", "imageName---" + getImageName());
        } else {
            Toast.makeText(activity, "没有储存卡", Toast.LENGTH_SHORT).show();
        }
        return getImageName();
    }

    /**
     * 获取图片路径/获取图片名字
     */
    public static String getImgPath() {
        // 创建拍照存储的图片文件
        imgPath = getImagePath();
        Logger.i("", "图片存放的路径-----" + strImgPath);
        String imgName = getImageName();
        Logger.i("", "图片全名路径---" + imgName);
        // 创建文件夹
        try {
            out = new File(imgPath);
            if (!out.exists()) {
                out.mkdirs();
            }
            out = new File(imgPath, imgName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // imgPath already ends in a slash, so this gives the directory followed by a 14-digit
        // timestamp and ".jpg".
        strImgPath = imgPath + imgName;

        return strImgPath;
    }

    /**
     * 路径
     */
    public static String getImagePath() {

        // The doubled slash only adds an empty path segment; the folder name comes from the
        // app_name string resource.
        String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "//"
                + GlobalApplication.Companion.getApplication().getString(R.string.app_name) + "/approvalPic/";

        return imgPath;
    }

    public static String getImageName() {
        // Names have one-second resolution, so two captures in the same second get the same file
        // name and the later one overwrites the first.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String strDate = formatter.format(new Date());
        String imgName = strDate + ".jpg";

        return imgName;
    }

    /**
     * 显示本地图片
     */
    public static String showPic(Activity activity, Intent intent, ImageView imageView) {
        Uri uri;
        String imgStr = new String();
        File file = new File(strImgPath);

        try {
            uri = Uri.fromFile(file);

            // First pass with inJustDecodeBounds set only reads the image size into o and
            // allocates no pixels.
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // 获取这个图片的宽和高
            InputStream boundsStream = activity.getContentResolver().openInputStream(uri);
            BitmapFactoryInstrumentation.decodeStream(boundsStream,
                    null, o);
            boundsStream.close();

            // A sample size of 4 cuts each side to a quarter, e.g. 4000x3000 decodes as 1000x750,
            // one sixteenth of the pixels.
            o.inSampleSize = 4;
            o.inJustDecodeBounds = false;
            InputStream picStream = activity.getContentResolver().openInputStream(uri);
            Bitmap cameraBitmap = BitmapFactoryInstrumentation.decodeStream(
                    picStream, null, o);
            picStream.close();

            // 保存到系统相册
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), cameraBitmap, null, null);

            // The scanner broadcast lets the gallery index the camera's original file as well as
            // the inserted copy.
            Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent1.setData(uri);
            activity.sendBroadcast(intent1);


            // 按拍摄方向旋转图片
            int degree = getBitmapDegree(strImgPath);
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // The rotated copy is used only for the ImageView; the Base64 output below is built
            // from the unrotated bitmap.
            Bitmap rotatedBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, cameraBitmap.getWidth(),
                    cameraBitmap.getHeight(), matrix, true);

            imageView.setImageBitmap(rotatedBitmap);

            ByteArrayOutputStream bstream1 = new ByteArrayOutputStream();
            // For PNG the quality argument of 100 is ignored because the format is lossless.
            cameraBitmap.compress(Bitmap.CompressFormat.PNG, 100, bstream1);
            byte[] headPicByteArray = bstream1.toByteArray();
            imgStr = Base64.encodeToString(headPicByteArray, Base64.DEFAULT);
            Logger.i("iamgeStr", imgStr);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays an empty string when any step above throws.
        return imgStr;
    }

    public static void clearCacheImage() {
        File filecache = new File(getImagePath());
        Logger.i("", "filecache---" + filecache.getPath());
        if (filecache != null) {
            File[] files = filecache.listFiles();
            // listFiles gives null when the directory does not exist or cannot be read.
            if (files == null) {
                return;
            }
            for (File f : files) {
                // Only plain files are deleted; subdirectories are left in place.
                if (f.isFile()) {
                    f.delete();
                    Logger.i("", "删除所有文件");
                }
            }
        }
    }


    /**
     * Maps the EXIF orientation tag to a clockwise angle; mirrored or missing orientations and
     * read failures all give 0.
     */
    public static int getBitmapDegree(String photoFilePath) {
        int degree = 0;
        try {
            // 读取图片中相机的方向信息
            ExifInterface exifInterface = new ExifInterface(photoFilePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Log.e("jxf", "orientation" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;

    }
}
