/*
 * Copies data out of the APK's bundled assets. read returns an asset's whole content as a String.
 * release copies an asset into the app-private "apklibs" directory, the same directory getDir
 * reports, by writing a ".tmp" sibling first and renaming it into place. Both methods print and
 * swallow errors instead of throwing, returning "" or null.
 */
package com.dorvivia.game.compat;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetsCompat {

    private final static String TEMP_FILE_EXT = ".tmp";


    /**
     * Reads the stream in 1 KB chunks into memory and decodes the bytes with the platform default
     * charset; any failure, including a missing asset, yields the empty string.
     */
    public static String read(final Context context, final String name) {

        String text = "";

        InputStream in = null;

        try {

            in = context.getAssets().open(name);

            if (in != null) {
                byte[] buffer = new byte[1024];
                int len;
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                while ((len = in.read(buffer)) != -1) {
                    bo.write(buffer, 0, len);
                }
                in.close();

                bo.close();
                text = new String(bo.toByteArray());
            }
        } catch (Throwable e) {

            e.printStackTrace();
        } finally {


            if (null != in) {

                try {

                    in.close();
                } catch (Exception e2) {

                }
            }
        }

        return text;
    }

    public static String getDir(final Context context) {

        return context.getDir("apklibs", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * If apklibs/libname is already a regular file it is returned at once, without comparing it to
     * the asset. Otherwise the asset at path + libname is copied, so path needs its own trailing
     * separator; after an IOException the result is null.
     */
    public static File release(final Context context, final String path, final String libname) {

        String saveDir = context.getDir("apklibs", Context.MODE_PRIVATE)
                .getAbsolutePath();
        File lib = new File(saveDir, libname);
        if (!lib.exists() || !lib.isFile()) {

            // A temp file left by an interrupted copy is deleted so the new copy starts empty.
            File tempFile = new File(saveDir, libname + TEMP_FILE_EXT);
            if (tempFile.exists() && tempFile.isFile()) {

                tempFile.delete();
            }
            InputStream is = null;
            FileOutputStream fos = null;
            try {

                is = context.getAssets().open(path + libname);
                fos = new FileOutputStream(tempFile.getAbsolutePath());
                byte[] buf = new byte[1024];
                int ch = -1;
                while ((ch = is.read(buf)) != -1) {
                    fos.write(buf, 0, ch);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Clearing lib both reports the failure to the caller and keeps the partial temp
                // file from being renamed below.
                lib = null;
            } finally {

                try {

                    if (is != null)
                        is.close();
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // only a completely copied temp file becomes the library
            if (lib != null && tempFile != null && tempFile.exists() && tempFile.isFile()) {

                tempFile.renameTo(lib);
            }
        }

        return lib;
    }
}
