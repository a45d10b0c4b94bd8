/*
 * Implements GameSdk by forwarding each call to listener objects that are created by name when the
 * instance is built, and adds the aggregated init, login and payment flows on top. Activity
 * lifecycle calls go first to mActivityImpl and then to each listener from GlobalActivityListener.
 * Initialization runs as a chain: splash, init dialog, runtime permission request, a one-time
 * internal init, a server init call that may show an update dialog, background loading of plugin
 * APKs, an optional notice, and finally the success callback. Login and payment ask
 * mInterpolatorImpl whether to route through the server. If they do, the channel step is wrapped
 * in a progress dialog and confirmed by a server request; if not, the channel listener handles the
 * call directly. Most UI work is posted through one main-looper Handler, so posted steps run in
 * the order they were queued.
 */
package com.torlelia.framework.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.permission.AndPermission;
import com.torlelia.framework.HttpManager;
import com.torlelia.framework.act.PerManifest;
import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.OrderInfo;
import com.torlelia.framework.callback.PayInfo;
import com.torlelia.framework.callback.RoleInfo;
import com.torlelia.framework.callback.UserInfo;
import com.torlelia.framework.core.GameSdk;
import com.torlelia.framework.core.GlobalActivityListener;
import com.torlelia.framework.core.IActivity;
import com.torlelia.framework.core.IDialog;
import com.torlelia.framework.core.IExit;
import com.torlelia.framework.core.IGameActivity;
import com.torlelia.framework.core.IHttp;
import com.torlelia.framework.core.IInit;
import com.torlelia.framework.core.IInterpolator;
import com.torlelia.framework.core.ILogin;
import com.torlelia.framework.core.IPackage;
import com.torlelia.framework.core.IPayChannel;
import com.torlelia.framework.core.IRoleInfo;
import com.torlelia.framework.core.ISaveUser;
import com.torlelia.framework.core.ISplash;
import com.torlelia.framework.core.ITag;
import com.torlelia.framework.core.IWindow;
import com.torlelia.framework.dialog.NoticeDialog;
import com.torlelia.framework.dialog.UpdateDialog;
import com.torlelia.framework.http.InitBean;
import com.torlelia.framework.http.PayBean;
import com.torlelia.framework.http.UserBean;
import com.torlelia.framework.multidex.Multidex;
import org.joor.Reflect;
import com.torlelia.framework.statistics.StatisticsAnalysis;
import com.torlelia.framework.util.ApkUtils;
import com.torlelia.framework.util.AssetsUtils;
import com.torlelia.framework.util.DeviceUtils;
import com.torlelia.framework.util.DownloadUtils;
import com.torlelia.framework.util.Logger;
import com.torlelia.framework.util.MapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides the listener fields, the only state kept here is the current activity, the user from the
 * last aggregated login and the internal-init flag.
 */
public class DelegateSdk implements GameSdk {
    /**
     * Set in the constructor to the most recently built instance, so delegate() returns null until
     * a DelegateSdk has been constructed.
     */
    static DelegateSdk sDelegateImpl;
    /**
     * Set by onCreate and onResume. submitRoleInfo reads it for appId, channelId and deviceUuid,
     * so it holds null until one of those lifecycle calls has run.
     */
    private Activity mActivity;
    /**
     * Filled only after a successful aggregated server login; once set, getUserInfo returns it
     * instead of asking mUserImpl.
     */
    private UserInfo mUserInfo;

    /**
     * Field initializers run in declaration order before the constructor body, so every listener
     * exists before sDelegateImpl is published; mInitImpl and mSplashImpl are built with
     * createDelay and their interface type.
     */
    IActivity mActivityImpl = Clazz.create("ActivityListener");
    IInit mInitImpl = Clazz.createDelay("InitListener", IInit.class);
    ILogin mUserImpl = Clazz.create("UserListener");
    IWindow mWindowImpl = Clazz.create("WindowListener");
    ISaveUser mSaveUser = Clazz.create("SaveUserListener");
    IPayChannel mPayImpl = Clazz.create("PayChannelListener");
    IRoleInfo mRoleInfoImpl = Clazz.create("RoleInfoListener");
    ITag mTagImpl = Clazz.create("TagListener");
    IInterpolator mInterpolatorImpl = Clazz.create("InterpolatorListener");
    IExit mExitImpl = Clazz.create("ExitListener");
    ISplash mSplashImpl = Clazz.createDelay("SplashListener",ISplash.class);
    IDialog mDialogImpl = Clazz.create("DialogListener");

