/*
 * Retrofit converter factory that turns response bodies into any requested type, using one shared
 * Gson instance.
 */
package com.torlelia.framework.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * des: 用 Gson 解析响应体，解析前由 DarkCodeGsonResponseBodyConverter 检查 errorCode。
 * DelegateApi 只有表单和查询参数，所以不提供请求体转换。
 */
public final class DarkCodeGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static DarkCodeGsonConverterFactory create() {
        // create() uses a default-configured Gson.
        return new DarkCodeGsonConverterFactory(new Gson());
    }

    private DarkCodeGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Builds an adapter for every type and never returns null, so Retrofit will not reach
        // converter factories registered after this one for response bodies.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new DarkCodeGsonResponseBodyConverter<>(gson, adapter);
    }
}
