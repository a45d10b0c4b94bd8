/*
 * Base for full-screen dialogs shown with show(activity): the style is set first, then the
 * fragment is added with its class name as tag, and onStart makes the window transparent and full
 * size.
 */
package com.torlelia.framework.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * des: 代码构建的全屏弹窗基类。窗口透明、铺满屏幕，遮罩和内容都由子类在 onCreateView 中绘制。
 */
public class DialogWindow extends DialogFragment {

    public DialogWindow setCanCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public void show(Activity activity) {
        // setStyle must run before the dialog is created, which show() triggers, so it comes
        // first.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        show(activity.getFragmentManager(), getClass().getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
