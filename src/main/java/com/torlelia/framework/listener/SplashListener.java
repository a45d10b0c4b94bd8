/*
 * Keeps at most one splash view per listener. showSplash adds a full-screen, clickable white
 * layout over the activity's content. hideSplash detaches the layout from whatever parent holds it
 * and clears the reference, so a later showSplash can add a fresh one.
 */
package com.torlelia.framework.listener;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.torlelia.framework.core.ISplash;
import com.torlelia.framework.widget.SplashBackgroundLayout;

/**
 * des: 初始化期间盖在游戏界面上的闪屏，并拦下点击；hideSplash 时移除。
 */
public class SplashListener implements ISplash {
    private SplashBackgroundLayout mSplashLayout;

    @Override
    public void showSplash(Activity activity) {
        // A repeated call while the splash is shown does nothing, so overlays never stack.
        if (mSplashLayout != null) {
            return;
        }
        mSplashLayout = new SplashBackgroundLayout(activity);
        mSplashLayout.setBackgroundColor(Color.WHITE);
        mSplashLayout.setClickable(true);
        activity.addContentView(mSplashLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void hideSplash(Activity activity) {
        if (mSplashLayout == null) {
            return;
        }
        if (mSplashLayout.getParent() != null) {
            ((ViewGroup) mSplashLayout.getParent()).removeView(mSplashLayout);
        }
        mSplashLayout = null;
    }
}
