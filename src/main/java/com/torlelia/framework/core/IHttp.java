/*
 * Defines the framework's HTTP layer, with generic GET and POST calls plus plugin, init, login,
 * pay, notify and submit requests. Each request reports its outcome through a callback: typed
 * beans for plugin, init, login and pay, and raw strings for the rest. Each failure goes to a
 * shared string-based CallError.
 */
package com.torlelia.framework.core;

import com.torlelia.framework.callback.PayInfo;
import com.torlelia.framework.http.InitBean;
import com.torlelia.framework.http.PayBean;
import com.torlelia.framework.http.PluginBean;
import com.torlelia.framework.http.UserBean;

import java.util.Map;

public interface IHttp {

    void get(String url,
             Map<String, String> headers,
             Map<String, String> params,
             CallString success,
             CallError error);

    void post(String url,
              Map<String, String> headers,
              Map<String, String> params,
              CallString success,
              CallError error);

    /**
     * Takes no parameters, so everything the plugin request needs must come from the
     * implementation.
     */
    void plugin(
            CallPlugin success,
            CallError error);

    void init(
            Map<String, String> params,
            CallInit success,
            CallError error);

    /**
     * Parameters come before headers here, which is the reverse of get and post, so arguments of
     * the same map type are easy to swap by mistake.
     */
    void login(Map<String, String> params,
               Map<String, String> headers,
               CallLogin success,
               CallError error);

    /**
     * Besides the pay info, pay takes the channel's pay info and pay header.
     */
    void pay(Map<String, String> payInfo,
             Map<String, String> channelPayInfo,
             Map<String, String> channelPayHeader,
             CallPay success,
             CallError error);

    /**
     * Unlike pay, this takes a PayInfo object instead of a map, together with the channel's order
     * info and headers.
     */
    void notify(PayInfo payInfo,
                Map<String, String> channelOrderInfo,
                Map<String, String> channelOrderHeader,
                CallString success,
                CallError error);

    void submit(Map<String, String> params,
                CallString success,
                CallError error);

    /**
     * Its onNext may throw a checked Exception, so callers that invoke it must handle or propagate
     * that exception.
     */
    interface CallPlugin {

        void onNext(PluginBean result) throws Exception;
    }

    interface CallInit {

        void onNext(InitBean result);
    }

    interface CallLogin {

        void onNext(UserBean result);
    }

    interface CallPay {

        void onNext(PayBean result);
    }

    /**
     * Its onNext may throw, so code that delivers a response has to deal with a failure inside the
     * callback.
     */
    interface CallString {

        void onNext(String result) throws Exception;
    }

    /**
     * Errors arrive as a plain string, not a Throwable, and handling them may itself throw.
     */
    interface CallError {

        void onNext(String error) throws Exception;
    }
}
