/*
 * Builds an app-update prompt entirely in code and drives the download and install of a new APK.
 * The chained setters fill fields that createContentView reads once, so they must be called before
 * the view is created. Tapping the main button starts an UpdateTask that downloads into the
 * directory and file name that install() later opens. While the download runs, its progress bar
 * takes the button's place, and a success switches the button to installing. On Android N and
 * later, install first tries a content Uri from FileProvider and falls back to a file Uri; a
 * failed download ends the activity and the process.
 */
package com.torlelia.framework.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelia.framework.update.UpdateListener;
import com.torlelia.framework.update.UpdateTask;
import com.torlelia.framework.util.DeviceUtils;
import com.torlelia.framework.util.DimenUtils;
import com.torlelia.framework.widget.NumberProgressBar;
import com.torlelia.framework.widget.TopLayout;
import com.squareup.picasso.Picasso;
import com.torlelia.permissions.FileProvider;

import java.io.File;

public class UpdateDialog extends DialogWindow {

    private Button mDownloadButton;
    private NumberProgressBar mProgressBar;

    /**
     * mDownloading is set true when a download starts and is never cleared, so the close control
     * exits the process both during and after a download.
     */
    private String mDownloadUrl; //下载链接
    private String mVersionName = "1.0.3.1-1.0.3.21";
    private String mUpdateTip = "版本更新";
    private String mUpdateInfo = "";
    private boolean mIsForce = false;
    private boolean mDownloading = false;
    /**
     * Once true, the main button installs the downloaded file instead of downloading it again.
     */
    private boolean mDownloadSuccess = false;
    private int mVersionCode;
    private long mSize;
    private DialogInterface.OnDismissListener dismissListener;

    public UpdateDialog setName(String versionName) {
        mVersionName = versionName;
        return this;
    }

    public UpdateDialog setInfo(String info, long size) {
        mUpdateInfo = info;
        mSize = size;
        return this;
    }

    public UpdateDialog setForce(boolean force) {
        mUpdateTip = force ? "强制更新" : "版本更新";
        mIsForce = force;
        return this;
    }

