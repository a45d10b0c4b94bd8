/*
 * Stand-in for the permission library's runtime-permission request: no registry serves that library;
 * written from the splashes and DelegateSdk. Asks Android, through BridgeActivity, for the permissions
 * not yet granted.
 */
package com.dorvivia.game.permission.runtime;

import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.permission.bridge.BridgeRequest;
import com.dorvivia.game.permission.bridge.RequestManager;
import com.dorvivia.game.permission.checker.StandardChecker;
import com.dorvivia.game.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * des: 运行时权限请求
 */
class RuntimeRequest implements PermissionRequest, BridgeRequest.Callback {

    private static final int REQUEST_CODE = 4096;

    private static final StandardChecker CHECKER = new StandardChecker();

    private Source mSource;
    private String[] mPermissions;
    private Consumer<List<String>> mGranted;
    private Consumer<List<String>> mDenied;

    RuntimeRequest(Source source, String[] permissions) {
        this.mSource = source;
        this.mPermissions = permissions;
    }

    @Override
    public PermissionRequest onGranted(Consumer<List<String>> granted) {
        mGranted = granted;
        return this;
    }

    @Override
    public PermissionRequest onDenied(Consumer<List<String>> denied) {
        mDenied = denied;
        return this;
    }

    /**
     * Reports onGranted at once when nothing is missing; otherwise Android is asked for the missing
     * permissions only.
     */
    @Override
    public void start() {
        List<String> denied = getDenied();
        if (denied.isEmpty()) {
            callback(denied);
            return;
        }
        BridgeRequest bridgeRequest = new BridgeRequest(mSource);
        bridgeRequest.setType(BridgeRequest.TYPE_PERMISSION);
        bridgeRequest.setRequestCode(REQUEST_CODE);
        bridgeRequest.setPermissions(denied.toArray(new String[denied.size()]));
        bridgeRequest.setCallback(this);
        RequestManager.get().add(bridgeRequest);
    }

    /**
     * Android has answered: the permissions are checked again, so the result is what the system now
     * holds.
     */
    @Override
    public void onCallback() {
        callback(getDenied());
    }

    private List<String> getDenied() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!CHECKER.hasPermission(mSource.getContext(), permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void callback(List<String> denied) {
        if (denied.isEmpty()) {
            if (mGranted != null) mGranted.accept(new ArrayList<>(Arrays.asList(mPermissions)));
        } else {
            if (mDenied != null) mDenied.accept(denied);
        }
    }
}
