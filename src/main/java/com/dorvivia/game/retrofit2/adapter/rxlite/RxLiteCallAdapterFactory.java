/*
 * Retrofit call-adapter factory that claims only parameterized Publisher return types and hands
 * their element type to RxLiteCallAdapter.
 */
package com.dorvivia.game.retrofit2.adapter.rxlite;

import com.dorvivia.game.rxlite.Publisher;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * des: 让 Retrofit 接口返回 rxlite.Publisher
 */
public final class RxLiteCallAdapterFactory extends CallAdapter.Factory {

    public static RxLiteCallAdapterFactory create() {
        return new RxLiteCallAdapterFactory();
    }

    private RxLiteCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next registered factory; a raw Publisher with no
        // type argument is refused as well.
        if (getRawType(returnType) != Publisher.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        // For example, Publisher<? extends User> yields User as the response type.
        return new RxLiteCallAdapter<>(getParameterUpperBound(0, (ParameterizedType) returnType));
    }
}
