/*
 * Stand-in for the permission library's install request below API 26: no registry serves that library;
 * written from the splashes. Installing needs no per-app permission there.
 */
package com.dorvivia.game.permission.install;

import android.content.Intent;
import android.net.Uri;

import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.permission.AndPermission;
import com.dorvivia.game.permission.source.Source;

import java.io.File;

/**
 * des: 直接安装
 */
class NRequest implements InstallRequest {

    protected final Source mSource;
    protected File mFile;
    private Consumer<File> mGranted;
    private Consumer<File> mDenied;

    NRequest(Source source) {
        this.mSource = source;
    }

    @Override
    public InstallRequest file(File file) {
        mFile = file;
        return this;
    }

    @Override
    public InstallRequest onGranted(Consumer<File> granted) {
        mGranted = granted;
        return this;
    }

    @Override
    public InstallRequest onDenied(Consumer<File> denied) {
        mDenied = denied;
        return this;
    }

    @Override
    public void start() {
        granted();
    }

    /**
     * Reports onGranted, then opens the package installer.
     */
    protected void granted() {
        if (mGranted != null) mGranted.accept(mFile);
        install();
    }

    protected void denied() {
        if (mDenied != null) mDenied.accept(mFile);
    }

    private void install() {
        Uri uri = AndPermission.getFileUri(mSource.getContext(), mFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mSource.startActivity(intent);
    }
}
