/*
 * setProgress clamps and stores the value, then requests a redraw. onMeasure takes the full
 * offered width and a height that fits the taller of the text and the bar. onDraw lays out the
 * reached bar, the integer percentage label and the unreached bar from left to right. The label
 * moves with the progress because only the width left after the text and its two gaps is scaled.
 */
package com.torlelia.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.torlelia.framework.util.DimenUtils;

/**
 * des: 代码绘制的水平进度条，已完成部分与未完成部分之间显示百分比。进度范围 0 到 100。
 */
public class NumberProgressBar extends View {
    private static final int REACHED_COLOR = 0xFF3ECEEE;
    private static final int UNREACHED_COLOR = 0xFFCCCCCC;

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sizes are converted from dp once, when the view is constructed.
     */
    private final float mBarHeight = DimenUtils.dp(2);
    private final float mTextOffset = DimenUtils.dp(4);
    private float mProgress;

    public NumberProgressBar(Context context) {
        super(context);
        mReachedPaint.setColor(REACHED_COLOR);
        mUnreachedPaint.setColor(UNREACHED_COLOR);
        mTextPaint.setColor(REACHED_COLOR);
        mTextPaint.setTextSize(DimenUtils.dp(12));
    }

    /**
     * @param progress 0 到 100，超出的部分按边界处理
     */
    public void setProgress(float progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text height is descent minus ascent, because ascent is negative.
        int textHeight = (int) (mTextPaint.descent() - mTextPaint.ascent());
        int height = Math.max(textHeight, (int) mBarHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The label truncates the value, so 99.9 shows as 99%.
        String text = (int) mProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;

        // Example: content width 300 px, text 30 px, offset 10 px and progress 50 give reachedEnd
        // = left + (300 - 30 - 20) * 0.5 = left + 125.
        float reachedEnd = left + (right - left - textWidth - mTextOffset * 2) * mProgress / 100f;
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - mBarHeight / 2, reachedEnd, centerY + mBarHeight / 2, mReachedPaint);
        }

        float textStart = reachedEnd + mTextOffset;
        // The baseline is shifted so that the vertical middle of the text sits on centerY.
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);

        float unreachedStart = textStart + textWidth + mTextOffset;
        // At 100, unreachedStart equals right, so no unreached bar is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - mBarHeight / 2, right, centerY + mBarHeight / 2, mUnreachedPaint);
        }
    }
}
