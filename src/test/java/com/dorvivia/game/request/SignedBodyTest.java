/*
 * Checks, for both the SDK's RequestMap and the framework's MapUtils, that a key removed after
 * being put plays no part in the signature computed when the header is built.
 */
package com.dorvivia.game.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.torlelia.framework.util.MapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A key put and then removed is neither sent nor signed, so the sign matches the body the server gets. */
@RunWith(RobolectricTestRunner.class)
public class SignedBodyTest {

    @Test
    public void removedKeyLeavesTheUnionSdksSign() {
        // A one-element array lets the anonymous subclass hand the signed message back out.
        final String[] signed = new String[1];
        RequestMap request = new RequestMap("login") {
            @Override
            protected void sign(String message) {
                signed[0] = message;
            }
        };
        // buildHeader() is what calls sign(), so this line sets signed[0].
        request.put("openId", "u1").put("isRegister", "1").remove("isRegister").buildHeader();
        assertFalse(signed[0], signed[0].contains("isRegister"));
    }

    @Test
    public void removedKeyLeavesTheFrameworksSign() {
        MapUtils removed = MapUtils.create().put("openId", "u1").put("channelId", "c1").remove("channelId");
        String sign = removed.buildHeader().get("Sign");
        // The timestamp is read from the body, so the reference map below signs the very same
        // value.
        String timestamp = removed.buildBody().get("_timestamp");
        // Equal signs mean the removed channelId took no part in the signing.
        assertEquals(MapUtils.create().put("_timestamp", timestamp).put("openId", "u1").buildHeader().get("Sign"), sign);
    }
}
