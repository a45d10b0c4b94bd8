/*
 * Parses HTML into styled text, using FROM_HTML_MODE_LEGACY on Android N and later and the
 * one-argument call before that; both keep the older parsing behavior.
 */
package com.dorvivia.game.compat;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Html兼容处理
 */
public class HtmlCompat {

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
