package com.dorvivia.game.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.gjxjl.tmzy.SdkEvents.pay;
import static com.gjxjl.tmzy.SdkEvents.role;

import android.app.Activity;

import com.dorvivia.game.app.Dctivity;
import com.dorvivia.game.app.Rctivity;
import com.dorvivia.game.channel.ChannelGame;
import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.GameParam;
import com.gjxjl.tmzy.Device;
import com.gjxjl.tmzy.SdkEvents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Each job of the union SDK through DroidSdk.Game, as com.torlelia.framework.listener calls it, ending in
 * PublishGame (config publish.sdk) on the backend stand-in and the channel stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishFlowTest {

    private BackendServer backend;
    private final SdkEvents receiver = new SdkEvents();

    @After
    public void tearDown() {
        ChannelGame.setPaid(false);
        receiver.detach();
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void everyJobEndsInItsEvent() throws Exception {
        Device device = new Device().grantAll();
        Activity activity = device.launch(Activity.class);
        DroidSdk.Game.registerSDKEventReceiver(receiver);

        // init: with the server down the splash keeps retrying and reports nothing
        DroidSdk.Game.init(activity, new GameParam().setCanSwitchAccount(false).setCanLogout(true));
        device.runUntil(() -> false, 1500);
        assertTrue(device.find(Dctivity.class) != null);
        assertEquals(new ArrayList<>(), receiver.events);

        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        receiver.waitFor(device, 1);
        assertFalse(backend.received("/v2/publish/android/init").isEmpty());
        assertFalse(backend.received("/v2/publish/active").isEmpty());
        assertEquals(null, device.find(Rctivity.class));

        // login with the server down: the game hears that it failed
        backend.stop();
        DroidSdk.Game.login(activity, null);
        assertEquals("登录失败", receiver.waitFor(device, 5).get(1));
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);

        // login: the server's uid and token
        DroidSdk.Game.login(activity, null);
        List<Object> login = receiver.waitFor(device, 4);
        Map<String, String> request = backend.received("/v2/publish/login").get(0);
        assertEquals(request.get("openId").length() > 0, true);
        assertEquals(BackendServer.uidOf(request.get("openId")), login.get(1));
        assertEquals(32, ((String) login.get(2)).length());

        // role: complete, then without a role name
        DroidSdk.Game.role(activity, role("小明"));
        receiver.waitFor(device, 26);
        assertEquals(1, backend.received("/v2/publish/role-info").size());
        DroidSdk.Game.role(activity, role(""));
        assertEquals("角色名称为空\n", receiver.waitFor(device, 27).get(1));
        assertEquals(1, backend.received("/v2/publish/role-info").size());

        // pay: unpaid, then paid
        DroidSdk.Game.pay(activity, pay("cp-1"));
        assertEquals("未支付", receiver.waitFor(device, 8).get(1));
        ChannelGame.setPaid(true);
        DroidSdk.Game.pay(activity, pay("cp-2"));
        assertEquals("cp-2", receiver.waitFor(device, 7).get(1));
        assertEquals(2, backend.received("/v2/publish/pay-order/generate").size());

        DroidSdk.Game.logout(activity, null);
        receiver.waitFor(device, 13);
        // logged out: the publish server is not asked for an order
        DroidSdk.Game.pay(activity, pay("cp-3"));
        assertEquals("用户登录状态失效", receiver.waitFor(device, 8).get(1));

        DroidSdk.Game.exit(activity, null);
        receiver.waitFor(device, 15);
    }
}
