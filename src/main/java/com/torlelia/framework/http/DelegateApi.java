/*
 * Retrofit service interface in which each method maps to one endpoint and returns an RxJava
 * Observable of a JsonBean subclass, so the caller reads code and message from every result. The
 * fixed endpoints take a header map plus form fields or query parameters. pay fills the {url}
 * segment of its path from its first argument. get and post take the whole path through @Url, so
 * the same interface also reaches servers other than the base host.
 */
package com.torlelia.framework.http;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

/**
 * des: 聚合服务器接口，路径相对于 HttpImpl 的 host。init、plugin、get 为 GET 请求，
 * 其余为表单 POST。注意 Retrofit 不接受为 null 的 HeaderMap、FieldMap、QueryMap。
 */
public interface DelegateApi {

    /**
     * These paths have no leading slash, so Retrofit appends them to the base URL's path instead
     * of replacing that path.
     */
    String URL_INIT = "v2/game/android/init";
    String URL_LOGIN = "v2/game/login";
    String URL_SUBMIT_ROLE = "v2/game/role-info";
    /** {url} 为 "channel"，payWay 为 ysdkpay 时为 "union" */
    String URL_PAY = "v2/game/{url}/pay";
    String URL_PAY_NOTIFY = "v2/game/pay-notify";
    /**
     * The plugin endpoint is the only one that sends no headers and no parameters.
     */
    String URL_PLUGIN = "v2/game/plugin";

    // 初始化
    @GET(URL_INIT)
    Observable<InitBean> init(@QueryMap Map<String, String> params);

    // 登录
    @FormUrlEncoded
    @POST(URL_LOGIN)
    Observable<UserBean> login(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    // 上报角色
    @FormUrlEncoded
    @POST(URL_SUBMIT_ROLE)
    Observable<JsonBean> submit(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    // 下单
    @FormUrlEncoded
    @POST(URL_PAY)
    Observable<PayBean> pay(@Path("url") String url, @HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    // 订单通知
    @FormUrlEncoded
    @POST(URL_PAY_NOTIFY)
    Observable<OrderBean> notify(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    // 插件
    @GET(URL_PLUGIN)
    Observable<PluginBean> plugin();

    // 任意地址的 GET，path 可为完整地址或相对路径
    @GET
    Observable<JsonBean> get(@Url String path, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    // 任意地址的表单 POST
    @FormUrlEncoded
    @POST
    Observable<JsonBean> post(@Url String path, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);
}
