/*
 * Hosts the Unity player and bridges it to the NineGame SDK. onCreate stores the activity and
 * initializes the SDK, and each lifecycle override forwards its event to the SDK after the
 * superclass call. The public methods for login, logout, purchase, exit and role reporting post
 * SDK calls to the UI thread. Results come back asynchronously through callbacks that send a
 * "FLAG|message" string to the OnMessage method of the SDKClient object in Unity. Those public
 * methods read mActivity, so they depend on onCreate having run first.
 */
package com.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.torlelia.framework.NineGame;
import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.OrderInfo;
import com.torlelia.framework.callback.PayInfo;
import com.torlelia.framework.callback.RoleInfo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SYHHelper extends UnityPlayerActivity {

    private static final String GO_NAME = "SDKClient";
    private static final String METHOD_NAME = "OnMessage";
    private static final String TAG = "HELPER";
    /**
     * Holds the latest purchase string so the posted runnable can read it; each purchase call
     * overwrites it before posting.
     */
    private String mPurchaseParam;
    /**
     * Set to this activity in onCreate and null before then.
     */
    private Activity mActivity;

    /**
     * A failed init is logged and its message is shown as a short toast. The logout callback
     * registered here tells Unity to switch accounts with an empty message, so Unity receives
     * "SWITCH_ACCOUNT|".
     */
    private void initSDK() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NineGame.getInstance().doInit(mActivity, new Callback<Integer>() {
                    @Override
                    public void call(Integer p) {
                        log("SDK init succeed.");
                    }
                }, new Callback<Throwable>() {
                    @Override
                    public void call(Throwable p) {
                        log("SDK init failed.");
                        Toast.makeText(getApplicationContext(), p.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        NineGame.getInstance().setLogoutCallback(new Callback<Integer>() {
            @Override
            public void call(Integer param) {
                sendMessageToUnity("SWITCH_ACCOUNT", "");
            }
        });
    }

    private void log(String msg) {
        Log.v(TAG, msg);
    }

    /**
     * Joins flag and message with a pipe: flag LOGIN_FAILED with message "timeout" arrives in
     * Unity as "LOGIN_FAILED|timeout", and an empty message leaves a trailing pipe.
     */
    private void sendMessageToUnity(String flag, String msg) {
        UnityPlayer.UnitySendMessage(GO_NAME, METHOD_NAME, flag + "|" + msg);
    }

    /**
     * Puts the text on the system clipboard as plain text labelled playerId, replacing the current
     * clip.
     */
    public void copyTextToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("playerId", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public void enterGame() {
        log("Enter Game...");
    }

    /**
     * Once the SDK confirms the exit, this finishes the activity and then ends the whole process
     * with status 0.
     */
    public void exit() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NineGame.getInstance().doExit(mActivity, new Callback<Integer>() {
                    @Override
                    public void call(Integer param) {
                        SYHHelper.this.finish();
                        System.exit(0);
                    }
                }, new Callback<Throwable>() {
                    @Override
                    public void call(Throwable param) {

                    }
                });
            }
        });
    }

    /**
     * Reads an APK asset fully into memory in 1024-byte chunks. If the asset is missing or reading
     * fails, it logs the message and returns null, so callers must check for null.
     * Try-with-resources closes the stream on both paths.
     */
    public byte[] loadAssets(String name) {
        byte[] data = null;
        try (InputStream inputStream = getAssets().open(name)) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int length = -1;
            byte[] buffer = new byte[1024];
            while ((length = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            data = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            data = null;
            log("Load Assets Failed:" + e.getMessage());
        }
        return data;
    }

    /**
     * The login result arrives asynchronously. Success sends the SDK token and user ID as
     * "token,uid", for example "LOGIN_SUCCEED|abc,42", and failure sends the exception message.
     */
    public void login() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NineGame.getInstance().doLogin(mActivity, new Callback<Integer>() {
                    @Override
                    public void call(Integer param) {
                        String token = NineGame.getInstance().getUserInfo().getToken();
                        String uid = NineGame.getInstance().getUserInfo().getUserId();
                        sendMessageToUnity("LOGIN_SUCCEED", token + "," + uid);
                    }
                }, new Callback<Throwable>() {
                    @Override
                    public void call(Throwable param) {
                        sendMessageToUnity("LOGIN_FAILED", param.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Posts the SDK logout to the UI thread; unlike login, it passes no callbacks.
     */
    public void logout() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NineGame.getInstance().doLogout(mActivity);
            }
        });
    }

    /**
     * Each lifecycle and result override below calls the superclass first, then forwards the same
     * arguments to the SDK together with this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NineGame.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NineGame.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must be set before initSDK, because initSDK posts its work through mActivity.
        mActivity = this;

        NineGame.getInstance().onCreate(this);
        initSDK();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NineGame.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NineGame.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NineGame.getInstance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NineGame.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NineGame.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NineGame.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NineGame.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NineGame.getInstance().onStop(this);
    }

    /**
     * Expects a comma-separated string of at least 14 fields; with fewer, an
     * ArrayIndexOutOfBoundsException is thrown inside the UI-thread runnable. The fields are read
     * as follows: 0 order ID, 1 server ID, 2 server name, 3 role ID, 4 role level, 5 role name, 7
     * coin count, 8 VIP, 10 price, 11 product ID (also sent as the extension), 12 product name and
     * 13 description.
     */
    public void purchase(String params) {
        mPurchaseParam = params;
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String[] array = mPurchaseParam.split(",");

                PayInfo payInfo = new PayInfo();
                // The buy count is fixed at 1, and the coin field is field 7 with a fixed suffix
                // appended, so "60" is sent as "60" followed by that suffix.
                payInfo
                        .setOrderId(array[0])
                        .setProductId(array[11])
                        .setProductName(array[12])
                        .setProductDesc(array[13])
                        .setPrice(array[10])
                        .setBuyNum(1)
                        .setCoinNum(array[7] + "钻石")
                        .setServerID(array[1])
                        .setServerName(array[2])
                        .setRoleID(array[3])
                        .setRoleName(array[5])
                        .setRoleLevel(array[4])
                        .setVip(array[8])
                        .setExtension(array[11]);   //游戏透传
                // Success reports only PURCHASE_SUCCEED with an empty message, and the returned
                // OrderInfo is not forwarded. Failure sends the exception message.
                NineGame.getInstance().doPay(mActivity, payInfo, new Callback<OrderInfo>() {
                    @Override
                    public void call(OrderInfo param) {
                        sendMessageToUnity("PURCHASE_SUCCEED", "");
                    }
                }, new Callback<Throwable>() {
                    @Override
                    public void call(Throwable param) {
                        sendMessageToUnity("PURCHASE_FAILED", param.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Reports role data only for state 3 or lower, and any larger state returns without doing
     * anything. State 1 maps to SDK type 1, state 2 to type 5 and state 3 to type 2, while 0 or
     * any negative state maps to type 0.
     */
    public void setData(String param, int state) {
        // 上报角色信息，state 映射为 SDK 的数据类型
        if (state <= 3) {
            int type = 0;
            if (state == 1) {
                type = 1;
            } else if (state == 2) {
                type = 5;
            } else if (state == 3) {
                type = 2;
            }

            // param needs at least 9 comma-separated fields: 0 level, 1 role ID, 2 name, 3 VIP, 5
            // server name, 6 server ID, 7 union and 8 creation time. A non-numeric field 8 makes
            // Long.parseLong throw NumberFormatException.
            String[] array = param.split(",");

            RoleInfo roleInfo = new RoleInfo();
            // The CP UID is taken from the SDK's current user info, not from param.
            roleInfo.setDataType(type)
                    .setCpUid(NineGame.getInstance().getUserInfo().getUserId())
                    .setRoleID(array[1])
                    .setRoleName(array[2])
                    .setRoleLevel(array[0])
                    .setVip(array[3])
                    .setUnion(array[7])
                    .setServerID(array[6])
                    .setServerName(array[5])
                    .setCreateRoleTime(Long.parseLong(array[8])); //上报角色创建时间
            NineGame.getInstance().submitRoleInfo(roleInfo);
        }
    }

}
