/*
 * Each download runs on its own Task thread, entered in the tasks map under its app id.
 * startDownload deletes any old file, saves a fresh row and calls download, which starts a Task
 * unless one is already running for that id. pause sets the task's flag and cancels its OkHttp
 * call; the thread then saves the row, leaves the map and reports onPaused. A later download
 * resumes from the file's length with an HTTP Range request. Listener calls arrive on the Task
 * thread, not the main thread.
 */
package com.elvetor.fafala.net;

import com.elvetor.fafala.data.bean.db.AppMissionDownloadBean;
import com.elvetor.fafala.dao.AppMissionDownloadDao;
import com.elvetor.fafala.net.callback.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the mission apps' APKs (one at a time per app id) to their save path with OkHttp, keeping
 * each download's row (size, bytes so far) in AppMissionDownloadDao, so a paused one resumes where
 * it stopped.
 */
public class AppMissionDownloadManager {

    /** Space to leave free on the storage besides the download. */
    private static final long RESERVED_SPACE = 1024 * 1024;
    /** How often a download tells its progress (and keeps it). */
    private static final long PROGRESS_MILLIS = 250;
    private static AppMissionDownloadManager instance;

    /**
     * One client shared by every task.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * A Task stays here from start until it completes, fails or pauses. It then removes itself
     * with remove(key, value), so a newer Task put under the same aid is never dropped.
     */
    private final ConcurrentHashMap<Integer, Task> tasks = new ConcurrentHashMap<>();

    public static synchronized AppMissionDownloadManager getInstance() {
        if (instance == null) {
            instance = new AppMissionDownloadManager();
        }
        return instance;
    }

    /** The running download of the app, or null. */
    public AppMissionDownloadBean getTask(int aid) {
        Task task = tasks.get(aid);
        // May also return a task that has been asked to pause but whose thread has not ended yet.
        return task == null ? null : task.bean;
    }

    public boolean isDownloading(int aid) {
        Task task = tasks.get(aid);
        // A task whose pause was asked counts as not downloading, even before its thread stops.
        return task != null && !task.paused;
    }

    /**
     * Starts a new download of the app to savePath; null when the storage has no room.
     */
    public AppMissionDownloadBean startDownload(int aid, int uid, int mid, String url, String savePath,
                                               String packageName, DownloadListener listener) {
        File dir = new File(savePath).getParentFile();
        // Fails when the path has no parent, the folder cannot be made, or the usable space is
        // below RESERVED_SPACE (1 MB).
        if (dir == null || (!dir.exists() && !dir.mkdirs()) || dir.getUsableSpace() < RESERVED_SPACE) {
            return null;
        }
        AppMissionDownloadBean bean = new AppMissionDownloadBean();
        bean.setId(aid + "_" + uid);
        bean.setAid(aid);
        bean.setUid(uid);
        bean.setMid(mid);
        bean.setDownloadUrl(url);
        bean.setSavePath(savePath);
        bean.setPackageName(packageName);
        // The Task resumes from the file's length, so deleting the file makes it start from byte
        // 0.
        new File(savePath).delete();
        new AppMissionDownloadDao().save(bean);
        download(bean, listener);
        return bean;
    }

    /**
     * Resumes the download (from the bytes it has); when it is running already only its listener
     * changes.
     */
    public void download(AppMissionDownloadBean bean, DownloadListener listener) {
        Task running = tasks.get(bean.getAid());
        // A running task only gets the new listener. A pausing one, still in the map, is replaced
        // by a fresh Task that resumes from the file.
        if (running != null && !running.paused) {
            running.listener = listener;
            return;
        }
        Task task = new Task(bean, listener);
        tasks.put(bean.getAid(), task);
        task.start();
    }

    public void pause(int aid) {
        Task task = tasks.get(aid);
        if (task != null) {
            // The flag stops the read loop at its next check. Cancelling the call also wakes a
            // thread blocked in execute or read, which then ends by IOException.
            task.paused = true;
            Call call = task.call;
            if (call != null) {
                call.cancel();
            }
        }
    }

    /** The screen is gone: the download goes on without telling anyone. */
    public void removeListener(int aid) {
        Task task = tasks.get(aid);
        if (task != null) {
            task.listener = null;
        }
    }

    private class Task extends Thread {
        final AppMissionDownloadBean bean;
        /**
         * Volatile and copied into a local before each call, so removeListener setting it to null
         * between the check and the call cannot break a callback.
         */
        volatile DownloadListener listener;
        volatile boolean paused;
        volatile Call call;

        Task(AppMissionDownloadBean bean, DownloadListener listener) {
            this.bean = bean;
            this.listener = listener;
        }

        @Override
        public void run() {
            AppMissionDownloadDao dao = new AppMissionDownloadDao();
            String url = bean.getDownloadUrl();
            File file = new File(bean.getSavePath());
            // The resume point is the bytes already on disk; for example, 300000 bytes sends Range
            // "bytes=300000-".
            long done = file.exists() ? file.length() : 0;
            bean.setDownloadSize(done);
            try {
                Request request = new Request.Builder().url(url).header("Range", "bytes=" + done + "-").build();
                call = client.newCall(request);
                Response response = call.execute();
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    // httpCode carries the server's status; the code argument is always 0 here.
                    tasks.remove(bean.getAid(), this);
                    DownloadListener l = listener;
                    if (l != null) l.onError(url, response.code(), 0, response.message());
                    return;
                }
                // A server that ignores Range answers 200 with the whole file, so writing restarts
                // at 0; only 206 means the body continues at done.
                if (response.code() != 206) {
                    done = 0;
                }
                long length = body.contentLength();
                if (length >= 0) {
                    // Total size = kept bytes + remaining, e.g. 300000 + 700000 = 1000000. When
                    // the length is unknown (-1), appSize stays as it was.
                    bean.setAppSize(done + length);
                    DownloadListener l = listener;
                    if (l != null) l.onProgress(bean.getAppSize());
                }
                try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    // Cuts the file to done, which drops the old bytes after a 200 reply.
                    out.setLength(done);
                    out.seek(done);
                    byte[] buffer = new byte[8192];
                    long told = 0;
                    int n;
                    while (!paused && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        bean.setDownloadSize(done);
                        long now = System.currentTimeMillis();
                        // Saves the row and reports progress at most every 250 ms, not for every 8
                        // KB chunk. Because told starts at 0, the first chunk always reports.
                        if (now - told >= PROGRESS_MILLIS) {
                            told = now;
                            dao.save(bean);
                            DownloadListener l = listener;
                            if (l != null) l.onProgressUpdate(done);
                        }
                    }
                }
                // a cancelled call may end the stream early instead of failing
                if (paused || (length >= 0 && done < bean.getAppSize())) {
                    // Both cases go to the catch block, which saves the partial row and chooses
                    // onPaused or onError by the flag.
                    throw new IOException(paused ? "paused" : "the download ended early");
                }
                // The real byte count becomes the size, also when the length was unknown.
                bean.setAppSize(done);
                bean.setDownloadSize(done);
                dao.save(bean);
                tasks.remove(bean.getAid(), this);
                DownloadListener l = listener;
                if (l != null) l.onComplete();
            } catch (IOException e) {
                // Keeps the bytes reached so far; the next run reads its start from the file
                // anyway.
                dao.save(bean);
                tasks.remove(bean.getAid(), this);
                DownloadListener l = listener;
                if (paused) {
                    if (l != null) l.onPaused();
                } else if (l != null) {
                    // A network failure has no HTTP status, so httpCode is 0 and the message is
                    // the exception's text.
                    l.onError(url, 0, 0, e.toString());
                }
            }
        }
    }
}
