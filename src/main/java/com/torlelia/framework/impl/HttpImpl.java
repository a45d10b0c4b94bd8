/*
 * Provides the SDK's network calls (init, login, submit, pay, notify, plugin, and generic get and
 * post) through one Retrofit service built in the constructor. Each call subscribes on RxJava's IO
 * scheduler and then checks the decoded bean's code. A code of zero goes to the success callback,
 * either as the bean itself or turned back into JSON with the shared Gson. Any other code goes to
 * the error callback with the server message, or a fixed fallback text when that message is empty,
 * and transport failures reach the same error callback. submit, pay and notify also send the
 * current user's token as a "token" header.
 */
package com.torlelia.framework.impl;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.torlelia.framework.callback.PayInfo;
import com.torlelia.framework.converter.DarkCodeGsonConverterFactory;
import com.torlelia.framework.core.IHttp;
import com.torlelia.framework.http.DelegateApi;
import com.torlelia.framework.http.InitBean;
import com.torlelia.framework.http.JsonBean;
import com.torlelia.framework.http.OrderBean;
import com.torlelia.framework.http.PayBean;
import com.torlelia.framework.http.PluginBean;
import com.torlelia.framework.http.UserBean;
import com.torlelia.framework.okhttp.CustomHeaderInterceptor;
import com.torlelia.framework.util.Logger;
import com.torlelia.framework.util.MapUtils;
import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class HttpImpl implements IHttp {

    /**
     * Retrofit proxy assigned once in the constructor; every request method goes through it, so it
     * is set before any of them can run.
     */
    private DelegateApi mDelegate;
    /**
     * Shared Gson used only to turn successful JsonBean and OrderBean responses back into JSON
     * strings for CallString callbacks.
     */
    private Gson mGson = new Gson();
    public HttpImpl() {
        // The header interceptor is added before the logging one, so OkHttp runs it first and the
        // logger sees requests as it leaves them; bodies are logged only in debug mode.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new CustomHeaderInterceptor())
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(Logger.isDebugMode() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .build();
        // getHost is static and reads GameSystems, so GameSystems must already hold a host or the
        // application before this object is built; it returns an empty string when neither source
        // yields a host.
        String url = getHost();
        if(TextUtils.isEmpty(url)) {
            // Retrofit.Builder.baseUrl rejects an empty string, so a fixed base URL is used when
            // no host was found.
            url = "https://sdk.example";
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(DarkCodeGsonConverterFactory.create())
                .build();
        mDelegate = retrofit.create(DelegateApi.class);
    }

    /**
     * Returns the configured host, or one taken from a "META-INF/jw_host_" entry name in the APK,
     * reached over https.
     */
    public static String getHost() {
        String url = "";
        // The configured host takes priority, and the APK is scanned only when that host is null
        // or empty.
        if(!TextUtils.isEmpty(GameSystems.getHost())){
            url = GameSystems.getHost();
        }else {
            ApplicationInfo appInfo = GameSystems.getApplication().getApplicationInfo();
            // sourceDir is the path of the installed APK file, which is opened as a zip so that
            // its entry names can be read.
            String sourceDir = appInfo.sourceDir;
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(sourceDir);
                Enumeration<?> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    String entryName = entry.getName();
                    // The scan ends at the first entry whose name contains "../", and url stays
                    // empty because no host has been read yet.
                    if (entryName.contains("../")) {
                        break;
                    }
                    if (entryName.startsWith("META-INF/jw_host_")) {
                        url = entryName.replaceFirst("META-INF/jw_host_", "");
                        url = "https://" + url;
                        Logger.log(url);
                        break;
                    }
                }
            } catch (IOException e) {
                // An APK that can't be opened or read is only logged, and the method then returns
                // the empty string.
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early breaks, so the zip file is always closed
                // once it has been opened.
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return url;
    }

    @Override
    public void init(Map<String, String> params, final CallInit call, final CallError error) {
        // Results are delivered on the main thread, so both callbacks may touch the UI; code 0
        // hands the InitBean straight to call.
        mDelegate.init(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InitBean>() {
                    @Override
                    public void accept(InitBean initBean) throws Exception {
                        if (initBean.getCode() == 0) {
                            call.onNext(initBean);
                        } else {
                            // TextUtils.isEmpty treats null and "" alike, so this branch always
                            // passes a non-empty message to error.
                            error.onNext(TextUtils.isEmpty(initBean.getMessage()) ? "无法连接服务器" : initBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Throwable.getMessage can be null, so error may receive null from this
                        // path.
                        error.onNext(throwable.getMessage());
                    }
                });
    }

    @Override
    public void login(Map<String, String> params, Map<String, String> header, final CallLogin call, final CallError error) {
        // DelegateApi.login takes the headers first, the reverse of this method's parameter order.
        mDelegate.login(header, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserBean>() {
                    @Override
                    public void accept(UserBean userBean) throws Exception {
                        if (userBean.getCode() == 0) {
                            call.onNext(userBean);
                        } else {
                            error.onNext(TextUtils.isEmpty(userBean.getMessage()) ? "无法连接服务器" : userBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error.onNext(throwable.getMessage());
                    }
                });
    }

    @Override
    public void submit(Map<String, String> params, final CallString call, final CallError error) {
        Map<String, String> header = new HashMap<>();
        // The token is read when the call is made, so a user must be logged in; if getUserInfo
        // returns null, this throws before any request is sent.
        header.put("token", DelegateSdk.delegate().getUserInfo().getToken());
        mDelegate.submit(header, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonBean>() {
                    @Override
                    public void accept(JsonBean bean) throws Exception {
                        if (bean.getCode() == 0) {
                            // CallString expects text, so the successful bean is serialized back
                            // to a JSON string.
                            call.onNext(mGson.toJson(bean));
                        } else {
                            error.onNext(TextUtils.isEmpty(bean.getMessage()) ? "无法连接服务器" : bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error.onNext(throwable.getMessage());
                    }
                });
    }

    @Override
    public void pay(Map<String, String> payInfo, Map<String, String> channelPayInfo, Map<String, String> channelPayHeader, final CallPay call, final CallError error) {
        // The order fields and the channel fields are combined into one map, which MapUtils then
        // splits into a header map and a body map.
        Map<String, String> allMap = MapUtils.merge(payInfo, channelPayInfo);
        MapUtils mapUtils = MapUtils.create().put(allMap);
        Map<String, String> header = mapUtils.buildHeader();
        // The token is put in after buildHeader, so it replaces any "token" entry that the built
        // header map already held.
        header.put("token", DelegateSdk.delegate().getUserInfo().getToken());
        String url = "channel";
        // The endpoint segment depends on the body's payWay. The value "ysdkpay" selects "union",
        // while any other value or a missing payWay keeps "channel".
        if(mapUtils.buildBody().get("payWay") != null && mapUtils.buildBody().get("payWay").equals("ysdkpay")) {
            url = "union";
        }
        mDelegate.pay(url, header, mapUtils.buildBody()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayBean>() {
                    @Override
                    public void accept(PayBean bean) throws Exception {
                        if (bean.getCode() == 0) {
                            call.onNext(bean);
                        } else {
                            error.onNext(TextUtils.isEmpty(bean.getMessage()) ? "无法连接服务器" : bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error.onNext(throwable.getMessage());
                    }
                });
    }

    @Override
    public void notify(PayInfo payInfo, Map<String, String> channelOrderInfo, Map<String, String> channelOrderHeader, final CallString call, final CallError error) {
        Map<String, String> allMap = MapUtils.merge(channelOrderInfo, payInfo.hashMap());
        // The order id from PayInfo is added as "oid" after the merge, so it replaces any "oid"
        // that came from either map.
        allMap.put("oid", payInfo.getOrderId());
        MapUtils mapUtils = MapUtils.create().put(allMap);
        Map<String, String> header = mapUtils.buildHeader();
        header.put("token", DelegateSdk.delegate().getUserInfo().getToken());
        // The header map is built from the merged fields plus the token, and the request body is
        // channelOrderInfo.
        mDelegate.notify(header, channelOrderInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderBean>() {
                    @Override
                    public void accept(OrderBean bean) throws Exception {
                        if (bean.getCode() == 0) {
                            call.onNext(mGson.toJson(bean));
                        } else {
                            error.onNext(TextUtils.isEmpty(bean.getMessage()) ? "无法连接服务器" : bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error.onNext(throwable.getMessage());
                    }
                });

    }

    @Override
    public void plugin(final CallPlugin call, final CallError error) {
        // Unlike the other calls, this one also observes on the IO scheduler, so call and error
        // run off the main thread and must not touch the UI directly.
        mDelegate.plugin().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Consumer<PluginBean>() {
                    @Override
                    public void accept(PluginBean bean) throws Exception {
                        if (bean.getCode() == 0) {
                            call.onNext(bean);
                        } else {
                            error.onNext(TextUtils.isEmpty(bean.getMessage()) ? "无法连接服务器" : bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error.onNext(throwable.getMessage());
                    }
                });
    }

    @Override
    public void post(String path, final Map<String, String> headers, final Map<String, String> params, final CallString call, final CallError error) {
        // A generic call in which the path is resolved against the base URL and the caller's
        // headers and params are passed through; the success result is the response as a JSON
        // string.
        mDelegate.post(path, headers, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonBean>() {
                    @Override
                    public void accept(JsonBean bean) throws Exception {
                        if (bean.getCode() == 0) {
                            call.onNext(mGson.toJson(bean));
                        } else {
                            error.onNext(TextUtils.isEmpty(bean.getMessage()) ? "无法连接服务器" : bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error.onNext(throwable.getMessage());
                    }
                });
    }

    @Override
    public void get(String path, final Map<String, String> headers, final Map<String, String> params, final CallString call, final CallError error) {
        // The GET counterpart of post, with the same path, header and param handling, and the same
        // JSON-string success result.
        mDelegate.get(path, headers, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonBean>() {
                    @Override
                    public void accept(JsonBean bean) throws Exception {
                        if (bean.getCode() == 0) {
                            call.onNext(mGson.toJson(bean));
                        } else {
                            error.onNext(TextUtils.isEmpty(bean.getMessage()) ? "无法连接服务器" : bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error.onNext(throwable.getMessage());
                    }
                });
    }
}
