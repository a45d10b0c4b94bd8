/*
 * Request map for the publish endpoints. It adds the game id header from manifest metadata, lets
 * the plugin adjust the request once the device fields are filled, and attaches the plugin's
 * signature as a Sign header. These hooks run inside the RequestMap constructor.
 */
package com.dorvivia.game.publish.http;

import android.content.Context;
import android.text.TextUtils;

import com.dorvivia.game.compat.MetaCompat;
import com.dorvivia.game.request.RequestMap;

/**
 *  <code>PublishRequest</code>
 *      发布请求
 * <p>
 */
public class PublishRequest extends RequestMap {

    public static PublishRequest create(String function) {
        return new PublishRequest(function);
    }

    protected PublishRequest(String function) {
        super(function);
    }

    @Override
    protected void device(Context context) {
        super.device(context);
        // If the metadata lookup yields an empty value, add() discards it and no gameid header is
        // sent.
        putHeader("gameid", MetaCompat.MetaData.get(PublishHttpClient.GAME_ID, ""));
    }

    @Override
    protected void update(Context context) {
        super.update(context);
        PublishHttpPlugin.update(this);
    }

    @Override
    protected void sign(String message) {
        super.sign(message);
        String sign = PublishHttpPlugin.sign(message);
        // The header is left out when signing fails or the plugin returns nothing.
        if(!TextUtils.isEmpty(sign)) {
            putHeader("Sign", sign);
        }
    }

}
