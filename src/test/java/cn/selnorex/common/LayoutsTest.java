/*
 * Inflates every layout file in the module's resource folder with the app theme and collects each
 * failure with its root cause. One run therefore lists all layouts that fail, instead of stopping
 * at the first.
 */
package cn.selnorex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.facebook.drawee.backends.pipeline.Fresco;

import cn.threeplus.selnorex.pedometer.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    @Test
    public void everyLayoutOfTheProgramInflatesWithTheAppTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as GlobalApplication does, for the drawee views
        Fresco.initialize(app);
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        // The path is relative to the working directory; the size check catches a wrong or nearly
        // empty folder.
        File[] layouts = new File("src/main/res/layout").listFiles();
        assertTrue(layouts.length > 100);
        List<String> failed = new ArrayList<>();
        for (File layout : layouts) {
            String name = layout.getName().replace(".xml", "");
            int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            // A layout whose root is merge can be inflated only when attached to a parent, so such
            // files are inflated with attachToRoot true.
            boolean merge = new String(Files.readAllBytes(layout.toPath())).contains("<merge");
            try {
                assertNotNull(name, inflater.inflate(id, new FrameLayout(inflater.getContext()), merge));
            } catch (RuntimeException e) {
                // Walks to the innermost cause, since the outer exceptions wrap it.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(name + ": " + cause);
            }
        }
        // Comparing with an empty list puts every failed name into the assertion message.
        assertEquals(List.of(), failed);
    }
}
