package com.gjxjl.tmzy;

import static org.junit.Assert.assertTrue;

import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;
import com.dorvivia.game.core.param.PayParam;
import com.dorvivia.game.core.param.RoleParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Records the union SDK's events as the game receives them: each one its id followed by its arguments. */
public class SdkEvents extends SDKEventReceiver {

    public final List<List<Object>> events = new ArrayList<>();

    @Subscribe(1) void initSucc() { add(1); }
    @Subscribe(2) void initFailed(String msg) { add(2, msg); }
    @Subscribe(4) void loginSucc(String uid, String token) { add(4, uid, token); }
    @Subscribe(5) void loginFailed(String msg) { add(5, msg); }
    @Subscribe(7) void paySucc(String orderId) { add(7, orderId); }
    @Subscribe(8) void payFailed(String msg) { add(8, msg); }
    @Subscribe(13) void logoutSucc() { add(13); }
    @Subscribe(15) void exitSucc() { add(15); }
    @Subscribe(26) void roleSucc() { add(26); }
    @Subscribe(27) void roleFailed(String msg) { add(27, msg); }

    private void add(Object... event) {
        events.add(Arrays.asList(event));
    }

    /** Runs the device until event id arrives; returns it and forgets every event so far. */
    public List<Object> waitFor(Device device, final int id) {
        assertTrue("event " + id + " in " + events, device.runUntil(() -> find(id) != null, 20000));
        List<Object> event = find(id);
        events.clear();
        return event;
    }

    private List<Object> find(int id) {
        for (List<Object> event : events) {
            if (event.get(0).equals(id)) {
                return event;
            }
        }
        return null;
    }

    /** The role the flow tests submit: r1 of server s1, named name. */
    public static RoleParam role(String name) {
        return new RoleParam().setRoleSubmitType(1).setCpUserId("cp").setServerId("s1").setServerName("一区")
                .setRoleId("r1").setRoleName(name).setRoleLevel("10").setVipLevel("0").setCreateRoleTime(1700000000L);
    }

    /** The order the flow tests pay: one 钻石 (p1) for 6.00, by role r1. */
    public static PayParam pay(String orderId) {
        PayParam param = new PayParam().setOrderId(orderId).setProductId("p1").setProductName("钻石")
                .setProductDescription("60钻石").setProductAmount("6.00").setBuyCount(1);
        param.setServerId("s1").setRoleId("r1").setRoleName("小明");
        return param;
    }
}
