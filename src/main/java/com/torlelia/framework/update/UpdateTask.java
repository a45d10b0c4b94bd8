/*
 * Configured through chained setters (directory and file name, URL, listener) before execute.
 * doInBackground runs the blocking OkHttp call and streams the body to disk, publishing progress
 * only when the whole percentage changes. onProgressUpdate and onPostExecute pass results to the
 * listener on the main thread. The boolean result decides between onSuccess and onFailed.
 */
package com.torlelia.framework.update;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.torlelia.framework.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * des: 在后台下载更新包到 dir/fileName，目录不存在时创建。
 * 地址为空、请求失败或写文件出错都回调 onFailed。
 */
public class UpdateTask extends AsyncTask<Void, Float, Boolean> {
    /**
     * A single client is shared by every task, so its connection pool and threads are reused
     * across downloads.
     */
    private static final OkHttpClient sOkHttpClient = new OkHttpClient();

    private String mDir;
    private String mFileName;
    private String mDownloadUrl;
    private UpdateListener mUpdateListener;

    public UpdateTask setDownloadFile(String dir, String fileName) {
        mDir = dir;
        mFileName = fileName;
        return this;
    }

    public UpdateTask setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
        return this;
    }

    public UpdateTask setUpdateListener(UpdateListener updateListener) {
        mUpdateListener = updateListener;
        return this;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (TextUtils.isEmpty(mDownloadUrl)) {
            return false;
        }
        Response response = null;
        try {
            File dir = new File(mDir);
            // Continues if the directory already exists or mkdirs creates it; otherwise the task
            // fails before making any network request.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            response = sOkHttpClient.newCall(new Request.Builder().url(mDownloadUrl).build()).execute();
            ResponseBody body = response.body();
            // A non-2xx status counts as failure, and in that case no file is created.
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            // contentLength is -1 when the server sends no length. The total > 0 check below then
            // suppresses progress, but the download still completes.
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(new File(dir, mFileName));
            try {
                byte[] buffer = new byte[8192];
                long read = 0;
                int lastPercent = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    read += len;
                    // Worked example: total 20000 bytes read in 8192-byte chunks gives 40, then
                    // 81, then 100 percent, so three updates (40.96, 81.92 and 100.0). Because
                    // read is a long, read * 100 does not overflow for large files.
                    if (total > 0 && (int) (read * 100 / total) != lastPercent) {
                        lastPercent = (int) (read * 100 / total);
                        publishProgress(read * 100f / total);
                    }
                }
                out.flush();
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            Logger.log("下载更新失败:" + e.getMessage());
            return false;
        } finally {
            // Closing the response releases the connection on every path, including the early
            // returns and the exception path.
            if (response != null) {
                response.close();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        mUpdateListener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            mUpdateListener.onSuccess();
        } else {
            mUpdateListener.onFailed();
        }
    }
}
