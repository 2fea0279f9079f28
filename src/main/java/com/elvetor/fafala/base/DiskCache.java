/*
 * Wraps a DiskLruCache that stores one byte array per entry, with each entry named by the hash of
 * the caller's key. The constructor does not open the cache: open must succeed before put, get,
 * contains or remove do anything. Every method checks that the cache is open and otherwise returns
 * false, null or 0. Errors are logged and turned into those same fallback results rather than
 * thrown.
 */
package com.elvetor.fafala.base;

import com.jakewharton.disklrucache.DiskLruCache;
import com.elvetor.fafala.util.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DiskCache {

    private final String tag = getClass().getSimpleName();
    private DiskLruCache cache = null;
    private long maxSize = 0;
    private File directory = null;

    public DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public boolean open() {
        try {
            // App version 1 and one value per entry; opening a directory that already holds a
            // journal reuses its entries, so data survives between open and close2 cycles.
            cache = DiskLruCache.open(directory, 1, 1, maxSize);
            return true;
        } catch (IOException e) {
            Logger.error(tag, e.toString());
            return false;
        }
    }

    /**
     * The entry name is the decimal text of String.hashCode, e.g. "a" gives "97".
     */
    private String hashKey(String key) {
        return String.valueOf(key.hashCode());
    }

    public boolean put(String key, byte[] bytes) {
        String keyHash = hashKey(key);
        boolean retValue = false;
        // Null or empty data and a closed cache both return false without touching the store.
        if (cache != null && !cache.isClosed() && bytes != null && bytes.length > 0) {
            DiskLruCache.Editor editor = null;
            try {
                // Any old entry is removed first, so the edit always writes a fresh value.
                if (contains(keyHash)) {
                    remove(keyHash);
                }
                editor = cache.edit(keyHash);
                // DiskLruCache.edit returns null while another edit of the same entry is still
                // open.
                if (editor == null)
                    return retValue;
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(editor.newOutputStream(0));
                    bos.write(bytes, 0, bytes.length);
                    bos.flush();
                } finally {
                    if (bos != null) {
                        bos.close();
                    }
                }
                cache.flush();
                // Commit happens only after the stream is closed and all bytes are written; an
                // IOException before this point aborts the edit, so no partial value is published.
                editor.commit();
                retValue = true;
            } catch (IOException e) {
                Logger.error(tag, e.toString());
                if (editor != null) {
                    try {
                        editor.abort();
                    } catch (IOException ex) {

                    }
                }
            }
        }
        return retValue;
    }

    public byte[] get(String key) {
        String keyHash = hashKey(key);
        byte[] bytes = null;
        if (cache != null && !cache.isClosed()) {
            DiskLruCache.Snapshot snapshot = null;
            try {
                snapshot = cache.get(keyHash);
                InputStream is = null;
                if (snapshot != null) {
                    try {
                        is = snapshot.getInputStream(0);
                        // The array first serves as a 2048-byte read buffer and is then replaced
                        // with the whole value; a 5000-byte entry is read as 2048, 2048 and 904
                        // bytes.
                        bytes = new byte[2048];
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        int count;
                        while ((count = is.read(bytes)) != -1) {
                            out.write(bytes, 0, count);
                        }
                        out.flush();
                        bytes = out.toByteArray();
                        out.close();
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                    }
                }
            } catch (IOException e) {
                Logger.error(tag, e.toString());
                // A read error gives null rather than a partly filled array.
                bytes = null;
                if (snapshot != null) {
                    snapshot.close();
                }
            }
        }
        return bytes;
    }

    // The key is used as given; put() passes it already hashed
    public boolean contains(String key) {
        boolean flag = false;
        if (cache != null && !cache.isClosed()) {
            try {
                // A snapshot holds open streams, so it is closed right after the presence check.
                DiskLruCache.Snapshot snapshot = cache.get(key);
                flag = snapshot != null;
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (IOException e) {
                Logger.error(tag, e.toString());
            }
        }
        return flag;
    }

    public long getSize() {
        return cache != null && !cache.isClosed() ? cache.size() : 0;
    }

    public long getMaxSize() {
        return cache != null && !cache.isClosed() ? cache.getMaxSize() : 0;
    }

    public File getDirectory() {
        return cache != null && !cache.isClosed() ? cache.getDirectory() : null;
    }

    // The key is used as given; put() passes it already hashed
    public boolean remove(String key) {
        boolean flag = false;
        if (cache != null && !cache.isClosed()) {
            try {
                // True means the call did not fail, not that an entry existed; removing an absent
                // key also returns true.
                cache.remove(key);
                flag = true;
            } catch (IOException e) {
                Logger.error(tag, e.toString());
            }
        }
        return flag;
    }

    public void flush() {
        if (cache != null && !cache.isClosed()) {
            try {
                // DiskLruCache.delete closes the cache and removes everything in its directory, so
                // open must run again before further use.
                cache.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean close2() {
        boolean flag = false;
        // Returns true only when an open cache was actually closed.
        if (cache != null && !cache.isClosed()) {
            try {
                cache.close();
                flag = true;
            } catch (IOException e) {
                Logger.error(tag, e.toString());
            }
        }
        return flag;
    }

    public boolean isClosed() {
        // True when open was never called, when it failed, and after close2.
        return !(cache != null && !cache.isClosed());
    }
}
