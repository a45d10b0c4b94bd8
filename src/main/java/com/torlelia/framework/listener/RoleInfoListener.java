/*
 * Converts the framework's RoleInfo into a DroidSdk RoleParam and reports it with
 * DroidSdk.Game.role, using the activity in ActivityState. It then keeps the RoleParam in
 * sRoleParam, which PayChannelListener reads to fill the role fields of each payment.
 */
package com.torlelia.framework.listener;

import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.RoleParam;
import com.torlelia.framework.callback.RoleInfo;
import com.torlelia.framework.core.IRoleInfo;

public class RoleInfoListener implements IRoleInfo {
    static RoleParam sRoleParam;

    @Override
    public RoleInfo getRoleInfo() {
        return null;
    }

    @Override
    public void setRoleInfo(RoleInfo roleInfo) {
        final RoleParam roleParam = new RoleParam();
        // Data type 5 is sent as submit type 100, and any other value passes through, so 3 stays
        // 3. Sex, power, ticket and money counts, profession and union id are fixed values, not
        // taken from roleInfo.
        roleParam.setRoleSubmitType(roleInfo.getDataType()==5?100:roleInfo.getDataType())
                .setCpUserId(roleInfo.getCpUid())
                .setServerId(roleInfo.getServerID())
                .setServerName(roleInfo.getServerName())
                .setRoleId(roleInfo.getRoleID())
                .setRoleName(roleInfo.getRoleName())
                .setRoleLevel(roleInfo.getRoleLevel() )
                .setRoleSex("无")
                .setRolePower("0")
                .setRoleTicketCount("0")
                .setRoleMoneyCount("0")
                .setRoleProfessionId("0")
                .setRoleProfessionName("无")
                .setVipLevel(roleInfo.getVip())
                .setUnionId("0")
                .setUnionName(roleInfo.getUnion())
                .setCreateRoleTime(roleInfo.getCreateRoleTime());
        DroidSdk.Game.role(ActivityState.activity,roleParam);
        sRoleParam=roleParam;

    }
}
