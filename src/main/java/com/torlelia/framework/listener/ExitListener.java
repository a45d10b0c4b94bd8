package com.torlelia.framework.listener;

import android.app.Activity;

import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;
import com.dorvivia.game.core.DroidSdk;
import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.core.IExit;

public class ExitListener implements IExit {
    private SDKEventReceiver mExitReceiver;
    @Override
    public void doExit(Activity activity, final Callback<Integer> onSuccess, final Callback<Throwable> onError) {
        // Registered once, so the receiver keeps the onSuccess and onError from the first doExit
        // call and ignores later ones.
        if(mExitReceiver==null){
            mExitReceiver=new SDKEventReceiver() {
                @Subscribe(15)
                void onExitSucc() {
                    onSuccess.call(0);
                }

                @Subscribe(16)
                void onExitCanceled() {
                    // Cancelling exit is reported through onError, not onSuccess.
                    onError.call(new Throwable("用户取消"));
                }
            };
            DroidSdk.Game.registerSDKEventReceiver(mExitReceiver);
        }
        DroidSdk.Game.exit(activity,null);

    }
}
