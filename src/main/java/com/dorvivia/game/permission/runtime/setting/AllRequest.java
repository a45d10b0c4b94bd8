/*
 * Asks for the app-details screen by queuing a typed request with the shared request manager, and
 * when that request calls back it notifies the consumer registered through onGranted. Set
 * onGranted before start so the consumer is in place when the callback fires.
 */
package com.dorvivia.game.permission.runtime.setting;

import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.permission.bridge.BridgeRequest;
import com.dorvivia.game.permission.bridge.RequestManager;
import com.dorvivia.game.permission.source.Source;

/**
 * 设置页请求
 *
 */

public class AllRequest implements SettingRequest, BridgeRequest.Callback {

    private Source mSource;

    private Consumer mOnGranted;

    public AllRequest(Source source) {
        this.mSource = source;
    }

    @Override
    public SettingRequest onGranted(Consumer granted) {
        mOnGranted = granted;
        return this;
    }

    @Override
    public void start(int requestCode) {
        BridgeRequest bridgeRequest = new BridgeRequest(mSource);
        bridgeRequest.setType(BridgeRequest.TYPE_APP_DETAILS);
        bridgeRequest.setRequestCode(requestCode);
        bridgeRequest.setCallback(this);
        // The callback is attached before the request is handed to the manager, so it is already
        // set by the time the request is processed.
        RequestManager.get().add(bridgeRequest);
    }

    @Override
    public void onCallback() {
        if (mOnGranted != null) {
            // The consumer always receives null, and no grant state is checked here, so it runs
            // whenever the bridge calls back.
            mOnGranted.accept(null);
        }
    }
}
