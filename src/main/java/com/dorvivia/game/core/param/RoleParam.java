/*
 * Role snapshot stored as key/value entries under the string constants below. Each setter writes
 * one entry and returns this for chaining, and each getter reads its key back, passing an empty
 * string as the default to get. Most values are strings, even the numeric-looking ones; only
 * roleSubmitType takes an int and createRoleTime a long, and neither of those two has a getter
 * here.
 */
package com.dorvivia.game.core.param;

import com.dorvivia.game.annotation.CheckParam;

/**
 * des: 角色信息参数，必填项由 @CheckParam 标注
 */
public class RoleParam extends SDKParam {
    /**
     * These are the exact stored keys; PayParam inherits them, so a payment request carries these
     * role entries too.
     */
    public static final String ROLE_SUBMIT_TYPE = "roleSubmitType";
    public static final String CP_USER_ID = "cpUserId";
    @CheckParam(description = "区服ID")
    public static final String SERVER_ID = "serverId";
    @CheckParam(description = "区服名称")
    public static final String SERVER_NAME = "serverName";
    @CheckParam(description = "角色ID")
    public static final String ROLE_ID = "roleId";
    @CheckParam(description = "角色名称")
    public static final String ROLE_NAME = "roleName";
    @CheckParam(description = "角色等级")
    public static final String ROLE_LEVEL = "roleLevel";
    public static final String ROLE_SEX = "roleSex";
    public static final String ROLE_POWER = "rolePower";
    public static final String ROLE_TICKET_COUNT = "roleTicketCount";
    public static final String ROLE_MONEY_COUNT = "roleMoneyCount";
    public static final String ROLE_PROFESSION_ID = "roleProfessionId";
    public static final String ROLE_PROFESSION_NAME = "roleProfessionName";
    public static final String VIP_LEVEL = "vipLevel";
    public static final String UNION_ID = "unionId";
    public static final String UNION_NAME = "unionName";
    public static final String CREATE_ROLE_TIME = "createRoleTime";

    /**
     * Stored as an int; this class defines no set of accepted values and offers no getter for it.
     */
    public RoleParam setRoleSubmitType(int roleSubmitType) {
        put(ROLE_SUBMIT_TYPE, roleSubmitType);
        return this;
    }

    public RoleParam setCpUserId(String cpUserId) {
        put(CP_USER_ID, cpUserId);
        return this;
    }

    public String getCpUserId() {
        return get(CP_USER_ID, "");
    }

    public RoleParam setServerId(String serverId) {
        put(SERVER_ID, serverId);
        return this;
    }

    public String getServerId() {
        return get(SERVER_ID, "");
    }

    public RoleParam setServerName(String serverName) {
        put(SERVER_NAME, serverName);
        return this;
    }

    public String getServerName() {
        return get(SERVER_NAME, "");
    }

    public RoleParam setRoleId(String roleId) {
        put(ROLE_ID, roleId);
        return this;
    }

    public String getRoleId() {
        return get(ROLE_ID, "");
    }

    public RoleParam setRoleName(String roleName) {
        put(ROLE_NAME, roleName);
        return this;
    }

    public String getRoleName() {
        return get(ROLE_NAME, "");
    }

    /**
     * Level is a string, so pass "35" rather than 35; the same holds for power, ticket count,
     * money count and VIP level.
     */
    public RoleParam setRoleLevel(String roleLevel) {
        put(ROLE_LEVEL, roleLevel);
        return this;
    }

    public String getRoleLevel() {
        return get(ROLE_LEVEL, "");
    }

    /**
     * Sex is a free-form string; no allowed values are enforced here.
     */
    public RoleParam setRoleSex(String roleSex) {
        put(ROLE_SEX, roleSex);
        return this;
    }

    public String getRoleSex() {
        return get(ROLE_SEX, "");
    }

    public RoleParam setRolePower(String rolePower) {
        put(ROLE_POWER, rolePower);
        return this;
    }

    public String getRolePower() {
        return get(ROLE_POWER, "");
    }

    public RoleParam setRoleTicketCount(String roleTicketCount) {
        put(ROLE_TICKET_COUNT, roleTicketCount);
        return this;
    }

    public String getRoleTicketCount() {
        return get(ROLE_TICKET_COUNT, "");
    }

    public RoleParam setRoleMoneyCount(String roleMoneyCount) {
        put(ROLE_MONEY_COUNT, roleMoneyCount);
        return this;
    }

    public String getRoleMoneyCount() {
        return get(ROLE_MONEY_COUNT, "");
    }

    /**
     * Profession ID and name are separate entries; setting one does not fill the other.
     */
    public RoleParam setRoleProfessionId(String roleProfessionId) {
        put(ROLE_PROFESSION_ID, roleProfessionId);
        return this;
    }

    public String getRoleProfessionId() {
        return get(ROLE_PROFESSION_ID, "");
    }

    public RoleParam setRoleProfessionName(String roleProfessionName) {
        put(ROLE_PROFESSION_NAME, roleProfessionName);
        return this;
    }

    public String getRoleProfessionName() {
        return get(ROLE_PROFESSION_NAME, "");
    }

    public RoleParam setVipLevel(String vipLevel) {
        put(VIP_LEVEL, vipLevel);
        return this;
    }

    public String getVipLevel() {
        return get(VIP_LEVEL, "");
    }

    /**
     * Union ID and name are likewise independent entries.
     */
    public RoleParam setUnionId(String unionId) {
        put(UNION_ID, unionId);
        return this;
    }

    public String getUnionId() {
        return get(UNION_ID, "");
    }

    public RoleParam setUnionName(String unionName) {
        put(UNION_NAME, unionName);
        return this;
    }

    public String getUnionName() {
        return get(UNION_NAME, "");
    }

    /**
     * Time is stored as a long; nothing here converts units, so use whatever unit the receiver of
     * this key expects.
     */
    public RoleParam setCreateRoleTime(long createRoleTime) {
        put(CREATE_ROLE_TIME, createRoleTime);
        return this;
    }
}
