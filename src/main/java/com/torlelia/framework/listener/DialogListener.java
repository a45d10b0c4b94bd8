/*
 * Implements every IDialog show and hide hook for the init, login-success, pay and order-notify
 * dialogs with an empty body, so calls through this listener display nothing and return at once.
 */
package com.torlelia.framework.listener;

import android.app.Activity;

import com.torlelia.framework.core.IDialog;

public class DialogListener implements IDialog {
    @Override
    public void showInitDialog(Activity activity) {

    }

    @Override
    public void hideInitDialog(Activity activity) {

    }

    @Override
    public void showLoginSuccessDialog(Activity activity) {

    }

    @Override
    public void hideLoginSuccessDialog(Activity activity) {

    }

    @Override
    public void showPayDialog(Activity activity) {

    }

    @Override
    public void hidePayDialog(Activity activity) {

    }

    @Override
    public void showOrderNotifyDialog(Activity activity) {

    }

    @Override
    public void hideOrderNotifyDialog(Activity activity) {

    }
}
