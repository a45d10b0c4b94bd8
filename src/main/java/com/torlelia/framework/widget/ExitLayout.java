/*
 * A LinearLayout whose width is always forced to 65% of the screen's shorter side, while its
 * height follows the parent's spec. On a 1080x2340 screen the width is 702 px in either
 * orientation.
 */
package com.torlelia.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.torlelia.framework.util.DimenUtils;

public class ExitLayout extends LinearLayout {

    public ExitLayout(Context context) {
        super(context);
    }

    public ExitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the shorter side, multiplies by 0.65 and truncates: 1080 * 0.65 gives 702.
     */
    private int getMeasureWidth() {
        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        int h = getContext().getResources().getDisplayMetrics().heightPixels;

        int size = w;
        if (w > h) {
            size = h;
        }
        return (int) (size * 0.65f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Logs the screen width and the offered height at error level on every measure pass.
        Log.e("TAG2", DimenUtils.getScreenWidth() + "");
        Log.e("TAG2", MeasureSpec.getSize(heightMeasureSpec) + "");
        // EXACTLY makes the computed width override whatever width the parent offered.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasureWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
