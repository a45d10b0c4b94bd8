/*
 * Stand-in for the permission library's InstallRequest: no registry serves that library; written from
 * Boot and the splashes that install a downloaded apk.
 */
package com.dorvivia.game.permission.install;

import com.dorvivia.game.function.Consumer;

import java.io.File;

/**
 * des: 安装apk的请求
 */
public interface InstallRequest {

    InstallRequest file(File file);

    InstallRequest onGranted(Consumer<File> granted);

    InstallRequest onDenied(Consumer<File> denied);

    void start();
}
