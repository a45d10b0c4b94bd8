/*
 * Stand-in for the permission library's Option: no registry serves that library; written from Boot and
 * the splashes that call AndPermission.with(..).
 */
package com.dorvivia.game.permission.option;

import com.dorvivia.game.permission.install.InstallRequest;
import com.dorvivia.game.permission.runtime.option.RuntimeOption;

/**
 * des: 权限请求入口
 */
public interface Option {

    RuntimeOption runtime();

    InstallRequest install();
}
