/*
 * Downloads an image from a URL on a new background thread and hands the decoded Bitmap to a
 * Handler as a message. The manager is a process-wide singleton. Every getInstance call replaces
 * its static handler and context, so a result goes to the handler passed most recently, not
 * necessarily the one current when that download started. Callers must call getInstance before
 * downImageBitmap to install their handler; otherwise the class-level default handler, which only
 * calls super, receives the result.
 */
package cn.selnorex.pedometer.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseSettingNewManager {
    private BaseSettingNewManager() {
    }

    private static BaseSettingNewManager baseSettingNewManager;
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private static Context mContext;

    /**
     * Creates the instance lazily on the first call. It overwrites mContext and mHandler on every
     * call, even when the instance already exists.
     */
    public static BaseSettingNewManager getInstance(Handler h, Context c) {
        if (baseSettingNewManager == null) {
            baseSettingNewManager = new BaseSettingNewManager();
        }
        mContext = c;
        mHandler = h;
        return baseSettingNewManager;
    }

    /**
     * Returns at once and starts a fresh thread for each call, so two calls run two downloads in
     * parallel and each posts its own message.
     */
    public void downImageBitmap(final String regImgUrl) {
        // 开启子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConn = null;
                InputStream in = null;
                try {
                    URL url = new URL(regImgUrl);
                    // The cast to HttpURLConnection requires an http or https URL; any other
                    // scheme makes it throw, and the catch below handles that.
                    urlConn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
                    // Connecting and reading each time out after 20 * 1000 = 20000 ms. A timeout
                    // arrives as an exception caught below, and no message is sent.
                    urlConn.setConnectTimeout(20 * 1000);
                    urlConn.setReadTimeout(20 * 1000);
                    urlConn.setDoInput(true);
                    urlConn.connect();  //连接，但客户端不一定向服务器发送请求
                    // Only an HTTP 200 response posts a message, with what set to 200 and obj set
                    // to the decoded Bitmap, which is null if the stream is not a decodable image.
                    // Any other status or any exception sends nothing.
                    if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        in = urlConn.getInputStream();
                        mHandler.obtainMessage(HttpURLConnection.HTTP_OK, BitmapFactoryInstrumentation.decodeStream(in)).sendToTarget();
                        urlConn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs on every path, closing the stream and disconnecting
                    // even after the success branch has already disconnected.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                }
            }
        }).start(); //开启子线程
    }
}
