package com.elvetor.fafala.base;

import android.content.Context;

import com.elvetor.fafala.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Answers kept by key as files in the app's cache folder, so a list can be shown before the
 * server answers again.
 */
public class ArticleCache {

    private final File dir;

    public ArticleCache(Context context) {
        dir = new File(context.getCacheDir(), "article_cache");
        dir.mkdirs();
    }

    /** The bytes kept under the key, or null. */
    public byte[] get(String key) {
        File file = new File(dir, key);
        if (!file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            Logger.error("ArticleCache", e.toString());
            return null;
        }
    }

    public void put(String key, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(bytes);
        } catch (IOException e) {
            Logger.error("ArticleCache", e.toString());
        }
    }
}
