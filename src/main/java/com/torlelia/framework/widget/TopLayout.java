/*
 * LinearLayout that forces its own width. onMeasure replaces the parent's width spec with an
 * EXACTLY spec from getMeasureWidth and passes the height spec through unchanged.
 */
package com.torlelia.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * des: 弹窗卡片布局，宽度固定为屏幕较短边的 75%，高度按父布局给出的规格测量
 */
public class TopLayout extends LinearLayout {

    public TopLayout(Context context) {
        super(context);
    }

    public TopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMeasureWidth() {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;
        // Using the shorter side keeps the card width the same in portrait and landscape. For
        // example, a 1080×1920 screen gives 810 px.
        return (int) (Math.min(width, height) * 0.75f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasureWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
