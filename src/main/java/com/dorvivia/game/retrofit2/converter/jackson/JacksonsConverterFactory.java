/*
 * Retrofit converter factory that handles response bodies only, and only for Jackson model types.
 */
package com.dorvivia.game.retrofit2.converter.jackson;

import com.dorvivia.game.jackson.Jackson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * des: 把响应解析成 Jackson 模型，其它类型交给后面的转换器
 */
public final class JacksonsConverterFactory extends Converter.Factory {

    public static JacksonsConverterFactory create() {
        return new JacksonsConverterFactory();
    }

    private JacksonsConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Checks the raw class: a Jackson subclass gets a converter built with the full type,
        // while String or a plain class returns null, so Retrofit moves on to the next factory.
        if (!Jackson.class.isAssignableFrom(getRawType(type))) {
            return null;
        }
        return new JacksonResponseBodyConverter<>(type);
    }
}
