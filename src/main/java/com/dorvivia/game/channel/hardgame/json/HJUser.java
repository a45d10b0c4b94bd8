/*
 * Reads the logged-in user from a login reply: the token from data.token and every other field
 * from under data.user.
 */
package com.dorvivia.game.channel.hardgame.json;

import android.text.TextUtils;

import com.dorvivia.game.channel.json.CJUser;

public class HJUser extends CJUser {

    @Override
    public boolean success() {
        // A login succeeds only when the parent check passes and both uid and token are non-empty,
        // so a success code alone is not enough.
        return (super.success() && !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getToken()));
    }

    @Override
    public String getUserId() {
        return get("", "data", "user", "uid");
    }

    @Override
    public String getToken() {
        return get("", "data", "token");
    }

    public String getUserName() {
        // The mobile number is used when present; otherwise data.user.name is used.
        return TextUtils.isEmpty(getMobile()) ? get("", "data", "user", "name") : getMobile();
    }

    public String getPassword() {
        return get("", "data", "user", "password");
    }

    public String getMobile() {
        return get("", "data", "user", "mobile");
    }

    public boolean getRealName() {
        return get(false, "data", "user", "realname");
    }

    public String getRealNameCard() {
        return get("", "data", "user", "idNo");
    }

    public boolean openIndulgeCheck() {
        // True only when data.user.payment equals 1; 0 is passed as the fallback, which gives
        // false.
        return get(0, "data", "user", "payment") == 1;
    }

    public String getOpenId() {
        return get("", "data", "user", "open_id");
    }
}
