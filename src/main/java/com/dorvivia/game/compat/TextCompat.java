/*
 * Returns a string's length, counting null as zero.
 */
package com.dorvivia.game.compat;

public class TextCompat {

    public static int length(String text) {
        return text == null ? 0 : text.length();
    }

}
