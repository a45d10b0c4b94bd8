/*
 * Base for channel SDK adapters. execute picks an action by the sdkFunction name: channel
 * extension info, which subclasses supply, or an in-game recharge. Any other name invokes neither
 * callback. The recharge opens a pay activity, resolved by class name, through the Rctivity relay
 * and turns its result into succ or failed. alertExit shows a confirm dialog whose buttons map
 * onto the same two callbacks.
 */
package com.dorvivia.game.channel.hardgame;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dorvivia.game.app.Alert;
import com.dorvivia.game.app.AlertApple;
import com.dorvivia.game.app.Dctivity;
import com.dorvivia.game.app.Rctivity;
import com.dorvivia.game.core.interfaces.ChannelSdk;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.function.Consumer;

public abstract class AbsChannelSdk implements ChannelSdk{

    /**
     * 参数定义
     */
    protected final String OPENID = "certificate";
    protected final String OPEN_TOKEN = "openToken";
    protected final String HARDCORE_NAME = "hardcoreName";
    protected final String PAYWAY = "payWay";

    @Override
    public void execute(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        if("getChannelPayExtensionInfos".equals(sdkParam.getSdkFunction())) {
            getChannelExtension(activity,sdkParam,succ,failed);
        } else if("startSelfGameRecharge".equals(sdkParam.getSdkFunction())){
            startSelfGameRecharge(activity,sdkParam,succ,failed);
        }
    }

    // 启动支付页面并等待结果
    protected void startSelfGameRecharge(Activity activity, final SDKParam sdkParam, final Consumer<SDKParam> succ, final Consumer<String> failed) {
        try {
            Intent intent = Dctivity.dynamicIntent(
                    activity,
                    "com.dorvivia.game.plugin.channel.selfgame.app.PayActivity");

            intent.putExtra("paymentBundle", sdkParam);
            // A missing userId or userToken makes toString throw a NullPointerException, which the
            // catch below reports through failed.
            intent.putExtra("uidBundle", sdkParam.get("userId").toString());
            intent.putExtra("tokenBundle", sdkParam.get("userToken").toString());
            Rctivity.Builder.waitForResult(new Consumer<Rctivity.ActivityResult>() {
                @Override
                public void accept(Rctivity.ActivityResult activityResult) {
                    // Only RESULT_OK counts as success, and it passes back the original sdkParam.
                    // Cancellation and any other result code are reported as a user cancellation.
                    if (activityResult.isOk()){
                        succ.accept(sdkParam);
                    }else {
                        failed.accept("用户取消");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // A failed launch of the relay or of the pay activity is also reported as a
                    // cancellation, not with the error itself.
                    failed.accept("用户取消");
                }
            }).startActivityForResult(activity, intent, 12291);
        }catch (Throwable e){
            e.printStackTrace();
            failed.accept(e.getMessage());
        }

    }

    protected abstract void getChannelExtension(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed);

    /**
     * 确定退出游戏
     */
    protected final void alertExit(Activity activity, final SDKParam sdkParam, final Consumer<SDKParam> succ, final Consumer<String> failed) {
        AlertApple alertApple = new AlertApple();
        alertApple.setTitle("退出游戏")
                .setAlpha(0.5f)
                .setContent("确定要离开我吗?")
                .setPositiveButton("确定", new Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View view, Alert alert) {
                        succ.accept(sdkParam);
                    }
                }).setNegativeButton("取消", new Alert.OnAlertClickListener() {
            @Override
            public void onClick(View view, Alert alert) {
                failed.accept("用户取消");
            }
        }).setOnAlertCancelListener(new Alert.OnAlertCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface, Alert alert) {
                failed.accept("用户取消");
            }
        }).setCanceledOnTouchOutside(false)//设置按外不能取消显示
                .setBackPressable(false)//设置返回键不能取消
                .show(activity, "game_activity_exit_dialog_fragment");
    }
}
