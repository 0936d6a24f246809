/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * the external one too. Both public methods walk the directory trees recursively, through
 * getFolderSize and deleteContents, and getFormatSize turns the byte total into a short readable
 * string. The cache directories themselves are kept; only their contents are removed.
 */
package com.zalranex.haidouyc.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders, the internal one and, when the external storage
 * is mounted, the external one.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a plain file or an unreadable path, which ends the recursion
        // here.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A child directory is emptied before its delete, since File.delete does not remove a
            // non-empty directory.
            deleteContents(file);
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // A null listing marks a plain file, whose own length counts; a directory adds up its
            // children instead of its own length.
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until below it, stopping at TB: 1536 becomes 1.5 and formats as "1.5KB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Sizes under 1024 print as a whole number with no decimal, such as "512B".
        if (unit == 0) {
            return size + units[0];
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
