/*
 * Same set of actions as GameFunction, but each call carries its own pair of callbacks: succ takes
 * an SDKParam and failed takes a String, so the caller decides what happens next for each
 * invocation rather than through a shared registered receiver.
 */
package com.dorvivia.game.core.interfaces;

import android.app.Activity;

import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.function.Consumer;

/**
 * des: 发行/渠道 SDK 的功能，结果通过 succ / failed 回调返回
 */
public interface PublishFunction {

    void init(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed);

    void login(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed);

    void logout(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed);

    void role(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed);

    void pay(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed);

    void execute(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed);

    void exit(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed);
}
