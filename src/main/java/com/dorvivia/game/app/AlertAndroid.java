package com.dorvivia.game.app;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivia.game.animation.AnimatorCreator;
import com.dorvivia.game.animation.LambdaAnimator;
import com.dorvivia.game.compat.HtmlCompat;
import com.dorvivia.game.compat.ResourcesCompat;
import com.dorvivia.game.drawable.LambdaGradientDrawable;

/**
 * des: 安卓风格提示框：左对齐的标题和内容，底部一行按钮，忽略按钮靠左，取消和确定靠右。视图由
 * createView 用代码构建，缓存在 mRootView。按钮点击先回调监听，再 dismiss；按钮文字为空时隐藏该按钮。
 */
public class AlertAndroid extends Alert implements Internal.IViewCreator {

    /**
     * Window dim amount and alpha of the black fill behind the card, as in AlertProgress.
     */
    private float mAlpha = 0.5f;

    private String mTitleText;

    private String mContentText;
    private int mContentColor = Color.parseColor("#666666");
    private boolean mContentHtml = false;

    private String mIgnoreText;
    private OnAlertClickListener mIgnoreListener;
    private String mNegativeText;
    private OnAlertClickListener mNegativeListener;
    private String mPositiveText;
    private OnAlertClickListener mPositiveListener;

    private View mRootView;
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mIgnoreView;
    private TextView mNegativeView;
    private TextView mPositiveView;

    public AlertAndroid() {
        super();
        // Same 150 ms reveal on the card (the first child) as AlertProgress.
        this.setAlertInAnimatorExecutor(new OnAlertAnimatorExecutor() {
            @Override
            public void executeAnimator(View target, final Runnable animatorEnd) {
                View view = ((ViewGroup) target).getChildAt(0);
                LambdaAnimator.with(AnimatorCreator.createLollipopCircularRevealInAnim(view))
                        .setDuration(150)
                        .addEndListener(new LambdaAnimator.Listener() {
                            @Override
                            public void listen(Animator animator) {
                                animatorEnd.run();
                            }
                        }).start();
            }
        });
        this.setAlertOutAnimatorExecutor(new OnAlertAnimatorExecutor() {
            @Override
            public void executeAnimator(View target, final Runnable animatorEnd) {
                View view = ((ViewGroup) target).getChildAt(0);
                LambdaAnimator.with(AnimatorCreator.createLollipopCircularRevealOutAnim(view))
                        .setDuration(150)
                        .addEndListener(new LambdaAnimator.Listener() {
                            @Override
                            public void listen(Animator animator) {
                                animatorEnd.run();
                            }
                        }).start();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getDialog().getWindow().setDimAmount(mAlpha);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root must leave its old parent before it is returned again.
        if (mRootView != null) {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        } else {
            mRootView = createView(getActivity());
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The setters may all have run before the views existed.
        doInitial();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View createView(Context ctx) {
        //半透明黑色背景
        final LinearLayout baseView = new LinearLayout(ctx);
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setBackgroundColor(Color.argb((int) (255 * mAlpha), 0, 0, 0));
        baseView.setGravity(Gravity.CENTER);
        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCanceledOnTouchOutside) {
                    v.setClickable(false);
                    onCancel(getDialog());
                    dismiss();
                }
            }
        });

        //圆角白色背景
        final Internal.InternalView backgroundView = new Internal.InternalView(ctx);
        backgroundView.setClickable(true);
        backgroundView.setAdjustWidth(getAdjustWidth());
        backgroundView.setOrientation(LinearLayout.VERTICAL);
        LambdaGradientDrawable.create()
                .setCornerRadius(ResourcesCompat.dp(2.5f))
                .setColor(Color.WHITE)
                .into(backgroundView);
        backgroundView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        backgroundView.setPadding(0, ResourcesCompat.dp(24), 0, ResourcesCompat.dp(8));
        baseView.addView(backgroundView);

        //标题
        TextView titleView = new TextView(ctx);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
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

        TextView ignoreView = createButton(ctx, Color.parseColor("#999999"));
        ignoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        mTitleView = titleView;
        mContentView = contentView;
        mIgnoreView = ignoreView;
        mNegativeView = negativeView;
        mPositiveView = positiveView;

        return baseView;
    }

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

    public AlertAndroid setTitle(String text) {
        mTitleText = text;
        return this;
    }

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
    private void doInitial() {
        if (TextUtils.isEmpty(mTitleText)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleText);
        }
        if (TextUtils.isEmpty(mContentText)) {
            mContentView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.VISIBLE);
            mContentView.setTextColor(mContentColor);
            mContentView.setMovementMethod(mContentHtml ? LinkMovementMethod.getInstance() : null);
            mContentView.setText(mContentHtml ? HtmlCompat.fromHtml(mContentText) : mContentText);
        }
        showButton(mIgnoreView, mIgnoreText);
        showButton(mNegativeView, mNegativeText);
        showButton(mPositiveView, mPositiveText);
    }

    private void showButton(TextView button, String text) {
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setText(text);
    }

    /**
     * Card width is 88% of the window width in portrait and 62% in landscape, as in AlertProgress.
     */
    int getAdjustWidth() {
        float width = ResourcesCompat.getWindowWidth();
        float rate = ResourcesCompat.isPortrait(getActivity()) ? 0.88f : 0.62f;
        return (int) (width * rate);
    }
}
