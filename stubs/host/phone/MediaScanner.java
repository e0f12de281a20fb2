package phone;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone's media scanner, which Robolectric leaves out (its MediaScannerConnection
 * only records the paths): each file handed to MediaScannerConnection.scanFile is entered into the
 * media store (Robolectric's media provider) with its name and the MIME type of its extension, its
 * bytes are copied in and its path is printed ("scanned: <path>"); the listener is called back from
 * the scanner's own thread with the path and the new entry's uri (null for a file that is not there
 * or not media), as a phone does.
 * Registered for all tests in robolectric.properties; never used by the app's own code.
 */
@Implements(MediaScannerConnection.class)
public class MediaScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        Uri[] uris = new Uri[paths.length];
        for (int i = 0; i < paths.length; i++) {
            File file = new File(paths[i]);
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            if (!file.isFile() || mime == null) continue;
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            try {
                uris[i] = context.getContentResolver().insert(mime.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Files.getContentUri("external"), values);
                try (OutputStream out = context.getContentResolver().openOutputStream(uris[i])) {
                    Files.copy(file.toPath(), out);
                }
                System.out.println("scanned: " + paths[i]);
            } catch (IOException | IllegalArgumentException e) {
                uris[i] = null;
            }
        }
        if (callback == null) return;
        new Thread(() -> {
            for (int i = 0; i < paths.length; i++) callback.onScanCompleted(paths[i], uris[i]);
        }, "MediaScanner").start();
    }
}
