/*
 * Describes a player's role for reporting, filled through chained setters. hashMap() builds a
 * fresh map of the non-empty fields under their sending names and adds the creation time as
 * formatted text, while toString gives a labelled multi-line dump. The dataType number is
 * reachable only through getDataType; neither hashMap nor toString includes it.
 */
package com.torlelia.framework.callback;

import android.text.TextUtils;

import com.torlelia.framework.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RoleInfo {
    /**
     * Equals the default of dataType, so 0 means no type has been set; it is not one of the
     * SubmitRoleType values.
     */
    private static final int SUBMIT_EXTRA_ERROR = 0;
    public static final int SUBMIT_EXTRA_ENTER_GAME = 1;//进入游戏
    public static final int SUBMIT_EXTRA_LEVEL_UP = 2;//角色升级
    public static final int SUBMIT_EXTRA_ENTER_COPY = 3;//关卡开始
    public static final int SUBMIT_EXTRA_LEAVE_COPY = 4;//关卡结束
    public static final int SUBMIT_EXTRA_CREATE_ROLE = 5;//创建角色

    /**
     * Source-only marker listing the five allowed values for setDataType; the compiler does not
     * enforce it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SUBMIT_EXTRA_ENTER_GAME, SUBMIT_EXTRA_LEVEL_UP, SUBMIT_EXTRA_ENTER_COPY, SUBMIT_EXTRA_LEAVE_COPY, SUBMIT_EXTRA_CREATE_ROLE})
    public @interface SubmitRoleType {
    }

    private int dataType = 0;
    private String cpUid = "";
    private String roleID = "";
    private String roleName = "";//角色名称
    private String roleLevel = "";//角色等级
    private String serverID = "";//服务器id
    private String serverName = "";//服务器名称
    private String vip = "0";
    /**
     * Has a non-empty default, so the union key appears in hashMap() unless setUnion is given an
     * empty value.
     */
    private String union = "暂无";//公会名
    /**
     * May hold seconds or milliseconds; formatCreateTime tells them apart by digit count.
     */
    private long createRoleTime = 0;

    public RoleInfo() {

    }

    /**
     * Returns an empty string, so the first slot of toString is blank; getCreateTime does the same
     * for the last slot.
     */
    public String getDataTypeString() {
        return "";
    }

    public String getCreateTime() {
        return "";
    }

    @Override
    public String toString() {
        // Ten %s slots are filled in argument order, and every line but the last ends in \r\n.
        String info =  "[提交数据类型:%s]\r\n"
                + "[游戏ID:%s]\r\n"
                + "[角色ID:%s]\r\n"
                + "[角色名:%s]\r\n"
                + "[角色等级:%s]\r\n"
                + "[服务器ID:%s]\r\n"
                + "[服务器名称:%s]\r\n"
                + "[VIP:%s]\r\n"
                + "[工会名:%s]\r\n"
                + "[角色创建时间:%s]";
        return String.format(info,
                getDataTypeString(),
                cpUid,
                roleID,
                roleName,
                roleLevel,
                serverID,
                serverName,
                vip,
                union,
                getCreateTime());
    }

    /**
     * Builds a new map on each call, so callers may change it freely; dataType is not included.
     */
    public Map hashMap(){
        Map map = new HashMap();
        put(map,"cpUid",cpUid);
        put(map,"roleId",roleID);
        put(map,"roleName",roleName);
        put(map,"roleLevel",roleLevel);
        put(map,"serverId",serverID);
        put(map,"serverName",serverName);
        put(map,"vip",vip);
        put(map,"union",union);
        put(map,"roleCreateAt",formatCreateTime());
        return map;
    }

    /**
     * A 10-digit value is treated as seconds, so 1500000000 becomes "1500000000000" milliseconds,
     * and any other length is used as milliseconds. The default 0 therefore formats as the epoch
     * in the device's default time zone. The result is non-empty, so roleCreateAt is always sent.
     */
    private String formatCreateTime() {
        String result = "";
        try {
            String timeStamp = "" + createRoleTime;
            // a 10-digit value is in seconds; pad it to milliseconds
            if (timeStamp.length() == 10) {
                timeStamp = timeStamp + "000";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = sdf.format(new Date(Long.parseLong(timeStamp)));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Skips a null or empty key or value, so such fields are absent from the map rather than
     * present as empty strings.
     */
    private RoleInfo put(Map map,String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
            map.put(key, value);
        return this;
    }

    public int getDataType() {
        return dataType;
    }

    public String getCpUid() {
        return cpUid;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vip;
    }

    public String getUnion() {
        return union;
    }

    public long getCreateRoleTime() {
        return createRoleTime;
    }

    /**
     * The annotation limits callers to the five SubmitRoleType constants at source level only; any
     * int is stored as given.
     */
    public RoleInfo setDataType(@SubmitRoleType int dataType) {
        this.dataType = dataType;
        return this;
    }

    public RoleInfo setCpUid(String cpUid) {
        this.cpUid = cpUid;
        return this;
    }

    public RoleInfo setRoleID(String roleID) {
        this.roleID = roleID;
        return this;
    }

    public RoleInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public RoleInfo setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public RoleInfo setServerID(String serverID) {
        this.serverID = serverID;
        return this;
    }

    public RoleInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public RoleInfo setVip(String vip) {
        this.vip = vip;
        return this;
    }

    public RoleInfo setUnion(String union) {
        this.union = union;
        return this;
    }

    public RoleInfo setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
        return this;
    }
}
