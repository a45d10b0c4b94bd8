/*
 * Builds a rounded white progress card in code: a title, a content line, a thin horizontal bar
 * with custom colors, and a row with a percentage on the left and free text on the right. The
 * setters store title, content, progress and information in fields. setProgress and setInformation
 * also push their value to the views when those exist, while doInitial copies every stored value
 * onto the views built by createCard. createCard must therefore run before doInitial, which does
 * not guard against null views. The card width follows the window width and orientation.
 */
package com.dorvivia.game.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvivia.game.compat.ResourcesCompat;
import com.dorvivia.game.drawable.LambdaGradientDrawable;

/**
 * Dialog with a title, content text, a horizontal progress bar, a percentage on the left and free
 * text on the right. The card's views are built in code by createCard.
 */
public class AlertProgress extends CardAlert {

    /**
     * Applied to the title view in doInitial; setTitle(String) resets it to black.
     */
    private int mTitleColor = Color.parseColor("#000000");

    /**
     * Read only in doInitial; setContentIsSelectable stores it without touching the content view.
     */
    private boolean mContentIsSelectable = false;

    /**
     * Percentage shown by the bar and the left text, kept so doInitial can reapply it when
     * setProgress was called before the views existed.
     */
    private float mProgress = 0f;
    /**
     * Right-hand text; stays null until setInformation is called, and doInitial passes it to
     * setText as it is.
     */
    private String mInformation;

    /**
     * These references are assigned at the end of createCard and are null before it, which is why
     * the live setters wrap their view calls in try/catch.
     */
    private ProgressBar mProgressBar;
    private TextView mLeftText;
    private TextView mRightText;

    public AlertProgress() {
        super(Color.parseColor("#333333"));
    }

    /**
     * Each of these listener setters discards its argument and returns this, so calls still chain
     * but this class stores no listener.
     */
    @Override
    public Alert setOnAlertCreateListener(OnAlertCreateListener listener) {
        return this;
    }

    @Override
    public Alert setOnAlertStartListener(OnAlertStartListener listener) {
        return this;
    }

    @Override
    public Alert setOnAlertCreateDialogListener(OnAlertCreateDialogListener listener) {
        return this;
    }

    @Override
    public Alert setOnAlertCreateViewListener(OnAlertCreateViewListener listener) {
        return this;
    }

    @Override
    public Alert setOnAlertViewCreatedListener(OnAlertViewCreatedListener listener) {
        return this;
    }

