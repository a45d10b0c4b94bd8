/*
 * Value holder for a user ID and token, set once in the constructor and exposed only through
 * getters.
 */
package com.torlelia.framework.callback;

/**
 * des: 聚合登录成功后的用户 ID 与 token
 */
public class UserInfo {
    private String userId;
    private String token;

    public UserInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
