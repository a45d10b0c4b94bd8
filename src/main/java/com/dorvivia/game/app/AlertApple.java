/*
 * Builds a card with centered title and content in the frame that CardAlert provides. Below them
 * sit a hairline and a row holding a negative and a positive button split by a vertical line. The
 * chained setters only record text, color, alpha and listeners. doInitial, run when the view is
 * created, copies them into the stored views and decides which lines and buttons show. Each button
 * calls its listener before dismissing the alert.
 */
package com.dorvivia.game.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivia.game.compat.ResourcesCompat;
import com.dorvivia.game.drawable.LambdaGradientDrawable;

/**
 * des: 苹果风格提示框：居中的标题和内容，底部左右并排的取消/确定按钮，外框与动画见 CardAlert。
 * 按钮点击先回调监听，再 dismiss；按钮文字为空时隐藏该按钮。
 */
public class AlertApple extends CardAlert {

    /**
     * Text and listener pairs recorded by the setters and read by doInitial and the click
     * handlers.
     */
    private String mPositiveText;
    private OnAlertClickListener mPositiveListener;
    private String mNegativeText;
    private OnAlertClickListener mNegativeListener;

    /**
     * Line and divider views kept so doInitial can hide them together with the buttons.
     */
    private View mButtonLine;
    private View mButtonDivider;
    private TextView mNegativeView;
    private TextView mPositiveView;

    public AlertApple() {
        // #333333 is the default content color, the same one that setContent(String) passes.
        super(Color.parseColor("#333333"));
    }

    @Override
    void createCard(Context ctx, Internal.InternalView backgroundView) {
        //圆角白色背景
        LambdaGradientDrawable.create()
                .setCornerRadius(ResourcesCompat.dp(12))
                .setColor(Color.WHITE)
                .into(backgroundView);

        //标题
        TextView titleView = new TextView(ctx);
        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This card has no vertical padding, so the title's 20 dp top margin and the content's 20
        // dp bottom margin supply the spacing.
        titleViewParams.topMargin = ResourcesCompat.dp(20);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(ResourcesCompat.dp(16), 0, ResourcesCompat.dp(16), 0);
        titleView.setLayoutParams(titleViewParams);
        backgroundView.addView(titleView);

        //内容
        TextView contentView = new TextView(ctx);
        LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentViewParams.topMargin = ResourcesCompat.dp(8);
        contentViewParams.bottomMargin = ResourcesCompat.dp(20);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(ResourcesCompat.dp(16), 0, ResourcesCompat.dp(16), 0);
        contentView.setLayoutParams(contentViewParams);
        backgroundView.addView(contentView);

        //按钮上方的分割线
        View buttonLine = new View(ctx);
        buttonLine.setBackgroundColor(Color.parseColor("#dddddd"));
        // One pixel tall rather than one dp, so it stays a hairline at any density.
        buttonLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        backgroundView.addView(buttonLine);

        //按钮栏：左取消，右确定
        LinearLayout buttonLayout = new LinearLayout(ctx);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A fixed 44 dp row; the buttons and the divider fill its full height.
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourcesCompat.dp(44)));
        backgroundView.addView(buttonLayout);

        TextView negativeView = createButton(ctx, false);
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNegativeListener.onClick(v, AlertApple.this);
                dismiss();
            }
        });
        buttonLayout.addView(negativeView);

        View buttonDivider = new View(ctx);
        buttonDivider.setBackgroundColor(Color.parseColor("#dddddd"));
        // A 1 px wide vertical line between the two buttons.
        buttonDivider.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttonLayout.addView(buttonDivider);

        TextView positiveView = createButton(ctx, true);
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPositiveListener.onClick(v, AlertApple.this);
                dismiss();
            }
        });
        buttonLayout.addView(positiveView);

        mTitleView = titleView;
        mContentView = contentView;
        mButtonLine = buttonLine;
        mButtonDivider = buttonDivider;
        mNegativeView = negativeView;
        mPositiveView = positiveView;
    }

    /**
     * Buttons share the row equally (weight 1); the positive one is bold.
     */
    private TextView createButton(Context ctx, boolean bold) {
        TextView button = new TextView(ctx);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        button.setLayoutParams(params);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Both buttons share one color and differ only in weight of type.
        button.setTextColor(Color.parseColor("#007aff"));
        button.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return button;
    }

    /**
     * mAlpha sets both the window dim in onStart and the black fill built in createView. The fill
     * is built only once because the root is cached, so a change made after the first showing
     * affects only the dim.
     */
    public AlertApple setAlpha(float alpha) {
        this.mAlpha = alpha;
        return this;
    }

    public AlertApple setTitle(String text) {
        mTitleText = text;
        return this;
    }

    /**
     * Plain text in the default #333333.
     */
    public AlertApple setContent(String text) {
        return setContent(text, Color.parseColor("#333333"), false);
    }

    public AlertApple setContent(String text, int textColor, boolean htmlFormat) {
        mContentText = text;
        mContentColor = textColor;
        mContentHtml = htmlFormat;
        return this;
    }

    public AlertApple setPositiveButton(String text, OnAlertClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public AlertApple setNegativeButton(String text, OnAlertClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    /**
     * Pushes the stored settings into the views. An empty button text hides that button; the
     * divider between the buttons shows only when both do, the line above them when either does.
     */
    @Override
    void doInitial() {
        showText();

        // A hidden button takes no weight, so when only one button has text, that button spans the
        // whole row.
        boolean negative = !TextUtils.isEmpty(mNegativeText);
        boolean positive = !TextUtils.isEmpty(mPositiveText);
        mNegativeView.setVisibility(negative ? View.VISIBLE : View.GONE);
        mNegativeView.setText(mNegativeText);
        mPositiveView.setVisibility(positive ? View.VISIBLE : View.GONE);
        mPositiveView.setText(mPositiveText);
        mButtonDivider.setVisibility(negative && positive ? View.VISIBLE : View.GONE);
        // When neither button has text, the hairline and the whole row are hidden, and the card
        // ends at the content's 20 dp bottom margin.
        mButtonLine.setVisibility(negative || positive ? View.VISIBLE : View.GONE);
        ((View) mPositiveView.getParent()).setVisibility(negative || positive ? View.VISIBLE : View.GONE);
    }

    /**
     * Card width is 72% of the window width in portrait and 42% in landscape.
     */
    @Override
    int getAdjustWidth() {
        // Example: a 1080 px portrait width gives (int)(1080*0.72)=777 px, truncated from 777.6.
        float width = ResourcesCompat.getWindowWidth();
        float rate = ResourcesCompat.isPortrait(getActivity()) ? 0.72f : 0.42f;
        return (int) (width * rate);
    }
}
