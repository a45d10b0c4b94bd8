/*
 * Init options held as two boolean entries under fixed keys; each setter stores its flag and
 * returns this, so calls chain as in new
 * GameParam().setCanSwitchAccount(true).setCanLogout(false).
 */
package com.dorvivia.game.core.param;

/**
 * des: 初始化参数
 */
public class GameParam extends SDKParam {
    public static final String CAN_SWITCH_ACCOUNT = "canSwitchAccount";
    public static final String CAN_LOGOUT = "canLogout";

    public GameParam setCanSwitchAccount(boolean canSwitchAccount) {
        put(CAN_SWITCH_ACCOUNT, canSwitchAccount);
        return this;
    }

    public GameParam setCanLogout(boolean canLogout) {
        put(CAN_LOGOUT, canLogout);
        return this;
    }
}
