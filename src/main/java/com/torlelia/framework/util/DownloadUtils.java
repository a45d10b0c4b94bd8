/*
 * Downloads a URL into a local file with a blocking OkHttp call. The response body is copied in
 * 2048-byte chunks into a ".tmp" file beside the target, and that file is then renamed onto the
 * target. Any existing target or temp file is deleted before the copy starts. The closeIo helpers
 * close both streams in the finally block; they skip null and print a failing close instead of
 * throwing it.
 */
package com.torlelia.framework.util;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadUtils {

    /**
     * One client is shared by every download call.
     */
    private static final OkHttpClient sOkHttpClient = new OkHttpClient();

    public static void download(String url, File apk) throws IOException {
        Request request = new Request.Builder().url(url).build();
        InputStream bodyStream = null;
        OutputStream fos = null;
        // Runs synchronously, so the calling thread waits for the response before any file work
        // begins.
        Response response = sOkHttpClient.newCall(request).execute();
        byte[] buffer = new byte[2048];
        // The old target is removed before the transfer, so a failed download leaves no file at
        // this path.
        if (apk.exists() && apk.isFile()) {
            apk.delete();
        }
        // 先写入临时文件，完成后再重命名为目标文件
        File tmpFile = new File(apk.getAbsolutePath() + ".tmp");
        if (tmpFile.exists() && tmpFile.isFile()) {
            tmpFile.delete();
        }
        try {
            bodyStream = response.body().byteStream();
            // An error status has no file behind it; its page is not saved.
            if (!response.isSuccessful()) {
                throw new IOException("http code:" + response.code());
            }
            fos = new FileOutputStream(tmpFile);
            while (true) {
                // read returns -1 at the end of the body; otherwise only the first len bytes of
                // the buffer hold data.
                int len = bodyStream.read(buffer);
                if (len == -1) {
                    break;
                }
                fos.write(buffer, 0, len);
            }
            fos.flush();
            tmpFile.renameTo(apk);
        } catch (Exception e) {
            throw new IOException("error");
        } finally {
            closeIo(fos);
            closeIo(bodyStream);
        }
    }

    /**
     * A close failure is printed, not thrown, so it cannot replace the exception already leaving
     * download.
     */
    static final void closeIo(InputStream io) {
        if (io == null) {
            return;
        }
        try {
            io.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static final void closeIo(OutputStream io) {
        if (io == null) {
            return;
        }
        try {
            io.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
