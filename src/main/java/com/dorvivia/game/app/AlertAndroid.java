/*
 * Builds a card with left-aligned text inside the frame that CardAlert supplies. createCard lays
 * out the title, content and a three-button row once and keeps references to those views.
 * doInitial, run when the view is created, copies the values recorded by the chained setters into
 * them, so the setters may run before the views exist. Each button handler calls its own listener
 * first and then dismisses, so listener code runs while the alert is still showing.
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
 * des: 安卓风格提示框：左对齐的标题和内容，底部一行按钮，忽略按钮靠左，取消和确定靠右，外框与动画见
 * CardAlert。按钮点击先回调监听，再 dismiss；按钮文字为空时隐藏该按钮。
 */
public class AlertAndroid extends CardAlert {

    /**
     * Text and listener pairs recorded by the setters; the texts are read in doInitial and the
     * listeners in the click handlers.
     */
    private String mIgnoreText;
    private OnAlertClickListener mIgnoreListener;
    private String mNegativeText;
    private OnAlertClickListener mNegativeListener;
    private String mPositiveText;
    private OnAlertClickListener mPositiveListener;

    /**
     * Button views built once in createCard and reused by doInitial on every showing of the cached
     * root.
     */
    private TextView mIgnoreView;
    private TextView mNegativeView;
    private TextView mPositiveView;

    public AlertAndroid() {
        // Grey #666666 becomes the content color unless setContent supplies another one.
        super(Color.parseColor("#666666"));
    }

    @Override
    void createCard(Context ctx, Internal.InternalView backgroundView) {
        //圆角白色背景
        LambdaGradientDrawable.create()
                .setCornerRadius(ResourcesCompat.dp(2.5f))
                .setColor(Color.WHITE)
                .into(backgroundView);
        // The card leaves 24 dp above the title and 8 dp below the button row; its sides stay at 0
        // so each row sets its own inset.
        backgroundView.setPadding(0, ResourcesCompat.dp(24), 0, ResourcesCompat.dp(8));

        //标题
        TextView titleView = new TextView(ctx);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Title and content use 24 dp side padding, while the button row uses only 8 dp because
        // each button adds 12 dp of its own.
        titleView.setPadding(ResourcesCompat.dp(24), 0, ResourcesCompat.dp(24), 0);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        backgroundView.addView(titleView);

        //内容
        TextView contentView = new TextView(ctx);
        LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentViewParams.topMargin = ResourcesCompat.dp(12);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setPadding(ResourcesCompat.dp(24), 0, ResourcesCompat.dp(24), 0);
        contentView.setLayoutParams(contentViewParams);
        backgroundView.addView(contentView);

        //按钮栏：忽略靠左，取消和确定靠右
        LinearLayout buttonLayout = new LinearLayout(ctx);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.topMargin = ResourcesCompat.dp(16);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        buttonLayout.setPadding(ResourcesCompat.dp(8), 0, ResourcesCompat.dp(8), 0);
        backgroundView.addView(buttonLayout);

        // The ignore button gets the lightest grey, the negative one a darker grey, and the
        // positive one the accent color.
        TextView ignoreView = createButton(ctx, Color.parseColor("#999999"));
        ignoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the alert as shown.
                mIgnoreListener.onClick(v, AlertAndroid.this);
                dismiss();
            }
        });
        buttonLayout.addView(ignoreView);

        // Zero width with weight 1 pushes the other two buttons to the right edge.
        View spaceView = new View(ctx);
        LinearLayout.LayoutParams spaceViewParams = new LinearLayout.LayoutParams(0, 1);
        spaceViewParams.weight = 1;
        spaceView.setLayoutParams(spaceViewParams);
        buttonLayout.addView(spaceView);

        TextView negativeView = createButton(ctx, Color.parseColor("#666666"));
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNegativeListener.onClick(v, AlertAndroid.this);
                dismiss();
            }
        });
        buttonLayout.addView(negativeView);

        TextView positiveView = createButton(ctx, Color.parseColor("#ff4081"));
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPositiveListener.onClick(v, AlertAndroid.this);
                dismiss();
            }
        });
        buttonLayout.addView(positiveView);

        // Stored last; showText in CardAlert dereferences mTitleView and mContentView, and
        // doInitial uses the three button views.
        mTitleView = titleView;
        mContentView = contentView;
        mIgnoreView = ignoreView;
        mNegativeView = negativeView;
        mPositiveView = positiveView;
    }

    /**
     * Shared look for the three buttons: 36 dp tall, as wide as their text plus 12 dp on each
     * side, bold 14 sp in the given color.
     */
    private TextView createButton(Context ctx, int textColor) {
        TextView button = new TextView(ctx);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourcesCompat.dp(36)));
        button.setGravity(Gravity.CENTER);
        button.setPadding(ResourcesCompat.dp(12), 0, ResourcesCompat.dp(12), 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTextColor(textColor);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        return button;
    }

    /**
     * The setters only store values. Nothing changes on screen until doInitial runs again on the
     * next view creation.
     */
    public AlertAndroid setTitle(String text) {
        mTitleText = text;
        return this;
    }

    /**
     * The color replaces the default grey. When htmlFormat is true, showText parses the text as
     * HTML and makes its links tappable.
     */
    public AlertAndroid setContent(String text, int textColor, boolean htmlFormat) {
        mContentText = text;
        mContentColor = textColor;
        mContentHtml = htmlFormat;
        return this;
    }

    public AlertAndroid setIgnoreButton(String text, OnAlertClickListener listener) {
        mIgnoreText = text;
        mIgnoreListener = listener;
        return this;
    }

    public AlertAndroid setNegativeButton(String text, OnAlertClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    public AlertAndroid setPositiveButton(String text, OnAlertClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    /**
     * Pushes the stored settings into the views; an empty button text hides that button.
     */
    @Override
    void doInitial() {
        showText();
        showButton(mIgnoreView, mIgnoreText);
        showButton(mNegativeView, mNegativeText);
        showButton(mPositiveView, mPositiveText);
    }

    private void showButton(TextView button, String text) {
        // TextUtils.isEmpty counts null as empty, so a button whose setter was never called stays
        // hidden; setText still runs so no earlier text lingers.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setText(text);
    }

    /**
     * Card width is 88% of the window width in portrait and 62% in landscape, as in AlertProgress.
     */
    @Override
    int getAdjustWidth() {
        // Example: a 1080 px wide portrait screen gives (int)(1080*0.88)=950 px, truncated from
        // 950.4 rather than rounded; the width comes from display metrics, not from the activity
        // window.
        float width = ResourcesCompat.getWindowWidth();
        float rate = ResourcesCompat.isPortrait(getActivity()) ? 0.88f : 0.62f;
        return (int) (width * rate);
    }
}
