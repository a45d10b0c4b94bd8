/*
 * Turns each Retrofit call into a Publisher that wraps the unstarted call, so the request is
 * enqueued only when the Publisher is subscribed; responseType tells Retrofit which body type to
 * convert.
 */
package com.dorvivia.game.retrofit2.adapter.rxlite;

import retrofit2.Call;
import retrofit2.CallAdapter;
import com.dorvivia.game.rxlite.Publisher;

import java.lang.reflect.Type;

class RxLiteCallAdapter<R> implements CallAdapter<R, Publisher<R>> {

    private final Type responseType;

    public RxLiteCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public Publisher<R> adapt(Call<R> call) {
        return new Publisher<>(call);
    }
}
