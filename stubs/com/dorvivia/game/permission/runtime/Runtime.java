/*
 * Stand-in for the permission library's Runtime: no registry serves that library; written from Boot.
 */
package com.dorvivia.game.permission.runtime;

import com.dorvivia.game.permission.runtime.option.RuntimeOption;
import com.dorvivia.game.permission.runtime.setting.AllRequest;
import com.dorvivia.game.permission.runtime.setting.SettingRequest;
import com.dorvivia.game.permission.source.Source;

import java.util.List;

/**
 * des: 运行时权限入口的实现
 */
public class Runtime implements RuntimeOption {

    private Source mSource;

    public Runtime(Source source) {
        this.mSource = source;
    }

    @Override
    public PermissionRequest permission(String... permissions) {
        // The library throws for any permission not declared in the manifest; this stub passes
        // every name on unchecked.
        return new RuntimeRequest(mSource, permissions);
    }

    @Override
    public PermissionRequest permission(List<String> permissions) {
        return new RuntimeRequest(mSource, permissions.toArray(new String[permissions.size()]));
    }

    @Override
    public SettingRequest setting() {
        return new AllRequest(mSource);
    }
}
