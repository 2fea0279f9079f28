package com.elvetor.fafala.util;

import java.io.File;
import java.util.Locale;

/**
 * File helpers for the cache screens. Sizes are in bytes.
 */
public class FileUtils {

    /**
     * Adds up the lengths of every file under the folder. A missing folder gives 0; a plain file
     * gives its own length.
     */
    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files == null) {
            return folder.isFile() ? folder.length() : 0;
        }
        for (File file : files) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }

    /**
     * Example: 512 gives "512B", 1536 gives "1.50KB", 3145728 gives "3.00MB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fKB", value);
        }
        value /= 1024;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fMB", value);
        }
        return String.format(Locale.US, "%.2fGB", value / 1024);
    }

    /**
     * Deletes the directory with everything in it.
     *
     * @return true if nothing is left at the path
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file.getPath());
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
        return !dir.exists();
    }

    /** The whole file's bytes; null when it cannot be read. */
    public static byte[] readBytes(File file) {
        try {
            return readFile(file);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes the file; true when it is gone. */
    public static boolean deleteFile(String path) {
        if (path == null) return true;
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Copies a file; true when the copy was written. */
    public static boolean copy(String from, String to) {
        try {
            java.nio.file.Files.copy(new File(from).toPath(), new File(to).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** A directory that exists (or could be made) and can be written to. */
    public static boolean isDirAvailable(String path) {
        if (path == null) return false;
        File dir = new File(path);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    public static byte[] readFile(File file) throws java.io.IOException {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }
}
