package com.elvetor.fafala.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the upload screens' pictures into one file.
 */
public class ZipUtil {

    /** Writes the files (by their names, under folder when one is given) into the zip at zipPath. */
    public static void zipFiles(List<String> paths, String folder, String zipPath) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : paths) {
                File file = new File(path);
                zip.putNextEntry(new ZipEntry(folder == null ? file.getName() : folder + "/" + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }
}
