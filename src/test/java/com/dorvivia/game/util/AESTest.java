/*
 * Round-trips text with non-ASCII characters through AES after init with a four-character IV.
 */
package com.dorvivia.game.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AESTest {

    @Test
    public void decryptReadsWhatEncryptWroteWithAShortIv() {
        AES.init("secret", "iv12");
        assertEquals("小明:42", AES.decrypt(AES.encryptToString("小明:42")));
    }
}
