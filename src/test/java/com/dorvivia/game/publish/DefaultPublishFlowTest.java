/*
 * Runs the pass-through configuration under Robolectric. ConfiguredApp.Default loads
 * config-default.json, and each job goes from DroidSdk.Game to the channel SDK. No backend server
 * is started at any point. Every step waits on the SdkEvents receiver for the event the job ends
 * in, and ChannelGame's paid flag, set through the class, decides the pay outcome.
 */
package com.dorvivia.game.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.gjxjl.tmzy.SdkEvents.pay;
import static com.gjxjl.tmzy.SdkEvents.role;

import android.app.Activity;

import com.dorvivia.game.channel.ChannelGame;
import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.GameParam;
import com.gjxjl.tmzy.ConfiguredApp;
import com.gjxjl.tmzy.Device;
import com.gjxjl.tmzy.SdkEvents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The pass-through configuration (config-default.json): DefaultPublishGame hands each job straight to the
 * channel SDK, with no splash and no server; each job through DroidSdk.Game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfiguredApp.Default.class)
public class DefaultPublishFlowTest {

    private final SdkEvents receiver = new SdkEvents();

    @After
    public void tearDown() {
        // The flag is set through the class, so it is reset here to keep the next test's first pay
        // unpaid.
        ChannelGame.setPaid(false);
        receiver.detach();
    }

    @Test
    public void everyJobPassesToTheChannel() {
        Device device = new Device().grantAll();
        Activity activity = device.launch(Activity.class);
        DroidSdk.Game.registerSDKEventReceiver(receiver);

        DroidSdk.Game.init(activity, new GameParam().setCanSwitchAccount(false).setCanLogout(true));
        // Event 1 arrives with no server running, because nothing is contacted in this
        // configuration.
        receiver.waitFor(device, 1);

        // login: the channel's user as it is
        DroidSdk.Game.login(activity, null);
        // The channel's user id reaches the game unchanged, hence its "ch" prefix.
        assertTrue(((String) receiver.waitFor(device, 4).get(1)).startsWith("ch"));

        DroidSdk.Game.role(activity, role("小明"));
        receiver.waitFor(device, 26);

        DroidSdk.Game.pay(activity, pay("cp-1"));
        // Before setPaid(true) the pay ends in event 8, carrying the failure text.
        assertEquals("未支付", receiver.waitFor(device, 8).get(1));
        ChannelGame.setPaid(true);
        DroidSdk.Game.pay(activity, pay("cp-2"));
        assertEquals("cp-2", receiver.waitFor(device, 7).get(1));

        DroidSdk.Game.exit(activity, null);
        receiver.waitFor(device, 15);
    }
}
