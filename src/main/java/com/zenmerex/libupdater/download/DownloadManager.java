/*
 * Runs each update download on its own thread as a Task, keyed by url in the tasks map, which
 * start, pause and finish change only under the manager's lock. A Task reads the DownloadDBManager
 * row for its url and resumes with a Range request when that row's version matches. It saves
 * progress to the row about every half second and posts each status to the current listener
 * through a main-looper Handler. init must run before getInstance, which otherwise returns null.
 */
package com.zenmerex.libupdater.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zenmerex.libupdater.Config;
import com.zenmerex.libupdater.download.bean.DownloadBean;
import com.zenmerex.libupdater.download.bean.DownloadStatus;
import com.zenmerex.libupdater.download.db.DownloadDBManager;
import com.zenmerex.libupdater.download.utils.IDownloadListener;
import com.zenmerex.libupdater.utils.ToolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载管理: resumable HTTP download of one file per url, to external storage under Config.cachePath.
 * A recorded download of the same version resumes with a Range request from the bytes on disk;
 * listeners are called on the main thread.
 */
public class DownloadManager {

    private static DownloadManager instance;
    private final Context context;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread even though report is
     * called from download threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds running tasks and paused ones that have not yet ended; each task removes its own entry
     * in finish when run returns.
     */
    private final Map<String, Task> tasks = new HashMap<String, Task>();

