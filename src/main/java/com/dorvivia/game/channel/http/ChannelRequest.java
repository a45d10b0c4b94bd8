/*
 * Extends RequestMap's build hooks with channel plugin behaviour. After the base update, the
 * plugin may adjust the request. Signing adds a Sign header taken from the plugin, and device info
 * adds the pkgid header. Secret entries are kept encrypted in a __security field.
 */
package com.dorvivia.game.channel.http;

import android.content.Context;
import android.text.TextUtils;

import com.dorvivia.game.compat.MetaCompat;
import com.dorvivia.game.request.RequestMap;

public class ChannelRequest extends RequestMap {

    public static ChannelRequest create() {
        return new ChannelRequest("");
    }

    public static ChannelRequest create(String function) {
        return new ChannelRequest(function);
    }

    public static String decrypt(String data){
        return ChannelHttpPlugin.decrypt(data);
    }

    protected ChannelRequest(String function) {
        super(function);
    }

    @Override
    protected void update(Context context) {
        super.update(context);
        ChannelHttpPlugin.update(this);
    }

    @Override
    protected void sign(String urlQuery) {
        super.sign(urlQuery);
        String sign = ChannelHttpPlugin.sign(urlQuery);
        // Only a non-empty plugin signature is added, so with no plugin this step sets no Sign
        // header.
        if (!TextUtils.isEmpty(sign)) {
            putHeader("Sign", sign);
        }
    }

    @Override
    protected void device(Context context) {
        super.device(context);
        // Reads the package id from manifest meta-data, with an empty string as the fallback.
        putHeader("pkgid", MetaCompat.MetaData.get("com.dorvivia.game.package.id", ""));
    }

    @Override
    public RequestMap putSecret(String key, String value) {
        RequestMap request = super.putSecret(key, value);
        // __security is rewritten after every putSecret with the encryption of whatever getSecret
        // currently returns.
        put("__security", ChannelHttpPlugin.encrypt(request.getSecret()));
        return request;
    }
}
