/*
 * Forwards interception, request updating, signing, encryption, decryption and a generic extension
 * call to a class found by name through jOOR reflection. The code therefore runs whether or not
 * that class is present at runtime. Every method catches any Throwable, prints it and falls back.
 * Interception then proceeds normally, the string calls return "", extension returns null and
 * update does nothing.
 */
package com.dorvivia.game.publish.http;

import okhttp3.Interceptor;
import okhttp3.Response;
import org.joor.Reflect;
import com.dorvivia.game.request.RequestMap;

import java.io.IOException;
import java.util.Map;

/**
 *     HTTP插件
 */
final class PublishHttpPlugin {

    private static final String PLUGIN_CLASS_NAME = "com.dorvivia.plugin.publish.okhttp.HttpPlugin";

    /**
     * A null plugin result, an absent class or any exception means the request goes to the network
     * unchanged.
     */
    public static Response intercept(Interceptor.Chain chain) throws IOException{
        try{
            Response response = Reflect.on(PLUGIN_CLASS_NAME)
                    .call("intercept", chain)
                    .get();
            if (response != null) {
                return response;
            }
        }catch(Throwable thr){
            thr.printStackTrace();
        }
        return chain.proceed(chain.request());
    }

    /**
     * Called from PublishRequest.update while the RequestMap constructor is still running, so the
     * plugin sees the request with its device fields already filled.
     */
    public static void update(RequestMap requestMap){
        try{
            Reflect.on(PLUGIN_CLASS_NAME)
                    .call("update", requestMap);
        }catch(Throwable thr){
            thr.printStackTrace();
        }
    }

    /**
     * An empty result tells PublishRequest to add no Sign header.
     */
    public static String sign(String message){
        try{
            return Reflect.on(PLUGIN_CLASS_NAME)
                    .call("sign", message)
                    .get();
        }catch(Throwable thr){
            thr.printStackTrace();
            return "";
        }
    }

    public static String encrypt(Map<String, String> parameter){
        try{
            return Reflect.on(PLUGIN_CLASS_NAME)
                    .call("encrypt", parameter)
                    .get();
        }catch(Throwable thr){
            thr.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String reply){
        try{
            return Reflect.on(PLUGIN_CLASS_NAME)
                    .call("decrypt", reply)
                    .get();
        }catch(Throwable thr){
            thr.printStackTrace();
            return "";
        }
    }

    /**
     * Returns whatever the plugin's extension method returns for the given function name, or null
     * on any failure.
     */
    public static Object extension(String function,Object parameter){
        try{
            return Reflect.on(PLUGIN_CLASS_NAME)
                    .call("extension", function, parameter)
                    .get();
        }catch(Throwable thr){
            thr.printStackTrace();
        }
        return null;
    }

}
