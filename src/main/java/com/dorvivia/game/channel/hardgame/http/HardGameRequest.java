/*
 * A request map for the hard-core channel that keeps every ChannelRequest behaviour; the
 * no-argument factory uses an empty function name.
 */
package com.dorvivia.game.channel.hardgame.http;

import com.dorvivia.game.channel.http.ChannelRequest;

public class HardGameRequest extends ChannelRequest {

    public static HardGameRequest createHardGame() {
        return new HardGameRequest("");
    }

    public static HardGameRequest createHardGame(String function) {
        return new HardGameRequest(function);
    }

    protected HardGameRequest(String function) {
        super(function);
    }
}
