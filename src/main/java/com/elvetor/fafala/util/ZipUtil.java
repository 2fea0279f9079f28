package com.elvetor.fafala.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the upload screens' images into one zip.
 */
public class ZipUtil {

    /**
     * Writes the files into a zip at zipPath, each under its own name, in the folder named by
     * folder (null or empty: at the zip's top).
     */
    public static void zipFiles(List<String> paths, String folder, String zipPath) throws IOException {
        String prefix = folder == null || folder.isEmpty() ? "" : folder + "/";
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : paths) {
                File file = new File(path);
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
