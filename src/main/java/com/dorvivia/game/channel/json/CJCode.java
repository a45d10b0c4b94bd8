/*
 * Wraps a parsed response and reads its "code" and "message" fields; success holds only when the
 * code string parses to CODE_SUCCESS (0), and a non-numeric code makes parseInt throw.
 */
package com.dorvivia.game.channel.json;

import com.dorvivia.game.jackson.Jackson;

/**
 * 简单实现基本接口
 */

public class CJCode extends Jackson {
    private final int CODE_UNKNOWN = -1;
    private final int CODE_SUCCESS = 0;

    public boolean success() {
        return Integer.parseInt(get("" + CODE_UNKNOWN, "code")) == CODE_SUCCESS;
    }

    public String message() {
        return get("unknown error", "message");
    }

    public int code() {
        return Integer.parseInt(get("" + CODE_UNKNOWN, "code"));
    }

}
