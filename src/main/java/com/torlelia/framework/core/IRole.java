/*
 * Defines how role information is submitted.
 */
package com.torlelia.framework.core;

import com.torlelia.framework.callback.RoleInfo;

public interface IRole {

    void submitRoleInfo(RoleInfo roleInfo);
}
