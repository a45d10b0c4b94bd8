/*
 * Adapts the ChannelSdk interface by forwarding each call to one of two delegates, both created by
 * class name through ProxyCompat. The delegate is chosen again on every call from the login flag
 * in the cached CJInit config. init first runs a splash activity. Only after an OK result does it
 * create the local database and initialize the chosen delegate, and that delegate's success sets
 * mInit. Every other method is gated on mInit, so calls made before then are dropped without any
 * callback. login keeps the user's data for pay. When the login flag is off, pay asks the server,
 * on an io thread, whether to start a recharge command or the delegate's own pay.
 */
package com.dorvivia.game.channel.hardgame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dorvivia.game.app.AlertLoading;
import com.dorvivia.game.app.Rctivity;
import com.dorvivia.game.channel.hardgame.http.HardGameHttpClient;
import com.dorvivia.game.channel.hardgame.http.HardGameRequest;
import com.dorvivia.game.channel.hardgame.json.HJPay;
import com.dorvivia.game.channel.json.CJInit;
import com.dorvivia.game.channel.json.CJOrder;
import com.dorvivia.game.compat.ProxyCompat;
import com.dorvivia.game.core.interfaces.ChannelSdk;
import com.dorvivia.game.core.param.PayParam;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.core.param.UserParam;
import com.dorvivia.game.function.Action;
import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.jackson.JacksonManager;
import com.dorvivia.game.rxlite.scheduler.AndroidSchedulers;
import com.dorvivia.game.rxlite.scheduler.Schedulers;

public class HardChannelGame implements ChannelSdk {
    /**
     * Function names sent through setFunction to a delegate's execute: the first fetches pay
     * extension info, the second starts the recharge when the server asks for it.
     */
    static final String GET_CHANNEL_PAY_EXTENSION_INFOS = "getChannelPayExtensionInfos";
    static final String START_SELF_GAME_RECHARGE = "startSelfGameRecharge";
    /**
     * Created lazily by showLoading and reused for every later pay request.
     */
    private AlertLoading mDialog;
    /**
     * Set only in the delegate's init success callback, and no shown path resets it.
     */
    private boolean mInit = false;
    /**
     * Null until login succeeds. payController reads the token and user id from it, so login must
     * complete before a pay that goes through the server.
     */
    private UserParam mUserParam;

    /**
     * Both delegates are proxies of the same interface and differ only in the class name and the
     * last flag passed to ProxyCompat.proxy.
     */
    private ChannelSdk mSelfSdk = (ChannelSdk) ProxyCompat.proxy("com.dorvivia.game.plugin.channel.selfgame.DelegateGame",
            new Class[]{ChannelSdk.class},
            true,
            true);

    private ChannelSdk mHardSdk = (ChannelSdk) ProxyCompat.proxy("com.dorvivia.game.hard.ChannelGame",
            new Class[]{ChannelSdk.class},
            true,
            false);

