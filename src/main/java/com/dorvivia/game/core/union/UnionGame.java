/*
 * Main game-facing SDK entry that turns each game call into a call on a proxied publisher SDK and
 * reports the outcome two ways: as a numbered event on EventPublisher and as a callback on the
 * SDKLifecycle listener. Every operation runs inside UiThreadCompat.runNow, and each passes
 * success and failure consumers to the publisher. Failure messages fall back to fixed text when
 * the publisher gives none. Activity lifecycle calls are forwarded to the publisher first and the
 * lifecycle listener second, except onDestroy, which reverses that order and clears the receiver
 * list first. onCreate, onResume and init also store the current activity in Constants.
 */
package com.dorvivia.game.core.union;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.dorvivia.game.Constants;
import com.dorvivia.game.bus.EventPublisher;
import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.compat.LogCompat;
import com.dorvivia.game.compat.ProxyCompat;
import com.dorvivia.game.compat.UiThreadCompat;
import com.dorvivia.game.core.interfaces.GameSdk;
import com.dorvivia.game.core.interfaces.PublishSdk;
import com.dorvivia.game.core.param.PayParam;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.core.param.UserParam;
import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.lifecycle.SDKLifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnionGame implements GameSdk {

    /**
     * Publisher implementation resolved by name from Constants and wrapped as a PublishSdk proxy;
     * every operation below goes through it.
     */
    private PublishSdk mPublishSdk;
    /**
     * Synchronized so registrations from different threads don't corrupt the list; onDestroy
     * empties it.
     */
    private List<SDKEventReceiver> mReceivers;

    /**
     * Returns the shared instance, which is a GameSdk proxy created from this class's name rather
     * than a plain new UnionGame.
     */
    public static GameSdk create() {
        return Holder.holder;
    }

    private static class Holder {
        private static final GameSdk holder = ProxyCompat.proxy(UnionGame.class.getName(), new Class[]{GameSdk.class}, true, false);
    }

    public UnionGame() {
        // Resolving the publisher in the constructor means Constants must already know the
        // publisher class when the first instance is built.
        mPublishSdk = ProxyCompat.proxy(Constants.Publish.getSdk(), new Class[]{PublishSdk.class}, true, false);
        mReceivers = Collections.synchronizedList(new ArrayList<SDKEventReceiver>());
    }

    @Override
    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        LogCompat.printMethod();
        // Null is ignored and a receiver already present is not added again, so registering twice
        // leaves one entry.
        if(receiver != null && !mReceivers.contains(receiver)) {
            mReceivers.add(receiver);
        }
    }

    @Override
    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        LogCompat.printMethod();
        // detach runs for any non-null receiver, even one that was never registered, because
        // remove simply does nothing in that case.
        if(receiver != null) {
            mReceivers.remove(receiver);
            receiver.detach();
        }
    }

    @Override
    public void init(final Activity activity, final SDKParam param) {
        LogCompat.printMethod();
        // Set before the posted work, so the stored activity is current even before the
        // publisher's init runs.
        Constants.setActivity(activity);
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mPublishSdk.init(activity, param, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam sdkParam) {
                        // Success reports the caller's original param to the lifecycle listener,
                        // not the value handed back by the publisher.
                        EventPublisher.instance().publish(1);
                        // 生命周期回调
                        SDKLifecycle.manager().lifecycle().onInitResult(true, param);
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // An empty or null publisher message is replaced by the fixed init-failure
                        // text before publishing event 2.
                        EventPublisher.instance().publish(2, TextUtils.isEmpty(s) ? "初始化失败" : s);
                        // 生命周期回调
                        SDKLifecycle.manager().lifecycle().onInitResult(false, param);
                    }
                });
            }
        });
    }

    @Override
    public void login(final Activity activity, final SDKParam param) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mPublishSdk.login(activity, param, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam sdkParam) {
                        // Copies every value the publisher returned into a fresh UserParam so the
                        // user id and token can be read through typed getters.
                        UserParam userParam = (UserParam) new UserParam().putAll(sdkParam);
                        // A callback counts as success only when both id and token are non-empty;
                        // for example, a token of "abc" with an empty id is sent down the failure
                        // path with event 5.
                        if (!TextUtils.isEmpty(userParam.getUserId()) && !TextUtils.isEmpty(userParam.getUserToken())) {
                            EventPublisher.instance().publish(4, userParam.getUserId(), userParam.getUserToken());
                            SDKLifecycle.manager().lifecycle().onLoginResult(true, userParam);
                        } else {
                            EventPublisher.instance().publish(5, "UID或TOKEN为空");
                            SDKLifecycle.manager().lifecycle().onLoginResult(false, userParam);
                        }
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        EventPublisher.instance().publish(5, TextUtils.isEmpty(s) ? "登录失败" : s);
                        // The failure path passes the request param, whereas a successful login
                        // hands the listener the UserParam built from the publisher's result.
                        SDKLifecycle.manager().lifecycle().onLoginResult(false, param);
                    }
                });
            }
        });
    }

    @Override
    public void logout(final Activity activity, final SDKParam param) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mPublishSdk.logout(activity, param, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam sdkParam) {
                        // Success and failure both report the caller's param to the listener; the
                        // publisher's returned params are not used.
                        EventPublisher.instance().publish(13);
                        SDKLifecycle.manager().lifecycle().onLogoutResult(true, param);
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        EventPublisher.instance().publish(14, TextUtils.isEmpty(s) ? "登出失败" : s);
                        SDKLifecycle.manager().lifecycle().onLogoutResult(false, param);
                    }
                });
            }
        });
    }

    @Override
    public void role(final Activity activity, final SDKParam param) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mPublishSdk.role(activity, param, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam sdkParam) {
                        // Success publishes event 26 with no payload; failure publishes event 27
                        // with the publisher message or the fixed fallback text.
                        EventPublisher.instance().publish(26);
                        SDKLifecycle.manager().lifecycle().onRoleResult(true, param);
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        EventPublisher.instance().publish(27, TextUtils.isEmpty(s) ? "提交角色信息失败" : s);
                        SDKLifecycle.manager().lifecycle().onRoleResult(false, param);
                    }
                });
            }
        });
    }

    @Override
    public void pay(final Activity activity, final SDKParam param) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                // The listener hears onPayStart before the publisher's pay call, so it is notified
                // even if the publisher reports failure right away.
                SDKLifecycle.manager().lifecycle().onPayStart(activity, param);
                mPublishSdk.pay(activity, param, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam sdkParam) {
                        // The order id is read from the request param copied into a PayParam, not
                        // from the publisher's result, so it always matches what the game
                        // submitted.
                        PayParam payParam = (PayParam) new PayParam().putAll(param);
                        EventPublisher.instance().publish(7, payParam.getOrderId());
                        SDKLifecycle.manager().lifecycle().onPayResult(true, param);
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        EventPublisher.instance().publish(8, TextUtils.isEmpty(s) ? "支付失败(error)" : s);
                        SDKLifecycle.manager().lifecycle().onPayResult(false, param);
                    }
                });
            }
        });
    }

    @Override
    public void exit(final Activity activity, final SDKParam param) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mPublishSdk.exit(activity, param, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam sdkParam) {
                        // Unlike the other operations, the lifecycle callback runs before the
                        // event is published here.
                        SDKLifecycle.manager().lifecycle().onExitResult(true, param);
                        EventPublisher.instance().publish(15);
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        SDKLifecycle.manager().lifecycle().onExitResult(false, param);
                        // Failure publishes event 16 with no message, so the publisher's error
                        // text is dropped.
                        EventPublisher.instance().publish(16);
                    }
                });
            }
        });
    }

    @Override
    public void execute(final Activity activity, final SDKParam param) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mPublishSdk.execute(activity, param, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam sdkParam) {
                        // Both outcomes publish the caller's request param, with event 20 for
                        // success and 21 for failure, and discard the publisher's result and error
                        // text.
                        EventPublisher.instance().publish(20, param);
                        SDKLifecycle.manager().lifecycle().onExecuteResult(true, param);
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        EventPublisher.instance().publish(21, param);
                        SDKLifecycle.manager().lifecycle().onExecuteResult(false, param);
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(final Activity activity) {
        LogCompat.printMethod();
        // onCreate and onResume are the lifecycle calls that refresh the stored activity, so
        // Constants follows the screen that most recently came forward.
        Constants.setActivity(activity);
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                // The publisher is told first and the lifecycle listener second; the other
                // forwarding methods below keep the same order.
                mPublishSdk.onCreate(activity);
                SDKLifecycle.manager().lifecycle().onCreate(activity);
            }
        });
    }

    @Override
    public void onResume(final Activity activity) {
        LogCompat.printMethod();
        Constants.setActivity(activity);
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mPublishSdk.onResume(activity);
                SDKLifecycle.manager().lifecycle().onResume(activity);
            }
        });
    }

    @Override
    public void onRestart(final Activity activity) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mPublishSdk.onRestart(activity);
                SDKLifecycle.manager().lifecycle().onRestart(activity);
            }
        });
    }

    @Override
    public void onStart(final Activity activity) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mPublishSdk.onStart(activity);
                SDKLifecycle.manager().lifecycle().onStart(activity);
            }
        });
    }

    @Override
    public void onPause(final Activity activity) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mPublishSdk.onPause(activity);
                SDKLifecycle.manager().lifecycle().onPause(activity);
            }
        });
    }

    @Override
    public void onStop(final Activity activity) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mPublishSdk.onStop(activity);
                SDKLifecycle.manager().lifecycle().onStop(activity);
            }
        });
    }

    @Override
    public void onDestroy(final Activity activity) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                // Receivers are cleared first, and any error from that is printed so the listener
                // and publisher still get onDestroy.
                try {
                    mReceivers.clear();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The listener is told before the publisher here, the reverse of the other
                // lifecycle methods.
                SDKLifecycle.manager().lifecycle().onDestroy(activity);
                mPublishSdk.onDestroy(activity);
            }
        });
    }

    @Override
    public void onNewIntent(final Activity activity, final Intent intent) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mPublishSdk.onNewIntent(activity, intent);
                SDKLifecycle.manager().lifecycle().onNewIntent(activity, intent);
            }
        });
    }

    @Override
    public void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mPublishSdk.onConfigurationChanged(activity, newConfig);
                SDKLifecycle.manager().lifecycle().onConfigurationChanged(activity, newConfig);
            }
        });
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                // Request and result codes pass through unchanged to the publisher and then to the
                // listener.
                mPublishSdk.onActivityResult(activity, requestCode, resultCode, data);
                SDKLifecycle.manager().lifecycle().onActivityResult(activity, requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                // Both the publisher and the listener receive the permission and grant arrays as
                // given.
                mPublishSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                SDKLifecycle.manager().lifecycle().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        });
    }
}
