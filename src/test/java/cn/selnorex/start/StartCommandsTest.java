package cn.selnorex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import band.StandInBand;
import cn.selnorex.presenter.implement.PSP;
import cn.threeplus.selnorex.pedometer.R;

/** The start command's popups, wheels, started activities, picture answers and the hosts' events, used as a user does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommandsTest {

    @BeforeClass
    public static void startHosts() throws Exception {
        StartApp.startHosts();
    }

    @AfterClass
    public static void stopHosts() {
        StartApp.stopHosts();
    }

    @After
    public void closeApp() {
        StartApp.close();
    }

    @Test
    public void aGoalIsTurnedOnItsWheelAndTheAvatarIsPickedCroppedAndUploaded() throws Exception {
        // The picture is 400 by 300, deliberately not square, so a square upload at the end shows
        // that the crop step took place.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The wheel is set to 12000 and confirmed before the goal is saved. Each "wait 2000" lets
        // the save or upload finish before the script moves on.
        StartApp.drive("band",
                "click main_new_ibn_menu", "click Goals", "click rl_step", "pick left_select 12000", "click ok",
                "click tv_title_right", "wait 2000", "back",
                "click main_new_ibn_menu", "click Account", "click account_icon", "click tv_dialog_album",
                "image " + photo, "click tv_title_right", "wait 2000");

        assertEquals(12000, PSP.INSTANCE.getStepGoal());
        byte[] avatar = StartApp.server.avatar(StartApp.ACCOUNT);
        assertNotNull(avatar);
        Bitmap uploaded = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        // A 400 by 300 picture that comes back square shows that it was cropped before the upload.
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
    }

    @Test
    public void anAppsNotificationAndTheLiveHeartRateReachTheBandAndTheHomeScreen() throws Exception {
        Activity main = StartApp.drive("band", "wait 3000",
                "click main_new_ibn_menu", "click Settings", "click Notifications", "click notification_all", "click tv_title_right",
                "back", "back", "phone notify com.whatsapp Ann Lunch?", "band heart 72");
        // the tile reads the live heart rate once a second of real time
        TextView heart = main.findViewById(R.id.main_new_tv_heart_value);
        // This polls in 100 ms steps for at most 200 rounds, about 20 seconds, and stops as soon
        // as the tile reads "72".
        for (int i = 0; i < 200 && !heart.getText().toString().equals("72"); i++) StartApp.idle(Duration.ofMillis(100));

        // The first message the band received is the forwarded app notification.
        StandInBand.Message whatsapp = StartApp.band.messages.get(0);
        assertEquals(10, whatsapp.type);
        assertEquals("Lunch?", whatsapp.content);
        assertEquals("72", heart.getText().toString());
    }
}