    public UpdateDialog setFileInfo(String downloadUrl, int versionCode) {
        mDownloadUrl = downloadUrl;
        mVersionCode = versionCode;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used when it supplies one; the layout is built here only when it
        // returns null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = createContentView();
        }
        return view;
    }

    private View createContentView() {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0x35000000);

        TopLayout topLayout = new TopLayout(getActivity());
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(topLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int width = topLayout.getMeasureWidth();
        // The top image keeps a fixed aspect ratio; for example, a measured width of 600 gives 600
        // * 0.453 = 271.8, truncated to 271.
        int height = (int) (width * 0.453f);

        ImageView topImage = new ImageView(getActivity());
        topLayout.addView(topImage, width, height);
        Picasso.with(getActivity()).load("file:///android_asset/plugins/images/ic_com_torlelia_sdk_update_dialog_top.png").centerCrop().resize(width, height).config(Bitmap.Config.ARGB_4444).into(topImage);

        LinearLayout contentLayout = new LinearLayout(getActivity());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(DimenUtils.dp(16), DimenUtils.dp(8), DimenUtils.dp(16), DimenUtils.dp(16));
        topLayout.addView(contentLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        GradientDrawable gd = new GradientDrawable();
        // The radii come in x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so the top stays square under the image and only the bottom corners are rounded
        // by 3dp.
        gd.setCornerRadii(new float[]{0, 0, 0, 0, DimenUtils.dp(3), DimenUtils.dp(3), DimenUtils.dp(3), DimenUtils.dp(3),
        });
        gd.setColor(0xFFFFFFFF);
        contentLayout.setBackgroundDrawable(gd);

        TextView titleView = new TextView(getActivity());
        titleView.setTextSize(15);
        titleView.setTextColor(0xFF000000);
        titleView.setText("是否更新到" + mVersionName + "版本?");
        contentLayout.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ScrollView scrollView = new ScrollView(getActivity());
        // The notes area has a fixed height of 125dp, and longer text scrolls inside it.
        contentLayout.addView(scrollView, LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp(125));

        RelativeLayout buttonLayout = new RelativeLayout(getActivity());
        buttonLayout.setGravity(Gravity.CENTER);
        // The button and the progress bar share this 40dp slot, and doDownload and onSuccess
        // toggle their visibility so that only one of them shows.
        contentLayout.addView(buttonLayout, LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp(40));


        Button updateButton = new Button(getActivity());
        updateButton.setText("立即更新");
        updateButton.setTextColor(0xFFFFFFFF);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(DimenUtils.dp(2.5f));
        bgDrawable.setColor(0xFF3ECEEE);
        updateButton.setBackgroundDrawable(bgDrawable);
        buttonLayout.addView(updateButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDownloadSuccess) {
                    install();
                } else {
                    doDownload();
                }
            }
        });

        // The button is kept in a field so the download callbacks can hide it, show it again and
        // relabel it.
        mDownloadButton = updateButton;

        mProgressBar = new NumberProgressBar(getActivity());
        buttonLayout.addView(mProgressBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mProgressBar.setVisibility(View.GONE);

        LinearLayout contentViewGroup = new LinearLayout(getActivity());
        contentViewGroup.setOrientation(LinearLayout.VERTICAL);
        contentViewGroup.setPadding(0, DimenUtils.dp(12), 0, DimenUtils.dp(12));
        scrollView.addView(contentViewGroup, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView updateInfoView = new TextView(getActivity());
        updateInfoView.setTextSize(14);
        updateInfoView.setTextColor(0xFF666666);
        updateInfoView.setTextIsSelectable(true);
        // The HTML shows the formatted size and an anchor to mDownloadUrl, followed by the update
        // notes, so these values must be set before the view is built.
        updateInfoView.setText(Html.fromHtml(String.format("<p>更新大小:%s    <a href='%s'>(下载地址)</a><br>%s</br></p>", convertFileSize(mSize), mDownloadUrl, mUpdateInfo)));
        // Without LinkMovementMethod the anchor would render but would not respond to taps.
        updateInfoView.setMovementMethod(LinkMovementMethod.getInstance());
        contentViewGroup.addView(updateInfoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // A forced update gets no divider or close control, so the user can only update.
        if (!mIsForce) {
            View line = new View(getActivity());
            line.setBackgroundColor(0xFFD8D8D8);
            topLayout.addView(line, DimenUtils.dp(1), DimenUtils.dp(16));
            ImageView closeView = new ImageView(getActivity());
            topLayout.addView(closeView, DimenUtils.dp(32), DimenUtils.dp(32));
            Picasso.with(getActivity()).load("file:///android_asset/plugins/images/ic_com_torlelia_sdk_update_dialog_close.png").centerCrop().resize(DimenUtils.dp(32), DimenUtils.dp(32)).config(Bitmap.Config.ARGB_4444).into(closeView);
            GradientDrawable closeBg = new GradientDrawable();
            closeBg.setShape(GradientDrawable.OVAL);
            closeBg.setColor(0xFF3ECEEE);
            closeView.setBackgroundDrawable(closeBg);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing once a download has begun finishes the activity and ends the
                    // process, rather than leaving a partial or pending install behind a dismissed
                    // dialog.
                    if (mDownloading) {
                        getActivity().finish();
                        System.exit(0);
                    } else {
                        dismiss();
                        // The listener is called directly with the current dialog after dismiss(),
                        // so callers are notified only through this close path.
                        if (dismissListener != null) {
                            dismissListener.onDismiss(getDialog());
                        }
                    }

                }
            });
        }
        return layout;
    }

    public UpdateDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Sizes use 1024-based units, and values above 100 drop the decimal. For example, 5,242,880
     * bytes gives 5.0MB and 157,286,400 bytes gives 150MB, exactly 100 MB still prints 100.0MB
     * because the test is strict, and anything under 1024 prints as whole bytes.
     */
    String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format("%.1fGB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0fMB" : "%.1fMB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0fKB" : "%.1fKB", f);
        } else
            return String.format("%dB", size);
    }

    private String getDownloadDir() {
        return getActivity().getExternalCacheDir().getAbsolutePath() + File.separator + "my_games";
    }

    private String getDownloadName() {
        // The name joins the package name and mVersionName with no separator. The download and
        // install both rebuild it, so changing mVersionName in between would make install look for
        // a different file.
        return getActivity().getPackageName() + mVersionName + ".apk";
    }

    private void install() {
        // installAndroid7 returns true when it has started an activity, and only a false result
        // falls back to a plain file Uri.
        if (!installAndroid7()) {
            try {
                File file = new File(getDownloadDir(), getDownloadName());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Uri data = Uri.fromFile(file);

                intent.setDataAndType(data, "application/vnd.android.package-archive");
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    private boolean installAndroid7() {
        // The content-Uri path needs both the device and the app's target SDK to be at least N;
        // otherwise this returns false and the caller uses the file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            // From O onward, installing from this app needs the unknown-sources permission.
            // Without it, the settings screen is opened and true is returned, so no install starts
            // in this call; a later tap on the install button retries.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getActivity().getPackageManager().canRequestPackageInstalls()) {
                try {
                    Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    // If the settings screen cannot be opened, execution falls through to the
                    // FileProvider attempt below.
                    startActivityForResult(intent, 0x3001);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            try {
                File file = new File(getDownloadDir(), getDownloadName());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant lets the package installer open the content Uri, which it could
                // not read otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority is the package name plus a fixed suffix, and the Uri points at the
                // same directory and file name that the download wrote.
                Uri uri = FileProvider.getUriForFile(getActivity(),
                        getActivity().getPackageName() + ".update.provider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                getActivity().startActivity(intent);
                return true;
            } catch (Exception e) {
                // On any failure this falls through and returns false, so install() retries with a
                // file Uri.
                e.printStackTrace();

            }
        }
        return false;
    }

    private void doDownload() {
        // The progress bar replaces the button at once, which stops a second tap from starting
        // another download.
        mProgressBar.setVisibility(View.VISIBLE);
        mDownloadButton.setVisibility(View.GONE);
        mDownloading = true;
        // Only debug builds with no URL set get a fixed sample URL; in other builds an empty URL
        // is passed to the task as it is.
        if (TextUtils.isEmpty(mDownloadUrl) && DeviceUtils.isDebug(getActivity())) {
            mDownloadUrl ="http://downloads.example/sample_game.apk";
        }
        // The task writes to the same directory and name that install() reads, so the two must
        // keep using the same helpers.
        new UpdateTask().setDownloadFile(getDownloadDir(), getDownloadName()).setDownloadUrl(mDownloadUrl).setUpdateListener(new UpdateListener() {
            @Override
            public void onProgress(float progress) {
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onSuccess() {
                // The flag is set before install() is called, so if the install is interrupted,
                // for example by the permission screen, the button now installs instead of
                // downloading again.
                mDownloadSuccess = true;
                install();
                mProgressBar.setVisibility(View.GONE);
                mDownloadButton.setVisibility(View.VISIBLE);
                mDownloadButton.setText("立即安装");
            }

            @Override
            public void onFailed() {
                // The application context is used for the toast because the activity is finished
                // right after, and the process then exits.
                Toast.makeText(getActivity().getApplicationContext(), "更新失败", Toast.LENGTH_SHORT).show();
                getActivity().finish();
                System.exit(0);
            }
        }).execute();
    }
}
