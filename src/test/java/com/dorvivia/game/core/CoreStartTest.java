/*
 * Checks two parts of the union SDK's core under Robolectric. The first is that the manifest's
 * application has loaded the publish and channel settings from the config file before any test
 * code runs. The second is that EventPublisher hands an event published on a worker thread to a
 * matching @Subscribe method only when the main looper runs, with the arguments in order.
 */
package com.dorvivia.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvivia.game.Constants;
import com.dorvivia.game.bus.EventPublisher;
import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreStartTest {

    @Test
    public void startLoadsTheConfigFiles() {
        // the manifest's Application (NineApplication) has started the union SDK
        assertEquals("com.dorvivia.game.publish.PublishGame", Constants.Publish.getSdk());
        assertEquals("com.dorvivia.game.channel.ChannelGame", Constants.Channel.getSdk());
        assertEquals("http://localhost:18080", Constants.Publish.getHost());
        assertEquals("http://localhost:18080", Constants.Channel.getHost());
        // the file lists one permission; the built-in default lists two
        assertEquals(Collections.singletonList("android.permission.READ_PHONE_STATE"), Constants.Publish.permission());
        // The channel section also lists a single permission, so neither section falls back to the
        // built-in list.
        assertEquals(Collections.singletonList("android.permission.READ_PHONE_STATE"), Constants.Channel.permission());
    }

    @Test
    public void publishReachesASubscriberWithItsArgumentsOnTheMainThread() throws Exception {
        final List<Object> got = new ArrayList<>();
        SDKEventReceiver receiver = new SDKEventReceiver() {
            // Matched by event code 4; the two String parameters receive the two published
            // arguments in order.
            @Subscribe(4)
            void onLoginSucc(String uid, String token) {
                got.add(uid);
                got.add(token);
                // Records whether delivery ran on the main looper's thread.
                got.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Published from a thread other than main, so delivery has to be posted across to
                // the main looper.
                EventPublisher.instance().publish(4, "10086", "tk");
                // Code 5 has no @Subscribe method on this receiver, so it adds nothing to got.
                EventPublisher.instance().publish(5, "ignored");
            }
        });
        worker.start();
        worker.join();
        // Right after join nothing has been delivered yet, because the delivery waits on the main
        // looper, which has not been run.
        assertTrue(got.isEmpty());
        // Runs the posted deliveries, and only now does onLoginSucc execute.
        shadowOf(Looper.getMainLooper()).idle();
        // uid, then token, then true from the main-thread check; "ignored" is absent because code
        // 5 had no subscriber.
        assertEquals(Arrays.<Object>asList("10086", "tk", true), got);
        // Detached so that later publishes in the same JVM no longer reach this receiver.
        receiver.detach();
    }
}
