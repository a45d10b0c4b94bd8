/*
 * Reads a login reply from data.user: user id and token default to "", and isRegister is true only
 * when the field equals 1.
 */
package com.dorvivia.game.publish.json;

/**
 * <code>PJUser</code>
 *    PublishPlatforms-JSON,User-JSON
 *<p>
 */
public class PJUser extends PJCode {

    /** 用户ID */
    public String getUserId() {
        return get("", "data", "user", "uid");
    }
    /** 用户Token */
    public String getToken() {
        return get("", "data", "user", "token");
    }


    /** 用户是否首次登陆 */
    public boolean isRegister() {
        return get(0, "data", "user", "isRegister") == 1;
    }

}
