/*
 * Wraps a channel SDK behind the publish SDK interface, adding a splash screen before channel init
 * and a round trip to the publish server for login, role submission and payment. Login first asks
 * the channel, then trades the channel's user id and token with the server; the server's user is
 * kept in mUserParam, which role and pay read for their token header and logout clears. So login
 * has to succeed before role or pay, or they report an expired login. Server calls run on the io
 * scheduler and deliver on the main thread, with one loading dialog shown and hidden around login
 * and pay.
 */
package com.dorvivia.game.publish;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.dorvivia.game.Constants;
import com.dorvivia.game.app.AlertLoading;
import com.dorvivia.game.app.Rctivity;
import com.dorvivia.game.compat.LogCompat;
import com.dorvivia.game.compat.ProxyCompat;
import com.dorvivia.game.core.interfaces.ChannelSdk;
import com.dorvivia.game.core.interfaces.PublishSdk;
import com.dorvivia.game.core.param.PayParam;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.core.param.UserParam;
import com.dorvivia.game.function.Action;
import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.publish.http.PublishHttpClient;
import com.dorvivia.game.publish.json.PJPay;
import com.dorvivia.game.publish.json.PJRole;
import com.dorvivia.game.publish.json.PJUser;
import com.dorvivia.game.rxlite.scheduler.AndroidSchedulers;
import com.dorvivia.game.rxlite.scheduler.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PublishGame implements PublishSdk {
    /**
     * Built once in the constructor as a proxy of the configured channel SDK; every channel call
     * in this class goes through it.
     */
    private final ChannelSdk mChannelSdk;
    /**
     * Null until a server login succeeds and again after logout; role and pay turn a null here
     * into a login-expired failure.
     */
    private UserParam mUserParam;
    /**
     * Created lazily by showLoading and reused for every later dialog.
     */
    private AlertLoading mAlertLoading;

    public PublishGame() {
        mChannelSdk = (ChannelSdk) ProxyCompat.proxy(Constants.Channel.getSdk(), new Class[]{ChannelSdk.class}, true, false);
    }

    @Override
    public void init(final Activity activity,
                     final SDKParam sdkParam,
                     final Consumer<SDKParam> succ,
                     final Consumer<String> failed) {
        // The caller's succ and failed go straight to the channel, so the channel alone reports
        // how init ended.
        final Action channelInitAction = new Action() {//启动画面完成后的回调
            @Override
            public void run() {
                mChannelSdk.init(activity, sdkParam, succ, failed);//启动画面结束后开始执行渠道初始化任务
            }
        };
        // The splash is started with request code 4097, and its result decides whether channel
        // init runs at all.
        Rctivity.Builder
                .waitForResult(new Consumer<Rctivity.ActivityResult>() {//等待启动画面页面关闭
                    @Override
                    public void accept(Rctivity.ActivityResult activityResult) {
                        // Only an OK result moves on to channel init; any other result reports
                        // failure and then ends the process.
                        if (activityResult.isOk()) {
                            channelInitAction.run();
                        } else {
                            failed.accept("SDK初始化失败");
                            try {//初始化失败则程序退出
                                activity.finish();
                                System.exit(0);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {//页面初始失败，传递错误消息
                    @Override
                    public void accept(Throwable throwable) {
                        // getMessage can be null for a throwable built without a message, so
                        // failed may receive null here.
                        failed.accept(throwable.getMessage());
                    }
                }).startActivityForResult(activity, PublishSplash.splashIntent(activity), 4097);
    }

    @Override
    public void login(final Activity activity,
                      final SDKParam sdkParam,
                      final Consumer<SDKParam> succ,
                      final Consumer<String> failed) {
        this.mChannelSdk.login(activity, sdkParam, new Consumer<SDKParam>() {
            @Override
            public void accept(SDKParam channelSdkParam) {
                // Copies every channel parameter into a fresh UserParam; the login counts as
                // failed when the channel gave no user id.
                UserParam userParam = (UserParam) new UserParam().putAll(channelSdkParam);
                if (userParam == null || TextUtils.isEmpty(userParam.getUserId())) {
                    failed.accept("登录失败(-10001)");
                } else {
                    PublishGame.this.showLoading("正在获取用户信息");
                    // The body sends the channel user id as openId, and adds sessionId only when
                    // the channel token is non-empty.
                    Map<String, String> bodys = new HashMap<String, String>();
                    bodys.put("openId", userParam.getUserId());
                    if (!TextUtils.isEmpty(userParam.getUserToken())) {
                        bodys.put("sessionId", userParam.getUserToken());
                    }
                    // The remaining channel fields go into the body after isRegister, userId and
                    // userToken are removed, since the id and token already travel as openId and
                    // sessionId.
                    Map<String, String> execPm = userParam.toMap();//额外登录参数
                    if (execPm != null) {
                        execPm.remove("isRegister");
                        execPm.remove("userId");
                        execPm.remove("userToken");
                        bodys.putAll(execPm);
                    }
                    //发起登录请求
                    PublishHttpClient.httpClient().login(null, bodys)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<PJUser>() {
                                @Override
                                public void accept(PJUser pjUser) {
                                    // Success needs the server flag plus a non-empty user id and
                                    // token; if any is missing the server's message goes to
                                    // failed.
                                    if (pjUser.success() && !TextUtils.isEmpty(pjUser.getUserId()) && !TextUtils.isEmpty(pjUser.getToken())) {
                                        // The result holds the server's id, token and register
                                        // flag plus the server container, not the channel's
                                        // values.
                                        SDKParam publishUserParam = new UserParam()
                                                .setUserId(pjUser.getUserId())
                                                .setUserToken(pjUser.getToken())
                                                .setRegister(pjUser.isRegister())
                                                .putAll(pjUser.getContainer());
                                        // Stored before succ runs so that a role or pay call made
                                        // from the success handler already finds the token.
                                        mUserParam = (UserParam) publishUserParam;
                                        succ.accept(publishUserParam);
                                    } else {
                                        failed.accept(pjUser.message());
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    LogCompat.e("", throwable);
                                    failed.accept("登录失败");
                                }
                            }, new Action() {
                                @Override
                                public void run() {
                                    PublishGame.this.hideLoading();
                                }
                            });
                }
            }
        }, failed);
    }

    @Override
    public void logout(final Activity activity,
                       final SDKParam sdkParam,
                       final Consumer<SDKParam> succ,
                       final Consumer<String> failed) {
        this.mChannelSdk.logout(activity, sdkParam, new Consumer<SDKParam>() {
            @Override
            public void accept(SDKParam channelSdkParam) {
                // Cleared only when the channel confirms logout; a failed channel logout leaves
                // the session in place.
                mUserParam = null;
                succ.accept(channelSdkParam);
            }
        }, failed);
    }

    @Override
    public void role(final Activity activity,
                     final SDKParam sdkParam,
                     final Consumer<SDKParam> succ,
                     final Consumer<String> failed) {
        // The channel is told about the role with empty callbacks, so its outcome is ignored, and
        // this happens even when the parameters then fail the check below.
        this.mChannelSdk.role(activity, sdkParam, new Consumer<SDKParam>() {
            @Override
            public void accept(SDKParam channelSdkParam) {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String message) {
            }
        });
        // Invalid parameters are rejected locally with the parameter's own error text and never
        // reach the server.
        if (!sdkParam.check()) {
            failed.accept(sdkParam.getError());
        } else {
            Map<String, String> heads = new HashMap<String, String>();
            // With mUserParam null the call throws, and the catch turns that into the
            // login-expired failure without sending anything.
            try {//判断用户是否已经登录
                heads.put("token", mUserParam.getUserToken());
            } catch (Throwable throwable) {//用户登录状态失效
                failed.accept("用户登录状态失效");
                return;
            }
            PublishHttpClient.httpClient().role(heads, sdkParam.toMap())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PJRole>() {
                        @Override
                        public void accept(PJRole pjRole) {
                            if (pjRole.success()) {
                                // succ receives the caller's own sdkParam, not data from the
                                // server.
                                succ.accept(sdkParam);
                            } else {
                                failed.accept(pjRole.message());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            failed.accept("提交角色信息失败");
                        }
                    });
        }
    }

    @Override
    public void pay(final Activity activity,
                    final SDKParam sdkParam,
                    final Consumer<SDKParam> succ,
                    final Consumer<String> failed) {
        // Same login check as role; without a stored user the order request is never sent.
        Map<String, String> heads = new HashMap<String, String>();
        try {//判断用户是否已经登录
            heads.put("token", mUserParam.getUserToken());
        } catch (Throwable throwable) {//用户登录状态失效
            failed.accept("用户登录状态失效");
            return;
        }
        // Shown only after the token check, so the early return above never leaves a dialog open.
        this.showLoading("正在生成订单");
        PublishHttpClient.httpClient().pay(heads, sdkParam.toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PJPay>() {
                    @Override
                    public void accept(PJPay pjPay) {
                        if (!pjPay.success()) {
                            failed.accept(pjPay.message());
                        } else {
                            // Copies the caller's parameters and swaps in the server order: a
                            // caller cpOid of A with a server order id of B reaches the channel as
                            // B, while cpNotifyUrl and cpExtension are dropped unless the server
                            // returns non-empty values.
                            PayParam payParam = (PayParam) new PayParam().putAll(sdkParam);
                            payParam.remove("cpOid");
                            payParam.remove("cpNotifyUrl");
                            payParam.remove("cpExtension");
                            payParam.put("cpOid", pjPay.getOrderId());
                            if (!TextUtils.isEmpty(pjPay.getNotifyUrl())) {
                                payParam.put("cpNotifyUrl", pjPay.getNotifyUrl());
                            }
                            if (!TextUtils.isEmpty(pjPay.getExtension())) {
                                payParam.put("cpExtension", pjPay.getExtension());
                            }
                            // On channel success succ gets the caller's original sdkParam, which
                            // still has the caller's cpOid; channel failures go straight to
                            // failed.
                            mChannelSdk.pay(activity, payParam, new Consumer<SDKParam>() {
                                @Override
                                public void accept(SDKParam channelSdkParam) {
                                    succ.accept(sdkParam);
                                }
                            }, failed);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogCompat.e("", throwable);
                        failed.accept("生成订单失败");
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        PublishGame.this.hideLoading();
                    }
                });
    }

    /**
     * Passed to the channel unchanged, with no server call and no login check.
     */
    @Override
    public void execute(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        this.mChannelSdk.execute(activity, sdkParam, succ, failed);
    }

    @Override
    public void exit(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        this.mChannelSdk.exit(activity, sdkParam, succ, failed);
    }

    /**
     * Lifecycle callbacks add nothing here; the host activity must relay each one for the channel
     * to see it.
     */
    @Override
    public void onCreate(Activity activity) {
        this.mChannelSdk.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        this.mChannelSdk.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        this.mChannelSdk.onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        this.mChannelSdk.onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        this.mChannelSdk.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        this.mChannelSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        this.mChannelSdk.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        this.mChannelSdk.onNewIntent(activity, intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        this.mChannelSdk.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.mChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        this.mChannelSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Builds the dialog once so that it can't be dismissed by touching outside or pressing back,
     * uses a default title when none is given, and shows it on the activity from Constants under a
     * fixed tag; any error is only printed so the request still goes ahead.
     */
    private void showLoading(String title) {
        try {
            if (mAlertLoading == null) {
                mAlertLoading = (AlertLoading) new AlertLoading()
                        .setCanceledOnTouchOutside(false)
                        .setBackPressable(false);
            }
            mAlertLoading.setTitle(TextUtils.isEmpty(title) ? "与服务器通讯中" : title);
            mAlertLoading.show(Constants.getActivity(),
                    "alert_droid_loading_dialog");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * If showLoading never created the dialog, the null dereference is caught and printed instead
     * of breaking the completion callback.
     */
    private void hideLoading() {
        try {
            mAlertLoading.dismiss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
