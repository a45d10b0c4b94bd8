/*
 * Stand-in for the self-publish channel plugin (the class SelfPublishGame and HardChannelGame create by
 * name): the plugin is outside code, loaded at run time, and is not rebuilt here. It behaves as the channel
 * stand-in does (pay unpaid unless a test's own call sets it paid with setPaid(true)); its login gives a
 * self-publish user derived from this device and a fresh token.
 */
package com.dorvivia.game.plugin.channel.selfgame;

import android.app.Activity;

import com.dorvivia.game.channel.ChannelGame;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.core.param.UserParam;
import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.util.Device;

import java.util.UUID;

public class DelegateGame extends ChannelGame {

    @Override
    public void login(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        succ.accept(new UserParam()
                .setUserId("self" + Device.deviceId(activity).replace("-", "").substring(0, 12))
                .setUserToken(UUID.randomUUID().toString()));
    }
}