    /**
     * Bound to the main looper, so every runnable passed to runUiThread executes on the UI thread
     * in the order it was posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once mInitImpl.doInit succeeds. A later doInit call, for example after a failed update
     * check, skips the internal init and goes straight to checkUpdate.
     */
    private boolean mInternalInitSuccess = false;

    public static GameSdk delegate() {
        return sDelegateImpl;
    }

    public DelegateSdk() {
        sDelegateImpl = this;
    }

    @Override
    public void onCreate(final Activity activity) {
        Logger.log("DelegateSdk::onCreate");
        this.mActivity = activity;
        // The single activity listener is told first; the global listeners follow in the order
        // getActivityListeners returns them. Every lifecycle method below keeps this same order.
        mActivityImpl.onCreate(activity);
        for (IGameActivity gameActivity : GlobalActivityListener.getActivityListeners()) {
            gameActivity.onCreate(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        Logger.log("DelegateSdk::onResume");
        // Statistics sees the resume before mActivity is updated and before any listener is
        // called; onPause mirrors this.
        StatisticsAnalysis.onResume(activity);
        // Keeps submitRoleInfo pointed at the activity that most recently came to the foreground.
        this.mActivity = activity;
        mActivityImpl.onResume(activity);
        for (IGameActivity gameActivity : GlobalActivityListener.getActivityListeners()) {
            gameActivity.onResume(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        Logger.log("DelegateSdk::onRestart");
        mActivityImpl.onRestart(activity);
        for (IGameActivity gameActivity : GlobalActivityListener.getActivityListeners()) {
            gameActivity.onRestart(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        Logger.log("DelegateSdk::onStart");
        mActivityImpl.onStart(activity);
        for (IGameActivity gameActivity : GlobalActivityListener.getActivityListeners()) {
            gameActivity.onStart(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        Logger.log("DelegateSdk::onPause");
        StatisticsAnalysis.onPause(activity);
        mActivityImpl.onPause(activity);
        for (IGameActivity gameActivity : GlobalActivityListener.getActivityListeners()) {
            gameActivity.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        Logger.log("DelegateSdk::onStop");
        mActivityImpl.onStop(activity);
        for (IGameActivity gameActivity : GlobalActivityListener.getActivityListeners()) {
            gameActivity.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        Logger.log("DelegateSdk::onDestroy");
        mActivityImpl.onDestroy(activity);
        for (IGameActivity gameActivity : GlobalActivityListener.getActivityListeners()) {
            gameActivity.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Logger.log("DelegateSdk::onNewIntent");
        mActivityImpl.onNewIntent(activity, intent);
        for (IGameActivity gameActivity : GlobalActivityListener.getActivityListeners()) {
            gameActivity.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Logger.log("DelegateSdk::onConfigurationChanged");
        mActivityImpl.onConfigurationChanged(activity, newConfig);
        for (IGameActivity gameActivity : GlobalActivityListener.getActivityListeners()) {
            gameActivity.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.log("DelegateSdk::onActivityResult");
        mActivityImpl.onActivityResult(activity, requestCode, resultCode, data);
        for (IGameActivity gameActivity : GlobalActivityListener.getActivityListeners()) {
            gameActivity.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Logger.log("DelegateSdk::onRequestPermissionsResult");
        mActivityImpl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        for (IGameActivity gameActivity : GlobalActivityListener.getActivityListeners()) {
            gameActivity.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }


    @Override
    public void doInit(final Activity activity, final Callback<Integer> onSuccess, final Callback<Throwable> onError) {
        Logger.log("MgGameSdk初始化");

        // The whole chain starts from a posted runnable, so doInit returns at once. onSuccess
        // receives 0 after plugins and any notice; onError receives the failure from internal
        // init, the update check or plugin loading.
        runUiThread(new Runnable() {
            @Override
            public void run() {
                //显示闪屏
                showSplash(activity);

                // showSplash runs immediately inside this runnable, while showInitDialog posts
                // again, so the init dialog appears only after this runnable, including the start
                // of the permission check, has finished.
                Logger.log("显示初始化对话框");
                //显示初始对话框
                showInitDialog(activity);

                //先检查权限
                checkPermission(activity,new Callback<Void>() {
                    @Override
                    public void call(Void unused) {
                        // On a repeated doInit the internal init is not run again; only the server
                        // update check is repeated.
                        if(mInternalInitSuccess){
                            checkUpdate(activity,onSuccess,onError);
                        }else{
                            //最后才进行初始化
                            mInitImpl.doInit(activity, new Callback<Integer>() {
                                @Override
                                public void call(Integer integer) {
                                    // Marked before checkUpdate, so a failure later in the chain
                                    // does not cause this step to repeat on the next doInit.
                                    mInternalInitSuccess = true;
                                    checkUpdate(activity,onSuccess,onError);
                                }
                            }, new Callback<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    //内部初始化失败
                                    onError.call(throwable);
                                    // A failed internal init ends the chain here: onError is
                                    // called, then the splash closes, and no server request is
                                    // made.
                                    hideSplash(activity);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Each path ends in callback: when the check is switched off, when no listed permission is
     * requested, from either the granted or the denied handler, or after any exception.
     */
    private void checkPermission(Activity activity,Callback<Void> callback){
        boolean needCheckPermission = true;
        try {
            // The app meta-data key NinePermission switches the check off when false; a missing
            // key or an error while reading meta-data leaves the check on.
            needCheckPermission = DeviceUtils.getMetaDataInfo(activity).getBoolean("NinePermission",true);
        }catch (Throwable e){
            e.printStackTrace();
        }

        if(!needCheckPermission){
            callback.call(null);
            return;
        }

        PackageManager pm = activity.getPackageManager();
        try {
            HashMap<String,String> permissionMap = new HashMap<>();
            // requestedPermissions lists what the manifest declares; if reading or iterating it
            // throws, the catch below still continues the flow through callback.
            String[] ps = pm.getPackageInfo(activity.getPackageName(),PackageManager.GET_PERMISSIONS).requestedPermissions;
            List<String> permissions = new ArrayList<>();
            for(String p : ps){
                // Only permissions listed in PerManifest.permissionName are requested.
                // permissionMap pairs each one with the group found at the same index in
                // permissionGroup.
                if(PerManifest.permissionName.contains(p)){
                    permissions.add(p);
                    permissionMap.put(PerManifest.permissionGroup.get(PerManifest.permissionName.indexOf(p)),p);
                }
            }
            // With no matching permission, nothing is requested and the flow continues at once.
            if(permissions.size()>0){
                AndPermission.with(activity).runtime()
                        .permission(permissions.toArray(new String[permissions.size()]))
                        .onGranted(new Consumer<List<String>>() {
                            @Override
                            public void accept(List<String> strings) {
                                callback.call(null);
                            }
                        })
                        .onDenied(new Consumer<List<String>>() {
                            // A denial does not stop initialization: both outcomes continue
                            // identically, so later steps run whether or not the permissions were
                            // granted.
                            @Override
                            public void accept(List<String> strings) {
                                callback.call(null);
                            }
                        })
                        .start();
            }else{
                callback.call(null);
            }
        }catch (Throwable e){
            e.printStackTrace();
            callback.call(null);
        }
    }

    /**
     * Sends the device id, app id, version code as a string, channel id and device info to the
     * init endpoint. The reply drives the config switches, the update dialog, the plugin list and
     * the notice.
     */
    private void checkUpdate(final Activity activity,final Callback<Integer> onSuccess, final Callback<Throwable> onError){
        Logger.log("开始检查游戏更新");
        HttpManager.api().init(
                MapUtils.create()
                        .put("deviceUuid",DeviceUtils.getDeviceId(activity))
                        .put("appId",DeviceUtils.getAppId(activity))
                        .put("versionCode",DeviceUtils.getVersionCode(activity)+"")
                        .put("channelId",DeviceUtils.getChannelId(activity))
                        .putDevicesInfo(activity)
                        .buildBody(),
                new IHttp.CallInit() {
                    @Override
                    public void onNext(final InitBean initBean) {
                        Logger.log("结束检查游戏更新");
                        // The init dialog is closed as soon as the server answers, before any
                        // update dialog is shown.
                        hideInitDialog(activity);

                        InitConfig.sSwitchLogin = false;
                        InitConfig.sSwitchState = initBean.switchLogin();
                        InitConfig.sShowChannel = initBean.isShowChannel();
                        InitConfig.sShowP2Dialog = initBean.getShowP2Dialog();
                        InitConfig.sShowP3Dialog = initBean.getShowP3Dialog();
                        InitConfig.sSwitchLoginNotify = initBean.getSwitchLoginNotify();


                        InitConfig.sShowP2Dialog = false;
                        InitConfig.sShowP3Dialog= false;
                        InitConfig.sShowChannel = false;

                        // sSwitchLogin ends up as the reply's switchLogin value and is then
                        // passed, together with the activity, to Switcher.switcher.
                        InitConfig.sSwitchLogin = initBean.switchLogin();
                        // If the Switcher class or method is missing, or it throws, the error is
                        // printed and initialization goes on.
                        try{
                            Reflect.on("com.torlelia.framework.listener.switcher.Switcher").call("switcher",activity,InitConfig.sSwitchLogin);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }

                        // A server version code greater than the installed one, such as 12 against
                        // 10, shows the update dialog; an equal or lower code goes straight to
                        // callInit.
                        if(initBean.getVersionCode()>DeviceUtils.getVersionCode(activity)){
                            Logger.log("发现了一个新版本");
                            Logger.log("本地游戏版本:"+DeviceUtils.getVersionCode(activity)+"---最新游戏版本:"+initBean.getVersionCode());
                            Logger.log("是否为强制更新:"+initBean.isForceUpdate());
                            new UpdateDialog()
                                    .setName(initBean.getVersionName())
                                    .setForce(initBean.isForceUpdate())
                                    .setFileInfo(initBean.getUpdateUrl(),initBean.getVersionCode())
                                    .setInfo(initBean.getUpdateInfo(),initBean.getUpdateFileSize())
                                    .setDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // The chain continues only when the update dialog is
                                            // dismissed, for both forced and optional updates.
                                            callInit(activity,onSuccess,onError,initBean);
                                        }
                                    })
                                    .setCanCancelable(false)
                                    .show(activity);
                        }else{
                            Logger.log("游戏无更新,开始监测是否有公告");
                            callInit(activity,onSuccess,onError,initBean);
                        }
                    }
                },
                new IHttp.CallError() {
                    @Override
                    public void onNext(String error) {
                        Logger.log("监测更新失败:"+error);
                        // A server failure closes both the splash and the init dialog before
                        // reporting. mInternalInitSuccess is left unchanged, so a retry skips the
                        // internal init.
                        hideSplash(activity);
                        hideInitDialog(activity);
                        //检查更新失败
                        onError.call(new Throwable(error));
                    }
                }
        );
    }

    /**
     * Only forwards to loadPlugins; the InitBean carries the plugin list and the notice text.
     */
    private void callInit(final Activity activity,final Callback<Integer> onSuccess, final Callback<Throwable> onError,InitBean initBean){
        loadPlugins(activity,onSuccess,onError,initBean);
    }

    private void loadPlugins(final Activity activity, final Callback<Integer> onSuccess, final Callback<Throwable> onError, final InitBean initBean) {
        // The AsyncTask keeps plugin file and download work off the main thread; onPostExecute
        // then runs on the main thread, where the dialogs and callbacks are handled.
        new AsyncTask<Void,Void,Boolean>(){
            private String error = "未知错误";
            @Override
            protected Boolean doInBackground(Void... voids) {
                Logger.log("开始检测更新发行系统插件:"+initBean.getPlugins().size());
                // Plugins load in the order the server lists them. The first one that throws stops
                // the loop, and later plugins are not attempted.
                for(final InitBean.Plugin info : initBean.getPlugins()){
                    try{
                        loadPlugin(activity,info);
                    }catch (Exception e){
                        e.printStackTrace();
                        return false;
                    }
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // On failure, onError receives the task's error message and the splash closes; no
                // notice is shown.
                if(!aBoolean){
                    Logger.log(error);
                    onError.call(new Throwable(error));
                    hideSplash(activity);
                    return;
                }

                // A non-empty notice is shown first, and success is signalled only when it is
                // dismissed; otherwise success follows at once. Both paths run the same three
                // steps.
                if(!TextUtils.isEmpty(initBean.getNoticeInfo())){
                    Logger.log("发现了一个新的公告:\r\n"+initBean.getNoticeInfo());
                    new NoticeDialog()
                            .setNotice(initBean.getNoticeInfo())
                            .setDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Logger.log("发行系统插件全部加载完成");
                                    // Statistics init runs before the game is told of success, and
                                    // the splash closes last.
                                    StatisticsAnalysis.doInit(activity);
                                    //通知游戏初始化成功
                                    onSuccess.call(0);
                                    hideSplash(activity);
                                }
                            })
                            .setCanCancelable(false)
                            .show(activity);
                }else{
                    Logger.log("发行系统插件全部加载完成");
                    StatisticsAnalysis.doInit(activity);
                    //通知游戏初始化成功
                    onSuccess.call(0);
                    hideSplash(activity);
                }
            }
        }.execute();
    }

    /**
     * Runs on the AsyncTask worker thread. Every failure surfaces as an IOException, which
     * loadPlugins treats as a failed load.
     */
    private void loadPlugin(Activity activity, InitBean.Plugin plugin) throws IOException {
        // Plugin names found in IgnorePlugins are skipped before any file work.
        if(IgnorePlugins.contains(plugin.getName())){
            return;
        }

        boolean isNewEdition = false;
        // Plugin files live in the app-private directory support_apk, each named by the plugin
        // name.
        String dir = activity.getDir("support_apk", Context.MODE_PRIVATE).getAbsolutePath();
        String name = plugin.getName();

        // Assets under plugins/ are released for this name before the version check runs.
        AssetsUtils.releaseFile(activity,"plugins/",name);

        final File apk = new File(dir, name);
        // An existing file counts as current when its version code is at least the server's. For
        // example, local 7 against a required 7 keeps the file, while local 6 against 7 downloads
        // again to the same path.
        if (apk.exists() && apk.isFile() && ApkUtils.getApkVersionCode(apk.getAbsolutePath(), activity) >= plugin.getVersion()) {
            isNewEdition = true;
        }

        if (!isNewEdition) {
            DownloadUtils.download(plugin.getDownload(), apk);
        }

        // Only a plugin signed with the app's own certificates is put on the class path.
        if (!ApkUtils.isSignedAsApp(apk.getAbsolutePath(), activity)) {
            // The signature check covers a reused file as well as a fresh download, and the thrown
            // exception ends the whole plugin loop.
            throw new IOException("插件签名不符:" + name);
        }
        // Installing the APK before Class.forName is what lets the plugin's classes resolve below.
        Multidex.install(activity, apk);
        try {
            // If the package name cannot be read, the APK is installed but no entry class is
            // started.
            String packageName = ApkUtils.getApkPackageName(apk.getAbsolutePath(),activity);
            if(!TextUtils.isEmpty(packageName)){
                // The entry class is the plugin's package name plus .PackageApplication, for
                // example com.example.plugin.PackageApplication, created through its no-argument
                // constructor.
                String invokePackage = packageName+".PackageApplication";
                Class<IPackage> clazz = (Class<IPackage>) Class.forName(invokePackage);
                final IPackage iPackage = clazz.newInstance();
                // onCreate is posted to the main thread because this method runs on the worker
                // thread. It runs later, so an exception thrown inside it is not caught by this
                // try block.
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iPackage.onCreate(GameSystems.getApplication());
                    }
                });

            }
        } catch (Exception e) {
            // Failures in class lookup, cast or construction are wrapped with the plugin name and
            // the original cause.
            throw new IOException("无法启动插件:" + name, e);
        }
    }

    @Override
    public void submitRoleInfo(final RoleInfo roleInfo) {
        Logger.log("提交用户角色信息:"+roleInfo.toString());
        try {
            // The role's own map gets appId, channelId and deviceUuid, all taken from mActivity,
            // the activity last seen in onCreate or onResume.
            Map map = roleInfo.hashMap();
            map.put("appId", DeviceUtils.getAppId(mActivity));
            map.put("channelId",DeviceUtils.getChannelId(mActivity));
            map.put("deviceUuid",DeviceUtils.getDeviceId(mActivity));
            HttpManager.api().submit(map, new IHttp.CallString() {
                @Override
                public void onNext(String response) {
                }
            }, new IHttp.CallError() {
                @Override
                public void onNext(String error) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        setRoleInfo(roleInfo);
    }

    @Override
    public void doLogin(final Activity activity, final Callback<Integer> onSuccess, final Callback<Throwable> onError) {
        Logger.log("开始执行登录");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // With interception on, the channel login runs first under the login dialog and
                // the server then confirms it; with interception off, mUserImpl handles login and
                // callbacks directly.
                if(interceptLoginEvent()){
                    //检查渠道登录状态
                    Logger.log("开始执行聚合登录");
                    showLoginSuccessDialog(activity);
                    mUserImpl.doLogin(activity, new Callback<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            // Interception is checked again after the channel login; if it is now
                            // off, success is reported without a server request.
                            if(interceptLoginEvent()) {
                                //向服务器发起登录请求
                                HttpManager.api().login(
                                        getChannelLoginInfo(),
                                        TagUtils.get(TagUtils.CHANNEL_LOGIN_HEADER),
                                        new IHttp.CallLogin() {
                                            @Override
                                            public void onNext(UserBean userBean) {
                                                // The login dialog is closed on every server reply,
                                                // before the user data is checked.
                                                hideLoginSuccessDialog(activity);


                                                // Both token and userId must be non-empty. If either
                                                // is missing, the code logs which one and fails with
                                                // the server's message; for example, an empty token
                                                // with userId 42 logs only the token line.
                                                if (TextUtils.isEmpty(userBean.getToken()) || TextUtils.isEmpty(userBean.getUserId())) {
                                                    if (TextUtils.isEmpty(userBean.getUserId())) {
                                                        Logger.log("userId为空");
                                                    }
                                                    if (TextUtils.isEmpty(userBean.getToken())) {
                                                        Logger.log("token为空");
                                                    }
                                                    Logger.log("聚合登录失败");
                                                    onError.call(new Throwable("聚合登录失败:" + userBean.getMessage()));
                                                    return;
                                                }

                                                // mSaveUser stores the server user before mUserInfo
                                                // is replaced and onSuccess runs.
                                                if(mSaveUser!=null){
                                                    //聚合sdk成功,存储用户登录信息
                                                    mSaveUser.saveUser(activity, userBean);
                                                }

                                                Logger.log("聚合登录成功    uid:" + userBean.getUserId());
                                                // From here on, getUserInfo returns this server user
                                                // rather than the channel listener's.
                                                mUserInfo = new UserInfo(userBean.getUserId(), userBean.getToken());
                                                onSuccess.call(0);
                                            }
                                        },
                                        new IHttp.CallError() {
                                            @Override
                                            public void onNext(String error) {
                                                Logger.log("聚合登录失败:" + error);
                                                hideLoginSuccessDialog(activity);
                                                onError.call(new Throwable(error));
                                            }
                                        });
                            }else{
                                onSuccess.call(0);
                            }
                        }
                    }, new Callback<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A channel login failure closes the dialog and forwards the
                            // listener's throwable unchanged.
                            hideLoginSuccessDialog(activity);
                            onError.call(throwable);
                        }
                    });
                }else{
                    Logger.log("开始执行MgGameSdk登录");
                    mUserImpl.doLogin(activity,onSuccess,onError);
                }
            }
        });
    }

    @Override
    public void doLogout(final Activity activity) {
        Logger.log("调用登出游戏");
        // Logout is posted to the main thread, so it runs after whatever the main thread is
        // currently doing.
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mUserImpl.doLogout(activity);
            }
        });
    }

    @Override
    public void setLogoutCallback(Callback<Integer> onLogout) {
        Logger.log("添加登出回调");
        // The same callback is registered through setLogoutCallback and, via setLogoutListener, as
        // the listener that getLogoutListener returns.
        mUserImpl.setLogoutCallback(onLogout);
        setLogoutListener(onLogout);
    }

    @Override
    public UserInfo getUserInfo() {
        Logger.log("获取用户信息");
        // Prefers mUserInfo once an aggregated login has set it; before that, the channel
        // listener's user is returned.
        return mUserInfo==null?mUserImpl.getUserInfo():mUserInfo;
    }

    @Override
    public void show(final Activity activity, final IWindow.WindowType type) {
        Logger.log("显示UI页面");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mWindowImpl.show(activity,type);
            }
        });
    }

    @Override
    public void doExit(final Activity activity, final Callback<Integer> onSuccess, final Callback<Throwable> onError) {
        Logger.log("执行退出游戏");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // Statistics records the exit only on success, before the game's onSuccess
                // receives the listener's value; onError passes through untouched.
                mExitImpl.doExit(activity, new Callback<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        StatisticsAnalysis.doExit(activity);
                        onSuccess.call(integer);
                    }
                }, onError);
            }
        });
    }

    @Override
    public boolean onlyActivityEvent() {
        // Returning false means this delegate handles the full SDK, not only activity events.
        return false;
    }

    @Override
    public boolean interceptLoginEvent() {
        // The three interception decisions are read from mInterpolatorImpl on each call and are
        // not cached here.
        return mInterpolatorImpl.interceptLoginEvent();
    }

    @Override
    public boolean interceptPayEvent() {
        return mInterpolatorImpl.interceptPayEvent();
    }

    @Override
    public boolean interceptOrderEvent() {
        return mInterpolatorImpl.interceptOrderEvent();
    }

    @Override
    public void pay1(final Activity activity, final PayInfo payInfo,final Map<String,String> extra, final Callback<OrderInfo> onSuccess, final Callback<Throwable> onError) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // With order interception on, the channel payment is confirmed by the server
                // notify call before the game sees success. The OrderInfo passed on is the
                // channel's, not the server's response.
                if(interceptOrderEvent()){
                    Logger.log("支付完成后需要请求服务器判断订单是否完成");
                    showOrderNotifyDialog(activity);
                    mPayImpl.pay1(activity, payInfo, extra, new Callback<OrderInfo>() {
                        @Override
                        public void call(final OrderInfo orderInfo) {

                            // notify sends the original payInfo along with the channel order info
                            // and the order header; any reply that reaches onNext counts as
                            // success.
                            HttpManager.api().notify(payInfo,
                                    getChannelOrderInfo(),
                                    TagUtils.get(TagUtils.CHANNEL_ORDER_HEADER),
                                    new IHttp.CallString() {
                                        @Override
                                        public void onNext(String response) {
                                            hideOrderNotifyDialog(activity);
                                            onSuccess.call(orderInfo);
                                        }
                                    },new IHttp.CallError() {
                                        @Override
                                        public void onNext(String error) {
                                            hideOrderNotifyDialog(activity);
                                            onError.call(new Throwable(error));
                                        }
                                    });
                        }
                    }, new Callback<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideOrderNotifyDialog(activity);
                            onError.call(throwable);
                        }
                    });
                }else{
                    // Without interception, the channel listener's callbacks reach the game
                    // directly.
                    mPayImpl.pay1(activity, payInfo, extra, onSuccess, onError);
                }
            }
        });
    }

    @Override
    public void pay3(final Activity activity, final PayInfo payInfo, final Map<String,String> extra, final Callback<OrderInfo> onSuccess, final Callback<Throwable> onError) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // pay3 has no interception branch and no dialog; it only forwards the call on the
                // main thread.
                mPayImpl.pay3(activity, payInfo, extra, onSuccess, onError);
            }
        });
    }

    /**
     * Channel pay and order maps are held by mPayImpl. getChannelPayInfo feeds doPay's server
     * request and getChannelOrderInfo feeds pay1's notify call.
     */
    @Override
    public void setChannelPayInfo(Map<String, String> map) {
        mPayImpl.setChannelPayInfo(map);
    }

    @Override
    public Map<String, String> getChannelPayInfo() {
        return mPayImpl.getChannelPayInfo();
    }

    @Override
    public void setChannelOrderInfo(Map<String, String> map) {
        mPayImpl.setChannelOrderInfo(map);
    }

    @Override
    public Map<String, String> getChannelOrderInfo() {
        return mPayImpl.getChannelOrderInfo();
    }

    @Override
    public RoleInfo getRoleInfo() {
        // The role last passed to submitRoleInfo or setRoleInfo is held by mRoleInfoImpl.
        return mRoleInfoImpl.getRoleInfo();
    }

    @Override
    public void setRoleInfo(RoleInfo roleInfo) {
        mRoleInfoImpl.setRoleInfo(roleInfo);
    }

    @Override
    public void putValue(String key, Object value) {
        mTagImpl.putValue(key, value);
    }

    @Override
    public <T> T getValue(String key) {
        // The caller chooses T; the result is whatever mTagImpl returns for the key.
        return mTagImpl.getValue(key);
    }

    @Override
    public void doPay(final Activity activity, final PayInfo payInfo, final Callback<OrderInfo> onSuccess, final Callback<Throwable> onError) {
        //和登录一样，这里也需要判断下使用的是否是聚合服务
        if(interceptPayEvent()){
            // With pay interception on, the server creates the order and picks the payment route;
            // without it, payInfo is checked on the calling thread and goes straight to pay1.
            Logger.log("调用MgGameSdk聚合支付");
            runUiThread(new Runnable() {
                @Override
                public void run() {
                    // canPay is checked before any dialog is shown, and its error text becomes the
                    // failure message.
                    if(!payInfo.canPay()){
                        Logger.log("聚合支付失败:"+payInfo.getError());
                        onError.call(new Throwable(payInfo.getError()));
                    }else{
                        showPayDialog(activity);
                        HttpManager.api().pay(payInfo.hashMap(),
                                getChannelPayInfo(),
                                TagUtils.get(TagUtils.CHANNEL_PAY_HEADER),
                                new IHttp.CallPay() {
                                    @Override
                                    public void onNext(PayBean payBean) {
                                        hidePayDialog(activity);
                                        Logger.log("MgGameSdk聚合支付获取数据成功:"+payBean.getOrderId()
                                                +"\r\n"+payBean.getNotifyUrl()+"\r\n"+payBean.needSwitchPay());

                                        //获取成功
                                        if(payBean.getCode()==0){
                                            //成功了
                                            boolean paySuccess = false;
                                            try{
                                                // Payment counts as done only when data holds the
                                                // string true in any letter case. A missing key,
                                                // null data or any exception leaves it false, so the
                                                // order goes on to a channel.
                                                paySuccess = Boolean.parseBoolean(payBean.getData().get("success"));
                                            }catch (Exception e){

                                            }
                                            // The server already reports the order paid, so the
                                            // game gets an OrderInfo built from payInfo's own
                                            // order id and price without calling any channel.
                                            if(paySuccess){
                                                //支付成功
                                                onSuccess.call(new OrderInfo(2,payInfo.getOrderId(),payInfo.getPrice(),"支付成功"));
                                            }else{
                                                // needSwitchPay sends the server data to pay3.
                                                // Otherwise payInfo takes the server's order id and
                                                // notify URL, replacing its own, before pay1 runs.
                                                if(payBean.needSwitchPay()){
                                                    Logger.log("pay3");
                                                    pay3(activity,payInfo,payBean.getData(),onSuccess,onError);
                                                }else{
                                                    payInfo.setOrderId(payBean.getOrderId()).setNotifyUrl(payBean.getNotifyUrl());
                                                    Logger.log("pay1");
                                                    pay1(activity,payInfo,payBean.getData(),onSuccess,onError);
                                                }
                                            }
                                        }else{
                                            //获取支付失败
                                            Toast.makeText(GameSystems.getApplication(),payBean.getMessage(),Toast.LENGTH_SHORT).show();
                                            // A non-zero code shows the server message as a toast
                                            // on the application context and fails with the same
                                            // message.
                                            Logger.log("MgGameSdk聚合支付失败:"+payBean.getMessage());
                                            onError.call(new Throwable(payBean.getMessage()));

                                        }
                                    }
                                },
                                new IHttp.CallError() {
                                    @Override
                                    public void onNext(String error) {
                                        // A network failure closes the pay dialog and forwards the
                                        // error text as a Throwable.
                                        hidePayDialog(activity);
                                        Logger.log("MgGameSdk聚合支付失败:"+error);
                                        //支付失败,请稍后重试
                                        onError.call(new Throwable(error));
                                    }
                                });
                    }
                }
            });
        }else{
            // This branch runs on the caller's thread; pay1 then posts to the main thread itself,
            // with a null extra map.
            if(!payInfo.canPay()){
                Logger.log("支付失败:"+payInfo.getError());
                onError.call(new Throwable(payInfo.getError()));
            }else{
                pay1(activity,payInfo,null,onSuccess,onError);
            }
        }
    }

    @Override
    public Map<String, String> getChannelLoginInfo() {
        // Login state, channel login info and the logout listener are all held by mUserImpl; the
        // server login in doLogin reads getChannelLoginInfo.
        return mUserImpl.getChannelLoginInfo();
    }

    @Override
    public void setChannelLoginInfo(Map<String, String> map) {
        mUserImpl.setChannelLoginInfo(map);
    }

    @Override
    public Callback<Integer> getLogoutListener() {
        return mUserImpl.getLogoutListener();
    }

    @Override
    public void setLogoutListener(Callback<Integer> callback) {
        mUserImpl.setLogoutListener(callback);
    }

    @Override
    public boolean isLogin() {
        return mUserImpl.isLogin();
    }

    @Override
    public void setLogin(boolean isLogin) {
        mUserImpl.setLogin(isLogin);
    }

    private void runUiThread(Runnable runnable) {
        // Posts even when already on the main thread, so the runnable runs after the current
        // message rather than inline. This is what keeps show and hide calls for the dialogs in
        // order.
        mHandler.post(runnable);
    }

    @Override
    public void showSplash(Activity activity) {
        Logger.log("显示闪屏");
        // Unlike the dialog methods, the splash calls run on the calling thread without posting.
        mSplashImpl.showSplash(activity);
    }

    @Override
    public void hideSplash(Activity activity) {
        Logger.log("关闭闪屏");
        mSplashImpl.hideSplash(activity);
    }

    @Override
    public void showInitDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // Each dialog's show and hide go through the same handler, so a hide posted after
                // a show always runs after it.
                mDialogImpl.showInitDialog(activity);
            }
        });
    }

    @Override
    public void hideInitDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.hideInitDialog(activity);
            }
        });
    }

    @Override
    public void showLoginSuccessDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.showLoginSuccessDialog(activity);
            }
        });
    }

    @Override
    public void hideLoginSuccessDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.hideLoginSuccessDialog(activity);
            }
        });
    }

    @Override
    public void showPayDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.showPayDialog(activity);
            }
        });
    }

    @Override
    public void hidePayDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.hidePayDialog(activity);
            }
        });
    }


    @Override
    public void showOrderNotifyDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.showOrderNotifyDialog(activity);
            }
        });
    }

    @Override
    public void hideOrderNotifyDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.hideOrderNotifyDialog(activity);
            }
        });
    }
}
