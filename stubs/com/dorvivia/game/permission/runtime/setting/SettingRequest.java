/*
 * Stand-in for the permission library's SettingRequest: no registry serves that library; written from
 * AllRequest and the splashes (which pass a raw Consumer).
 */
package com.dorvivia.game.permission.runtime.setting;

import com.dorvivia.game.function.Consumer;

/**
 * des: 设置页请求
 */
public interface SettingRequest {

    SettingRequest onGranted(Consumer granted);

    void start(int requestCode);
}
