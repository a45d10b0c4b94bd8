/*
 * Sends the hard-core channel's login, payment, role-info and pay-order calls as form-encoded
 * POSTs through a lazily created singleton. The constructor builds one OkHttp client and Retrofit
 * instance against the channel host. Each public method passes the caller's ready-made header and
 * field maps to the matching Api method and returns the Publisher made by the RxLite call adapter.
 * Every request goes through the reflective channel plugin interceptor before BASIC logging.
 */
package com.dorvivia.game.channel.hardgame.http;

import com.dorvivia.game.Constants;
import com.dorvivia.game.channel.hardgame.json.HJPay;
import com.dorvivia.game.channel.hardgame.json.HJRole;
import com.dorvivia.game.channel.hardgame.json.HJUser;
import com.dorvivia.game.channel.http.ChannelHttpPlugin;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import com.dorvivia.game.retrofit2.adapter.rxlite.RxLiteCallAdapterFactory;
import com.dorvivia.game.retrofit2.converter.jackson.JacksonsConverterFactory;
import com.dorvivia.game.retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import com.dorvivia.game.rxlite.Publisher;

import java.io.IOException;
import java.util.Map;

public class HardGameHttpClient {

    /**
     * The Holder class is loaded only on the first call, so the client and its network setup are
     * built lazily and once, under the JVM's class-initialisation lock.
     */
    public static final HardGameHttpClient httpClient() {
        return Holder.holder;
    }

    /**
     * Replaced each time initOkHttpClientAndRetrofit2 runs, and read by all four request methods.
     */
    private Api mApi;

    private HardGameHttpClient() {
        initOkHttpClientAndRetrofit2(Constants.Channel.getHost());
    }

    /**
     * Public so the host can be switched later. Retrofit's baseUrl rejects a host whose path does
     * not end in '/'.
     */
    public void initOkHttpClientAndRetrofit2(String host) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The plugin may answer the request itself, or else let it go on down the
                        // chain. Because it is added first, the logging interceptor only sees
                        // requests that the plugin lets through.
                        return ChannelHttpPlugin.intercept(chain);
                    }
                })
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();
        // Retrofit tries converter factories in the order they were added, so the Jackson
        // converter is offered each body type before the scalars one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .addCallAdapterFactory(RxLiteCallAdapterFactory.create())
                .addConverterFactory(JacksonsConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(okHttpClient)
                .build();
        mApi = retrofit.create(Api.class);
    }

    public Publisher<HJUser> login(Map<String, String> headerMap, Map<String, String> fieldMap) {
        return mApi.login(headerMap, fieldMap);
    }

    public Publisher<HJPay> payment(Map<String, String> headerMap, Map<String, String> fieldMap) {
        return mApi.payment(headerMap, fieldMap);
    }

    public Publisher<HJRole> role(Map<String, String> headerMap, Map<String, String> fieldMap) {
        return mApi.role(headerMap, fieldMap);
    }

    public Publisher<HJPay> order(Map<String, String> headerMap, Map<String, String> fieldMap) {
        return mApi.order(headerMap, fieldMap);
    }

    interface Api {

        @FormUrlEncoded
        @POST("v2/hardcore/login")
        Publisher<HJUser> login(@HeaderMap Map<String, String> headMap, @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v2/hardcore/payment")
        Publisher<HJPay> payment(@HeaderMap Map<String, String> headMap, @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v2/hardcore/role-info")
        Publisher<HJRole> role(@HeaderMap Map<String, String> headMap, @FieldMap Map<String, String> fieldMap);

        /**
         * The order call posts to the ysdk pay path, and its reply is read as HJPay, the same as
         * payment.
         */
        @FormUrlEncoded
        @POST("v2/hardcore/ysdk/pay")
        Publisher<HJPay> order(@HeaderMap Map<String, String> headMap, @FieldMap Map<String, String> fieldMap);
    }

    private static final class Holder {
        private static final HardGameHttpClient holder = new HardGameHttpClient();
    }
}
