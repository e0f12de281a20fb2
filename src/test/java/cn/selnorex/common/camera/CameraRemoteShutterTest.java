/*
 * Opens CameraActivity with a connected band and checks that a shutter message from the band takes
 * a picture. The picture must be saved in the image folder, and one answer must go back to the
 * band. Permissions, camera, remote control and band link are all set up before the activity is
 * built, and the preview surface is reported before the shutter is sent.
 */
package cn.selnorex.common.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;

import band.StandInBand;
import cn.selnorex.bluetooth.BandTestBase;
import cn.selnorex.common.L38IRemoteControl;
import cn.threeplus.selnorex.pedometer.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraRemoteShutterTest extends BandTestBase {

    @Test
    public void theBandsShutterTakesAPictureThatIsSavedAndAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted up front, so the activity can open the camera
        // and save.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // One back camera, registered as camera 0 with orientation 90.
        ShadowCamera.addCameraInfo(0, back);
        // ShadowCamera hands over an empty JPEG; let it decode to a thumbnail
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        // The remote control is initialised before connecting, so band messages are routed to it.
        L38IRemoteControl.Companion.getInstance().init(app);
        connectStoredBand();

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // the window gives the preview its surface
        SurfaceView surface = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.preview)).getChildAt(0);
        // Reports a 480 by 640 surface, so the preview can start before the shutter message
        // arrives.
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, 480, 640);

        band.send(StandInBand.TAKE_PHOTO);
        idle();

        // the phone answers the shutter request (6F EF 71 .. 03) once the picture is saved
        assertEquals(1, band.phoneResponses.size());
        assertArrayEquals(new byte[]{0x03, 0, 0, 0, 0}, band.phoneResponses.get(0));
        // The activity records the path of its last save; that file must exist and sit directly in
        // the storage helper's image folder.
        File saved = new File(activity.getTest_last_saved_image());
        assertTrue(saved.isFile());
        assertEquals(activity.getStorageUtils().getImageFolder(), saved.getParentFile());
    }
}
