/*
 * Reads a channel reply's status from its top-level code and message fields, with -1 and "unknown
 * error" passed as fallbacks; only code 0 counts as success.
 */
package com.dorvivia.game.channel.hardgame.json;

import com.dorvivia.game.channel.json.CJCode;

public class HJCode extends CJCode {

    private final int CODE_UNKNOWN = -1;
    private final int CODE_SUCCESS = 0;


    public HJCode() {
    }

    @Override
    public boolean success() {
        // The code is fetched as text and then parsed, so a non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(get(String.valueOf(CODE_UNKNOWN), "code")) == CODE_SUCCESS;
    }

    @Override
    public String message() {
        return get("unknown error", "message");
    }

    @Override
    public int code() {
        return Integer.parseInt(get(String.valueOf(CODE_UNKNOWN), "code"));
    }

}
