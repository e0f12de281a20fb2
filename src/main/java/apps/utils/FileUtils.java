/*
 * Checks whether a path names an existing file or directory; a null path answers false.
 */
package apps.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean isFileExits(String path) {
        return path != null && new File(path).exists();
    }
}
