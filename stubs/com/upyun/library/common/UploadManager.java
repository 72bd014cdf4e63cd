// Stand-in for the Upyun upload SDK (a cloud file store that can't be had here): formUpload sends
// the file to the app's backend stand-in, which keeps it under the given path and serves it from
// there; the reply is the store's JSON {code, message, url}.
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;

import com.hd.ytb.app.ServerSetting;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class UploadManager {
    /** Where the files go; the app's server setting points it at the stand-in. */
    public static final String UPLOAD_URL = "https://upload.service.example/upload";
    private static final UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the Upyun SDK, which signs the params with apiKey and posts them as a form, this stub
     * ignores apiKey and every param but path, appends path to the URL and posts the raw file
     * bytes.
     */
    public void formUpload(final File file, final Map<String, Object> params, final String apiKey,
                           final UpCompleteListener completeListener,
                           final UpProgressListener progressListener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String result;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            ServerSetting.resolve(UPLOAD_URL) + params.get("path")).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    long total = file.length();
                    long written = 0;
                    byte[] buffer = new byte[8192];
                    InputStream in = new FileInputStream(file);
                    OutputStream out = connection.getOutputStream();
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        written += n;
                        final long done = written;
                        final long length = total;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onRequestProgress(done, length);
                            }
                        });
                    }
                    in.close();
                    out.close();
                    int code = connection.getResponseCode();
                    ok = code == 200;
                    InputStream body = ok ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    if (body != null) {
                        for (int n; (n = body.read(buffer)) > 0; ) {
                            text.write(buffer, 0, n);
                        }
                        body.close();
                    }
                    result = text.toString("UTF-8");
                } catch (Exception e) {
                    result = e.toString();
                }
                final boolean success = ok;
                final String answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        completeListener.onComplete(success, answer);
                    }
                });
            }
        }, getClass().getSimpleName()).start();
    }
}
