/*
 * Runs the self-publish configuration end to end under Robolectric. ConfiguredApp.Self makes the
 * union SDK read config-self.json. The test drives init, login, role, pay and exit through
 * DroidSdk.Game and waits on the SdkEvents receiver for the event each job ends in. The local
 * BackendServer has to be up before init, because the splash calls the channel server's own init
 * and active paths. DelegateGame's paid flag decides the pay outcome: unpaid ends in event 8, paid
 * in event 7.
 */
package com.dorvivia.game.channel.selfgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.gjxjl.tmzy.SdkEvents.pay;
import static com.gjxjl.tmzy.SdkEvents.role;

import android.app.Activity;

import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.GameParam;
import com.dorvivia.game.plugin.channel.selfgame.DelegateGame;
import com.gjxjl.tmzy.ConfiguredApp;
import com.gjxjl.tmzy.Device;
import com.gjxjl.tmzy.SdkEvents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import backend.BackendServer;

/**
 * The self-publish configuration (config-self.json): SelfPublishGame, its splash on the channel server's own
 * paths, then the self-publish channel plugin; each job through DroidSdk.Game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfiguredApp.Self.class)
public class SelfPublishFlowTest {

    /**
     * Set only partway through the test, so tearDown checks for null; a failure before
     * BackendServer.start then causes no second error.
     */
    private BackendServer backend;
    private final SdkEvents receiver = new SdkEvents();

    @After
    public void tearDown() {
        // setPaid is called on the class, so the flag outlives this test instance and is reset
        // here to keep the next test's first pay unpaid.
        DelegateGame.setPaid(false);
        receiver.detach();
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void everyJobThroughTheSelfPublishChannel() throws Exception {
        Device device = new Device().grantAll();
        Activity activity = device.launch(Activity.class);
        // Registered before init, so the event that init produces has a listener.
        DroidSdk.Game.registerSDKEventReceiver(receiver);

        // init: the splash on the channel server's own init and active
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        DroidSdk.Game.init(activity, new GameParam().setCanSwitchAccount(false).setCanLogout(true));
        // Steps the device until event 1 arrives; only after that are the two server paths
        // checked.
        receiver.waitFor(device, 1);
        assertFalse(backend.received("/v2/own/android/init").isEmpty());
        assertFalse(backend.received("/v2/own/active").isEmpty());

        // login: the plugin's channel user
        DroidSdk.Game.login(activity, null);
        // Element 1 of the event list is the first event argument, the user id. Its "self" prefix
        // shows the user came through the self-publish plugin, while DefaultPublishFlowTest sees
        // the channel's "ch" ids.
        assertTrue(((String) receiver.waitFor(device, 4).get(1)).startsWith("self"));

        DroidSdk.Game.role(activity, role("小明"));
        receiver.waitFor(device, 26);

        DroidSdk.Game.pay(activity, pay("cp-1"));
        // With the paid flag still false, the first pay ends in event 8, whose first argument is
        // the expected failure text.
        assertEquals("未支付", receiver.waitFor(device, 8).get(1));
        DelegateGame.setPaid(true);
        DroidSdk.Game.pay(activity, pay("cp-2"));
        // Once paid, event 7 carries back the id that was passed to pay, here cp-2.
        assertEquals("cp-2", receiver.waitFor(device, 7).get(1));

        DroidSdk.Game.exit(activity, null);
        receiver.waitFor(device, 15);
    }
}
