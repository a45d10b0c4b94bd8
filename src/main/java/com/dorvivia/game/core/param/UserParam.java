/*
 * Login result with a user ID, a token and a register flag under fixed keys; ID and token read
 * back passing "" as the default to get, and setters return this for chaining. The register flag
 * has a setter only.
 */
package com.dorvivia.game.core.param;

/**
 * des: 登录结果参数
 */
public class UserParam extends SDKParam {
    public static final String USER_ID = "userId";
    public static final String USER_TOKEN = "userToken";
    public static final String IS_REGISTER = "isRegister";

    public String getUserId() {
        return get(USER_ID, "");
    }

    public String getUserToken() {
        return get(USER_TOKEN, "");
    }

    public UserParam setUserId(String userId) {
        put(USER_ID, userId);
        return this;
    }

    public UserParam setUserToken(String userToken) {
        put(USER_TOKEN, userToken);
        return this;
    }

    public UserParam setRegister(boolean register) {
        put(IS_REGISTER, register);
        return this;
    }
}
