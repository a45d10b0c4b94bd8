/*
 * Issues the channel's host lookup, init, activation and order-creation requests through a lazily
 * built singleton. Init, active and order each build a ChannelRequest named after the server
 * function and add the pkgid header. The request then produces the header and body maps for the
 * Retrofit Api. Init and active choose between the hardcore and own path segments, while order
 * creation always targets the hardcore path. All traffic passes through the reflective plugin
 * interceptor and then BASIC logging.
 */
package com.dorvivia.game.channel.http;

import com.dorvivia.game.Constants;
import com.dorvivia.game.channel.json.CJActive;
import com.dorvivia.game.channel.json.CJHost;
import com.dorvivia.game.channel.json.CJInit;
import com.dorvivia.game.channel.json.CJOrder;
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
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import com.dorvivia.game.rxlite.Publisher;

import java.io.IOException;
import java.util.Map;

public class ChannelHttpClient {

    public static final ChannelHttpClient httpClient() {
        return Holder.holder;
    }

    /**
     * The same manifest meta-data key that ChannelRequest.device reads for its pkgid header.
     */
    public static final String PKG_ID = "com.dorvivia.game.package.id";

    private Api mApi;

    private ChannelHttpClient() {
        initOkHttpClientAndRetrofit2(Constants.Channel.getHost());
    }

    /**
     * Rebuilds the client and replaces mApi. The host must end in '/' for Retrofit's baseUrl to
     * accept it, so a bad host from Constants makes the first httpClient() call fail.
     */
    public void initOkHttpClientAndRetrofit2(String host) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The plugin interceptor runs first; if it returns its own response, the
                        // logging interceptor behind it never runs.
                        return ChannelHttpPlugin.intercept(chain);
                    }
                })
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .addCallAdapterFactory(RxLiteCallAdapterFactory.create())
                .addConverterFactory(JacksonsConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(okHttpClient)
                .build();
        mApi = retrofit.create(Api.class);
    }

    public Publisher<CJHost> host(String host) {
        return mApi.host(host + "/data.json");
    }

    /**
     * buildHeader and buildBody turn the request into the maps Retrofit sends. The body goes out
     * as query parameters because init is a GET.
     */
    public Publisher<CJInit> init(String pkgId, boolean isHardCore) {
        ChannelRequest request = ChannelRequest.create("channel-init");
        request.putHeader("pkgid", pkgId);
        return mApi.init(isHardCore ? "hardcore" : "own", request.buildHeader(), request.buildBody());
    }

    public Publisher<CJActive> active(String pkgId, boolean isHardCore) {
        ChannelRequest request = ChannelRequest.create("channel-active");
        request.putHeader("pkgid", pkgId);
        return mApi.active(isHardCore ? "hardcore" : "own", request.buildHeader(), request.buildBody());
    }

    /**
     * Unlike init and active, this merges the caller's header and field maps into the request
     * before it is built, and the path has no field segment.
     */
    public Publisher<CJOrder> order(String pkgId, Map<String, String> headerMap, Map<String, String> fieldMap) {
        ChannelRequest request = ChannelRequest.create("channel-order-creater");
        request.putHeader("pkgid", pkgId);
        request.putHeader(headerMap);
        request.put(fieldMap);
        return mApi.order(request.buildHeader(), request.buildBody());
    }

    private interface Api {

        String URL_INIT = "v2/{field}/android/init";
        String URL_ACTIVE = "v2/{field}/active";
        String URL_ORDER_CREATE = "v2/hardcore/order";

        @GET
        Publisher<CJHost> host(@Url String host);

        @GET(URL_INIT)
        Publisher<CJInit> init(@Path("field") String field, @HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST(URL_ACTIVE)
        Publisher<CJActive> active(@Path("field") String field, @HeaderMap Map<String, String> headMap, @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST(URL_ORDER_CREATE)
        Publisher<CJOrder> order(@HeaderMap Map<String, String> headMap, @FieldMap Map<String, String> fieldMap);
    }

    private static final class Holder {
        private static final ChannelHttpClient holder = new ChannelHttpClient();
    }
}
