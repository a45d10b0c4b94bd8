/*
 * Defines a getter and setter pair for the current RoleInfo.
 */
package com.torlelia.framework.core;

import com.torlelia.framework.callback.RoleInfo;

public interface IRoleInfo {

    RoleInfo getRoleInfo();

    void setRoleInfo(RoleInfo roleInfo);
}
