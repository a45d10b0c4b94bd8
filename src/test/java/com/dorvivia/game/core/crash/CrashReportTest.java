/*
 * Checks the crash path end to end. A thread throws with no handler of its own, a report reaches
 * the local publish server's error-report path, and then the process is asked to end with status
 * 10. System.exit is trapped through Device, so that status is recorded instead of stopping the
 * JVM.
 */
package com.dorvivia.game.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.gjxjl.tmzy.Device;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;

/** An uncaught exception in the main process ends in a crash report that the publish server receives. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private BackendServer backend;

    @After
    public void tearDown() {
        // Removes the SecurityManager that trapExit installed, so System.exit behaves normally
        // again.
        Device.untrapExit();
        backend.stop();
    }

    @Test
    public void uncaughtExceptionIsReported() throws Exception {
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        // Trapped before the crash, because the exit call that follows the report would otherwise
        // end the test run.
        Device.trapExit();
        Device device = new Device();
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom in \"worker\"");
            }
        });
        crashing.start();
        // join returns once the thread has died, but the report is sent afterwards, so the server
        // is polled for up to 20 s of wall time.
        crashing.join();

        assertTrue(device.runUntil(() -> !backend.received("/v2/common/error-report").isEmpty(), 20000));
        Map<String, String> report = backend.received("/v2/common/error-report").get(0);
        assertEquals("android", report.get("platform"));
        assertEquals("10001", report.get("gameid"));
        // a stack trace with quotes and line breaks stays valid JSON
        assertTrue(new JSONObject(report.get("error")).getString("error").contains("boom in \"worker\""));
        // The context field is itself a JSON string whose values must match android.os.Build on
        // this device.
        JSONObject context = new JSONObject(report.get("context"));
        assertEquals(Build.VERSION.RELEASE, context.getString("os"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), context.getString("osVersion"));
        assertEquals(Build.PRODUCT, context.getString("product"));
        assertEquals(Build.MANUFACTURER, context.getString("manufacture"));
        // the process ends after the report is handed on
        assertEquals(10, (int) Device.exits.get(0));
    }
}
