/*
 * Runs as a started Android service that receives an error text in its start intent, logs it and
 * posts it to the publisher host's error-report endpoint along with a JSON description of the
 * device. sendCrash builds the form with the game id from MetaCompat, the device context from
 * getContext and the error wrapped in a second JSON object, then sends it asynchronously on a
 * lazily built OkHttp client. The service stops itself from that request's callbacks.
 */
package com.dorvivia.game.core.crash;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dorvivia.game.Constants;
import com.dorvivia.game.compat.ApkCompat;
import com.dorvivia.game.compat.LogCompat;
import com.dorvivia.game.compat.MetaCompat;
import com.dorvivia.game.compat.UiThreadCompat;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import com.dorvivia.game.request.RequestMap;

import org.json.JSONObject;

import java.io.IOException;

public class CrashService extends Service {

    /**
     * Created on the first send and reused by later start commands while the service lives.
     */
    private OkHttpClient mOkHttpClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Expects a Bundle under intentBundle holding the text under intentError; without it, or
        // with an empty text, nothing is sent and this code does not stop the service.
        if (intent != null && intent.getBundleExtra("intentBundle") != null) {
            String error = intent.getBundleExtra("intentBundle").getString("intentError");
            if (!TextUtils.isEmpty(error)) {
                LogCompat.e(error);
                sendCrash(error);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("MissingPermission")
    private void sendCrash(String error) {
        initOkHttpClient();
        try {
            // Built with an empty argument only to read its did header as the report's uuid.
            RequestMap requestMap = new RequestMap("");
            String uuid = requestMap.getHeader().get("did");
            String board = Build.BOARD;
            String brand = Build.BRAND;
            String model = Build.MODEL;
            // Each placeholder stays in the report when its lookup throws.
            String serial = "serial";
            try {
                // Build.SERIAL is read by reflection here.
                serial = Build.class.getField("SERIAL").get(null).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String imei = "imei";
            try {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId can return null, which String.format writes as the text null.
                imei = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String android = "android";
            try {
                android = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The error text is quoted as a JSON string, so line breaks and quotes in a stack trace
            // stay valid JSON.
            String errorstr = String.format("{\"error\":%s,\"uuid\":\"%s\",\"board\":\"%s\",\"brand\":\"%s\",\"model\":\"%s\",\"serial\":\"%s\",\"imei\":\"%s\",\"andid\":\"%s\"}", JSONObject.quote(error), uuid, board, brand, model, serial, imei, android);

            // Form fields: platform, gameid from the com.dorvivia.game.id meta value (empty when
            // unset), context from getContext, and error as built above.
            RequestBody requestBody = new FormBody.Builder().add("platform", "android").add("gameid", MetaCompat.get("com.dorvivia.game.id")).add("context", getContext()).add("error", errorstr).build();
            Request request = new Request.Builder().url(Constants.Publish.getHost() + "/v2/common/error-report")
                    .post(requestBody)
                    .build();
            // The call is asynchronous. stopSelf runs once a response arrives, with any status
            // code, or once the request fails.
            final Runnable stop = new Runnable() {
                @Override
                public void run() {
                    stopSelf();
                }
            };
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // Enqueued callbacks run on an OkHttp background thread, so stopping is handed
                    // to UiThreadCompat.runNow.
                    UiThreadCompat.runNow(stop);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogCompat.d(response.protocol() + " " + response.code() + " " + response.message());
                    // string() reads the whole body, which can be read only once.
                    LogCompat.d("onResponse: " + response.body().string());
                    UiThreadCompat.runNow(stop);
                }
            });
        } catch (Throwable te) {
            // A Throwable before enqueue is only printed; stopSelf is reached only through the
            // callbacks, so the service then keeps running.
            te.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    private String getContext() {
        String formatString;
        try {
            String product = Build.PRODUCT;
            String manufacture = Build.MANUFACTURER;
            String board = Build.BOARD;
            String brand = Build.BRAND;
            String model = Build.MODEL;
            String os = Build.VERSION.RELEASE;
            String osv = Build.VERSION.SDK_INT + "";
            String serial = "serial";
            try {
                // API 26 and later read the serial through Build.getSerial, older ones the SERIAL
                // field; if that throws, the placeholder serial is kept.
                if (Build.VERSION.SDK_INT >= 26) {
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
            } catch (Exception e) {
            }
            // Unlike in sendCrash, IMEI and Android ID default to empty here.
            String imei = "";
            try {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String android = "";
            try {
                android = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every field except gameVersion passes through replaceString, so spaces are removed
            // and a null becomes unknown.
            formatString = String.format("{\"gameVersion\":\"%s\",\"deviceSupplier\":\"%s\",\"deviceBrand\":\"%s\",\"deviceModel\":\"%s\",\"deviceSn\":\"%s\",\"androidId\":\"%s\",\"imei\":\"%s\",\"os\":\"%s\",\"osVersion\":\"%s\",\"product\":\"%s\",\"manufacture\":\"%s\"}",
                    ApkCompat.getVersionCode(this) + "", replaceString(board), replaceString(brand), replaceString(model),
                    replaceString(serial), replaceString(android), replaceString(imei), replaceString(os), replaceString(osv),
                    replaceString(product), replaceString(manufacture));

        } catch (Throwable ee) {
            ee.printStackTrace();
            formatString = "unknown";
        }
        return formatString;
    }

    /**
     * Removes all spaces, e.g. Pixel 7 Pro becomes Pixel7Pro; a null value throws inside the try
     * and yields unknown.
     */
    private String replaceString(String value) {
        try {
            return value.replaceAll(" ", "");
        } catch (Exception e) {
        }
        return "unknown";
    }

    private void initOkHttpClient() {
        if (mOkHttpClient == null) {
            // BODY level logs the request and response lines, headers and bodies of each call.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BODY);
            mOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .build();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
