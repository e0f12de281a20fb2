package phone;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Stands in for the picture that the phone's camera takes: Robolectric's Camera shadow hands the
 * app an empty picture, which does not decode under native graphics (as the start command draws);
 * this one hands over a JPEG of the picture size in the camera's parameters, one solid grey, as a
 * camera hands over what it took. All else is Robolectric's ShadowCamera. Registered for all tests
 * in robolectric.properties; the app reaches it through android.hardware.Camera.
 */
@Implements(Camera.class)
public class CameraPicture extends ShadowCamera {
    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) shutter.onShutter();
        if (raw != null) raw.onPictureTaken(null, camera);
        if (jpeg == null) return;
        Camera.Size size = getParameters().getPictureSize();
        Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg.onPictureTaken(out.toByteArray(), camera);
    }
}
