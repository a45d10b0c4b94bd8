/*
 * Stand-in for RxAndroid's AndroidSchedulers (io.reactivex.rxjava2:rxandroid is served only as an AAR).
 * Only the member the code calls: a scheduler that runs its work on the main looper.
 */
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class AndroidSchedulers {

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        final Handler handler = new Handler(Looper.getMainLooper());
        return Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });
    }
}
