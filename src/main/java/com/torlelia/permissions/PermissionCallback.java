package com.torlelia.permissions;

import java.io.Serializable;

/**
 * 权限监听器
 */
public interface PermissionCallback extends Serializable {

    /**
     * 权限确认保证 回调
     *
     * @param permission
     * @param requestCode
     */
    void onGuarantee(String permission, int requestCode);

    /**
     * 权限拒绝回调
     *
     * @param permission
     * @param requestCode
     */
    void onDeny(String permission, int requestCode);

    /**
     * 权限请求结束回调
     */
    void onFinish();

    /**
     * 对话框关闭回调
     */
    void onClose();

}
