package com.dorvivia.game.app;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * des: 代码构建弹窗用到的内部类型
 */
public class Internal {

    /**
     * 弹窗在代码里创建自己的视图
     */
    public interface IViewCreator {
        View createView(Context context);
    }

    /**
     * LinearLayout whose measured width is forced to the adjust width, whatever its layout params
     * ask for; 0 (the default) leaves measuring to LinearLayout.
     */
    public static class InternalView extends LinearLayout {

        private int mAdjustWidth;

        public InternalView(Context context) {
            super(context);
        }

        public void setAdjustWidth(int adjustWidth) {
            this.mAdjustWidth = adjustWidth;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (mAdjustWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mAdjustWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