    /**
     * Builds the card's view tree into backgroundView in this order: title, content, progress bar,
     * then an info row. The views are kept in fields afterwards for doInitial and the live
     * setters.
     */
    @Override
    void createCard(Context ctx, Internal.InternalView backgroundView) {
        final Resources res = ctx.getResources();

        //圆角白色背景
        LambdaGradientDrawable.create()
                .setCornerRadius(ResourcesCompat.dp(2.5f))
                .setColor(Color.WHITE)
                .into(backgroundView);

        // Only vertical padding is set here, 24dp above and 26dp below; horizontal spacing comes
        // from each child's own 16dp padding or margins. Each dp value is converted to pixels with
        // the display density and truncated by the int cast, e.g. 26dp at density 2.75 gives 71.5
        // and then 71 px.
        backgroundView.setPadding(0, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, res.getDisplayMetrics())), 0, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, res.getDisplayMetrics())));

        //标题文本框
        TextView titleView = new TextView(ctx);
        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setText("温馨提示");
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setLayoutParams(titleViewParams);
        backgroundView.addView(titleView);
        // Side padding of 16dp keeps the title in line with the progress bar's 16dp margins.
        titleView.setPadding((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics())), 0, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics())), 0);

        //内容文本框
        TextView contentView = new TextView(ctx);
        LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentViewParams.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, res.getDisplayMetrics()));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setText("游戏正在更新");
        contentView.setLayoutParams(contentViewParams);
        backgroundView.addView(contentView);
        contentView.setPadding((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics())), 0, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics())), 0);

        //进度条

        ProgressBar progressBar = new ProgressBar(getActivity(), null, 0, android.R.style.Widget_DeviceDefault_Light_ProgressBar_Horizontal);
        // The bar is created from the activity rather than ctx, with a horizontal platform style,
        // and its height is fixed at 3dp so the drawable from setColors draws as a thin strip.
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, res.getDisplayMetrics())));
        progressBarParams.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics()));
        progressBarParams.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics()));
        progressBarParams.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, res.getDisplayMetrics()));
        progressBar.setLayoutParams(progressBarParams);
        backgroundView.addView(progressBar);

        // 进度百分比和附加信息
        LinearLayout infoLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, res.getDisplayMetrics()));
        infoLayout.setLayoutParams(infoLayoutParams);
        backgroundView.addView(infoLayout);

        TextView progressText = new TextView(ctx);
        LinearLayout.LayoutParams progressTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        progressTextParams.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics()));
        progressText.setTextColor(Color.parseColor("#bbbbbb"));
        // Placeholder; doInitial replaces it with the formatted stored progress.
        progressText.setText("50.0%");
        progressText.setLayoutParams(progressTextParams);
        infoLayout.addView(progressText);

        View spaceView = new View(ctx);
        // Zero width with weight 1 makes this spacer take all the width left over in the row,
        // pushing sizeText against the right margin.
        LinearLayout.LayoutParams spaceViewParams = new LinearLayout.LayoutParams((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, res.getDisplayMetrics())), (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, res.getDisplayMetrics())));
        spaceViewParams.weight = 1;
        spaceView.setLayoutParams(spaceViewParams);
        infoLayout.addView(spaceView);

        TextView sizeText = new TextView(ctx);
        LinearLayout.LayoutParams sizeTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        sizeTextParams.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics()));
        sizeText.setTextColor(Color.parseColor("#bbbbbb"));
        // Placeholder; doInitial replaces it with mInformation.
        sizeText.setText("100M/200M");
        sizeText.setLayoutParams(sizeTextParams);
        infoLayout.addView(sizeText);

        //进度条背景色和前景色
        setColors(progressBar, Color.parseColor("#ebc9d5"), Color.parseColor("#ff4081"));

        // Kept for later updates; mTitleView and mContentView are fields inherited from the parent
        // class.
        mProgressBar = progressBar;
        mLeftText = progressText;
        mRightText = sizeText;
        mTitleView = titleView;
        mContentView = contentView;
    }

    /**
     * Stores the alpha in the inherited mAlpha field; nothing in this class applies it to a view.
     */
    public AlertProgress setAlpha(float alpha) {
        this.mAlpha = alpha;
        return this;
    }

    /**
     * Resets the title color to black on every call, overriding an earlier custom color.
     */
    public AlertProgress setTitle(String text) {
        return setTitle(text, Color.parseColor("#000000"));
    }

    public AlertProgress setTitle(String text, int textColor) {
        mTitleText = text;
        mTitleColor = textColor;
        return this;
    }

    /**
     * Shorthand for plain-text content in #333333. The three-argument form only stores text, color
     * and the HTML flag for later use.
     */
    public AlertProgress setContent(String text) {
        return setContent(text, Color.parseColor("#333333"));
    }

    public AlertProgress setContent(String text, int textColor) {
        return setContent(text, textColor, false);
    }

    public AlertProgress setContent(String text, int textColor, boolean htmlFormat) {
        mContentText = text;
        mContentColor = textColor;
        mContentHtml = htmlFormat;
        return this;
    }

    public AlertProgress setContentIsSelectable(boolean selectable) {
        mContentIsSelectable = selectable;
        return this;
    }

    /**
     * Stores the value first so doInitial can apply it later, then tries to update the views at
     * once. Before createCard the view fields are null, and the exceptions this causes are caught
     * and printed, so the stored value is the only effect.
     */
    public AlertProgress setProgress(float progress) {
        this.mProgress = progress;
        try {
            // %.2f%c with '%' gives two decimals and a percent sign, e.g. 42.5f becomes 42.50%.
            // String.format uses the default locale, so some locales print a comma as the decimal
            // separator.
            mLeftText.setText(String.format("%.2f%c", mProgress, '%'));
        } catch (Throwable err) {
            err.printStackTrace();
        }
        try {
            // The cast truncates toward zero, so 42.5 sets the bar to 42 and 99.9 to 99.
            mProgressBar.setProgress((int) mProgress);
        } catch (Throwable err) {
            err.printStackTrace();
        }
        return this;
    }

    /**
     * 更新显示进度
     *
     * @param progress      百分百 1.0f - 100.0f
     * @param currentLength 当前完成大小
     * @param totalLength   总大小
     */
    public AlertProgress setProgress(float progress, long currentLength, long totalLength) {
        // currentLength and totalLength are not used. Only the percentage reaches the views, and
        // the right text changes only through setInformation.
        setProgress(progress);
        return this;
    }

    /**
     * Like setProgress, this stores the value first and updates mRightText only when it exists;
     * TextView shows a null value as empty text.
     */
    public AlertProgress setInformation(String information) {
        this.mInformation = information;
        try {
            mRightText.setText(mInformation);
        } catch (Throwable err) {
            err.printStackTrace();
        }
        return this;
    }

    /**
     * Applies all stored state to the views built by createCard. Unlike the live setters it has no
     * try/catch, so those views must already exist.
     */
    @Override
    void doInitial() {
        showText();
        mTitleView.setTextColor(mTitleColor);

        mContentView.setTextIsSelectable(mContentIsSelectable);

        mLeftText.setText(String.format("%.2f%c", mProgress, '%'));
        mProgressBar.setProgress((int) mProgress);
        mRightText.setText(mInformation);
    }

    /**
     * Replaces the bar's progress drawable with a three-layer LayerDrawable built from solid
     * rounded shapes in the given background and progress colors.
     */
    public void setColors(ProgressBar progressBar, int background, int progress) {
// This drawable draws the background of the progress bar
        ClipDrawable backgroundDrawable = new ClipDrawable(createDrawable(background), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // 10000 is the highest ClipDrawable level, so the background layer is never clipped and
        // always spans the full bar.
        backgroundDrawable.setLevel(10000);

// One drawable shared by the secondary progress and the progress
        ClipDrawable progressDrawable = new ClipDrawable(createDrawable(progress)
                , Gravity.LEFT, ClipDrawable.HORIZONTAL);

// Adding all the drawables to a layeredDrawable.
        Drawable[] progressDrawables = {
                backgroundDrawable,
                progressDrawable,
                progressDrawable
        };
        // The same progressDrawable instance is listed twice, once for the secondary-progress
        // layer and once for the progress layer.
        LayerDrawable layered = new LayerDrawable(progressDrawables);

        // Ids are set by layer index and must match the array order. ProgressBar finds its
        // background, secondary and primary layers by these ids and sets the clip level of the
        // progress layer from the current value.
        layered.setId(0, android.R.id.background);
        layered.setId(1, android.R.id.secondaryProgress);
        layered.setId(2, android.R.id.progress);
        progressBar.setProgressDrawable(layered);
    }

    /**
     * Solid fill with a 1dp corner radius; setColors wraps it in a ClipDrawable so only the part
     * left of the level is drawn.
     */
    private Drawable createDrawable(int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(ResourcesCompat.dp(1f));
        return gd;
    }

    @Override
    int getAdjustWidth() {
        float width = ResourcesCompat.getWindowWidth();
        float rate = ResourcesCompat.isPortrait(getActivity()) ? 0.88f : 0.62f;

        // The card takes 88% of the window width in portrait and 62% otherwise, e.g. a 1080 px
        // window gives 950.4, truncated to 950 px in portrait.
        return (int) (width * rate);
    }

}
