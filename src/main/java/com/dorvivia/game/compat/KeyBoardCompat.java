/*
 * Detects the soft keyboard by adding itself to the activity's window manager as a 1-pixel-wide,
 * full-height, untouchable view and watching its height in onSizeChanged. A shrink of at least 100
 * dp goes to the show listener, and a matching growth goes to the hide listener, or to the show
 * listener when none was given; each receives the new height. unbind removes the view from the
 * window.
 */
package com.dorvivia.game.compat;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardCompat extends View {
    private WindowManager.LayoutParams params;
    private WindowManager manager;
    private int softKeyboardHeight = 0;
    private int realKeyBoardHeight = 0;
    private KeyboardListener showListener;
    private KeyboardListener hideListener;

    public interface KeyboardListener {
        void onHeightChanged(int keyboardHeight);
    }

    public static final void hideInput(Activity activity) {
        try {
            InputMethodManager inputMethodManager=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.findViewById(android.R.id.content).getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static KeyBoardCompat bind(Activity activity, KeyboardListener showCallback, KeyboardListener hideCallback) {
        return new KeyBoardCompat(activity, showCallback, hideCallback);
    }

    public static KeyBoardCompat bind(Activity activity, KeyboardListener showCallback) {
        return new KeyBoardCompat(activity, showCallback, null);
    }

    /**
     * showCallback must not be null, since onSizeChanged calls it without a check; hideCallback
     * may be null.
     */
    public KeyBoardCompat(Activity activity, KeyboardListener showCallback, KeyboardListener hideCallback) {
        super(activity);
        showListener = showCallback;
        hideListener = hideCallback;
        createView(activity);
    }

    private void createView(Activity activity) {
        manager = activity.getWindowManager();
        params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // 设置flag
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        manager.addView(this, params);

        setSoftKeyboardHeight(getContext());
    }

    /**
     * Returns 0 before KitKat or when the platform dimension is missing; the status-bar exclusion
     * in onSizeChanged then compares the growth against 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    private boolean isLand() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getWidth() > windowManager.getDefaultDisplay().getHeight();
    }

    /**
     * The threshold is 100 dp converted to pixels and rounded: at density 3 it is 300 px, so
     * height changes under 300 px are ignored.
     */
    private void setSoftKeyboardHeight(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        softKeyboardHeight = (int) (100 * scale + 0.5F);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Changes in landscape and the first layout, where the old height is 0, are ignored.
        if (isLand()) {
            return;
        }
        if (oldh == 0) {
            return;
        }
        if (h <= oldh) {
            // With a 300 px threshold, a drop from 2000 to 1200 px (800) reports 1200 to
            // showListener; realKeyBoardHeight keeps only the first such difference.
            if (oldh - h >= softKeyboardHeight) {
                if (realKeyBoardHeight == 0) {
                    realKeyBoardHeight = oldh - h;
                }
                showListener.onHeightChanged(h);
            }
        } else {
            // 隐藏的 height 等于statusBarHeight
            if (Math.abs(h - oldh - getStatusBarHeight()) > 1) {
                if (h - oldh >= softKeyboardHeight) {
                    if (realKeyBoardHeight == 0) {
                        realKeyBoardHeight = h - oldh;
                    }

                    if (hideListener != null) {
                        hideListener.onHeightChanged(h);
                    } else {
                        showListener.onHeightChanged(h);
                    }
                }
            }
        }
    }

    /**
     * After the first call manager is null, so a second call fails inside the try and only prints
     * the exception.
     */
    public void unbind() {
        try {
            manager.removeViewImmediate(this);
            manager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
