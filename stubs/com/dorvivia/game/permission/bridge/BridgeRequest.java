/*
 * Stand-in for the permission library's BridgeRequest: no registry serves that library; written from
 * AllRequest and the other requests. One job for BridgeActivity; the callback stays here, in memory,
 * and never goes into an Intent.
 */
package com.dorvivia.game.permission.bridge;

import com.dorvivia.game.permission.source.Source;

/**
 * des: 交给BridgeActivity执行的请求
 */
public class BridgeRequest {

    /**
     * 申请运行时权限
     */
    public static final int TYPE_PERMISSION = 1;
    /**
     * 打开"安装未知应用"设置页
     */
    public static final int TYPE_INSTALL = 2;
    /**
     * 打开应用详情设置页
     */
    public static final int TYPE_APP_DETAILS = 4;

    public interface Callback {
        void onCallback();
    }

    private final Source mSource;
    private int mType;
    private int mRequestCode;
    private Callback mCallback;
    private String[] mPermissions;

    public BridgeRequest(Source source) {
        this.mSource = source;
    }

    public Source getSource() {
        return mSource;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void setRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public String[] getPermissions() {
        return mPermissions;
    }

    public void setPermissions(String[] permissions) {
        this.mPermissions = permissions;
    }
}
