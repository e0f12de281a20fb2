// Patched copy of uCrop's BitmapCropCallback (com.yalantis:ucrop:2.2.0 is in the pom and this
// class replaces the AAR's copy in target/classes): the app implements the newer 5-argument
// onBitmapCropped; the AAR's BitmapCropTask still calls the 3-argument one, which hands on here
// with zero offsets (2.2.0 crops without reporting them).
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);

    default void onBitmapCropped(Uri resultUri, int imageWidth, int imageHeight) {
        onBitmapCropped(resultUri, 0, 0, imageWidth, imageHeight);
    }
}
