package com.dorvivia.game.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.List;

/** The proxy every channel call goes through: what the caller sees when the target throws or is missing. */
public class ProxyCompatTest {

    @Test
    public void targetExceptionsAndMissingTargetsReachTheCallerAsPlainResults() {
        List<String> list = ProxyCompat.proxy("java.util.ArrayList", new Class[] {List.class});
        try {
            list.get(0);
            fail();
        } catch (IndexOutOfBoundsException expected) {
            // the target's own exception, not a wrapper
        }

        List<String> missing = ProxyCompat.proxy("com.gjxjl.tmzy.NoSuchChannel", new Class[] {List.class});
        assertEquals(0, missing.size());
        assertFalse(missing.isEmpty());
    }
}
