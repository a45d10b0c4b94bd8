/*
 * Lets code outside an activity start another activity for a result and get it back through
 * callbacks. Builder.startActivityForResult stores itself in the static waiters map under a new
 * key and launches this relay activity, passing the target intent, the request code and the key as
 * extras. The relay starts the target for result. It then finishes and hands either the result or
 * the launch failure back to Builder by key. Builder calls onNext or onError and drops the waiter.
 */
package com.dorvivia.game.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvivia.game.function.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动外部 activity 获取返回结果 请在 AndroidManifest.xml 中注册此 activity
 */
public class Rctivity extends Activity {

    /**
     * Key of the Builder waiting in Builder.waiters for this launch. It comes from the launching
     * intent, is kept across recreation, and is passed back with the result or error.
     */
    private long mKey;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance skips the launch, so the target activity is not started a second
        // time after recreation; it only takes back its key.
        if (null == savedInstanceState) handleIntent(getIntent());
        else mKey = savedInstanceState.getLong(Builder.KEY);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without the saved key, a relay recreated while the target is open would report its
        // result under key 0, and the waiting Builder would never be called.
        outState.putLong(Builder.KEY, mKey);
    }

    /**
     * A new intent launches a further target and replaces mKey, so the next result goes to the
     * Builder of the newest launch.
     */
    @Override protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        mKey = intent.getLongExtra(Builder.KEY, 0L);
        Intent actionIntent = intent.getParcelableExtra(Builder.INTENT);
        int requestCode = intent.getIntExtra(Builder.REQUEST_CODE, 0);
        try {
            startActivityForResult(actionIntent, requestCode);
        } catch (Exception e) {
            // Catching both Exception and Error sends every launch failure to the waiting onError
            // callback. One example is an ActivityNotFoundException for an intent that resolves to
            // nothing.
            e.printStackTrace();
            finish();
            Builder.onError(mKey, requestCode, e);
        } catch (Error e) {
            e.printStackTrace();
            finish();
            Builder.onError(mKey, requestCode, e);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including a cancellation, ends the relay. The Builder then gets the
        // request code and result code exactly as the target sent them.
        finish();
        Builder.onActivityResult(mKey, requestCode, resultCode, data);
    }

    public static class Builder {

        static final String INTENT = "remoteIntent";
        static final String REQUEST_CODE = "remoteRequest";
        static final String KEY = "remoteKey";
        private Consumer<ActivityResult> onNext;
        private Consumer<Throwable> onError;
        /**
         * Shared by all Builders. An entry lives from startActivityForResult until onError or
         * onActivityResult removes it.
         */
        static Map<Long, Builder> waiters = new HashMap<Long, Builder>();

        public static Builder waitForResult(Consumer<ActivityResult> onNext,
            Consumer<Throwable> onError) {
            return new Builder(onNext, onError);
        }

        /**
         * Unknown keys are ignored. A waiter whose onError is null is still removed.
         */
        static void onError(long key, int requestCode, Throwable e) {
            if (waiters.get(key) == null) return;
            if (waiters.get(key).onError != null) waiters.get(key).onError.accept(e);
            waiters.remove(key);
        }

        static void onActivityResult(long key, int requestCode, int resultCode, Intent data) {
            if (waiters.get(key) == null) return;
            if (waiters.get(key).onNext != null) {
                waiters.get(key).onNext.accept(new ActivityResult(requestCode, resultCode, data));
            }
            waiters.remove(key);
        }

        Builder(Consumer<ActivityResult> onNext, Consumer<Throwable> onError) {
            this.onNext = onNext;
            this.onError = onError;
        }

        public void startActivityForResult(final Context context, final Intent intent, int requestCode) {
            // The key is the launch time in milliseconds. It travels through the relay's extras
            // and its saved state.
            long key = System.currentTimeMillis();
            waiters.put(key, this);
            Intent actionIntent = new Intent();
            actionIntent.setComponent(new ComponentName(context.getPackageName(), Rctivity.class.getName()));
            actionIntent.putExtra(Rctivity.Builder.INTENT, intent);
            actionIntent.putExtra(Rctivity.Builder.REQUEST_CODE, requestCode);
            actionIntent.putExtra(Rctivity.Builder.KEY, key);
            // Needed because context may be a non-Activity context, such as an Application, which
            // cannot start activities without FLAG_ACTIVITY_NEW_TASK.
            actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(actionIntent);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure to start the relay is reported before this method returns, and it
                // clears the waiter that was just registered.
                onError(key, requestCode, e);
            }
        }
    }

    public static class ActivityResult {

        private int requestCode;
        private int resultCode;
        private Intent data;

        public ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public int getResultCode() {
            return resultCode;
        }

        public Intent getData() {
            return data;
        }

        /**
         * RESULT_OK (-1) and RESULT_CANCELED (0) are the Activity constants, in scope because this
         * class is nested in an Activity subclass.
         */
        public boolean isOk() {
            return resultCode == RESULT_OK;
        }

        public boolean isCanceled() {
            return resultCode == RESULT_CANCELED;
        }
    }
}
