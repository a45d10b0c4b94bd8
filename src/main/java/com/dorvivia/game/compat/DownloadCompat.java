/*
 * Downloads files over HTTP through a shared instance reached with downloadManager. The blocking
 * download(file, url) replaces the target through a ".tmp" file renamed on success. The listener
 * variant runs on a background AsyncTask: it asks the server for the content length, then resumes
 * from the bytes the file already holds with a Range request. It reports start, progress,
 * completion and error to the listener.
 */
package com.dorvivia.game.compat;

import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class DownloadCompat {

    /**
     * Used only by the blocking download; the resumable path builds its own clients.
     */
    private final OkHttpClient mOkHttpClient;

    public static DownloadCompat downloadManager() {

        return Holder.holder;
    }

    DownloadCompat() {
        mOkHttpClient = new OkHttpClient();
    }

    /**
     * The existing target is deleted before the body is read, so a failed download leaves no file
     * at that path. Every failure, including a non-2xx status, surfaces as an IOException with the
     * message "error".
     */
    public void download(File file, String url) throws IOException {

        Request request = new Request.Builder().url(url).build();

        Response response = mOkHttpClient.newCall(request).execute();

        InputStream is = null;

        byte[] buf = new byte[2048];

        int len = 0;

        FileOutputStream fos = null;

        if (file.exists() && file.isFile()) {

            file.delete();
        }

        File tempFile = new File(file.getAbsolutePath() + ".tmp");

        if (tempFile.exists() && tempFile.isFile()) {

            tempFile.delete();
        }

        try {

            is = response.body().byteStream();
            // An error status has no file behind it; its page is not saved.
            if (!response.isSuccessful()) {
                throw new IOException("http code:" + response.code());
            }
            fos = new FileOutputStream(tempFile);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // The file appears at its final path only after all bytes were written and flushed.
            tempFile.renameTo(file);
        } catch (Exception e) {

            throw new IOException("error");
        } finally {

            closeIo(fos);
            closeIo(is);
        }
    }

    final void closeIo(InputStream inputStream) {

        if (inputStream == null) {
            return;
        }
        try {

            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final void closeIo(OutputStream outputStream) {

        if (outputStream == null) {
            return;
        }
        try {

            outputStream.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * The static field is created when Holder is first used, that is on the first downloadManager
     * call.
     */
    static class Holder {

        private static DownloadCompat holder = new DownloadCompat();
    }

    public interface DownloadListener {

        void onStart(long contentLength);

        void onProgressChanged(long totalLength, long currentLength);

        void onCompleted(long total);

        void onError(Throwable throwable);
    }

    /**
     * Returns at once; both network requests run in doInBackground.
     */
    public void download(final File file, final String url, final DownloadListener listener) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                final long contentLength = getContentLength(url);
                startDownload(file, url, listener, contentLength);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

            }
        }.execute();
    }

    /**
     * Works from the byte count already on disk. A contentLength of 0 means the length probe
     * failed and is reported as an error. An equal count means the file is complete, so only
     * onStart and onCompleted fire. Otherwise the rest is fetched: with 400 bytes on disk and a
     * length of 1000 the request asks for "bytes=400-", writing starts at offset 400, and the
     * first 100 bytes read report progress 500.
     */
    private void startDownload(File file, String url, final DownloadListener listener, final long contentLength) {

        long range = 0;

        if (file != null && file.exists() && file.isFile()) {

            range = file.length();
        }

        if (contentLength == 0) {

            listener.onError(new Throwable("don't find download file"));
            return;
        }

        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {

                listener.onStart(contentLength);
            }
        });

        if (contentLength == range) {

            UiThreadCompat.runNow(new Runnable() {
                @Override
                public void run() {

                    listener.onCompleted(contentLength);
                }
            });

            return;
        }

        OkHttpClient okHttpClient = new OkHttpClient();

        // resume from the bytes already on disk
        Request request = new Request.Builder().addHeader("RANGE", "bytes=" + range + "-")
                .url(url)
                .build();


        Response response = null;

        InputStream is = null;

        RandomAccessFile savedFile = null;

        try {

            response = okHttpClient.newCall(request).execute();

            if (response != null) {

                is = response.body().byteStream();
                // An error status has no file behind it, and a server that ignores the range sends
                // the whole file (200, not 206), which is then written from the start.
                if (!response.isSuccessful()) {
                    throw new IOException("http code:" + response.code());
                }
                if (response.code() != 206) {
                    range = 0;
                }
                savedFile = new RandomAccessFile(file, "rw");

                savedFile.seek(range);
                byte[] b = new byte[1024];
                int length = 0;
                int len = -1;

                while ((len = is.read(b)) != -1) {

                    length += len;

                    savedFile.write(b, 0, len);

                    // current counts the bytes on disk so far, so progress reaches contentLength
                    // when a resumed transfer completes.
                    final long current = length + range;

                    UiThreadCompat.runNow(new Runnable() {
                        @Override
                        public void run() {

                            listener.onProgressChanged(contentLength, current);
                        }
                    });
                }

                response.body().close();

                UiThreadCompat.runNow(new Runnable() {
                    @Override
                    public void run() {

                        listener.onCompleted(contentLength);
                    }
                });
                return;
            }
        } catch (IOException e) {

            e.printStackTrace();
        } finally {

            try {
                if (is != null)
                    is.close();
                if (savedFile != null)
                    savedFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached only when the request or the writing failed; bytes already written stay in the
        // file, so a later call resumes from them.
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                listener.onError(new IOException("error"));
            }
        });
    }


    /**
     * Issues a full GET and reads only the body's declared length before closing it. Returns 0
     * after any exception or a non-2xx status, which startDownload reports as a missing file.
     */
    private long getContentLength(String downloadUrl) {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(downloadUrl).build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {

                long contentLength = response.body().contentLength();
                response.body().close();
                return contentLength;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }
}
