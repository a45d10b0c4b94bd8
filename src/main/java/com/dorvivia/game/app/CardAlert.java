/*
 * Shared base for the card alerts. The constructor installs the show and hide animations. onStart
 * turns the dialog window into a transparent full-screen surface. onCreateView returns a view tree
 * that createView builds once and caches for later showings. Subclasses fill the card in
 * createCard and copy their recorded settings into it in doInitial, which onViewCreated calls
 * before passing the view to the base class.
 */
package com.dorvivia.game.app;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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

/**
 * des: AlertApple、AlertAndroid 与 AlertProgress 共用的部分：全屏的半透明黑色底、居中的白色卡片、
 * 卡片上 150 ms 的揭示动画。视图由 createView 用代码构建，缓存在 mRootView；onViewCreated 时把设置写进视图。
 */
abstract class CardAlert extends Alert implements Internal.IViewCreator {

    /**
     * Window dim amount and alpha of the black fill behind the card.
     */
    float mAlpha = 0.5f;

    /**
     * Values recorded by subclass setters and applied by showText; mContentColor starts as the
     * color passed to the constructor.
     */
    String mTitleText;
    String mContentText;
    int mContentColor;
    boolean mContentHtml = false;

    /**
     * Built on the first showing and returned again on every later one.
     */
    private View mRootView;
    /**
     * Assigned by createCard; showText dereferences both, so every subclass must set them.
     */
    TextView mTitleView;
    TextView mContentView;

    CardAlert(int contentColor) {
        super();
        mContentColor = contentColor;
        // Installed here, so each subclass gets the same in and out animation without overriding
        // anything.
        this.setAlertInAnimatorExecutor(revealExecutor(true));
        this.setAlertOutAnimatorExecutor(revealExecutor(false));
    }

    /**
     * A 150 ms circular reveal, in or out, on the card (the first child).
     */
    private static OnAlertAnimatorExecutor revealExecutor(final boolean in) {
        return new OnAlertAnimatorExecutor() {
            @Override
            public void executeAnimator(View target, final Runnable animatorEnd) {
                // Child 0 of the root is the card that createView adds first, so only the card is
                // animated and the black fill is not.
                View view = ((ViewGroup) target).getChildAt(0);
                LambdaAnimator.with(in ? AnimatorCreator.createLollipopCircularRevealInAnim(view) : AnimatorCreator.createLollipopCircularRevealOutAnim(view))
                        .setDuration(150)
                        .addEndListener(new LambdaAnimator.Listener() {
                            @Override
                            public void listen(Animator animator) {
                                // The alert's continuation is run only from the end listener, so
                                // it waits for the 150 ms animation.
                                animatorEnd.run();
                            }
                        }).start();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
    }

    @Override
    public void onStart() {
        super.onStart();
        // If there is no dialog or no window, the window setup is skipped.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The window dim uses the same mAlpha as the black fill drawn in createView.
            getDialog().getWindow().setDimAmount(mAlpha);
            // The match-parent size and transparent background let the root's fill cover the whole
            // screen.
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
            // An outside tap on the last showing turned clickability off; this showing takes taps again.
            mRootView.setClickable(true);
        } else {
            // First showing: the tree is built with the activity as its context.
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
        // The default 0.5 gives (int)(255*0.5)=127, black at about half opacity.
        baseView.setBackgroundColor(Color.argb((int) (255 * mAlpha), 0, 0, 0));
        baseView.setGravity(Gravity.CENTER);
        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With outside cancel off, taps on the fill do nothing. With it on, clickability
                // is dropped first so repeated taps during the exit cannot cancel twice.
                if (mCanceledOnTouchOutside) {
                    v.setClickable(false);
                    onCancel(getDialog());
                    dismiss();
                }
            }
        });

        //白色卡片
        final Internal.InternalView backgroundView = new Internal.InternalView(ctx);
        // The clickable card consumes taps on itself, so they never reach the fill's cancel
        // handler.
        backgroundView.setClickable(true);
        // getAdjustWidth is read only here, at build time, so the cached root keeps the
        // orientation and width of the first showing.
        backgroundView.setAdjustWidth(getAdjustWidth());
        backgroundView.setOrientation(LinearLayout.VERTICAL);
        backgroundView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        baseView.addView(backgroundView);
        // Runs after the card is attached to the root; the subclass adds its children to it.
        createCard(ctx, backgroundView);
        return baseView;
    }

    /**
     * Gives the card its background and adds the title, content and buttons.
     */
    abstract void createCard(Context ctx, Internal.InternalView backgroundView);

    /**
     * Pushes the stored settings into the views.
     */
    abstract void doInitial();

    /**
     * Shows the title and the content (html when asked); an empty one is hidden.
     */
    void showText() {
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
            // Link movement is set only for HTML; null clears a method left from an earlier HTML
            // showing, so plain text keeps normal touch handling.
            mContentView.setMovementMethod(mContentHtml ? LinkMovementMethod.getInstance() : null);
            mContentView.setText(mContentHtml ? HtmlCompat.fromHtml(mContentText) : mContentText);
        }
    }

    /**
     * Card width in pixels for InternalView; a value of 0 or less leaves the width to normal
     * measuring.
     */
    abstract int getAdjustWidth();
}
