/*
 * OkHttp interceptor that copies each outgoing request with packageName and versionCode headers
 * taken from the global Application, then passes the copy down the chain. header() replaces any
 * existing value with the same name instead of adding a second one.
 */
package com.torlelia.framework.okhttp;

import android.app.Application;

import com.torlelia.framework.impl.GameSystems;
import com.torlelia.framework.util.DeviceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * des: 给每个请求加上公共请求头：包名和游戏版本号
 */
public class CustomHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Application application = GameSystems.getApplication();
        Request request = chain.request().newBuilder()
                .header("packageName", application.getPackageName())
                .header("versionCode", DeviceUtils.getVersionCode(application) + "")
                .build();
        return chain.proceed(request);
    }
}
