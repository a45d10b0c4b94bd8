/*
 * Stand-in for the permission library's install request from API 26: no registry serves that library;
 * written from the splashes. The app must be allowed to install unknown apps; if it is not, the
 * settings page is opened through BridgeActivity and checked again on return.
 */
package com.dorvivia.game.permission.install;

import com.dorvivia.game.permission.bridge.BridgeRequest;
import com.dorvivia.game.permission.bridge.RequestManager;
import com.dorvivia.game.permission.source.Source;

/**
 * des: 需要"安装未知应用"权限的安装
 */
class ORequest extends NRequest implements BridgeRequest.Callback {

    private static final int REQUEST_CODE = 4098;

    ORequest(Source source) {
        super(source);
    }

    @Override
    public void start() {
        if (mSource.canRequestPackageInstalls()) {
            granted();
        } else {
            BridgeRequest bridgeRequest = new BridgeRequest(mSource);
            bridgeRequest.setType(BridgeRequest.TYPE_INSTALL);
            bridgeRequest.setRequestCode(REQUEST_CODE);
            bridgeRequest.setCallback(this);
            RequestManager.get().add(bridgeRequest);
        }
    }

    @Override
    public void onCallback() {
        if (mSource.canRequestPackageInstalls()) {
            granted();
        } else {
            denied();
        }
    }
}
