/*
 * Runs NineGame's jobs one after another on a simulated Device against a local BackendServer:
 * init, login, role submission, three payments, logout, a second login, two exits, and a blocked
 * login. Every job gets callbacks built by ok() and error() that append a string to results, and
 * waitFor() runs the device until a matching string appears, then removes it so a later job with
 * the same name is matched afresh. After each job the test also checks what the backend recorded
 * for the matching endpoint. tearDown stops the backend and clears ChannelGame's static paid flag.
 */
package com.torlelia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvivia.game.channel.ChannelGame;
import com.gjxjl.tmzy.Device;
import com.torlelia.framework.act.DarkListActivity;
import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.OrderInfo;
import com.torlelia.framework.callback.PayInfo;
import com.torlelia.framework.callback.RoleInfo;
import com.torlelia.framework.callback.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * NineGame, as the game calls it, from the program's own start (the manifest's NineApplication) through the
 * union SDK to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NineGameTest {

    private BackendServer backend;
    private Device device;
    private final List<Object> results = new ArrayList<>();

    /**
     * Records the job name, or for an OrderInfo "job:orderId", with the order id read from the
     * private field by reflection, e.g. "pay:" followed by the id the second payment returns.
     */
    private <T> Callback<T> ok(final String job) {
        return new Callback<T>() {
            @Override
            public void call(T value) {
                results.add(value instanceof OrderInfo ? job + ":" + ReflectionHelpers.getField(value, "orderId") : job);
            }
        };
    }

    /**
     * Records "job error:" plus the throwable's message, e.g. "pay error:productId = null\n" for
     * the blank product.
     */
    private Callback<Throwable> error(final String job) {
        return new Callback<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                results.add(job + " error:" + throwable.getMessage());
            }
        };
    }

    /**
     * Matches by prefix, so "login" would also match "login again"; the test waits for each result
     * before starting the next job, so results holds at most the strings not yet waited for.
     */
    private Object waitFor(final String prefix) {
        assertTrue(prefix + " in " + results, device.runUntil(() -> find(prefix) != null, 20000));
        Object found = find(prefix);
        results.remove(found);
        return found;
    }

    /**
     * Returns the first result whose text starts with prefix, or null if none does.
     */
    private Object find(String prefix) {
        for (Object result : results) {
            if (result.toString().startsWith(prefix)) {
                return result;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        ChannelGame.setPaid(false);
        backend.stop();
    }

    @Test
    public void eachJobEndsInItsCallback() throws Exception {
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        device = new Device().grantAll();
        // A plain Activity is enough for NineGame; onCreate gets it before doInit runs.
        Activity activity = device.launch(Activity.class);
        NineGame game = NineGame.getInstance();
        game.onCreate(activity);

        game.doInit(activity, this.<Integer>ok("init"), error("init"));
        assertEquals("init", waitFor("init"));
        // Init makes exactly one request to the game's init endpoint.
        assertEquals(1, backend.received("/v2/game/android/init").size());

        // The logout callback is registered once here and is what doLogout later fires.
        game.setLogoutCallback(this.<Integer>ok("logout"));
        game.doLogin(activity, this.<Integer>ok("login"), error("login"));
        assertEquals("login", waitFor("login"));
        Map<String, String> login = backend.received("/v2/game/login").get(0);
        UserInfo user = game.getUserInfo();
        assertTrue(login.get("answer").contains("\"token\":\"" + user.getToken() + "\""));
        assertTrue(login.get("answer").contains("\"userId\":\"" + user.getUserId() + "\""));
        // The login request must carry a sign header.
        assertNotNull(login.get("header:sign"));
        // the game's own server is reached over https
        assertEquals("localhost:" + BackendServer.TLS_PORT, login.get("header:host"));

        game.submitRoleInfo(new RoleInfo().setDataType(1).setCpUid("cp").setRoleID("r1").setRoleName("小明")
                .setRoleLevel("10").setServerID("s1").setServerName("一区").setVip("0").setUnion("无")
                .setCreateRoleTime(1700000000L));
        assertTrue(device.runUntil(() -> backend.received("/v2/publish/role-info").size() == 1, 20000));
        // The role submission carries the token from the login as a header.
        assertEquals(user.getToken(), backend.received("/v2/game/role-info").get(0).get("header:token"));

        game.doPay(activity, pay("p1"), this.<OrderInfo>ok("pay"), error("pay"));
        assertEquals("pay error:未支付", waitFor("pay"));
        ChannelGame.setPaid(true);
        game.doPay(activity, pay("p1"), this.<OrderInfo>ok("pay"), error("pay"));
        Object paid = waitFor("pay");
        // Index 1 is the second pay request, the first paid one; its answer must hold the order id
        // the callback got.
        assertTrue(backend.received("/v2/game/channel/pay").get(1).get("answer")
                .contains("\"orderId\":\"" + paid.toString().substring("pay:".length()) + "\""));
        game.doPay(activity, pay(""), this.<OrderInfo>ok("pay"), error("pay"));
        // A blank product id fails with this exact message, trailing newline included.
        assertEquals("pay error:productId = null\n", waitFor("pay"));

        game.doLogout(activity);
        assertEquals("logout", waitFor("logout"));
        // a later login and exit report to their own callbacks, not the first call's
        game.doLogin(activity, this.<Integer>ok("login again"), error("login again"));
        assertEquals("login again", waitFor("login again"));

        game.doExit(activity, this.<Integer>ok("exit"), error("exit"));
        assertEquals("exit", waitFor("exit"));
        // A second doExit also reports to its own callback.
        game.doExit(activity, this.<Integer>ok("exit again"), error("exit again"));
        assertEquals("exit again", waitFor("exit again"));

        // a blocked account: the server answers errorCode 501 and the dark list opens
        backend.blockAccount(login.get("openId"));
        // The openId comes from the first login request; with it blocked, the new login opens
        // DarkListActivity, and its callbacks are not checked.
        game.doLogin(activity, this.<Integer>ok("login"), error("login"));
        assertTrue(device.runUntil(() -> device.find(DarkListActivity.class) != null, 20000));
    }

    /**
     * Only the product id varies between payments; the rest is the same role r1 on server s1.
     */
    private static PayInfo pay(String productId) {
        return new PayInfo().setOrderId("cp-1").setProductId(productId).setProductName("钻石").setProductDesc("60钻石")
                .setPrice("6.00").setBuyNum(1).setCoinNum("60钻石").setServerID("s1").setServerName("一区")
                .setRoleID("r1").setRoleName("小明").setRoleLevel("10").setVip("0");
    }
}
