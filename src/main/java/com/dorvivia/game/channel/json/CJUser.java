/*
 * Reads a user response; success also requires a non-empty uid and token, so a zero code with
 * either one blank still counts as failure.
 */
package com.dorvivia.game.channel.json;

import android.text.TextUtils;

/**
 * 获取渠道用户信息
 */

public class CJUser extends CJCode {

    @Override
    public boolean success() {
        return super.success() && !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getToken());
    }

    public String getUserId() {
        return get("", "data", "user", "uid");
    }

    public String getToken() {
        return get("", "data", "token");
    }
}
