/*
 * Stand-in for the request-body half of Retrofit's converter-scalars: the repo's ScalarsConverterFactory
 * reaches it package-privately, so the artifact's own class cannot serve from this package.
 * Writes a scalar as text/plain in UTF-8.
 */
package com.dorvivia.game.retrofit2.converter.scalars;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

final class ScalarRequestBodyConverter<T> implements Converter<T, RequestBody> {
    static final ScalarRequestBodyConverter<Object> INSTANCE = new ScalarRequestBodyConverter<>();
    private static final MediaType TEXT = MediaType.get("text/plain; charset=UTF-8");

    private ScalarRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(T value) {
        return RequestBody.create(TEXT, String.valueOf(value));
    }
}
