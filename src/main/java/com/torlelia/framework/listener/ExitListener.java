/*
 * Runs the SDK exit flow and turns its asynchronous result into the caller's callbacks. doExit
 * stores the callbacks, registers one receiver on the first call, then asks DroidSdk to exit. The
 * receiver later fires onSuccess with 0 on event 15, or onError with a Throwable on event 16.
 */
package com.torlelia.framework.listener;

import android.app.Activity;

import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;
import com.dorvivia.game.core.DroidSdk;
import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.core.IExit;

public class ExitListener implements IExit {
    private SDKEventReceiver mExitReceiver;
    private Callback<Integer> mOnSuccess;
    private Callback<Throwable> mOnError;
    @Override
    public void doExit(Activity activity, final Callback<Integer> onSuccess, final Callback<Throwable> onError) {
        // Registered once, so the receiver reports to the onSuccess and onError of the latest
        // doExit call, kept in fields.
        mOnSuccess = onSuccess;
        mOnError = onError;
        if(mExitReceiver==null){
            mExitReceiver=new SDKEventReceiver() {
                @Subscribe(15)
                void onExitSucc() {
                    mOnSuccess.call(0);
                }

                @Subscribe(16)
                void onExitCanceled() {
                    mOnError.call(new Throwable("用户取消"));
                }
            };
            // Registration comes before the exit request so the receiver is in place when the SDK
            // posts its result.
            DroidSdk.Game.registerSDKEventReceiver(mExitReceiver);
        }
        DroidSdk.Game.exit(activity,null);

    }
}
