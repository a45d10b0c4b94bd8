/*
 * Supplies converters only for String and the eight primitive types with their boxed forms,
 * matched by exact Type identity. Returning null for anything else lets Retrofit ask the next
 * registered converter factory. On the request side, every one of these types shares a single
 * converter instance. On the response side, each primitive and boxed pair gets its own singleton
 * from ScalarResponseBodyConverters.
 */
package com.dorvivia.game.retrofit2.converter.scalars;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * A {@linkplain Converter.Factory converter} for {@code String} and the primitive scalar types
 * ({@code int}, {@code boolean}, etc.) and their boxed forms; other types are not handled.
 */
public final class ScalarsConverterFactory extends Converter.Factory {

    /**
     * The factory has no fields, so one instance can be registered with any number of Retrofit
     * builders.
     */
    public static ScalarsConverterFactory create() {
        return new ScalarsConverterFactory();
    }

    /**
     * Private, so instances are obtained only through create().
     */
    private ScalarsConverterFactory() {
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // Because the comparison uses ==, only these exact Class objects match. For example,
        // String.class matches, but a TypeVariable bounded by String or a ParameterizedType never
        // does.
        if (type == String.class
                || type == boolean.class
                || type == Boolean.class
                || type == byte.class
                || type == Byte.class
                || type == char.class
                || type == Character.class
                || type == double.class
                || type == Double.class
                || type == float.class
                || type == Float.class
                || type == int.class
                || type == Integer.class
                || type == long.class
                || type == Long.class
                || type == short.class
                || type == Short.class) {
            return ScalarRequestBodyConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        // String is tested alone, and each later test pairs the boxed and primitive class of one
        // kind, so int and Integer both get IntegerResponseBodyConverter.
        if (type == String.class) {
            return ScalarResponseBodyConverters.StringResponseBodyConverter.INSTANCE;
        }
        if (type == Boolean.class || type == boolean.class) {
            return ScalarResponseBodyConverters.BooleanResponseBodyConverter.INSTANCE;
        }
        if (type == Byte.class || type == byte.class) {
            return ScalarResponseBodyConverters.ByteResponseBodyConverter.INSTANCE;
        }
        if (type == Character.class || type == char.class) {
            return ScalarResponseBodyConverters.CharacterResponseBodyConverter.INSTANCE;
        }
        if (type == Double.class || type == double.class) {
            return ScalarResponseBodyConverters.DoubleResponseBodyConverter.INSTANCE;
        }
        if (type == Float.class || type == float.class) {
            return ScalarResponseBodyConverters.FloatResponseBodyConverter.INSTANCE;
        }
        if (type == Integer.class || type == int.class) {
            return ScalarResponseBodyConverters.IntegerResponseBodyConverter.INSTANCE;
        }
        if (type == Long.class || type == long.class) {
            return ScalarResponseBodyConverters.LongResponseBodyConverter.INSTANCE;
        }
        if (type == Short.class || type == short.class) {
            return ScalarResponseBodyConverters.ShortResponseBodyConverter.INSTANCE;
        }
        // Null here means this factory declines the type, and Retrofit moves on to the converter
        // factories added after it.
        return null;
    }
}
