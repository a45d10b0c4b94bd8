/*
 * Stand-in for the permission library's PermissionRequest: no registry serves that library; written
 * from the splashes and DelegateSdk.
 */
package com.dorvivia.game.permission.runtime;

import com.dorvivia.game.function.Consumer;

import java.util.List;

/**
 * des: 运行时权限请求
 */
public interface PermissionRequest {

    PermissionRequest onGranted(Consumer<List<String>> granted);

    PermissionRequest onDenied(Consumer<List<String>> denied);

    void start();
}
