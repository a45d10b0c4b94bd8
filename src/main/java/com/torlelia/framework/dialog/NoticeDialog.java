/*
 * Builds its whole view in code: a dimmed full-screen layer centres a white rounded panel holding
 * a title, a fixed-height scrolling notice and a close button. Set the notice before the view is
 * built, because its text is copied into the TextView once. Tapping the button dismisses the
 * dialog and calls the listener at most once.
 */
package com.torlelia.framework.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelia.framework.util.DimenUtils;
import com.torlelia.framework.widget.TopLayout;

/**
 * des: 公告弹窗：标题、可滚动的公告内容和一个关闭按钮。关闭时调用一次 dismissListener。
 */
public class NoticeDialog extends DialogWindow {

    /**
     * Starts empty, so without setNotice the body is blank.
     */
    private String mNotice = "";
    private DialogInterface.OnDismissListener mDismissListener;
    /**
     * Guards close(), so repeated taps before the dialog disappears call dismiss and the listener
     * only once.
     */
    private boolean mClosed = false;

    public NoticeDialog setNotice(String notice) {
        mNotice = notice;
        return this;
    }

    public NoticeDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null and DialogWindow does not override it, so
        // the code-built view is normally used.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = createContentView();
        }
        return view;
    }

    private View createContentView() {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER);
        // 0x35000000 is black at alpha 0x35, about 21%, which dims the screen behind the panel.
        layout.setBackgroundColor(0x35000000);

        TopLayout topLayout = new TopLayout(getActivity());
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setPadding(DimenUtils.dp(16), DimenUtils.dp(16), DimenUtils.dp(16), DimenUtils.dp(16));
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(DimenUtils.dp(3));
        gd.setColor(0xFFFFFFFF);
        topLayout.setBackgroundDrawable(gd);
        layout.addView(topLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView titleView = new TextView(getActivity());
        titleView.setTextSize(15);
        titleView.setTextColor(0xFF000000);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("公告");
        topLayout.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setPadding(0, DimenUtils.dp(12), 0, DimenUtils.dp(12));
        // Fixed 150dp height; longer notices scroll inside it rather than growing the panel.
        topLayout.addView(scrollView, LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp(150));

        TextView noticeView = new TextView(getActivity());
        noticeView.setTextSize(14);
        noticeView.setTextColor(0xFF666666);
        noticeView.setText(mNotice);
        scrollView.addView(noticeView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        Button closeButton = new Button(getActivity());
        closeButton.setText("知道了");
        closeButton.setTextColor(0xFFFFFFFF);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(DimenUtils.dp(2.5f));
        bgDrawable.setColor(0xFF3ECEEE);
        closeButton.setBackgroundDrawable(bgDrawable);
        topLayout.addView(closeButton, LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp(40));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        return layout;
    }

    /**
     * Only the button calls this; a dismissal by any other route, such as back when cancelable,
     * does not reach mDismissListener.
     */
    private void close() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        // Read before dismiss() so the listener receives the dialog that was on screen.
        Dialog dialog = getDialog();
        dismiss();
        // The listener is called directly here after dismiss() returns; dismiss() itself does not
        // invoke it.
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }
}
