/*
 * Converts dp to pixels and reads screen size and orientation. Display metrics come from the
 * application's resources when an application is set, otherwise from the system resources.
 */
package com.dorvivia.game.compat;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.dorvivia.game.Constants;

/**
 * 尺寸兼容处理
 */
public class ResourcesCompat {

    private static DisplayMetrics metrics() {
        Resources resources = Constants.getApplication() != null ? Constants.getApplication().getResources() : Resources.getSystem();
        return resources.getDisplayMetrics();
    }

    public static int dp(float dp) {
        // Rounds to the nearest pixel: at density 2.75, dp(2.5f) gives 6.875+0.5=7.375, which
        // truncates to 7.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getWindowWidth() {
        return metrics().widthPixels;
    }

    public static int getWindowHeight() {
        return metrics().heightPixels;
    }

    public static boolean isPortrait(Activity activity) {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
