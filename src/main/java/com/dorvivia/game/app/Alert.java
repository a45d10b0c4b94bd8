/*
 * A DialogFragment whose lifecycle steps (attach, create, dialog and view creation, start, cancel,
 * dismiss) each call an optional listener, set through chained setters that return the Alert.
 * Optional executors animate the view in after it is created and out before it is dismissed,
 * holding back the view-created listener and the real dismissal until the animation calls back.
 * Back-key handling, outside-touch cancelling and keyboard helpers are built in, and InputDialog
 * is an inner Dialog that reads the fragment's touch-outside flag live. mCanceledOnTouchOutside
 * and mBackPressable are copied into the dialog in onCreateDialog, and mFlag is applied in
 * onStart.
 */
package com.dorvivia.game.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public class Alert extends DialogFragment {

    /**
     * Applied to the dialog in onCreateDialog and through setCancelable; via isCancelable it also
     * decides whether Back closes the dialog.
     */
    private boolean mBackPressable = true;
    /**
     * Package-private so InputDialog can read it on each touch; onCreateDialog also copies it into
     * the dialog once.
     */
    boolean mCanceledOnTouchOutside = true;


    /**
     * Window flags OR-ed into the dialog window in onStart; the default 0 adds nothing. This code
     * only adds flags, so lowering the value later does not clear flags already on a shown window.
     */
    private int mFlag;
    //Activity
    private OnAlertAttachListener onAlertAttachListener;

    //onCreate
    private OnAlertCreateListener onAlertCreateListener;

    //onViewCreate
    private OnAlertViewCreatedListener onAlertViewCreatedListener;

    private OnAlertStartListener onAlertStartListener;

    private OnAlertCreateDialogListener onAlertCreateDialogListener;

    private OnAlertCreateViewListener onAlertCreateViewListener;

    private OnAlertCancelListener onAlertCancelListener;

    private OnAlertDismissListener onAlertDismissListener;

    private OnAlertAnimatorExecutor mAlertInAnimatorExecutor;
    private OnAlertAnimatorExecutor mAlertOutAnimatorExecutor;


    public interface OnAlertAnimatorExecutor {
        void executeAnimator(View alertView, Runnable end);
    }

    public interface OnAlertAttachListener {
        void onAttach(Activity activity, Alert alert);
    }

    public interface OnAlertCancelListener {
        void onCancel(DialogInterface dialog, Alert alert);
    }

    public interface OnAlertDismissListener {
        void onDismiss(DialogInterface dialog, Alert alert);
    }

    public interface OnAlertCreateListener {
        void onCreate(Bundle savedInstanceState, Alert alert);
    }

    public interface OnAlertStartListener {
        void onStart(Alert alert);
    }

    public interface OnAlertCreateDialogListener {
        Dialog onCreateDialog(Bundle savedInstanceState, Alert alert);
    }

    public interface OnAlertCreateViewListener {
        View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, Alert alert);
    }

    public interface OnAlertViewCreatedListener {
        void onViewCreated(View view, Bundle savedInstanceState, Alert alert);
    }

    public interface OnAlertClickListener {
        void onClick(View clickView, Alert alert);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (onAlertAttachListener != null) {
            onAlertAttachListener.onAttach(activity, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onAlertCreateListener != null) {
            onAlertCreateListener.onCreate(savedInstanceState, this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().addFlags(mFlag);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is consumed for every action so nothing else sees it; cancel and
                    // dismiss run once, on key-up, and only if the fragment is cancelable, and
                    // dismiss then plays any out-animation.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (isCancelable()) {
                                onCancel(getDialog());
                                dismiss();
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        if (onAlertStartListener != null) {
            onAlertStartListener.onStart(this);
        }
    }


    /**
     * True unless FLAG_FULLSCREEN is set in the given activity's window attributes; it does not
     * look at this dialog's window.
     */
    public boolean isStatusBarVisible(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A listener-built dialog still has its touch-outside and cancelable settings overwritten
        // here, so control those through the setters; the listener must not return null or the
        // next line throws.
        Dialog dialog = (onAlertCreateDialogListener != null ? onAlertCreateDialogListener.onCreateDialog(savedInstanceState, this) : super.onCreateDialog(savedInstanceState));
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        dialog.setCancelable(mBackPressable);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no listener, Fragment's default returns null and the dialog gets no content view.
        return onAlertCreateViewListener != null ? onAlertCreateViewListener.onCreateView(inflater, container, savedInstanceState, this) : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAlertInAnimatorExecutor != null) {
            // Posting waits until the view is attached and laid out so the animation sees real
            // sizes; if the executor never calls end, the view-created listener never runs.
            view.post(new Runnable() {
                @Override
                public void run() {
                    mAlertInAnimatorExecutor.executeAnimator(view, new Runnable() {
                        @Override
                        public void run() {
                            if (onAlertViewCreatedListener != null) {
                                onAlertViewCreatedListener.onViewCreated(view, savedInstanceState, Alert.this);
                            }
                        }
                    });
                }
            });
        } else {
            if (onAlertViewCreatedListener != null) {
                onAlertViewCreatedListener.onViewCreated(view, savedInstanceState, this);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onAlertCancelListener != null) {
            onAlertCancelListener.onCancel(dialog, this);
        }
    }

    /**
     * An Alert already added, or a tag already in use, only leads to a show transaction; otherwise
     * the Alert is added under the tag. commitAllowingStateLoss lets this run after the activity
     * saved its state, at the risk of the change being lost on restore.
     */
    public Alert show(Activity activity, String tag) {
        FragmentManager manager = activity.getFragmentManager();
        if (this.isAdded() || manager.findFragmentByTag(tag) != null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.show(this);
            ft.commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
        return this;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden first, while the dialog still holds its focused view; finish does
        // the real dismissal, directly or from the out-animation's end callback.
        hideSoftInputDialog();
        if (mAlertOutAnimatorExecutor != null) {
            // getView() is null when no content view was created, so an out-animator needs the
            // Alert to have one.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    mAlertOutAnimatorExecutor.executeAnimator(getView(), new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Dismisses without the out-animation; the animation's end callback also lands here.
     */
    public void finish() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onAlertDismissListener != null) {
            onAlertDismissListener.onDismiss(dialog, this);
        }
    }

    /**
     * Stores the flag for onCreateDialog and also passes it to setCancelable, which updates an
     * already created dialog; any exception there is printed and ignored.
     */
    public Alert setBackPressable(boolean backPressable) {
        mBackPressable = backPressable;
        try {
            setCancelable(backPressable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * InputDialog picks this up on the next touch; other dialogs see it only if it is set before
     * onCreateDialog runs.
     */
    public Alert setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public Alert setOnAlertAttachListener(OnAlertAttachListener onAlertAttachListener) {
        this.onAlertAttachListener = onAlertAttachListener;
        return this;
    }

    public Alert setOnAlertCreateListener(OnAlertCreateListener onAlertCreateListener) {
        this.onAlertCreateListener = onAlertCreateListener;
        return this;
    }

    public Alert setOnAlertStartListener(OnAlertStartListener onAlertStartListener) {
        this.onAlertStartListener = onAlertStartListener;
        return this;
    }

    public Alert setOnAlertCreateDialogListener(OnAlertCreateDialogListener onAlertCreateDialogListener) {
        this.onAlertCreateDialogListener = onAlertCreateDialogListener;
        return this;
    }

    public Alert setOnAlertCreateViewListener(OnAlertCreateViewListener onAlertCreateViewListener) {
        this.onAlertCreateViewListener = onAlertCreateViewListener;
        return this;
    }

    public Alert setOnAlertViewCreatedListener(OnAlertViewCreatedListener onAlertViewCreatedListener) {
        this.onAlertViewCreatedListener = onAlertViewCreatedListener;
        return this;
    }

    public Alert setOnAlertDismissListener(OnAlertDismissListener onAlertDismissListener) {
        this.onAlertDismissListener = onAlertDismissListener;
        return this;
    }

    public Alert setOnAlertCancelListener(OnAlertCancelListener onAlertCancelListener) {
        this.onAlertCancelListener = onAlertCancelListener;
        return this;
    }

    /**
     * 一定要在你的动画执行完毕后执行end.run()
     *
     * @param alertInAnimatorExecutor
     * @return
     */
    public Alert setAlertInAnimatorExecutor(OnAlertAnimatorExecutor alertInAnimatorExecutor) {
        this.mAlertInAnimatorExecutor = alertInAnimatorExecutor;
        return this;
    }

    /**
     * 一定 要在你的动画执行完毕后执行end.run()
     *
     * @param alertOutAnimatorExecutor
     * @return
     */
    public Alert setAlertOutAnimatorExecutor(OnAlertAnimatorExecutor alertOutAnimatorExecutor) {
        this.mAlertOutAnimatorExecutor = alertOutAnimatorExecutor;
        return this;
    }


    /**
     * Unchecked cast: a wrong class is not caught here but raises ClassCastException where the
     * result is assigned.
     */
    public <T extends Alert> T to(Class<T> clazz) {
        return (T) this;
    }


    /**
     * A plain Dialog whose outside touches go to the fragment's onTouchOutside while
     * mCanceledOnTouchOutside is true.
     */
    final class InputDialog extends Dialog {


        public InputDialog(Context context) {
            super(context);
        }

        /**
         * Creates a dialog window that uses the given theme.
         *
         * @param context     the context in which the dialog should run
         * @param themeResId a style resource describing the theme to use for the
         *                    window
         */
        public InputDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Creates a dialog window that uses the default dialog theme.
         *
         * @param context          the context in which the dialog should run
         * @param cancelable       whether the dialog is cancelable
         * @param cancelListener   the listener to be invoked when the dialog is canceled
         */
        protected InputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        /**
         * 点击对话框外部时交给 onTouchOutside 处理
         * @param event
         * @return
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mCanceledOnTouchOutside && isOutOfBounds(getContext(), event)) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onTouchOutside();
                }
                // Every outside event is consumed, so down and move events never reach the default
                // handling; only the up event calls onTouchOutside.
                return true;
            }

            return super.onTouchEvent(event);
        }


        private boolean isOutOfBounds(Context context, MotionEvent event) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            final View decorView = getWindow().getDecorView();
            // Coordinates are relative to the dialog window; with a 600-pixel-wide decor view and
            // a slop of 16, x = 610 counts as inside and x = 620 as outside.
            return (x < -slop) || (y < -slop)
                    || (x > (decorView.getWidth() + slop))
                    || (y > (decorView.getHeight() + slop));
        }
    }

    /**
     * Goes through dismiss, so keyboard hiding and the out-animation apply; subclasses can
     * override it to react differently.
     */
    protected void onTouchOutside() {
        dismiss();
    }

    /**
     * Returns a dialog bound to this Alert; onCreateDialog uses it only if an
     * OnAlertCreateDialogListener returns it.
     */
    public Dialog createInputDialog(Context context) {
        return new InputDialog(context);
    }


    public void showSoftInputDialog(View view) {
        try {
            view.requestFocus();
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // Focus is requested before the view is made focusable; showSoftInput and then
            // toggleSoftInput with SHOW_FORCED both ask for the keyboard, and failures are printed
            // and ignored.
            InputMethodManager im = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void hideSoftInputDialog() {
        try {
            View view = getDialog().getCurrentFocus();
            // Only a focused TextView, EditText included, causes hiding; with no focus nothing
            // happens, and with no dialog the exception is printed.
            if (view instanceof TextView) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void fullScreen() {
        // setStyle affects only a dialog not yet created, so call this or defaultScreen before the
        // Alert is shown.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public Alert setFlag(int flag) {
        this.mFlag = flag;
        return this;
    }

    public void defaultScreen() {
        // Same frameless style, but with the platform's standard dialog theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Dialog);
    }
}
