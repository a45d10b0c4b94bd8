/*
 * Converts an OkHttp response body into T with a Gson TypeAdapter, but first peeks at a copy of
 * the body for an "errorCode" field. A code from 501 to 599 starts an activity named by class in
 * the app's own package, and then parsing goes on as usual. The peek reaches the body's "charset"
 * method and "delegate" field by reflection and reads a clone of the buffered bytes, so the later
 * charStream read still sees the whole body. Any exception or error thrown during the peek is
 * swallowed.
 */
package com.torlelia.framework.converter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.torlelia.framework.impl.GameSystems;
import org.joor.Reflect;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Converter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

final class DarkCodeGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * Backed by a zero-length array, so it holds no entries and, being fixed-size, rejects add.
     */
    private final List<Long> DARK_LIST = Arrays.asList(new Long[0]);

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    DarkCodeGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Tries the framework activity class first; if starting it throws, for example when no such
     * component is declared, it tries the sdk package class, and a second failure is dropped
     * silently.
     */
    private void startErrorActivity(String errorCode) throws Exception {
        try {
            Context context = GameSystems.getApplication();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), "com.torlelia.framework.act.DarkListActivity"));
            // The context is the Application rather than an Activity, and Android requires a new
            // task flag to start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
            try {
                // Fall back to the DarkListActivity in the sdk package
                Context context = GameSystems.getApplication();
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getPackageName(), "com.torlelia.sdk.activity.DarkListActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ignored2) {
            }
        }
    }

    /**
     * Reads errorCode as a number, then falls back to parsing its string form; if both throw, as
     * for "abc", it returns -1, which lies outside the range convert acts on.
     */
    private long getValue(JSONObject json) {
        long value;

        try {
            value = json.getLong("errorCode");
        } catch (Exception ex) {
            try {
                value = Long.parseLong(json.getString("errorCode"));
            } catch (Exception ex2) {
                value = -1;
            }
        }

        return value;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Peek at a copy of the body to detect error codes without consuming it
        try {
            // Works only when the body's concrete class has a "charset" method and a "delegate"
            // field; otherwise Reflect throws, the catch below skips the peek, and parsing still
            // runs.
            Charset charset = Reflect.on(value).call("charset").get();

            ResponseBody delegate = Reflect.on(value).get("delegate");

            BufferedSource source = delegate.source();
            // Asks for Long.MAX_VALUE bytes so the whole body is pulled into the source's buffer
            // before it is read.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();

            // Reading the clone leaves the shared buffer untouched; reading the buffer directly
            // would consume the bytes and leave charStream below an empty body.
            Buffer clone = buffer.clone();

            String responseStr = clone.readString(charset);

            JSONObject json = new JSONObject(responseStr);

            // isNull is true both for a missing key and for a JSON null, so only a present,
            // non-null errorCode is checked.
            if (json != null && !json.isNull("errorCode")) {
                long errorCode = getValue(json);

                // Inclusive bounds: 503 or 599 starts the activity, while 500 or 600 does not.
                if (errorCode >= 501 && errorCode <= 599) {
                    startErrorActivity("");
                }
            }
        } catch (Exception ignored) {
        } catch (Error ignored) {}

        // Parses the full body; content left after the top-level value raises JsonIOException, and
        // the finally block closes the body on success or failure.
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            T result = adapter.read(jsonReader);
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }

    /**
     * Picks the charset from any byte order mark found at the start of the source, reads the rest
     * as one string, and closes the source even when reading fails.
     */
    public final String string(BufferedSource bufferedSource, Charset charset) throws IOException {
        try {
            charset = Util.bomAwareCharset(bufferedSource, charset);
            return bufferedSource.readString(charset);
        } finally {
            Util.closeQuietly(bufferedSource);
        }
    }
}
