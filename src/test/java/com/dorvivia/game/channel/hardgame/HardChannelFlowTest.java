package com.dorvivia.game.channel.hardgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.gjxjl.tmzy.SdkEvents.pay;
import static com.gjxjl.tmzy.SdkEvents.role;

import android.app.Activity;

import com.dorvivia.game.app.Dctivity;
import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.GameParam;
import com.dorvivia.game.hard.ChannelGame;
import com.dorvivia.game.plugin.channel.selfgame.app.PayActivity;
import com.gjxjl.tmzy.ConfiguredApp;
import com.gjxjl.tmzy.Device;
import com.gjxjl.tmzy.SdkEvents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The hard channel configuration (config-hard.json): PublishGame on the publish server, then HardChannelGame
 * on the channel server with the hard channel plugin; each job through DroidSdk.Game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfiguredApp.Hard.class)
public class HardChannelFlowTest {

    private BackendServer backend;
    private BackendServer backup;
    private final SdkEvents receiver = new SdkEvents();

    @After
    public void tearDown() {
        ChannelGame.setPaid(false);
        PayActivity.setPaid(false);
        receiver.detach();
        if (backend != null) {
            backend.stop();
        }
        if (backup != null) {
            backup.stop();
        }
    }

    @Test
    public void everyJobThroughTheHardChannel() throws Exception {
        final Device device = new Device().grantAll();
        Activity activity = device.launch(Activity.class);
        DroidSdk.Game.registerSDKEventReceiver(receiver);

        // init: the publish splash, then the channel splash with the main channel host down; it takes
        // the host that the backup host's data.json gives
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        DroidSdk.Game.init(activity, new GameParam().setCanSwitchAccount(false).setCanLogout(true));
        assertTrue(device.runUntil(() -> !backend.received("/v2/publish/active").isEmpty()
                && device.find(Dctivity.class) == null, 20000));
        backend.stop();
        backup = BackendServer.start(18081);
        receiver.waitFor(device, 1);
        assertEquals(1, backup.received("/data.json").size());
        assertFalse(backup.received("/v2/hardcore/android/init").isEmpty());
        assertFalse(backup.received("/v2/hardcore/active").isEmpty());

        // login: the channel user from the channel server, then the publish server's user
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        DroidSdk.Game.login(activity, null);
        List<Object> login = receiver.waitFor(device, 4);
        Map<String, String> channelLogin = backup.received("/v2/hardcore/login").get(0);
        String channelUid = BackendServer.uidOf("hardcore:" + channelLogin.get("certificate"));
        assertEquals(channelUid, backend.received("/v2/publish/login").get(0).get("openId"));
        assertEquals(BackendServer.uidOf(channelUid), login.get(1));

        DroidSdk.Game.role(activity, role("小明"));
        receiver.waitFor(device, 26);

        // pay: the channel server's order with the channel token, then the channel pays: unpaid, paid
        DroidSdk.Game.pay(activity, pay("cp-1"));
        assertEquals("未支付", receiver.waitFor(device, 8).get(1));
        Map<String, String> payment = backup.received("/v2/hardcore/payment").get(0);
        assertEquals(channelLogin.get("certificate"), payment.get("certificate"));
        assertEquals("6.00", payment.get("price"));
        assertEquals("1", payment.get("quantity"));
        assertTrue(payment.get("answer").contains("\"switchPay\":0"));
        ChannelGame.setPaid(true);
        DroidSdk.Game.pay(activity, pay("cp-2"));
        assertEquals("cp-2", receiver.waitFor(device, 7).get(1));

        // switchPay 1: the channel's own recharge page; left unpaid, then paid
        backup.setSwitchPay(true);
        DroidSdk.Game.pay(activity, pay("cp-3"));
        assertEquals("用户取消", receiver.waitFor(device, 8).get(1));
        PayActivity.setPaid(true);
        DroidSdk.Game.pay(activity, pay("cp-4"));
        assertEquals("cp-4", receiver.waitFor(device, 7).get(1));
        assertEquals(4, backup.received("/v2/hardcore/payment").size());

        DroidSdk.Game.exit(activity, null);
        receiver.waitFor(device, 15);
    }
}
