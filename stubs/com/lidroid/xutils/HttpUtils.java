// Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils: file download over HttpURLConnection on a background thread, callbacks on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * autoResume: an existing partial file is continued with a Range request (appended on 206,
     * rewritten on 200, complete on 416). autoRename: renamed to the Content-Disposition filename.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callBack) {
        // Returns nothing, unlike xUtils 2, whose download returns an HttpHandler<File> that can
        // cancel the transfer; a download started here cannot be stopped.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    File file = new File(target);
                    if (file.getParentFile() != null)
                        file.getParentFile().mkdirs();
                    long have = autoResume && file.exists() ? file.length() : 0;
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    if (have > 0)
                        conn.setRequestProperty("Range", "bytes=" + have + "-");
                    int status = conn.getResponseCode();
                    if (status >= 300 && !(status == 416 && have > 0)) {
                        String reason = conn.getResponseMessage();
                        failure(callBack, new HttpException(status, reason), reason);
                        return;
                    }
                    if (status != 416) {
                        boolean append = status == 206;
                        long current = append ? have : 0;
                        long length = conn.getContentLength();
                        long total = length < 0 ? -1 : length + current;
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(file, append);
                        try {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                current += n;
                                loading(callBack, total, current);
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                    }
                    String name = autoRename ? fileName(conn.getHeaderField("Content-Disposition")) : null;
                    if (name != null) {
                        File renamed = new File(file.getParentFile(), name);
                        if (file.renameTo(renamed))
                            file = renamed;
                    }
                    final ResponseInfo<File> info = new ResponseInfo<File>(file, status);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (IOException e) {
                    failure(callBack, new HttpException(e), e.getMessage());
                } finally {
                    if (conn != null)
                        conn.disconnect();
                }
            }
        }).start();
    }

    private void loading(final RequestCallBack<File> callBack, final long total, final long current) {
        // Posts on every read of up to 8192 bytes, whereas xUtils 2 limits onLoading updates to
        // the callback's rate.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void failure(final RequestCallBack<File> callBack, final HttpException error, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static String fileName(String disposition) {
        if (disposition == null)
            return null;
        int i = disposition.indexOf("filename=");
        if (i < 0)
            return null;
        String name = disposition.substring(i + 9).split(";")[0].trim().replace("\"", "");
        name = new File(name).getName();
        return name.length() == 0 ? null : name;
    }
}
