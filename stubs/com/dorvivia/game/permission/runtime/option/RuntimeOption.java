/*
 * Stand-in for the permission library's RuntimeOption: no registry serves that library; written from
 * the splashes and DelegateSdk that call AndPermission.with(..).runtime().
 */
package com.dorvivia.game.permission.runtime.option;

import com.dorvivia.game.permission.runtime.PermissionRequest;
import com.dorvivia.game.permission.runtime.setting.SettingRequest;

import java.util.List;

/**
 * des: 运行时权限入口
 */
public interface RuntimeOption {

    PermissionRequest permission(String... permissions);

    PermissionRequest permission(List<String> permissions);

    SettingRequest setting();
}
