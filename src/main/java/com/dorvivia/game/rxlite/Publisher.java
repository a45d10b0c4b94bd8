/*
 * Wraps one Retrofit call in a small builder. subscribe enqueues the call asynchronously and
 * delivers the outcome through UiThreadCompat.runNow: onNext gets a non-null body, onError gets
 * every other result, and onCompleted runs last. Each callback is guarded by its own try block, so
 * an exception from onNext or onError cannot stop onCompleted from running. Errors reach onError
 * as a new Exception whose message is the full stack-trace text. subscribeOn and observeOn store
 * the given scheduler and return this so calls can be chained.
 */
package com.dorvivia.game.rxlite;

import com.dorvivia.game.compat.UiThreadCompat;
import com.dorvivia.game.function.Action;
import com.dorvivia.game.function.Consumer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.dorvivia.game.rxlite.scheduler.Scheduler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class Publisher<R> {

    /**
     * Retrofit lets each Call be enqueued only once, so a second subscribe on the same Publisher
     * makes enqueue throw IllegalStateException.
     */
    private final Call<R> call;
    private Scheduler subscribeScheduler;
    private Scheduler observeScheduler;

    public Publisher(Call<R> call) {
        this.call = call;
    }

    public Publisher<R> subscribeOn(Scheduler scheduler) {
        subscribeScheduler = scheduler;
        return this;
    }

    public Publisher<R> observeOn(Scheduler scheduler) {
        observeScheduler = scheduler;
        return this;
    }

    public void subscribe(Consumer<R> onNext, Consumer<Throwable> onError) {
        subscribe(onNext, onError, null);
    }

    /**
     * Any of the three callbacks may be null; a null callback is simply skipped.
     */
    public void subscribe(final Consumer<R> onNext, final Consumer<Throwable> onError, final Action onCompleted) {
        call.enqueue(new Callback<R>() {

            @Override
            public void onResponse(Call<R> call, final Response<R> response) {
                UiThreadCompat.runNow(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            R r = response.body();
                            // Retrofit leaves body() null for non-2xx responses, so those reach
                            // onError with the status code, e.g. "http code:404".
                            if (r == null) {
                                if (onError != null) {
                                    onError.accept(new Exception("http code:" + response.code()));
                                }
                            } else {
                                if (onNext != null) {
                                    onNext.accept(r);
                                }
                            }
                        } catch (Throwable e) {
                            // An exception thrown by onNext is also routed to onError, so for one
                            // response onError may follow an onNext that ran only partway.
                            try {
                                if (onError != null) {
                                    onError.accept(new Exception(collectExceptionInfo(e)));
                                }
                            } catch (Throwable e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Runs after both the success path and the error path, whatever they
                        // threw.
                        try {
                            if (onCompleted != null) {
                                onCompleted.run();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<R> call, final Throwable throwable) {
                UiThreadCompat.runNow(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (onError != null) {
                                onError.accept(new Exception(collectExceptionInfo(throwable)));
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            if (onCompleted != null) {
                                onCompleted.run();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Prints ex's trace into a string buffer, then prints each cause in the chain again, each
     * followed by a newline. It also prints ex to standard error. Because printStackTrace already
     * includes "Caused by" sections, cause traces appear twice in the result.
     */
    private String collectExceptionInfo(Throwable ex) {
        Writer mWriter = new StringWriter();
        PrintWriter mPrintWriter = new PrintWriter(mWriter);
        ex.printStackTrace(mPrintWriter);
        ex.printStackTrace();
        Throwable mThrowable = ex.getCause();
        while (mThrowable != null) {
            mThrowable.printStackTrace(mPrintWriter);
            mPrintWriter.append("\n");
            mThrowable = mThrowable.getCause();
        }
        mPrintWriter.close();
        return mWriter.toString();
    }
}
