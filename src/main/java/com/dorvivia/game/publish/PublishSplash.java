/*
 * Runs a splash screen that carries out the game's startup sequence and then reports back to its
 * caller with an activity result. onCreate shows an optional loading overlay and a SplashView, and
 * setup() chains seven steps through Concat: server init, update check, announcement, runtime
 * permissions, plugin preparation, activation and success. Each step hands control on by calling
 * concat.next(). A step that calls failed() instead ends with RESULT_CANCELED. Later steps read
 * the server data as a PJInit from JacksonManager rather than from init()'s callback. The static
 * mInitSuccess flag lets a later launch in the same process finish at once with RESULT_OK.
 */
package com.dorvivia.game.publish;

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
import com.dorvivia.game.compat.ApkCompat;
import com.dorvivia.game.compat.AssetsCompat;
import com.dorvivia.game.compat.DownloadCompat;
import com.dorvivia.game.compat.ListCompat;
import com.dorvivia.game.compat.LogCompat;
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
import com.dorvivia.game.publish.http.PublishHttpClient;
import com.dorvivia.game.publish.json.PJActive;
import com.dorvivia.game.publish.json.PJInit;
import com.dorvivia.game.rxlite.scheduler.AndroidSchedulers;
import com.dorvivia.game.rxlite.scheduler.Schedulers;
import com.dorvivia.game.serial.Concat;
import com.dorvivia.game.widget.SplashView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishSplash extends Dctivity.Dynamic {
    /**
     * Static, so it outlives this instance for the whole process. It is set true only in
     * success()'s delayed action and reset to false in failed(); while it is true, onCreate skips
     * every step.
     */
    private static boolean mInitSuccess = false;

    /**
     * Builds the launch intent through Dctivity.dynamicIntent for this class. A caller that starts
     * it for a result gets RESULT_OK on success or RESULT_CANCELED on failure.
     */
    public static Intent splashIntent(Context context) {
        return Dctivity.dynamicIntent(context, PublishSplash.class);
    }

    /**
     * Wall-clock time at which startup began; success() measures against it so the splash stays up
     * for at least the configured duration.
     */
    private long mStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogCompat.printMethod();
        // An earlier run in this process already succeeded, so the screen closes immediately with
        // RESULT_OK and shows nothing.
        if (mInitSuccess) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // Recorded before setup() starts any step, so the elapsed time in success() includes
            // every network call and dialog.
            mStartTime = System.currentTimeMillis();
            loading();
            setup();
            content();
        }
    }

    /**
     * Left empty so the back key cannot close the splash while the startup chain is running; the
     * only exits are success() and failed().
     */
    @Override
    public void onBackPressed() {
    }

    private void loading() {
        // The overlay appears only when the publish configuration enables it, and it ignores
        // outside taps and the back key.
        if (Constants.Publish.getDialog()) {
            new GameLoading()
                    .setAlpha(Constants.Publish.getAlpha())
                    .setTitle("游戏初始化中", Constants.Publish.getLoadColor())
                    .setLoadingColor(Constants.Publish.getLoadColor())
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setCanceledOnTouchOutside(false)
                    .setBackPressable(false)
                    .show(getActivity(), "alert-loading");
        }
    }

    /**
     * Fills the screen with the configured background color and plays the configured images on a
     * SplashView. getDuration() here is the same value success() uses as the minimum time on
     * screen.
     */
    private void content() {
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setBackgroundColor(Constants.Publish.getColor());
        setContentView(frameLayout);
        SplashView splashView = new SplashView(getActivity());
        frameLayout.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashView
                .setImages(Constants.Publish.getImage())
                .setDuration(Constants.Publish.getDuration())
                .start();
    }

    /**
     * Each Concat.Function receives the chain itself, so an asynchronous step can call next()
     * later from a callback; the final next() starts the first step. A step that never calls
     * next(), for example after failed(), leaves the remaining steps unrun.
     */
    private void setup() {
        LogCompat.printMethod();
        Concat.create()
                .concat(new Concat.Function() {
                    @Override
                    public void run(Concat concat) {
                        init(concat);
                    }
                })
                .concat(new Concat.Function() {
                    @Override
                    public void run(Concat concat) {
                        update(concat);
                    }
                })
                .concat(new Concat.Function() {
                    @Override
                    public void run(Concat concat) {
                        message(concat);
                    }
                })
                .concat(new Concat.Function() {
                    @Override
                    public void run(Concat concat) {
                        permission(concat);
                    }
                })
                .concat(new Concat.Function() {
                    @Override
                    public void run(Concat concat) {
                        plugin(concat);
                    }
                })
                .concat(new Concat.Function() {
                    @Override
                    public void run(Concat concat) {
                        active(concat);
                    }
                })
                .concat(new Concat.Function() {
                    @Override
                    public void run(Concat concat) {
                        success();
                    }
                })
                .next();
    }

    /**
     * Requests the init data on an io scheduler and handles the reply on the main thread. Any
     * unsuccessful reply or error is retried by calling init again 3000 ms later, with no limit on
     * attempts, so the chain moves on only once the server reports success.
     */
    private void init(final Concat concat) {
        LogCompat.printMethod();
        PublishHttpClient.httpClient()
                .init()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PJInit>() {
                    @Override
                    public void accept(PJInit publishInitJson) {
                        if (publishInitJson.success()) {
                            concat.next();
                        } else {
                            // The server's own message is shown as a toast before the retry.
                            ToastCompat.shortShow(publishInitJson.message());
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
                    public void accept(Throwable e) {
                        // Network availability is checked only to add a hint to the failure toast;
                        // the retry happens either way.
                        boolean isNetworkAvailable = NetworkCompat.isNetworkAvailable(that);
                        LogCompat.e("", e);
                        ToastCompat.shortShow("初始化失败" + (isNetworkAvailable ? "" : "(请连接网络)"));
                        UiThreadCompat.runDelay(new Runnable() {
                            @Override
                            public void run() {
                                init(concat);
                            }
                        }, 3000L);
                    }
                });
    }

    /**
     * Compares the installed version code with the server's target version code and offers an
     * update dialog when the target is newer. Example: installed 12, target 15, stored ignore
     * value 0 gives the dialog; if the user earlier ignored version 15, the stored value is 15 and
     * the step passes straight on. A missing PJInit skips the check.
     */
    private void update(final Concat concat) {
        LogCompat.printMethod();
        final PJInit publishInitJson = JacksonManager.manager().get(PJInit.class);
        if (publishInitJson != null) {
            try {
                int gameVersion = ApkCompat.getVersionCode(getActivity());
                int targetVersionCode = publishInitJson.getTargetVersionCode();
                LogCompat.e("检测游戏更新:本地游戏版本" + gameVersion + "---最新游戏版本" + targetVersionCode);
                // Defaults to 0 when nothing has been stored. A target equal to the stored value
                // is skipped even if it is newer than the installed game.
                int ignoreVersion = Preferences.system().getInteger(0, "publish-ignore-version");
                if (ignoreVersion == targetVersionCode) {
                    concat.next();
                } else if (targetVersionCode > gameVersion) {
                    new AlertAndroid()
                            .setTitle("更新提示")
                            .setContent(publishInitJson.getTargetVersionInformation(), Color.DKGRAY, true)
                            .setIgnoreButton("去浏览器下载", new Alert.OnAlertClickListener() {
                                @Override
                                public void onClick(View view, Alert alert) {
                                    // Opens the download link with whatever app handles the URI,
                                    // then closes the splash with RESULT_CANCELED so the game does
                                    // not go on while the user downloads.
                                    Uri uri = Uri.parse(publishInitJson.getTargetVersionDownload());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    setResult(Activity.RESULT_CANCELED);
                                    failed();
                                }
                            })
                            .setNegativeButton(publishInitJson.isForceUpdate() ? "退出游戏" : "忽略该版", new Alert.OnAlertClickListener() {
                                @Override
                                public void onClick(View view, Alert alert) {
                                    if (publishInitJson.isForceUpdate()) {
                                        setResult(Activity.RESULT_CANCELED);
                                        failed();
                                    } else {
                                        Preferences.system().setInteger(publishInitJson.getTargetVersionCode(), "publish-ignore-version");
                                        concat.next();
                                    }
                                }
                            })
                            .setPositiveButton("立即更新", new Alert.OnAlertClickListener() {
                                @Override
                                public void onClick(View view, Alert alert) {
                                    // download() shows its own progress dialog and leads to
                                    // installation; this step does not call concat.next() on that
                                    // path.
                                    download();
                                }
                            })
                            .setCanceledOnTouchOutside(!publishInitJson.isForceUpdate())
                            .setBackPressable(publishInitJson.isForceUpdate() ? false : true)
                            // An optional update closed by an outside tap or back is skipped this time.
                            .setOnAlertCancelListener(new Alert.OnAlertCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog, Alert alert) {
                                    concat.next();
                                }
                            })
                            .show(getActivity(), "game_update_dialog");
                } else {
                    concat.next();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            concat.next();
        }

    }

    /**
     * Shows the server's announcement text when it is non-empty. The dismiss listener, not the
     * button, moves the chain on, so closing by the button or by back both lead to the next step.
     */
    private void message(final Concat concat) {
        LogCompat.printMethod();
        PJInit publishInitJson = JacksonManager.manager().get(PJInit.class);
        if (!TextUtils.isEmpty(publishInitJson.getPublishNotify())) {
            new AlertApple()
                    .setTitle("游戏公告")
                    .setContent(publishInitJson.getPublishNotify(), 0xFF333333, true)
                    .setPositiveButton("关闭", new Alert.OnAlertClickListener() {
                        @Override
                        public void onClick(View view, Alert alert) {
                        }
                    }).setNegativeButton("", new Alert.OnAlertClickListener() {
                @Override
                public void onClick(View view, Alert alert) {
                }
            })
                    .setCanceledOnTouchOutside(false)
                    .setBackPressable(true)
                    .setOnAlertDismissListener(new Alert.OnAlertDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog, Alert alert) {
                            concat.next();
                        }
                    })
                    .show(that, "channel_splash_notify_dialog");
        } else {
            concat.next();
        }
    }

    /**
     * Requests the configured runtime permissions. If all are granted the chain continues. Denied
     * ones that belong to the configured list go to requestNecessaryPermissions, and if none of
     * the denied ones are in that list the chain continues anyway.
     */
    private void permission(final Concat concat) {
        LogCompat.printMethod();
        AndPermission.with(getActivity())
                .runtime()
                .permission(Constants.Publish.permission())
                .onGranted(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) {
                        concat.next();
                    }
                })
                .onDenied(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) {
                        // Keeps only denied permissions that also appear in
                        // Constants.Publish.permission(). Example: two denied, one of them
                        // configured, gives a one-entry list to pass on.
                        List<String> permissions = new ArrayList<>();
                        for (String permission : list) {
                            if (Constants.Publish.permission().contains(permission)) {
                                permissions.add(permission);
                            }
                        }
                        if (permissions.size() > 0) {
                            requestNecessaryPermissions(concat, permissions);
                        } else {
                            concat.next();
                        }
                    }
                }).start();
    }

    /**
     * Explains why the listed permissions are needed and then either asks for them again or sends
     * the user to the settings screen. Each branch's failure path calls this method again, so the
     * dialog keeps returning until the permissions are granted or the user taps the refuse button,
     * which ends with failed().
     */
    private void requestNecessaryPermissions(final Concat concat, final List<String> permissions) {
        LogCompat.printMethod();
        // Ends true only when hasAlwaysDeniedPermission reports true for the list; that result
        // chooses the settings route over a plain repeat request.
        boolean always = true;
        for (String permission : permissions) {
            boolean alwaysDenied = AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions);
            if (!alwaysDenied) {
                always = false;
                break;
            }
        }
        final boolean finalAlways = always;
        // The message is built as HTML: each readable permission name becomes a bold red line
        // inside the explanatory paragraph.
        List<String> permissionNames = Permission.transformText(getActivity(), permissions);
        String message = "";
        for (String permissionName : permissionNames) {
            message = message + String.format("<br><font color=\"#ff0000\"><b>%s</b></font></br>", permissionName);
        }
        message = String.format("<p>进入游戏需要以下%s<br>权限，否则您将无法登陆游戏</br></p>", message);
        new AlertApple()
                .setTitle("温馨提示")
                .setContent(message, 0xFF333333, true)
                .setPositiveButton(finalAlways ? "开通权限" : "继续授权", new Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View view, Alert alert) {
                        if (finalAlways) {
                            // The settings screen is started with 4097. On return, all listed
                            // permissions are checked again instead of relying on the callback,
                            // and the dialog reappears if any is still missing.
                            AndPermission.with(getActivity())
                                    .runtime()
                                    .setting()
                                    .onGranted(new Consumer() {
                                        @Override
                                        public void accept(Object o) {
                                            if (AndPermission.hasPermissions(getActivity(), ListCompat.toStringArray(permissions))) {
                                                concat.next();
                                            } else {
                                                requestNecessaryPermissions(concat, permissions);
                                            }
                                        }
                                    })
                                    .start(4097);
                        } else {
                            // A plain repeat request; whatever is still denied is passed back in,
                            // so the next dialog lists only those.
                            AndPermission.with(getActivity())
                                    .runtime()
                                    .permission(ListCompat.toStringArray(permissions))
                                    .onGranted(new Consumer<List<String>>() {
                                        @Override
                                        public void accept(List<String> list) {
                                            concat.next();
                                        }
                                    })
                                    .onDenied(new Consumer<List<String>>() {
                                        @Override
                                        public void accept(List<String> list) {
                                            requestNecessaryPermissions(concat, list);
                                        }
                                    }).start();
                        }
                    }
                }).setNegativeButton("狠心拒绝", new Alert.OnAlertClickListener() {
            @Override
            public void onClick(View view, Alert alert) {
                failed();
            }
        }).setCanceledOnTouchOutside(false)
                .setBackPressable(false)
                .show(getActivity(), "necessary_permission_dialog");
    }

    /**
     * Runs plugin preparation on an AsyncTask background thread because it copies assets, may
     * download files and loads them. For each plugin in PJInit it releases the bundled copy from
     * assets, downloads the server copy when the file is missing or its APK version code is below
     * plugin.getVersion(), then loads the file.
     */
    private void plugin(final Concat concat) {
        LogCompat.printMethod();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                PJInit publishInitJson = JacksonManager.manager().get(PJInit.class);
                for (PJInit.Plugin plugin : publishInitJson.getPlugins()) {
                    try {
                        AssetsCompat.release(that, "com.dorvivia.game/libs/", plugin.getName());
                        File file = new File(AssetsCompat.getDir(that), plugin.getName());
                        boolean isNeedDownload = true;
                        if (file != null && file.exists() && file.isFile()) {
                            int fileVersion = ApkCompat.getVersionCode(that, file);
                            // Example: bundled file version 3, server version 5 gives 3 < 5, so
                            // the file is downloaded over the bundled one; equal versions keep the
                            // local file.
                            isNeedDownload = fileVersion < plugin.getVersion();
                        }
                        if (isNeedDownload) {
                            DownloadCompat.downloadManager().download(file, plugin.getUrl());
                        }
                        AppPlugin.loadPlugin(file);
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
     * Reports activation to the server with the same threading as init(). Failures and errors are
     * logged and retried every 3000 ms, with no toast and no limit, so the user sees only the
     * splash until it succeeds.
     */
    private void active(final Concat concat) {
        LogCompat.printMethod();
        PublishHttpClient.httpClient()
                .active()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PJActive>() {
                    @Override
                    public void accept(PJActive publishActiveJson) {
                        if (publishActiveJson.success()) {
                            concat.next();
                        } else {
                            LogCompat.e(publishActiveJson.message());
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
                    public void accept(Throwable e) {
                        LogCompat.e("", e);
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
     * Closes the splash with RESULT_OK, but not before the configured splash duration has passed
     * since onCreate. Example: duration 3000 ms and startup took 1200 ms gives a wait of 1800 ms;
     * startup took 5000 ms gives a wait of 10 ms. The wait never drops below 10 ms.
     */
    private void success() {
        LogCompat.printMethod();
        Action action = new Action() {
            @Override
            public void run() {
                // The static flag is set inside the delayed action, so a new instance created
                // during the wait still runs the full chain.
                mInitSuccess = true;
                setResult(Activity.RESULT_OK);
                finish();
                // Zero animations, so the splash vanishes without a transition.
                overridePendingTransition(0, 0);
            }
        };
        // Elapsed time since onCreate; the same variable is then reused as the remaining wait.
        long delay = System.currentTimeMillis() - mStartTime;
        if (delay > Constants.Publish.getDuration()) {
            delay = 10L;
        } else {
            delay = Constants.Publish.getDuration() - delay;
        }
        LogCompat.e("" + delay);
        delay = delay > 10L ? delay : 10L;
        UiThreadCompat.runDelay(action, delay);
    }

    /**
     * Clears the static flag so a later launch runs every step again, then closes with
     * RESULT_CANCELED and no transition.
     */
    private void failed() {
        LogCompat.printMethod();
        mInitSuccess = false;
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(0, 0);
    }

    // 下载
    private void download() {
        // Shows a progress dialog that can't be cancelled, downloads the target version's APK into
        // the external cache dir and passes the finished file to install(). For target 15 the file
        // is update.15.apk.
        final AlertProgress dialogProgress = (AlertProgress) new AlertProgress()
                .setTitle("游戏更新")
                .setContent("游戏更新中")
                .setCanceledOnTouchOutside(false)
                .setBackPressable(false)
                .show(getActivity(), "download_dialog");
        // Reads the target version and download link from the stored PJInit again rather than
        // taking them from update().
        PJInit jacksonInit = JacksonManager.manager().get(PJInit.class);
        final File file = new File(that.getExternalCacheDir(), "update." + jacksonInit.getTargetVersionCode() + ".apk");
        DownloadCompat.downloadManager().download(file, jacksonInit.getTargetVersionDownload(),
                new DownloadCompat.DownloadListener() {
                    @Override
                    public void onStart(long length) {
                        dialogProgress.setProgress(0f, 0L, length);
                    }

                    @Override
                    public void onProgressChanged(long length, long progress) {
                        // Progress as a percentage: 512 of 2048 bytes gives 512 / 2048 * 100 = 25.
                        // The float casts keep the division from truncating to 0.
                        dialogProgress.setProgress((float) progress / (float) length * 100, progress, length);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastCompat.shortShow("下载失败，请重试");
                        // A failed download ends the splash with RESULT_CANCELED rather than
                        // returning to the update dialog.
                        failed();
                    }

                    @Override
                    public void onCompleted(long length) {
                        dialogProgress.setProgress(100f, length, length);
                        dialogProgress.dismiss();
                        install(file);
                    }
                });
    }

    // 安装
    private void install(final File file) {
        // Both outcomes of the install request lead to the same confirmation dialog, so a refusal
        // still lets the user try again or exit.
        AndPermission.with(that)
                .install()
                .file(file)
                .onGranted(new Consumer<File>() {
                    @Override
                    public void accept(File data) {
                        startInstallDialog(data);
                    }
                })
                .onDenied(new Consumer<File>() {
                    @Override
                    public void accept(File data) {
                        startInstallDialog(data);
                    }
                }).start();
    }

    /**
     * Asks whether to install the downloaded file. The install button calls install() again, so
     * the dialog comes back after each attempt, and the exit button ends the splash with
     * RESULT_CANCELED. Outside taps and back are disabled, so the user must choose one of the two
     * buttons.
     */
    private void startInstallDialog(final File file) {
        new AlertApple()
                .setTitle("提示")
                .setContent("游戏已下载完成，是否安装最新版？\n\n")
                .setPositiveButton("立即安装", new Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View view, Alert alert) {
                        install(file);
                    }
                })
                .setNegativeButton("退出游戏", new Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View view, Alert alert) {
                        setResult(Activity.RESULT_CANCELED);
                        failed();
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setBackPressable(false)
                .show(that, "channel_splash_install_dialog");
    }
}
