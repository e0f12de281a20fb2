/*
 * Small file helpers: createDirectory makes a folder path, and copyFile uses it to prepare the
 * target's parent before streaming bytes across. Both report failure as false instead of throwing.
 */
package cn.selnorex.presenter.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // True if the directory already exists or was created; false if the path is a file or
        // creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        // The result of createDirectory is ignored; a missing parent then surfaces as an
        // IOException on open, which returns false.
        if (target.getParentFile() != null) {
            createDirectory(target.getParent());
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1; an existing target is overwritten.
            for (int len; (len = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            LogUtil.e("FileUtil", "copyFile: " + e.getMessage());
            return false;
        }
    }
}
