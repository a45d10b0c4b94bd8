/*
 * Actions the game triggers, each taking the current Activity and an SDKParam and returning
 * nothing, so any outcome has to come back through a receiver; register one with
 * registerSDKEventReceiver before calling init or the other actions.
 */
package com.dorvivia.game.core.interfaces;

import android.app.Activity;

import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.core.param.SDKParam;

/**
 * des: 游戏调用的功能，结果通过 SDKEventReceiver 事件返回
 */
public interface GameFunction {

    void registerSDKEventReceiver(SDKEventReceiver receiver);

    void unregisterSDKEventReceiver(SDKEventReceiver receiver);

    void init(Activity activity, SDKParam param);

    void login(Activity activity, SDKParam param);

    void logout(Activity activity, SDKParam param);

    void role(Activity activity, SDKParam param);

    void pay(Activity activity, SDKParam param);

    void exit(Activity activity, SDKParam param);

    void execute(Activity activity, SDKParam param);
}
