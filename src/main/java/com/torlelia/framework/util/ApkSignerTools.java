/*
 * Checks how the running app's own APK is signed and reports the outcome in a custom toast. The
 * SHA-1 fingerprint of the first signing certificate is compared with a fixed constant. The
 * installed APK file is also scanned for an APK Signing Block just before the ZIP central
 * directory. A matching fingerprint and no signing block count as passing. In debug mode both
 * results are shown; otherwise a toast appears only when a check fails.
 */
package com.torlelia.framework.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 对apk进行签名验证，并显示验证结果
 */
public class ApkSignerTools {

    // v1 签名的 SHA1 指纹
    private static final String GAME91_V1_SIGN = "CA:81:3A:72:F3:FD:C6:6B:DE:3E:75:77:E7:7D:F7:31:73:3C:4F:85";

    /**
     * Both checks run before anything is shown. getSign returns "0" on any error, which never
     * equals the constant, so a lookup failure reads as a failed v1 check.
     */
    public static void checkApkGame91Sign(Activity cx) {
        final boolean useV2SIgn = getV2Sign(cx);
        final boolean useGame91V1Sign = GAME91_V1_SIGN.equals(getSign(cx));
        showAlertToast(cx, useGame91V1Sign, useV2SIgn);
    }

    private static void showAlertToast(Activity cx, boolean useGame91V1Sign, boolean useV2SIgn) {
        String game91V1signAlert = useGame91V1Sign ? "<font color='#3F51B5'>V1签名验证通过</font>" :
                "<font color='#FF4081'>请使用我方提供的签名文件签名apk</font>";
        // The v2 flag has the opposite meaning to the v1 flag: finding a signing block selects the
        // warning text.
        String v2signAlert = useV2SIgn ? "<font color='#FF4081'>请关闭v2签名打包方式</font>" :
                "<font color='#3F51B5'>V2签名验证通过</font>";
        if (DeviceUtils.isDebug(cx)) {
            showToast(cx, game91V1signAlert, v2signAlert);
        } else {
            // E.g. a matching fingerprint with no signing block shows nothing here; either failure
            // shows both lines.
            if (!useGame91V1Sign || useV2SIgn) showToast(cx, game91V1signAlert, v2signAlert); // 只做校验，不做任何业务操作
        }
    }

    private static void checkApkUseV2Sign(Activity cx) {
    }

    /**
     * Builds a white rounded card with a colored border and adds one HTML-rendered line per
     * non-empty message. The card is then used as the view of a long toast.
     */
    private static void showToast(Activity cx, String game91V1signAlert, String v2signAlert) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DimenUtils.dp(3));
        drawable.setStroke(DimenUtils.dp(1), 0xFFFF4081);
        final LinearLayout linearLayout = new LinearLayout(cx);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(DimenUtils.dp(16), DimenUtils.dp(24), DimenUtils.dp(16), DimenUtils.dp(24));
        linearLayout.setBackgroundDrawable(drawable);
        if (!TextUtils.isEmpty(game91V1signAlert)) {
            TextView tv = new TextView(cx);
            tv.setText(Html.fromHtml(game91V1signAlert));
            linearLayout.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        if (!TextUtils.isEmpty(v2signAlert)) {
            TextView tv = new TextView(cx);
            tv.setText(Html.fromHtml(v2signAlert));
            linearLayout.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        Toast toast = new Toast(cx.getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(linearLayout);
        toast.show();
    }

    /**
     * 获取SHA1算法的签名
     *
     * @param cx
     * @return 若错误返回 "0"
     */
    static String getSign(Activity cx) {
        String appsign;
        try {
            PackageInfo systemSign = cx.getPackageManager().
                    getPackageInfo(cx.getPackageName(), PackageManager.GET_SIGNATURES);

            // Only the first certificate is hashed, so further signers do not affect the result.
            byte[] cert = systemSign.signatures[0].toByteArray();
            //SHA1为消息摘要算法，可替换为MD5等
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            // Writes uppercase hex pairs joined by colons; e.g. bytes 0x0A and 0xFF become
            // "0A:FF", the same layout as the constant.
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(publicKey[i] & 0xFF).toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                if (i != publicKey.length - 1) {
                    hexString.append(":");
                }
            }
            appsign = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            appsign = "0";
        }
        return appsign;
    }

    /**
     * Returns true only when the 16 bytes right before the central directory match the two
     * signing-block magic values. Any exception yields false.
     */
    static boolean getV2Sign(Activity cx) {
        RandomAccessFile a = null;
        try {
            PackageInfo packageInfo = cx.getPackageManager().getPackageInfo(cx.getPackageName(), 0);
            File sourceFile = new File(packageInfo.applicationInfo.sourceDir);

            final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
            final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
            final int ZIP_EOCD_REC_MIN_SIZE = 22;
            final int UINT16_MAX_VALUE = 0xFFFF;
            final int ZIP_EOCD_REC_SIG = 0x6054b50;

            a = new RandomAccessFile(sourceFile, "r");
            FileChannel fc = a.getChannel();

            // 读取文件末尾 64K + ZIP_EOCD_REC_MIN_SIZE 的数据
            int window = UINT16_MAX_VALUE + ZIP_EOCD_REC_MIN_SIZE;
            // The window covers 65535 + 22 bytes, enough for an End of Central Directory record
            // with the longest allowed comment. A smaller file is read whole from offset 0.
            long eocdStartPos = a.length() - window;
            if (eocdStartPos <= 0) {
                eocdStartPos = 0;
                window = (int) a.length();
            }

            ByteBuffer bb = ByteBuffer.allocate(window);
            fc.position(eocdStartPos);
            fc.read(bb);
            // ZIP fields are little-endian, so the byte order must be set before the getInt calls
            // below.
            bb.order(ByteOrder.LITTLE_ENDIAN);

            // 从后往前查找 EOCD 记录
            int eocdOffset = ZIP_EOCD_REC_MIN_SIZE;
            // Steps backward one byte at a time, starting at the last possible record start 22
            // bytes before the end, until the record signature matches.
            do {
                if (bb.getInt(window - eocdOffset) == ZIP_EOCD_REC_SIG) {
                    // Offset 16 of the record holds the central directory's start offset within
                    // the file.
                    int centralDirStartOffset = bb.getInt(window - eocdOffset + 16);

                    // 中央目录前 24 字节为签名块尾部：size(8) + magic(16)
                    fc.position(centralDirStartOffset - 24);
                    ByteBuffer lastData = ByteBuffer.allocate(24);
                    fc.read(lastData);

                    lastData.order(ByteOrder.LITTLE_ENDIAN);
                    // The magic sits at bytes 8 to 23 of this tail and is read as two
                    // little-endian longs.
                    long after2 = lastData.getLong(8);
                    long after1 = lastData.getLong(16);

                    // Only the first signature met while scanning backward is examined; the method
                    // returns here whether or not the magic matches.
                    return after2 == APK_SIG_BLOCK_MAGIC_LO && after1 == APK_SIG_BLOCK_MAGIC_HI;
                }
                eocdOffset++;
            } while (eocdOffset != window - ZIP_EOCD_REC_MIN_SIZE);
        } catch (Exception e) {
        } finally {
            // Closing the file closes its channel too.
            try {
                if (a != null) a.close();
            } catch (IOException e) {
            }
        }
        // Reached when no record signature turns up in the window, or when any step throws.
        return false;
    }
}