    @Override
    public void init(final Activity activity, final SDKParam sdkParam, final Consumer<SDKParam> succ, final Consumer<String> failed) {
        // Wrapped in an Action so that database creation and delegate init run only after the
        // splash activity returns OK.
        final Action action = new Action() {
            @Override
            public void run() {
                HardDataBase.createDataBase();
                getChannelSdk().init(activity, sdkParam, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam sdkParam) {
                        // The gate opens before succ runs, so calls made from inside succ already
                        // reach the delegate.
                        mInit = true;
                        succ.accept(sdkParam);
                    }
                }, failed);
            }
        };
        // Starts the splash intent with request code 4097 and gets its result through a callback
        // rather than through onActivityResult.
        Rctivity.Builder.waitForResult(new Consumer<Rctivity.ActivityResult>() {
            @Override
            public void accept(Rctivity.ActivityResult result) {
                if (result.isOk()) {
                    action.run();
                } else {
                    // A non-OK splash result reports the failure and then ends the activity and
                    // the process. Any throwable from finishing or exiting is only printed.
                    failed.accept("SDK初始化失败");
                    try {
                        activity.finish();
                        System.exit(0);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // An error while starting the splash activity reports its message and does not
                // exit.
                failed.accept(throwable.getMessage());
            }
        }).startActivityForResult(activity, HardChannelSplash.splashIntent(activity), 4097);
    }

    @Override
    public void login(Activity activity, SDKParam sdkParam, final Consumer<SDKParam> succ, Consumer<String> failed) {
        if (mInit) {
            getChannelSdk().login(activity, sdkParam, new Consumer<SDKParam>() {
                @Override
                public void accept(SDKParam sdkParam) {
                    // Keeps a UserParam built from the login result, for the token header and the
                    // recharge fields in payController.
                    mUserParam = (UserParam) new UserParam().putAll(sdkParam);
                    succ.accept(sdkParam);
                }
            }, failed);
        }
    }

    @Override
    public void logout(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        if (mInit) {
            getChannelSdk().logout(activity, sdkParam, succ, failed);
        }
    }

    @Override
    public void role(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        if (mInit) {
            getChannelSdk().role(activity, sdkParam, succ, failed);
        }
    }

    @Override
    public void pay(final Activity activity, SDKParam sdkParam, final Consumer<SDKParam> succ, final Consumer<String> failed) {
        if (mInit) {
            // With the login flag on, the self delegate handles pay directly. Otherwise
            // payController lets the server decide.
            if (switchLogin()) {
                getChannelSdk().pay(activity, sdkParam, succ, failed);
            } else {
                payController(activity, sdkParam, succ, failed);
            }
        }
    }

    @Override
    public void execute(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        if (mInit) {
            getChannelSdk().execute(activity, sdkParam, succ, failed);
        }
    }

    @Override
    public void exit(Activity activity, SDKParam sdkParam, final Consumer<SDKParam> succ, Consumer<String> failed) {
        if (mInit) {
            getChannelSdk().exit(activity, sdkParam, succ, failed);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (mInit) {
            getChannelSdk().onCreate(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (mInit) {
            getChannelSdk().onResume(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (mInit) {
            getChannelSdk().onRestart(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (mInit) {
            getChannelSdk().onStart(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mInit) {
            getChannelSdk().onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (mInit) {
            getChannelSdk().onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (mInit) {
            getChannelSdk().onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (mInit) {
            getChannelSdk().onNewIntent(activity, intent);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (mInit) {
            getChannelSdk().onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mInit) {
            getChannelSdk().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (mInit) {
            getChannelSdk().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    private ChannelSdk getChannelSdk() {
        // Evaluated on every call, so the delegate follows the current CJInit value: a true flag
        // gives mSelfSdk, and false or any read failure gives mHardSdk.
        return switchLogin() ? mSelfSdk : mHardSdk;
    }

    private ChannelSdk getPaySdk() {
        // Returns mSelfSdk if either the login or the pay flag is true, and mHardSdk only when
        // both are false.
        return switchLogin() ? mSelfSdk : switchPay() ? mSelfSdk : mHardSdk;
    }

    /**
     * Runs three steps in order: fetch extension info through execute, post the payment to the
     * server, then route on the reply. Any failure in between goes to the error callback.
     */
    private void payController(final Activity activity, final SDKParam sdkParam, final Consumer<SDKParam> succ, final Consumer<String> error) {
        PayParam getPayExtensionParam = new PayParam();
        getPayExtensionParam.putAll(sdkParam);
        getPayExtensionParam.setFunction(GET_CHANNEL_PAY_EXTENSION_INFOS);
        // Reached only when the login flag was false, so unless the config changes mid-call this
        // goes to mHardSdk.
        getChannelSdk().execute(activity, getPayExtensionParam, new Consumer<SDKParam>() {
            @Override
            public void accept(SDKParam extensionParam) {
                PayParam payParam = new PayParam();
                payParam.putAll(sdkParam);
                payParam.putAll(extensionParam);
                // The server body expects a price and a string quantity, so a buy count of 3
                // becomes "3".
                payParam.put("price", payParam.getProductAmount());
                payParam.put("quantity", payParam.getBuyCount() + "");
                HardGameRequest request = HardGameRequest.createHardGame();
                request.put(payParam.toMap());
                // The token from login goes in a header, not in the body.
                request.putHeader("token", mUserParam.getUserToken());
                showLoading(activity, "与服务器通讯中");
                // The request runs on an io thread and the reply on the main thread, so the dialog
                // and the delegate calls happen on the UI thread.
                HardGameHttpClient.httpClient()
                        .payment(request.buildHeader(), request.buildBody())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<HJPay>() {
                            @Override
                            public void accept(HJPay pay) {
                                // The loading dialog is hidden first on both the success and the
                                // error path, so it never stays on screen.
                                hideLoading();
                                if (pay.success()) {
                                    // If the server switches pay, the original sdkParam is changed
                                    // in place to the recharge function with the user id and
                                    // token, then sent through execute. Otherwise it goes to the
                                    // delegate's normal pay unchanged.
                                    if (pay.switchPay()) {
                                        sdkParam.setFunction(START_SELF_GAME_RECHARGE);
                                        sdkParam.put("userId", mUserParam.getUserId());
                                        sdkParam.put("userToken", mUserParam.getUserToken());
                                        getChannelSdk().execute(activity, sdkParam, succ, error);
                                    } else {
                                        getChannelSdk().pay(activity, sdkParam, succ, error);
                                    }
                                } else {
                                    // A reply that is not a success reports the server's message,
                                    // not an exception.
                                    error.accept(pay.message());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                hideLoading();
                                error.accept(throwable.getMessage());
                            }
                        });
            }
        }, error);
    }

    /**
     * Reads the cached CJInit. Any throwable, including a missing config, is printed and gives
     * false, which selects mHardSdk.
     */
    private boolean switchLogin() {
        try {
            CJInit init = JacksonManager.manager().get(CJInit.class);
            return init.switchLogin();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same fallback as switchLogin, but it reads the pay flag from CJOrder.
     */
    private boolean switchPay() {
        try {
            CJOrder pay = JacksonManager.manager().get(CJOrder.class);
            return pay.switchPay();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The dialog is built once, half transparent and not cancellable by back or an outside touch.
     * Only the title changes between calls, and errors are printed, not thrown.
     */
    public void showLoading(Activity activity, String title) {
        try {
            if (mDialog == null) {
                mDialog = (AlertLoading) new AlertLoading()
                        .setAlpha(0.50f)
                        .setBackPressable(false)
                        .setCanceledOnTouchOutside(false);
            }
            mDialog.setTitle(title);
            mDialog.show(activity, "game_activity_recharge_loading_dialog");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if showLoading never created the dialog.
     */
    public void hideLoading() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