    private DownloadManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
            // DownloadDBManager.init is given the original context; it takes the application
            // context itself.
            DownloadDBManager.init(context);
        }
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    /** The file url downloads to. */
    public File getFile(String url) {
        File dir = new File(Environment.getExternalStorageDirectory(), Config.cachePath);
        // The url's hash is masked to a non-negative value, so a hash of -5 becomes 2147483643 and
        // the file "2147483643.apk". The same url maps to the same file every time, which is what
        // lets a later task resume.
        return new File(dir, (url.hashCode() & 0x7fffffff) + ".apk");
    }

    /** Starts or resumes the download; if url is already downloading, only the listener changes. */
    public synchronized void start(String url, String versionname, IDownloadListener listener) {
        Task task = tasks.get(url);
        // A paused task is replaced, not restarted. The old thread stops on its next read, and the
        // new one resumes from the bytes on disk.
        if (task == null || task.paused) {
            task = new Task(url, versionname);
            tasks.put(url, task);
            new Thread(task).start();
        }
        // The listener is assigned after the thread starts. Posted reports read the field only
        // when they run on the main thread, and volatile makes the write visible across threads.
        task.listener = listener;
    }

    /** Stops the download and keeps its bytes for a resume; the listener gets onCancel. */
    public synchronized void pause(String url) {
        Task task = tasks.get(url);
        if (task != null) {
            // Only a flag is set. The worker checks it after each read, so the stop takes effect
            // when the next block arrives or the 15-second read timeout fires, and it is then
            // reported as onCancel.
            task.paused = true;
        }
    }

    private synchronized void finish(Task task) {
        // The identity check stops a stale task, finishing after start replaced it, from removing
        // its replacement.
        if (tasks.get(task.url) == task) {
            tasks.remove(task.url);
        }
    }

    private class Task implements Runnable {
        final String url;
        final String versionname;
        volatile IDownloadListener listener;
        volatile boolean paused;

        Task(String url, String versionname) {
            this.url = url;
            this.versionname = versionname;
        }

        @Override
        public void run() {
            DownloadDBManager db = DownloadDBManager.getDb();
            File file = getFile(url);
            DownloadBean bean = db.query(url);
            // Only a recorded download of the same version is resumed; anything else starts over.
            if (bean == null || !TextUtils.equals(bean.versionname, versionname)) {
                // Bytes on disk from a different version are deleted so they are not appended to
                // and resumed as part of this file.
                file.delete();
                bean = new DownloadBean();
                bean.downloadUrl = url;
                bean.versionname = versionname;
                bean.pakname = context.getPackageName();
                bean.name = ToolUtils.getAppname(context);
                bean.fileName = file.getName();
                bean.saveDirPath = file.getParent();
                bean.downloadStatus = DownloadStatus.DOWNLOAD_STATUS_PREPARE;
            }
            // The length on disk, not the stored offsize, decides where to resume, because the
            // stored value can lag up to half a second of writes.
            bean.offsize = file.length();
            // A known size that the file already matches completes with no request. For example,
            // size 1,000 with 1,000 bytes on disk completes; an unknown size of -1 always
            // downloads again.
            if (bean.size > 0 && bean.offsize == bean.size) {
                bean.downloadStatus = DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
            } else {
                download(db, bean, file);
            }
            db.save(bean);
            // finish runs before report, so a listener that reacts by calling start finds no live
            // task and creates a fresh one.
            finish(this);
            report(bean.downloadStatus, bean.size, bean.offsize, bean.errorString);
        }

        private void download(DownloadDBManager db, DownloadBean bean, File file) {
            HttpURLConnection conn = null;
            try {
                // mkdirs' result is not checked; a missing directory makes FileOutputStream throw,
                // and the catch records that as an error.
                file.getParentFile().mkdirs();
                bean.downloadStatus = DownloadStatus.DOWNLOAD_STATUS_START;
                // The row is saved with this version before connecting, so it exists even if the
                // connection fails.
                db.save(bean);
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                // A Range header is sent only when bytes exist; for example, an offsize of 4096
                // sends "bytes=4096-".
                if (bean.offsize > 0) {
                    conn.setRequestProperty("Range", "bytes=" + bean.offsize + "-");
                }
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    // A 200 response means the server ignored Range. Resetting offsize to 0 makes
                    // the stream below overwrite the file instead of appending to it.
                    bean.offsize = 0; // the server sent the whole file
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    // Any status other than 200 or 206, such as 404 or 416, becomes an error.
                    throw new IOException("HTTP " + code);
                }
                long length = conn.getContentLength();
                // On a partial response the content length covers only the remainder. For example,
                // an offsize of 4096 plus a length of 5904 gives a size of 10000; an unknown
                // length gives -1.
                bean.size = length < 0 ? -1 : bean.offsize + length;
                bean.downloadStatus = DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING;
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file, bean.offsize > 0);
                try {
                    byte[] buf = new byte[8192];
                    long mark = SystemClock.elapsedRealtime();
                    long markBytes = bean.offsize;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        // The pause is checked after a read but before the write, so the block
                        // just read is dropped and offsize still equals the file length. The
                        // return skips the completion check but still closes the streams and the
                        // connection.
                        if (paused) {
                            bean.downloadStatus = DownloadStatus.DOWNLOAD_STATUS_PAUSE;
                            return;
                        }
                        out.write(buf, 0, n);
                        bean.offsize += n;
                        long now = SystemClock.elapsedRealtime();
                        // Progress is saved and reported at most every 500 ms rather than after
                        // every 8 KB block.
                        if (now - mark >= 500) {
                            // For example, 600,000 bytes in 500 ms gives 600000 * 1000 / 500 =
                            // 1,200,000 bytes per second before formatting; the divisor is at
                            // least 500, so it is never zero.
                            bean.speed_Downloading = ToolUtils.getSize((bean.offsize - markBytes) * 1000 / (now - mark)) + "/s";
                            mark = now;
                            markBytes = bean.offsize;
                            db.save(bean);
                            report(DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING, bean.size, bean.offsize, bean.speed_Downloading);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // If a known length ended early, the bytes stay on disk and the run ends as an
                // error, so a later start can resume.
                if (bean.size >= 0 && bean.offsize != bean.size) {
                    throw new IOException("incomplete " + bean.offsize + "/" + bean.size);
                }
                // Recording the received count turns an unknown length into a known size for the
                // completion check on the next run.
                bean.size = bean.offsize;
                bean.downloadStatus = DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
            } catch (Exception e) {
                // Every failure, including the HTTP and length errors thrown above, ends as ERROR,
                // and e.toString() becomes the text passed to onError.
                bean.downloadStatus = DownloadStatus.DOWNLOAD_STATUS_ERROR;
                bean.errorString = e.toString();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void report(final int status, final long size, final long offsize, final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read once into a local, so the callback below uses one
                    // listener even if start swaps it meanwhile; with none, the report is dropped.
                    IDownloadListener l = listener;
                    if (l == null) {
                        return;
                    }
                    switch (status) {
                        case DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING:
                            l.onDownloadSize(size, offsize, msg);
                            break;
                        case DownloadStatus.DOWNLOAD_STATUS_COMPLETED:
                            l.onComplete();
                            break;
                        case DownloadStatus.DOWNLOAD_STATUS_PAUSE:
                            l.onCancel();
                            break;
                        // download ends with PAUSE, ERROR or COMPLETED, so this branch receives
                        // ERROR together with its message.
                        default:
                            l.onError(msg);
                    }
                }
            });
        }
    }
}
