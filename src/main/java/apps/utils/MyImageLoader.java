/*
 * Loads a bitmap into an ImageView by trying three tiers in turn: an in-memory map, a file in the
 * app's external files directory, and finally an HTTP download on a background task. init must run
 * first, because the disk tier uses the stored context and the download shows the stored
 * placeholder and error images. Each public load call first turns a relative path into a full URL
 * on the test or production host that HttpInterface selects. It then tags the view with that URL
 * so a late download result can tell whether the view still wants it. Downloaded bitmaps go into
 * the memory map.
 */
package apps.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@Instrumented
public enum MyImageLoader {
    INSTANCE;
    /**
     * Memory tier keyed by the resolved URL; entries are added after downloads and are never
     * removed here, so it grows with each distinct URL loaded.
     */
    private Map<String, Bitmap> map = new HashMap<>();
    /**
     * Set only by init; the disk tier dereferences it, so loading before init throws a
     * NullPointerException.
     */
    private Context context;
    /**
     * Drawable ids from init: loaddPic is shown while a download runs, err_pic after one fails.
     */
    int loaddPic;
    int err_pic;

    public void init(Context mcontext, int lodingId, int errorId) {
        context = mcontext;
        loaddPic = lodingId;
        err_pic = errorId;
    }

    /**
     * A URL containing "http" is returned unchanged. A path without "sportimg/user", e.g.
     * "/42.jpg", becomes the user-image base plus "/42.jpg". A path that has "sportimg/user" is
     * only rewritten when it also has "/usericon/3plus"; then that part is swapped for
     * "sportimg/user" and the host root is prefixed. Any other such path comes back still
     * relative.
     */
    private String judgeServerPath(String url) {
        if (url.contains("http")) {
            Log.d("TAG", "完整的头像路径 == " + url);
        } else {
            Log.d("", "头像地址需要拼接");
            String path = HttpInterface.INSTANCE.isTestServer() ? "https://test.avatar-host.example/" : "https://avatar-host.example/";

            if (url.contains("sportimg/user")) {
                if (url.contains("/usericon/3plus")) {
                    url = path + url.replace("usericon/3plus", "sportimg/user");
                }
            } else {
                url = HttpInterface.INSTANCE.isTestServer() ? "https://test.avatar-host.example/sportimg/user" + url : "https://avatar-host.example/sportimg/user" + url;
            }
            Log.d("", "拼接后--完整的头像路径 == " + url);
        }
        return url;
    }

    /**
     * Applies the same rewriting rules as judgeServerPath; loadUserImageView resolves through this
     * method.
     */
    private String getHost(String url) {
        if (url.contains("http")) {
            Log.d("", "完整的头像路径 == " + url);
        } else {
            Log.d("", "头像地址需要拼接");
            String path = HttpInterface.INSTANCE.isTestServer() ? "https://test.avatar-host.example/" : "https://avatar-host.example/";

            if (url.contains("sportimg/user")) {
                if (url.contains("/usericon/3plus")) {
                    url = path + url.replace("usericon/3plus", "sportimg/user");
                }
            } else {
                url = HttpInterface.INSTANCE.isTestServer() ? "https://test.avatar-host.example/sportimg/user" + url : "https://avatar-host.example/sportimg/user" + url;
            }
            Log.d("", "拼接后--完整的头像路径 == " + url);
        }
        return url;
    }

    public void loadUserImageView(String url, ImageView imageView) {
        url = getHost(url);
        // The tag must be set before any tier runs, because onPostExecute compares it with the key
        // to skip views reused for another URL meanwhile.
        imageView.setTag(url);
        // Memory and disk lookups run synchronously on the calling thread, and the first hit
        // returns at once; only a miss on both starts a download.
        Bitmap bitmap;

        //内存
        bitmap = fromFirstCaush(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        //disk
        bitmap = fromSecondCaush(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        //Net
        FromThridCaush(url, imageView);
    }

    /**
     * Same flow as loadUserImageView, but the path is resolved by judgeServerPath.
     */
    public void loadImageViewPic(String url, ImageView imageView) {
        url = judgeServerPath(url);
        imageView.setTag(url);
        Bitmap bitmap;

        //内存
        bitmap = fromFirstCaush(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        //disk
        bitmap = fromSecondCaush(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        FromThridCaush(url, imageView);
    }

    private Bitmap fromFirstCaush(String key) {
        Log.i("TAG", "一级缓存------------》取");
        return map.get(key);
    }

    final void putFirstCaush(String key, Bitmap bitmap) {
        Log.i("TAG", "一级缓存------------》存");
        map.put(key, bitmap);
    }

    private Bitmap fromSecondCaush(String key) {

        // Only the last path segment names the file, e.g. ".../user/42.jpg" gives "42.jpg", so
        // URLs ending in the same name share one file. A key with no "/" uses the whole string,
        // since lastIndexOf returns -1.
        String name = key.substring(key.lastIndexOf("/") + 1);
        String folderPath;
        folderPath = context.getExternalFilesDir(null) + "/" + name;
        File file = new File(folderPath);
        // decodeFile gives null for a file it cannot decode, and the caller then falls through to
        // the network.
        if (file.exists()) {
            Log.i("TAG", "二级缓存------------》取");
            //这是 安卓自带的方法
            return BitmapFactory.decodeFile(file.getAbsolutePath());

        } else {
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 under the same file name fromSecondCaush reads,
     * replacing any earlier file. Write errors propagate as IOException, and the bitmap passed in
     * is returned.
     */
    final Bitmap putSecondCaush(String key, Bitmap bitmap) throws IOException {
        Log.i("TAG", "二级缓存------------》存");
        String name = key.substring(key.lastIndexOf("/") + 1);
        String folderPath;
        folderPath = context.getExternalFilesDir(null) + "/" + name;
        FileOutputStream fileOutputStream;
        fileOutputStream = new FileOutputStream(folderPath);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        fileOutputStream.close();
        return bitmap;
    }

    @SuppressLint("StaticFieldLeak")
    private void FromThridCaush(final String key, final ImageView imageView) {
        // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so
        // the view is only touched before and after the download.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                imageView.setImageResource(loaddPic);
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                //从网络取
                try {
                    Bitmap bitmap = null;
                    URL url = new URL(key);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream is = connection.getInputStream();
                    if (is != null) {
                        // decodeStream returns null for data it cannot decode, and that null ends
                        // up showing the error image.
                        bitmap = BitmapFactory.decodeStream(is);
                        putFirstCaush(key, bitmap);
                        return bitmap;
                    }
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, such as a malformed URL, a connection error or an HTTP error
                    // response, ends here as null.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The bitmap, or the error image when the download failed, is shown only if the
                // view's tag still equals this key. An err_pic of -1 means no error image is set.
                if (bitmap != null && imageView.getTag().equals(key)) {
                    imageView.setImageBitmap(bitmap);
                } else if (imageView.getTag().equals(key)) {
                    if (err_pic != -1) {
                        imageView.setImageResource(err_pic);
                    }
                }
            }
        }.execute();
    }

}
