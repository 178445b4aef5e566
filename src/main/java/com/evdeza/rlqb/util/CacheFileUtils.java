/*
 * Finds the directory the app should cache files in, and deletes single files by path. It prefers
 * the app's own cache on external storage and falls back to internal storage.
 */
package com.evdeza.rlqb.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class CacheFileUtils {
    /**
     * 外部存储目录
     */
    private static final File externalStorageDir = Environment.getExternalStorageDirectory();
    private static String baseDir = "";
    private static String cameraDirName = "JCamera";

    /**
     * 获取缓存目录(外部缓存（没有SD卡则获取内部缓存）)
     * @return
     */
    public static String getCacheDirectory(Context context) {
        // cacheDir stays null unless storage is mounted and the external cache directory exists,
        // and a null value sends control to the internal cache below.
        String cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cacheDir = externalCacheDir.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = context.getCacheDir().getAbsolutePath();
        }
        return cacheDir;
    }

    /**
     * 删除文件
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {
        File imageFile = new File(filePath);
        // The && stops before delete() when the file is missing, so the result is true only for a
        // file that existed and was removed.
        return imageFile.exists() && imageFile.delete();
    }
}
