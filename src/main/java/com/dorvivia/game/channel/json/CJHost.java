/*
 * Exposes the url value nested under data, read through the inherited get helper with an empty
 * string as its first argument.
 */
package com.dorvivia.game.channel.json;

/**
 * 备用域名
 */
public class CJHost extends CJCode {

    public String getUrl() {
        return get("", "data", "url");
    }
}
