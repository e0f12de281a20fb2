// Stand-in for bilibili Boxing's BoxingMediaLoader: holds the app's image loader, through which
// the picker screens show thumbnails and full images.
package com.bilibili.boxing;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();
    private IBoxingMediaLoader mLoader;

    private BoxingMediaLoader() {
    }

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingMediaLoader loader) {
        mLoader = loader;
    }

    public void displayThumbnail(ImageView img, String path, int width, int height) {
        mLoader.displayThumbnail(img, path, width, height);
    }

    public void displayRaw(ImageView img, String path, int width, int height, IBoxingCallback callback) {
        mLoader.displayRaw(img, path, width, height, callback);
    }
}
