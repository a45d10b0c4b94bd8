/*
 * Starts SDK initialization and routes its outcome back to the caller. doInit records the activity
 * in ActivityState, saves the callbacks, registers a receiver on first use, then calls
 * DroidSdk.Game.init. Event 1 yields onSuccess(0), and event 2 wraps the SDK's message in a
 * Throwable for onError.
 */
package com.torlelia.framework.listener;

import android.app.Activity;

import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;
import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.GameParam;
import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.core.IInit;

public class InitListener implements IInit {
    private SDKEventReceiver mInitReceiver;
    private Callback<Integer> mOnSuccess;
    private Callback<Throwable> mOnError;

    @Override
    public void doInit(final Activity activity, final Callback<Integer> onSuccess, final Callback<Throwable> onError) {
        ActivityState.activity=activity;
        // Registered once, so success and failure go to the callbacks of the latest doInit call,
        // kept in fields.
        mOnSuccess = onSuccess;
        mOnError = onError;
        if(mInitReceiver==null){
            mInitReceiver=new SDKEventReceiver() {
                @Subscribe(1)
                void onInitSucc(){
                    mOnSuccess.call(0);
                }
                @Subscribe(2)
                void onInitFailed(String msg){
                    mOnError.call(new Throwable(msg));
                }
            };
            DroidSdk.Game.registerSDKEventReceiver(mInitReceiver);
        }
        // Init always requests account switching off and logout on; these flags are fixed, not
        // taken from the caller.
        GameParam param = new GameParam()
                .setCanSwitchAccount(false)
                .setCanLogout(true);
        DroidSdk.Game.init(activity,param);

    }
}
