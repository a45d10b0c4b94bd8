/*
 * Sends the publish calls (init, activation, login, role report and payment) as Retrofit requests
 * through a single lazily created client, and returns each reply as a Publisher of a typed JSON
 * object. Each public method creates a PublishRequest, which fills device fields in its
 * constructor. The method then merges in the caller's headers and body and passes buildHeader()
 * and buildBody() to the matching Api method. buildHeader() signs the body as it stands when
 * called, so every put must happen before it. OkHttp hands each call to the reflective plugin
 * first, then to the logging interceptor.
 */
package com.dorvivia.game.publish.http;

import com.dorvivia.game.Constants;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import com.dorvivia.game.publish.json.PJActive;
import com.dorvivia.game.publish.json.PJInit;
import com.dorvivia.game.publish.json.PJPay;
import com.dorvivia.game.publish.json.PJRole;
import com.dorvivia.game.publish.json.PJUser;
import retrofit2.Retrofit;
import com.dorvivia.game.retrofit2.adapter.rxlite.RxLiteCallAdapterFactory;
import com.dorvivia.game.retrofit2.converter.jackson.JacksonsConverterFactory;
import com.dorvivia.game.retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import com.dorvivia.game.rxlite.Publisher;

import java.io.IOException;
import java.util.Map;

/**
 *  <code>PublishHttpClient</code>
 *
 *      发布HTTP请求
 * <p>
 */
public class PublishHttpClient {

    /** Android Manifest 游戏ID配置 */
    public static final String GAME_ID = "com.dorvivia.game.id";

    /**
     * The JVM initialises this nested class on the first call to httpClient(), so the single
     * instance is created lazily and only once, with no explicit locking.
     */
    private static final class Holder {
        private static final PublishHttpClient holder = new PublishHttpClient();
    }

    /** 获取{@link PublishHttpClient}的对象。 */
    public static final PublishHttpClient httpClient() {
        // Every caller shares this instance and its one Api proxy.
        return PublishHttpClient.Holder.holder;
    }

    /**
     * Retrofit proxy assigned once in the constructor; every request method goes through it.
     */
    private Api mApi;

    private PublishHttpClient() {
        // The host is read once here, so a later change to it does not reach this instance.
        initOkHttpClientAndRetrofit2(Constants.Publish.getHost());
    }

    /**
     * Interceptors run in the order they are added, so the plugin sees each request before the
     * logging interceptor does. Retrofit asks converter factories in the order listed, so the
     * Jackson converter is tried before the scalars one for the reply types. The RxLite factory
     * adapts calls to the Publisher return types.
     */
    private void initOkHttpClientAndRetrofit2(String host) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    // A non-null response from the plugin replaces the network call, and the chain
                    // proceeds normally otherwise.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // to intercept the interface request
                        return PublishHttpPlugin.intercept(chain);
                    }
                })
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();
        // Retrofit requires the base URL to end with "/" and throws IllegalArgumentException
        // otherwise. The relative paths in Api are resolved against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .addCallAdapterFactory(RxLiteCallAdapterFactory.create())
                .addConverterFactory(JacksonsConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build();
        mApi = retrofit.create(Api.class);
    }


    /**
     * Init sends no caller data, only the fields the PublishRequest constructor adds. They go out
     * as query parameters of a GET.
     */
    public Publisher<PJInit> init() {
        PublishRequest request = PublishRequest.create("publish-init");
        return mApi.init(request.buildHeader(), request.buildBody());
    }

    /**
     * Sends the same constructor-filled fields as init, but as a form-encoded POST.
     */
    public Publisher<PJActive> active() {
        PublishRequest request = PublishRequest.create("publish-active");
        return mApi.active(request.buildHeader(), request.buildBody());

    }

    /**
     * Caller values are merged after the device fields, so a caller key with the same name
     * overwrites the device value, and empty keys or values are dropped. A null headers map is
     * skipped, but a null bodys map throws NullPointerException inside put(Map).
     */
    public Publisher<PJUser> login(Map<String,String> headers,Map<String,String> bodys) {
        PublishRequest request = PublishRequest.create("publish-login");
        request.putHeader(headers);
        request.put(bodys);
        return mApi.login(request.buildHeader(), request.buildBody());

    }


    /**
     * Follows the same merge-then-sign steps as login.
     */
    public Publisher<PJRole> role(Map<String,String> headers,Map<String,String> bodys) {
        PublishRequest request = PublishRequest.create("publish-role");
        request.putHeader(headers);
        request.put(bodys);
        return mApi.role(request.buildHeader(), request.buildBody());

    }

    /**
     * Follows the same merge-then-sign steps as login. The reply carries the order id and
     * callback.
     */
    public Publisher<PJPay> pay(Map<String,String> headers,Map<String,String> bodys) {
        PublishRequest request = PublishRequest.create("publish-pay");
        request.putHeader(headers);
        request.put(bodys);
        return mApi.pay(request.buildHeader(), request.buildBody());

    }

    private interface Api {

        String URL_INIT = "v2/publish/android/init";
        String URL_ACTIVE = "v2/publish/active";
        String URL_LOGIN = "v2/publish/login";
        String URL_SUBMIT_ROLE = "v2/publish/role-info";
        String URL_START_PAY = "v2/publish/pay-order/generate";

        // 初始化接口
        @GET(URL_INIT)
        Publisher<PJInit> init(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> query);
        // 激活接口;
        @FormUrlEncoded
        @POST(URL_ACTIVE)
        Publisher<PJActive> active(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);
        // 登陆接口;
        @FormUrlEncoded
        @POST(URL_LOGIN)
        Publisher<PJUser> login(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);
        // 上报角色;
        @FormUrlEncoded
        @POST(URL_SUBMIT_ROLE)
        Publisher<PJRole> role(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);
        // 发起支付;
        @FormUrlEncoded
        @POST(URL_START_PAY)
        Publisher<PJPay> pay(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);
    }

}
