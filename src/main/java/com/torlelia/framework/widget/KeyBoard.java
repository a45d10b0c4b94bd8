/*
 * Detects the soft keyboard showing or hiding in portrait. It adds an invisible view, 1 px wide
 * and full height, to the activity's window; when the keyboard resizes the window, onSizeChanged
 * sees the height change and reports it. Changes under 100dp, or growth equal to the status bar
 * height, are ignored. Construction adds the view at once, and unbind removes it.
 */
package com.torlelia.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class KeyBoard extends View {

    private WindowManager.LayoutParams params;
    private WindowManager manager;
    /**
     * Records the first keyboard-sized height difference and is never reset.
     */
    private int realKeyBoardHeight = 0;
    /**
     * Pixel threshold equal to 100dp, set in createView.
     */
    private int softKeyboardHeight = 0;

    private KeyboardListener showListener;
    private KeyboardListener hideListener;

    /**
     * Receives the view's new height, not the keyboard's height.
     */
    public interface KeyboardListener {
        public void onHeightChanged(int height);
    }

    public KeyBoard(Activity activity, KeyboardListener showListener, KeyboardListener hideListener) {
        super(activity);
        this.showListener = showListener;
        this.hideListener = hideListener;
        createView(activity);
    }

    /**
     * 需要的地方，自己手动 unbind() 掉释放资源
     */
    @Deprecated
    public static KeyBoard bind(Activity activity, KeyboardListener showListener, KeyboardListener hideListener) {
        return new KeyBoard(activity, showListener, hideListener);
    }

    /**
     * 需要的地方，自己手动 unbind() 掉释放资源
     */
    public static KeyBoard bind(Activity activity, KeyboardListener showListener) {
        // With no hide listener, hide events also go to showListener, which then must tell the two
        // apart by the height it receives.
        return new KeyBoard(activity, showListener, null);
    }

    private void createView(Activity activity) {
        manager = activity.getWindowManager();
        params = new WindowManager.LayoutParams();
        //设置一个角落，不影响原窗口正常事件
        params.format = PixelFormat.RGBA_8888;
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        // Not touchable or focusable, so touches and focus stay with the activity's own window.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // From here the view stays in the window until unbind is called.
        manager.addView(this, params);
        setSoftKeyboardHeight(getContext());
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Reads the system status_bar_height dimension; the result stays 0 if it is missing or
            // the API level is below KitKat.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    private boolean isLand() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager.getDefaultDisplay().getWidth() > windowManager.getDefaultDisplay().getHeight()) {
            return true;
        }
        return false;
    }

    private void setSoftKeyboardHeight(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        // 100dp rounded to pixels: density 3.0 gives 300 px.
        softKeyboardHeight = (int) (100 * density + 0.5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //竖屏，且不是仅因状态栏高度引起的变化
        if (!isLand() && oldh != 0 && (!(h > oldh && Math.abs(h - oldh - getStatusBarHeight()) <= 1))) {
            if (h > oldh) {
                //键盘隐藏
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
            } else if (h < oldh) {
                //键盘显示
                if (oldh - h >= softKeyboardHeight) {
                    if (realKeyBoardHeight == 0) {
                        realKeyBoardHeight = oldh - h;
                    }
                    showListener.onHeightChanged(h);
                }
            }
        }
    }

    /**
     * Must be called when done; a second call fails inside the try and the error is only printed.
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
