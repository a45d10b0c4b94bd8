/*
 * Drives SYHHelper as Unity would, after launching PermissionActivity on a Device with every
 * permission granted, and checks two things: the messages Unity receives and the requests the
 * local BackendServer recorded. Each SYHHelper call that answers Unity is followed by next(), so
 * calls and answers pair up in order. The backend is started inside the test and stopped in
 * tearDown, which also clears the paid flag, so the unpaid-then-paid purchase order starts unpaid
 * on every run.
 */
package com.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.dorvivia.game.channel.ChannelGame;
import com.gjxjl.tmzy.Device;
import com.torlelia.framework.act.PermissionActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import backend.BackendServer;

/** The game's script as Unity calls SYHHelper, from the launcher on, and what Unity receives back. */
@RunWith(RobolectricTestRunner.class)
public class SYHHelperTest {

    /**
     * Comma-separated purchase fields; the product id sits between the 11th and 12th commas, so
     * replacing ",p1," with ",," blanks only that field.
     */
    private static final String PURCHASE = "cp-1,s1,一区,r1,10,小明,x,60,0,x,6.00,p1,钻石,60钻石";

    private BackendServer backend;
    private Device device;

    /**
     * ChannelGame's paid flag is static, so it is reset here or a later test would start with
     * purchases already paid.
     */
    @After
    public void tearDown() {
        ChannelGame.setPaid(false);
        backend.stop();
    }

    /**
     * Counts Unity's messages before running the device for up to 20 s until one more arrives,
     * then returns the message at the old count, so only the first new one is returned. The
     * "SDKClient.OnMessage: " prefix is stripped, so "SDKClient.OnMessage: PURCHASE_SUCCEED|"
     * becomes "PURCHASE_SUCCEED|".
     */
    private String next() {
        final int before = UnityPlayer.messages.size();
        assertTrue(device.runUntil(() -> UnityPlayer.messages.size() > before, 20000));
        return UnityPlayer.messages.get(before).replace("SDKClient.OnMessage: ", "");
    }

    @Test
    public void scriptReachesTheServerAndUnity() throws Exception {
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        device = new Device().grantAll();
        device.launch(PermissionActivity.class);
        // Init is over once SYHHelper has logged under the HELPER tag; its first entry is the init
        // result.
        assertTrue(device.runUntil(() -> !ShadowLog.getLogsForTag("HELPER").isEmpty(), 30000));
        assertEquals("SDK init succeed.", ShadowLog.getLogsForTag("HELPER").get(0).msg);
        SYHHelper game = device.find(SYHHelper.class);

        game.login();
        String login = next();
        Map<String, String> answer = backend.received("/v2/game/login").get(0);
        // The login message is "LOGIN_SUCCEED|token,uid": cutting the prefix and splitting on the
        // comma gives the token at index 0 and the uid at 1, both of which must appear in the JSON
        // the backend answered.
        String[] tokenUid = login.substring("LOGIN_SUCCEED|".length()).split(",");
        assertTrue(login.startsWith("LOGIN_SUCCEED|"));
        assertTrue(answer.get("answer").contains("\"token\":\"" + tokenUid[0] + "\""));
        assertTrue(answer.get("answer").contains("\"userId\":\"" + tokenUid[1] + "\""));

        game.setData("10,r1,小明,0,x,一区,s1,无,1700000000", 2);
        // Waits on the publish endpoint, then reads what the game endpoint got; for the call with
        // 2 the publish endpoint receives roleSubmitType "100".
        assertTrue(device.runUntil(() -> backend.received("/v2/publish/role-info").size() == 1, 20000));
        Map<String, String> role = backend.received("/v2/game/role-info").get(0);
        assertEquals("小明", role.get("roleName"));
        assertEquals("s1", role.get("serverId"));
        assertEquals("100", backend.received("/v2/publish/role-info").get(0).get("roleSubmitType"));

        game.purchase(PURCHASE);
        // The first purchase fails because ChannelGame is not yet marked paid; the same string
        // succeeds once it is.
        assertEquals("PURCHASE_FAILED|未支付", next());
        ChannelGame.setPaid(true);
        game.purchase(PURCHASE);
        assertEquals("PURCHASE_SUCCEED|", next());
        game.purchase(PURCHASE.replace(",p1,", ",,"));
        assertEquals("PURCHASE_FAILED|productId = null\n", next());

        game.copyTextToClipboard("player-42");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A missing asset gives null; a packaged one gives its bytes.
        assertNull(game.loadAssets("no/such.file"));
        assertNotNull(game.loadAssets("com.dorvivia.game/config.json"));

        game.logout();
        // Logout reaches Unity as a SWITCH_ACCOUNT message.
        assertEquals("SWITCH_ACCOUNT|", next());
    }
}
