/*
 * Copies one bundled asset into the app-private support_apk directory through a 4 KB buffer. A
 * missing asset is logged and ignored. A write failure deletes the partial target and rethrows, so
 * the exists check on the next call does not treat a partial copy as finished.
 */
package com.torlelia.framework.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * des: 把内置在 assets 中的插件释放到 support_apk 目录
 */
public class AssetsUtils {

    /**
     * 把 assets/&lt;assetDir&gt;&lt;name&gt; 复制为 support_apk/&lt;name&gt;。没有内置该文件，或目标文件
     * 已经存在（可能是下载的新版本）时什么也不做。
     */
    public static void releaseFile(Context context, String assetDir, String name) throws IOException {
        File target = new File(context.getDir("support_apk", Context.MODE_PRIVATE), name);
        if (target.exists()) {
            return;
        }
        InputStream in;
        try {
            in = context.getAssets().open(assetDir + name);
        } catch (IOException e) {
            Logger.log("没有内置插件:" + name);
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            target.delete();
            throw e;
        } finally {
            // in was opened successfully by the time this point is reached, so this close always
            // runs on a real stream.
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
}
