/*
 * Bridges the framework's payment interface to the DroidSdk pay call. pay1 saves the PayInfo and
 * callbacks, registers one receiver on first use, builds a PayParam from PayInfo and
 * RoleInfoListener.sRoleParam, then calls DroidSdk.Game.pay. Event 7 reports an OrderInfo through
 * onSuccess, and event 8 reports a Throwable through onError. getChannelPayInfo builds channel
 * request data, storing the header via TagUtils and returning the body.
 */
package com.torlelia.framework.listener;

import android.app.Activity;

import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;
import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.PayParam;
import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.OrderInfo;
import com.torlelia.framework.callback.PayInfo;
import com.torlelia.framework.core.IPayChannel;
import com.torlelia.framework.impl.GameSystems;
import com.torlelia.framework.impl.TagUtils;
import com.torlelia.framework.util.DeviceUtils;
import com.torlelia.framework.util.MapUtils;

import java.util.Map;

public class PayChannelListener implements IPayChannel {
    private SDKEventReceiver mPayReceiver;
    /**
     * Kept so the success handler can report the price of the order just started; each pay1 call
     * replaces it.
     */
    private PayInfo mPayInfo;
    private Callback<OrderInfo> mOnSuccess;
    private Callback<Throwable> mOnError;

    @Override
    public void pay1(Activity activity, PayInfo payInfo, Map<String, String> channelPayInfo, final Callback<OrderInfo> onSuccess, Callback<Throwable> onError) {
        // Registered once, so its handlers report to the callbacks of the latest pay1 call, kept
        // in fields.
        mPayInfo = payInfo;
        mOnSuccess = onSuccess;
        mOnError = onError;
        if(mPayReceiver==null){
            mPayReceiver=new SDKEventReceiver() {
                @Subscribe(7)
                void onPaySuccess(String orderId){
                    // The first value 2 and the message are fixed; the order id comes from the SDK
                    // event and the price from the saved PayInfo, not from the event.
                    mOnSuccess.call(new OrderInfo(2, orderId, mPayInfo.getPrice(), "支付成功"));
                }
                @Subscribe(8)
                void onPayFailed(String msg){
                    mOnError.call(new Throwable(msg));
                }
            };
            DroidSdk.Game.registerSDKEventReceiver(mPayReceiver);
        }
        final PayParam payParam = new PayParam();
        // Only the order and product fields come from PayInfo; the notify URL and extension are
        // sent as empty strings.
        payParam.setOrderId(payInfo.getOrderId())
                .setProductId(payInfo.getProductId())
                .setProductName(payInfo.getProductName())
                .setProductDescription(payInfo.getProductDesc())
                .setProductAmount(payInfo.getPrice())
                .setBuyCount(payInfo.getBuyNum())
                .setNotifyUrl("")
                .setExtension("");
        // sRoleParam holds the role last passed to RoleInfoListener.setRoleInfo and must be set
        // before this point, or these reads throw a NullPointerException.
        payParam.setCpUserId(RoleInfoListener.sRoleParam.getCpUserId())
                .setServerId(RoleInfoListener.sRoleParam.getServerId())
                .setServerName(RoleInfoListener.sRoleParam.getServerName())
                .setRoleId(RoleInfoListener.sRoleParam.getRoleId())
                .setRoleName(RoleInfoListener.sRoleParam.getRoleName())
                .setRoleLevel(RoleInfoListener.sRoleParam.getRoleLevel())
                .setRoleSex(RoleInfoListener.sRoleParam.getRoleSex())
                .setRolePower(RoleInfoListener.sRoleParam.getRolePower())
                .setRoleTicketCount(RoleInfoListener.sRoleParam.getRoleTicketCount())
                .setRoleMoneyCount(RoleInfoListener.sRoleParam.getRoleMoneyCount())
                .setRoleProfessionId(RoleInfoListener.sRoleParam.getRoleProfessionId())
                .setRoleProfessionName(RoleInfoListener.sRoleParam.getRoleProfessionName())
                .setVipLevel(RoleInfoListener.sRoleParam.getVipLevel())
                .setUnionId(RoleInfoListener.sRoleParam.getUnionId())
                .setUnionName(RoleInfoListener.sRoleParam.getUnionName());
        DroidSdk.Game.pay(activity,payParam);
    }

    @Override
    public void pay3(Activity activity, PayInfo payInfo, Map<String, String> channelPayInfo, final Callback<OrderInfo> onSuccess, Callback<Throwable> onError) {



    }

    @Override
    public void setChannelPayInfo(Map<String, String> params) {

    }

    @Override
    public Map<String, String> getChannelPayInfo() {
        // Uses the application held by GameSystems as the context, since no activity is passed in
        // here.
        MapUtils mapUtils=MapUtils.create()
                .put("payWay","zhiyou")
                .put("appId", DeviceUtils.getAppId(GameSystems.getApplication()))
                .put("channelId",DeviceUtils.getChannelId(GameSystems.getApplication()))
                .putDevicesInfo(GameSystems.getApplication());
        // The header goes to TagUtils rather than into the return value, so a caller needing it
        // reads CHANNEL_PAY_HEADER after this call.
        TagUtils.put(TagUtils.CHANNEL_PAY_HEADER,mapUtils.buildHeader());
        return mapUtils.buildBody();
    }

    @Override
    public void setChannelOrderInfo(Map<String, String> params) {

    }

    @Override
    public Map<String, String> getChannelOrderInfo() {
        return null;
    }
}
