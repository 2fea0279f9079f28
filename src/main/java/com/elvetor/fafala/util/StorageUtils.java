package com.elvetor.fafala.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Storage sizes are in bytes. The external-storage methods return 0 when the storage is not
 * mounted.
 */
public class StorageUtils {

    /**
     * check if the external storage is accessible or not
     *
     * @return true if mounted, or false.
     */
    public static boolean isExternalStorageMounted() {
        // Only the MEDIA_MOUNTED state counts; a read-only mount gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * get the path of ExternalStorageDirectory
     *
     * @return the path, ending with a separator
     */
    public static String getExternalStoragePath() {
        // The trailing separator lets callers append a file name directly.
        return Environment.getExternalStorageDirectory().toString() + File.separator;
    }

    /**
     * @return The available capacity size, for example : 12415115333
     */
    @SuppressLint("NewApi")
    public static long getDataAvailableSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long size;
        // The byte-count calls exist only from API 18, which is why NewApi is suppressed behind
        // this runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            size = statFs.getAvailableBytes();
        } else {
            // The cast to long comes before the multiply so the int product cannot overflow: 4096
            // × 3,000,000 blocks is 12,288,000,000.
            size = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
        }
        return size;
    }

    /**
     * @return The total capacity size, for example : 12415115333
     */
    @SuppressLint("NewApi")
    public static long getDataTotalSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long size;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            size = statFs.getTotalBytes();
        } else {
            size = (long) statFs.getBlockSize() * statFs.getBlockCount();
        }
        return size;
    }

    /**
     * @return The available capacity size of the External Storage, for example : 12415115333
     */
    @SuppressLint("NewApi")
    public static long getExternalAvailableSize() {
        // Stays 0 when external storage is not mounted.
        long result = 0;
        if (isExternalStorageMounted()) {
            final StatFs statFs = new StatFs(getExternalStoragePath());
            long size;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                size = statFs.getAvailableBytes();
            } else {
                // The int block size is widened before the multiply, as in getDataAvailableSize.
                final int blockSize = statFs.getBlockSize();
                size = (long) blockSize * statFs.getAvailableBlocks();
            }
            result = size;
        }
        return result;
    }

    /**
     * @return The total capacity size of the External Storage, for example : 12415115333
     */
    @SuppressLint("NewApi")
    public static long getExternalTotalSize() {
        long result = 0;
        if (isExternalStorageMounted()) {
            final StatFs statFs = new StatFs(getExternalStoragePath());

            long size;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                size = statFs.getTotalBytes();
            } else {
                final int blockSize = statFs.getBlockSize();
                size = (long) blockSize * statFs.getBlockCount();
            }
            result = size;
        }
        return result;
    }

    /**
     * get the available size of specific directory
     *
     * @param file
     * @return available bytes, or 0 if the file is not an existing directory
     */
    @SuppressLint("NewApi")
    public static double getDirAvailableSize(File file) {
        double result = 0;
        // A missing path or a plain file gives 0.
        if (file.exists() && file.isDirectory()) {
            StatFs fs = new StatFs(file.getPath());
            if (fs == null) {
                result = 0;
            } else {
                long sizeAvailable;
                // SDK_INT > 17 is the same API 18 threshold as the other methods; the long getters
                // avoid int overflow.
                if (Build.VERSION.SDK_INT > 17) {
                    long blockSize = fs.getBlockSizeLong();
                    long availableBlock = fs.getAvailableBlocksLong();

                    sizeAvailable = blockSize * availableBlock;
                    result = sizeAvailable;
                } else {
                    sizeAvailable = (long) fs.getAvailableBlocks() * fs.getBlockSize();
                    result = sizeAvailable;
                }

            }
        }
        return result;
    }

    /**
     * get the available size of specific directory by string of it's path
     *
     * @param dir
     * @return available bytes, or 0 if the path is not an existing directory
     */
    public static double getPathAvailableSize(String dir) {
        // The result is in bytes, even though it is returned as a double.
        File f = new File(dir);
        return getDirAvailableSize(f);
    }


}
