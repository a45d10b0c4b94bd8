/*
 * Login response that exposes userId and token through plain getters over deserialized fields.
 */
package com.torlelia.framework.http;

/**
 * des: 聚合登录接口返回的 userId 与 token
 */
public class UserBean extends JsonBean {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
