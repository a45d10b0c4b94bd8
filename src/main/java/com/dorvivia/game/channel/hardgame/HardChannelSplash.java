/*
 * Runs the channel start-up sequence as a dynamic activity. If an earlier run in the same process
 * succeeded, it returns RESULT_OK at once. Otherwise it shows an optional loading dialog and an
 * image splash while a Concat chain runs its steps in order: server init, update check, notice,
 * runtime permissions, plugin loading and activation. Each step must call concat.next() to hand
 * control to the next one, so a step that never calls it holds the chain there. Network steps
 * retry every 3 seconds, and init may switch once to a backup host. The chain ends in success(),
 * which waits out the splash duration; a user exit goes through failed() with RESULT_CANCELED.
 */
package com.dorvivia.game.channel.hardgame;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvivia.game.Constants;
import com.dorvivia.game.app.Alert;
import com.dorvivia.game.app.AlertAndroid;
import com.dorvivia.game.app.AlertApple;
import com.dorvivia.game.app.AlertProgress;
import com.dorvivia.game.app.Dctivity;
import com.dorvivia.game.app.GameLoading;
import com.dorvivia.game.channel.http.ChannelHttpClient;
import com.dorvivia.game.channel.json.CJActive;
import com.dorvivia.game.channel.json.CJHost;
import com.dorvivia.game.channel.json.CJInit;
import com.dorvivia.game.compat.ApkCompat;
import com.dorvivia.game.compat.AssetsCompat;
import com.dorvivia.game.compat.DownloadCompat;
import com.dorvivia.game.compat.ListCompat;
import com.dorvivia.game.compat.LogCompat;
import com.dorvivia.game.compat.MetaCompat;
import com.dorvivia.game.compat.NetworkCompat;
import com.dorvivia.game.compat.ToastCompat;
import com.dorvivia.game.compat.UiThreadCompat;
import com.dorvivia.game.function.Action;
import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.jackson.JacksonManager;
import com.dorvivia.game.permission.AndPermission;
import com.dorvivia.game.permission.runtime.Permission;
import com.dorvivia.game.pm.AppPlugin;
import com.dorvivia.game.preference.Preferences;
import com.dorvivia.game.rxlite.scheduler.AndroidSchedulers;
import com.dorvivia.game.rxlite.scheduler.Schedulers;
import com.dorvivia.game.serial.Concat;
import com.dorvivia.game.widget.SplashView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HardChannelSplash extends Dctivity.Dynamic {

    /**
     * Static, so it outlives this activity instance. Once success() sets it, later launches in the
     * same process finish immediately with RESULT_OK. failed() clears it again.
     */
    private static boolean mInitSuccess = false;

    /**
     * Set when the chain starts in onCreate. success() subtracts it from the current time to work
     * out how much of the splash duration is left.
     */
    private long mStartTime;


    /**
     * Guards the backup-host switch, so config() contacts the backup host at most once per
     * instance. Once it is set, init errors only retry init.
     */
    private boolean mConfigUsed = false;

    /**
     * Builds the Intent that launches this class through Dctivity's dynamic host. The caller reads
     * the result code set by success() or failed().
     */
    public static Intent splashIntent(Context context) {
        return Dctivity.dynamicIntent(context, HardChannelSplash.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogCompat.printMethod();
        if (mInitSuccess) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            mStartTime = System.currentTimeMillis();
            // The loading dialog and the step chain start before any content view is set.
            // content() is added only when the channel has at least one splash image; with none,
            // only the optional loading dialog is shown.
            loading();
            setup();
            if(!(Constants.Channel.getImage() == null || Constants.Channel.getImage().size() <= 0)){
                content();
            }
        }
    }

    /**
     * Left empty so that Back cannot close the splash while the steps are still running.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Shows a transparent loading dialog only when the channel config enables it. The dialog can't
     * be cancelled by an outside touch or by Back. Its alpha and colours come from the channel
     * config.
     */
    private void loading() {
        if (Constants.Channel.getDialog()) {
            new GameLoading()
                    .setAlpha(Constants.Channel.getAlpha())
                    .setTitle("游戏初始化中", Constants.Channel.getLoadColor())
                    .setLoadingColor(Constants.Channel.getLoadColor())
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setCanceledOnTouchOutside(false)
                    .setBackPressable(false)
                    .show(getActivity(), "alert-loading");
        }


    }

    /**
     * Fills the window with a frame in the channel background colour. The frame holds a full-size
     * SplashView that plays the channel images using the configured duration.
     */
    private void content() {

        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setBackgroundColor(Constants.Channel.getColor());
        setContentView(frameLayout);

        SplashView splashView = new SplashView(getActivity());

        splashView.setImages(Constants.Channel.getImage()).setDuration(Constants.Channel.getDuration()).start();

        frameLayout.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setup() {
        LogCompat.printMethod();
        // Queues the seven steps in this order, and next() starts the first one. update, message
        // and plugin read the CJInit held by JacksonManager, so they run after init. success()
        // runs only after activation has been confirmed.
        Concat.create()
                .concat(new Concat.Function() {
                    @Override
                    public void run(Concat concat) {
                        init(concat);
                    }
                }, new Concat.Function() {
                    @Override
                    public void run(Concat concat) {
                        update(concat);
                    }
                }, new Concat.Function() {
                    @Override
                    public void run(Concat concat) {
                        message(concat);
                    }
                }, new Concat.Function() {
                    @Override
                    public void run(Concat concat) {
                        permission(concat);
                    }
                }, new Concat.Function() {
                    @Override
                    public void run(Concat concat) {
                        plugin(concat);
                    }
                }, new Concat.Function() {
                    @Override
                    public void run(Concat concat) {
                        active(concat);
                    }
                }, new Concat.Function() {
                    @Override
                    public void run(Concat concat) {
                        success();
                    }
                }).next();
    }

    /**
     * Calls the init endpoint with the package id read through MetaCompat. The request runs on an
     * io scheduler, and the result is handled on the main thread. A reply without success shows
     * its message and retries after 3 seconds. An error retries init after 3 seconds when the
     * network is down or the backup host was already tried; otherwise it goes to config() after 3
     * seconds. Example: the first error with the network up goes to config(). Later errors keep
     * retrying init every 3 seconds.
     */
    private void init(final Concat concat) {
        LogCompat.printMethod();
        ChannelHttpClient.httpClient().init(MetaCompat.get("com.dorvivia.game.package.id"), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CJInit>() {
                    @Override
                    public void accept(CJInit cjInit) {
                        if (cjInit.success()) {
                            concat.next();
                        } else {
                            ToastCompat.shortShow(cjInit.message());
                            UiThreadCompat.runDelay(new Runnable() {
                                @Override
                                public void run() {
                                    init(concat);
                                }
                            }, 3000L);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        final boolean isNetworkAvailable = NetworkCompat.isNetworkAvailable(that);
                        LogCompat.e("", throwable);
                        if (!isNetworkAvailable || mConfigUsed) {
                            // The extra text asking the user to connect to the network is added
                            // only when the device is offline.
                            ToastCompat.shortShow("初始化失败" + (isNetworkAvailable ?
                                    "" : "(请连接网络)"));
                            UiThreadCompat.runDelay(new Runnable() {
                                @Override
                                public void run() {
                                    init(concat);
                                }
                            }, 3000L);
                        } else {
                            UiThreadCompat.runDelay(new Runnable() {
                                @Override
                                public void run() {
                                    config(concat);
                                }
                            }, 3000L);
                        }
                    }
                });
    }

    /**
     * Tries the backup host once. mConfigUsed is set first, so any later failure skips this
     * branch. On a successful reply with a non-empty URL, it clears the backup host, stores the
     * URL as the host and rebuilds the HTTP client on it. Whatever the outcome, including an
     * error, control returns to init().
     */
    private void config(final Concat concat) {
        LogCompat.printMethod();
        if (!mConfigUsed && !TextUtils.isEmpty(Constants.Channel.getBakHost())) {
            mConfigUsed = true;
            ChannelHttpClient.httpClient().host(Constants.Channel.getBakHost())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CJHost>() {
                        @Override
                        public void accept(CJHost cjHost) {
                            if (cjHost.success() && !TextUtils.isEmpty(cjHost.getUrl())) {
                                // Clearing the backup host also makes the isEmpty check above fail
                                // on any later call.
                                Constants.Channel.setBakHost("");
                                Constants.Channel.setHost(cjHost.getUrl());
                                ChannelHttpClient.httpClient().initOkHttpClientAndRetrofit2(cjHost.getUrl());
                            }
                            init(concat);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            init(concat);
                        }
                    });
        } else {
            init(concat);
        }
    }

    /**
     * Compares the installed version code with the target version code in CJInit. A target equal
     * to the version stored as ignored skips the dialog. A higher target shows the update dialog.
     * Anything else moves on, and a missing CJInit also moves on. Example: installed 5, target 7
     * and ignored 0 show the dialog. If the user ignores it, 7 is stored, and the next launch goes
     * straight on.
     */
    private void update(final Concat concat) {
        LogCompat.printMethod();
        final CJInit channelInitJson = JacksonManager.manager().get(CJInit.class);
        if (channelInitJson != null) {
            try {
                int appVersion = ApkCompat.getVersionCode(getActivity());

                int newVersion = channelInitJson.getTargetVersionCode();

                LogCompat.e("检测游戏更新:本地游戏版本" + appVersion + "---最新游戏版本" + newVersion);

                // Falls back to 0 when no version has been ignored yet.
                int channelIgnoreVersion = Preferences.system().getInteger(0, "publish-ignore-version");

                if (channelIgnoreVersion == newVersion) {//用户点了忽略该版本，这个版本就不用再提示下载
                    concat.next();
                } else if (newVersion > appVersion) {//本地游戏版本低于最新游戏版本，需要下载
                    new AlertAndroid()
                            .setTitle("更新提示")
                            .setContent(channelInitJson.getTargetVersionInformation(), Color.DKGRAY, true)
                            .setIgnoreButton("去浏览器下载", new Alert.OnAlertClickListener() {
                                @Override
                                public void onClick(View v, Alert dialog) {
                                    Uri uri = Uri.parse(channelInitJson.getTargetVersionDownload());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    setResult(Activity.RESULT_CANCELED);

                                    failed();
                                }
                            })
                            .setNegativeButton(channelInitJson.isForceUpdate() ? "退出游戏" : "忽略该版", new Alert.OnAlertClickListener() {
                                @Override
                                public void onClick(View v, Alert dialog) {
                                    // Checked again at click time so the same listener can serve
                                    // both button labels.
                                    if (channelInitJson.isForceUpdate()) {
                                        setResult(Activity.RESULT_CANCELED);
                                        failed();
                                    } else {
                                        Preferences.system().setInteger(channelInitJson.getTargetVersionCode(), "publish-ignore-version");
                                        concat.next();
                                    }
                                }
                            })
                            .setPositiveButton("立即更新", new Alert.OnAlertClickListener() {
                                @Override
                                public void onClick(View v, Alert dialog) {
                                    // The in-app download takes over from here; the chain doesn't
                                    // continue from this button.
                                    download();
                                }
                            })
                            .setCanceledOnTouchOutside(!channelInitJson.isForceUpdate())
                            .setBackPressable(channelInitJson.isForceUpdate() ? false : true)
                            .show(getActivity(), "game_update_dialog");
                } else {
                    concat.next();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            concat.next();
        }
    }

    /**
     * Shows the notice text from CJInit when it is non-empty. The button listeners do nothing
     * themselves. The chain continues from the dismiss listener, so any way of closing the dialog
     * moves on. With no notice, the chain moves on at once.
     */
    private void message(final Concat concat) {
        LogCompat.printMethod();

        final CJInit jacksonInit = JacksonManager.manager().get(CJInit.class);


        if (!TextUtils.isEmpty(jacksonInit.getNotify())) {
            new AlertApple()
                    .setTitle("游戏公告")
                    .setContent(jacksonInit.getNotify(), 0xFF333333, true)
                    .setPositiveButton("关闭", new Alert.OnAlertClickListener() {
                        @Override
                        public void onClick(View v, Alert dialog) {

                        }
                    })
                    .setNegativeButton("", new Alert.OnAlertClickListener() {
                        @Override
                        public void onClick(View v, Alert dialog) {

                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .setBackPressable(true)
                    .setOnAlertDismissListener(new Alert.OnAlertDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d, Alert dialog) {
                            concat.next();
                        }
                    })
                    .show(that,
                            "channel_splash_notify_dialog");
        } else {
            concat.next();
        }
    }

    /**
     * Requests the channel's runtime permission list. If everything is granted, the chain
     * continues.
     */
    private void permission(final Concat concat) {
        LogCompat.printMethod();
        AndPermission.with(getActivity())
                .runtime()
                .permission(Constants.Channel.permission())
                .onGranted(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) {
                        concat.next();
                    }
                })
                .onDenied(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) {
                        // Keeps only the denied permissions that the channel list contains. If any
                        // remain, the necessary-permission dialog takes over; if none remain, the
                        // chain continues.
                        List<String> necessaryPermissions = new ArrayList<>();
                        for (String p : strings) {
                            if (Constants.Channel.permission().contains(p)) {
                                necessaryPermissions.add(p);
                            }
                        }
                        if (necessaryPermissions.size() > 0) {
                            requestNecessaryPermissions(concat, necessaryPermissions);
                        } else {
                            concat.next();
                        }

                    }
                })
                .start();

    }

    /**
     * Explains the missing permissions and repeats until they are granted or the user refuses.
     * always takes the result of hasAlwaysDeniedPermission for the whole list, and stays true when
     * the list is empty. When always is true, the button opens the permission settings screen.
     * Otherwise the button requests the permissions again, and anything still denied leads back
     * here. Refusing ends the splash through failed().
     */
    private void requestNecessaryPermissions(final Concat concat, final List<String> permissions) {
        LogCompat.printMethod();
        boolean necessary = true;

        for (String s : permissions) {
            if (!AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                necessary = false;
                break;
            }
        }
        final boolean always = necessary;
        // Turns each permission into display text and wraps it as a bold red HTML line. The lines
        // are then placed inside the prompt paragraph.
        List<String> toasts = Permission.transformText(getActivity(), permissions);
        String format = "";
        for (String t : toasts) {
            format += String.format("<br><font color=\"#ff0000\"><b>%s</b></font></br>", t);
        }

        String permissionToast = String.format("<p>进入游戏需要以下%s" +
                "<br>权限，否则您将无法登陆游戏</br></p>", format);
        new AlertApple()
                .setTitle("温馨提示")
                .setContent(permissionToast, 0xFF333333, true)
                .setPositiveButton(always ? "开通权限" : "继续授权", new Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View v, Alert dialog) {
                        if (always) {
                            AndPermission.with(getActivity())
                                    .runtime()
                                    .setting()
                                    .onGranted(new Consumer() {
                                        @Override
                                        public void accept(Object data) {
                                            // The settings screen can return without the
                                            // permissions granted, so they are checked again, and
                                            // the dialog repeats if any are still missing.
                                            if (AndPermission.hasPermissions(getActivity(), ListCompat.toStringArray(permissions))) {
                                                concat.next();
                                            } else {
                                                requestNecessaryPermissions(concat, permissions);
                                            }
                                        }
                                    })
                                    .start(4097);
                        } else {
                            AndPermission.with(getActivity())
                                    .runtime()
                                    .permission(ListCompat.toStringArray(permissions))
                                    .onGranted(new Consumer<List<String>>() {
                                        @Override
                                        public void accept(List<String> strings) {
                                            concat.next();
                                        }
                                    })
                                    .onDenied(new Consumer<List<String>>() {
                                        @Override
                                        public void accept(List<String> strings) {
                                            // Recurses with only the permissions that were denied
                                            // this time, so the list shrinks as the user grants
                                            // them.
                                            requestNecessaryPermissions(concat, strings);
                                        }
                                    })
                                    .start();
                        }
                    }
                })
                .setNegativeButton("狠心拒绝", new Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View v, Alert dialog) {
                        // Refusing a required permission ends the whole splash as cancelled.
                        failed();
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setBackPressable(false)
                .show(getActivity(), "necessary_permission_dialog");
    }

    /**
     * Works in an AsyncTask off the main thread. For each plugin in CJInit, it releases the
     * bundled copy from assets under com.dorvivia.game/libs/. It downloads from the plugin URL
     * when that file is missing, is not a regular file, or has a version code below the required
     * one. Example: bundled version 3 with required version 4 triggers a download. The file is
     * then loaded. Errors are caught per plugin, so one failure doesn't stop the others. The chain
     * continues on the main thread in onPostExecute.
     */
    private void plugin(final Concat concat) {
        LogCompat.printMethod();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                CJInit jacksonInit = JacksonManager.manager().get(CJInit.class);
                for (CJInit.Plugin plugin : jacksonInit.getPlugins()) {
                    try {
                        AssetsCompat.release(that, "com.dorvivia.game/libs/", plugin.getName());
                        File pluginFile = new File(AssetsCompat.getDir(that), plugin.getName());
                        if (pluginFile != null && pluginFile.exists() && pluginFile.isFile() &&
                                ApkCompat.getVersionCode(that, pluginFile) >= plugin.getVersion()) {
                            //nothing
                        } else {
                            DownloadCompat.downloadManager().download(pluginFile, plugin.getUrl());
                        }
                        AppPlugin.loadPlugin(pluginFile);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                concat.next();
            }
        }.execute();
    }

    /**
     * Sends the activation request with the same package id. An unsuccessful reply or an error is
     * logged and retried after 3 seconds, with no limit. The chain therefore waits here until the
     * server confirms.
     */
    private void active(final Concat concat) {
        LogCompat.printMethod();
        ChannelHttpClient.httpClient().active(MetaCompat.get("com.dorvivia.game.package.id"), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CJActive>() {
                    @Override
                    public void accept(CJActive cjActive) {
                        if (cjActive.success()) {
                            concat.next();
                        } else {
                            LogCompat.e(cjActive.message());
                            UiThreadCompat.runDelay(new Runnable() {
                                @Override
                                public void run() {
                                    active(concat);
                                }
                            }, 3000L);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogCompat.e("", throwable);
                        UiThreadCompat.runDelay(new Runnable() {
                            @Override
                            public void run() {
                                active(concat);
                            }
                        }, 3000L);
                    }
                });
    }

    /**
     * Finishes with RESULT_OK once the splash has been shown for at least the configured duration.
     * Example: with a duration of 3000 ms and steps that took 1200 ms, the delay is 1800 ms. If
     * the steps took 3500 ms, the delay is 10 ms. Any delay below 10 ms, including 0 when the
     * times match exactly, is raised to 10 ms.
     */
    private void success() {
        LogCompat.printMethod();
        Action finishAction = new Action() {

            @Override
            public void run() {
                // Setting the static flag here makes later launches in this process skip the
                // chain.
                mInitSuccess = true;
                setResult(Activity.RESULT_OK);
                finish();
                // Passing 0,0 removes the closing animation so the game appears without a
                // transition.
                overridePendingTransition(0, 0);
            }
        };
        long duration = System.currentTimeMillis() - mStartTime;
        long finishDelay = duration > Constants.Channel.getDuration() ? 10 : Constants.Channel.getDuration() - duration;
        LogCompat.e(finishDelay + "");
        UiThreadCompat.runDelay(finishAction, finishDelay <= 10 ? 10 : finishDelay);
    }

    /**
     * Ends the splash with RESULT_CANCELED and no animation. It also clears the static flag, so
     * the next launch runs the full chain again.
     */
    private void failed() {
        LogCompat.printMethod();
        mInitSuccess = false;
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shows a progress dialog that can't be cancelled. It then downloads the target APK into the
     * external cache directory as update.channel.<version>.apk; for example, version 7 gives
     * update.channel.7.apk. An error shows a toast and ends the splash. Completion closes the
     * dialog and moves on to install().
     */
    private void download() {
        final AlertProgress dialogProgress = (AlertProgress) new AlertProgress()
                .setTitle("游戏更新")
                .setContent("游戏更新中")
                .setCanceledOnTouchOutside(false)
                .setBackPressable(false)
                .show(getActivity(), "download_dialog");

        final CJInit jacksonInit = JacksonManager.manager().get(CJInit.class);

        final File file = new File(that.getExternalCacheDir(),
                "update.channel." + jacksonInit.getTargetVersionCode() + ".apk");
        DownloadCompat.downloadManager().download(file,
                jacksonInit.getTargetVersionDownload(),
                new DownloadCompat.DownloadListener() {
                    @Override
                    public void onStart(long totalLength) {
                        dialogProgress.setProgress(0, 0, totalLength);
                    }

                    @Override
                    public void onProgressChanged(long totalLength, long currentLength) {
                        // The float cast avoids integer division. Example: 5 MB of 20 MB gives 25
                        // percent.
                        dialogProgress.setProgress(((float) currentLength) / totalLength * 100,
                                currentLength, totalLength);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastCompat.shortShow("下载失败，请重试");
                        failed();
                    }

                    @Override
                    public void onCompleted(long totalLength) {
                        dialogProgress.setProgress(100, totalLength, totalLength);
                        dialogProgress.dismiss();
                        install(file);
                    }
                });
    }

    /**
     * Asks for permission to install the downloaded file. Both a grant and a denial lead to the
     * install prompt.
     */
    private void install(File file) {
        AndPermission.with(that)
                .install()
                .file(file)
                .onGranted(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        startInstallDialog(file);
                    }
                })
                .onDenied(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        startInstallDialog(file);
                    }
                })
                .start();
    }

    /**
     * Shows an install prompt that can't be cancelled. Install calls install() again, which leads
     * back to this prompt. Exit ends the splash. The start-up chain never resumes after an update
     * download.
     */
    private void startInstallDialog(final File file) {
        new AlertApple()
                .setTitle("提示")
                .setContent("游戏已下载完成，是否安装最新版？\n\n")
                .setPositiveButton("立即安装", new Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View v, Alert dialog) {
                        install(file);
                    }
                })
                .setNegativeButton("退出游戏", new Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View v, Alert dialog) {
                        setResult(Activity.RESULT_CANCELED);
                        failed();
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setBackPressable(false)
                .show(that, "channel_splash_install_dialog");
    }
}
