package com.obdero.ebk.education.im.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Picks the app's storage root (the given path, else external files, else internal files) and
 * hands out its sub-directories.
 */
public class StorageUtil {
    private static String root;

    public static void init(Context context, String rootPath) {
        if (rootPath != null) {
            root = rootPath;
        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(null) != null) {
            root = context.getExternalFilesDir(null).getPath();
        } else {
            root = context.getFilesDir().getPath();
        }
        if (!root.endsWith("/")) {
            root += "/";
        }
    }

    public static String getDirectoryByDirType(StorageType type) {
        File dir = new File(root + type.getStoragePath());
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
