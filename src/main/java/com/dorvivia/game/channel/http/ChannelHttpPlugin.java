/*
 * Passes channel networking to an optional plugin class, found by name through jOOR reflection,
 * for intercepting calls, updating requests, signing, encrypting, decrypting and extension calls.
 * Each method catches any Throwable from the lookup or the call, prints it and returns a fallback
 * result, so callers still get a value when the plugin class is absent.
 */
package com.dorvivia.game.channel.http;

import okhttp3.Interceptor;
import okhttp3.Response;
import org.joor.Reflect;
import com.dorvivia.game.request.RequestMap;

import java.io.IOException;
import java.util.Map;

public final class ChannelHttpPlugin {

    private static final String PLUGIN_CLASS_NAME = "com.dorvivia.plugin.channel.okhttp.HttpPlugin";

    /**
     * A null plugin response, or any failure, sends the request on unchanged with chain.proceed.
     */
    public static Response intercept(Interceptor.Chain chain) throws IOException {
        Response response;
        try {
            response = Reflect.on(PLUGIN_CLASS_NAME).call("intercept", chain).get();
            if (response != null) {
                return response;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return chain.proceed(chain.request());
    }

    public static void update(RequestMap requestMap) {
        try {
            Reflect.on(PLUGIN_CLASS_NAME).call("update", requestMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 签名
    public static String sign(String url) {
        // An empty string is returned on failure, and ChannelRequest.sign then adds no Sign header
        // of its own.
        String sign = "";
        try {
            sign = Reflect.on(PLUGIN_CLASS_NAME).call("sign", url).get();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sign;
    }

    // 加密
    public static String encrypt(Map<String, String> map) {
        String encrypt = "";
        try {
            encrypt = Reflect.on(PLUGIN_CLASS_NAME).call("encrypt", map).get();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return encrypt;
    }

    // 解密
    public static String decrypt(String data) {
        // A failure yields an empty string rather than null.
        String decrypt = "";
        try {
            decrypt = Reflect.on(PLUGIN_CLASS_NAME).call("decrypt", data).get();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return decrypt;
    }

    // 扩展接口
    public static Object extension(String method, Object object) {
        // Stays null if the plugin is missing or the call throws.
        Object extension = null;
        try {
            extension = Reflect.on(PLUGIN_CLASS_NAME).call("extension", method, object).get();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return extension;
    }

}
