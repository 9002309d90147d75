/*
 * Singleton that downloads a URL to dir/fileName on a new thread for each call and reports
 * progress, success or failure to an optional callback. Every callback runs on that worker thread,
 * not on the caller's thread. A download ends with either onFailure or onSuccess, never both.
 */
package com.cmcm.cmgame.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台线程下载文件到 dir/fileName
 */
public class ZipDownloader {
    private static final ZipDownloader sInstance = new ZipDownloader();

    public static ZipDownloader getInstance() {
        return sInstance;
    }

    public void download(final String url, final String dir, final String fileName, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(dir, fileName);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        // Any status other than 200 becomes an IOException that reaches onFailure
                        // before any file is written.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new IOException(url + " answered " + connection.getResponseCode());
                        }
                        // Directories are created only after a 200 answer; the false result from
                        // mkdirs when they already exist is ignored.
                        new File(dir).mkdirs();
                        // This is -1 when the server sends no length, and then progress is never
                        // reported.
                        long total = connection.getContentLength();
                        long done = 0;
                        byte[] buffer = new byte[8192];
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                                done += n;
                                if (callback != null && total > 0) {
                                    // Example: 4 096 of 16 384 bytes gives 25. The multiplication
                                    // by 100 is done in long, so large files do not overflow int.
                                    callback.onProgress((int) (done * 100 / total));
                                }
                            }
                        }
                    } finally {
                        // Runs on both success and error, so the connection is always released.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                    // Returns early so onSuccess is not also called.
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(file);
                }
            }
        }).start();
    }

    /**
     * All three methods run on the download thread, so UI work must be posted to the main thread.
     */
    public interface DownloadCallback {
        void onSuccess(File file);

        void onProgress(int progress);

        void onFailure(Exception e);
    }
}
