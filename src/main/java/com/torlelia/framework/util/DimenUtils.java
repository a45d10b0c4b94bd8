/*
 * Static helpers that read the system display metrics on every call.
 */
package com.torlelia.framework.util;

import android.content.res.Resources;

/**
 * des: 尺寸换算，使用系统的屏幕参数，不需要 Context
 */
public class DimenUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp(float dp) {
        // For example, 2 dp at density 2.75 gives 5.5 + 0.5, which truncates to 6 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
