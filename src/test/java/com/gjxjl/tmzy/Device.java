/*
 * Plays the Android system's part for tests under Robolectric, keeping its own stack of activity
 * controllers from bottom to top. launch() and open() build and set up activities on that stack.
 * In each step() round the main looper runs 50 ms of due work. Then the activities and services
 * the app started are launched, each activity's newest unanswered permission request is answered
 * according to the grant flag, and finishing activities are torn down with their result passed to
 * their requester. runUntil() repeats step() until a condition holds, and trapExit()/untrapExit()
 * route System.exit into the static exits list.
 */
package com.gjxjl.tmzy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the Android system does for the app under Robolectric: it launches each activity and service the app
 * starts, hands results back to the activity that asked, answers permission requests as the user would, and
 * lets time pass on the main looper while the app waits for its servers.
 */
public final class Device {

    /**
     * The application whose shadow records the activities and services that were started and holds
     * the granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activities opened here, from bottom to top; top() returns the last entry.
     */
    private final List<Task> stack = new ArrayList<>();
    /**
     * Permission requests already answered, so step() does not answer the same last request again
     * in every round.
     */
    private final List<Object> answered = new ArrayList<>();
    /**
     * Fragments already logged, so each one is printed only once.
     */
    private final List<Object> shown = new ArrayList<>();
    /** Intents for activities outside the app (installer, settings, browser, dialer), in order. */
    public final List<Intent> external = new ArrayList<>();
    /** Whether the user grants what the app asks for. */
    public boolean grant = true;

    /**
     * One opened activity and the activity that asked for it; a launch uses request code -1, so no
     * result goes back.
     */
    private static final class Task {
        ActivityController<? extends Activity> controller;
        Activity requester;
        Intent request;
        int requestCode;
    }

    /**
     * Exit statuses the app asked for between trapExit() and untrapExit(): System.exit throws instead of
     * ending the test JVM.
     */
    public static final List<Integer> exits = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * The SecurityManager allows every permission check except exit. checkExit records the status
     * and throws, so System.exit returns to its caller as a SecurityException.
     */
    @SuppressWarnings("removal")
    public static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
    }

    @SuppressWarnings("removal")
    public static void untrapExit() {
        // Null restores the default, under which System.exit ends the JVM.
        System.setSecurityManager(null);
    }

    /** The user has granted every permission the manifest asks for. */
    public Device grantAll() {
        try {
            // Reads the permissions that the manifest requests, via the package manager.
            String[] requested = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(requested);
        } catch (PackageManager.NameNotFoundException e) {
            // Turns the checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Starts an activity as the launcher does. */
    public <T extends Activity> T launch(Class<T> cls) {
        // No requester and request code -1, so finishing this activity sends no result anywhere.
        return cls.cast(open(new Intent(app, cls), null, -1).get());
    }

    /** The system recreates this activity, as on rotation; a result due to it goes to the new instance. */
    public void recreate(Class<? extends Activity> cls) {
        // Searches from the bottom and recreates only the first matching activity; nothing happens
        // if none matches.
        for (Task task : stack) {
            Activity old = task.controller.get();
            if (cls.isInstance(old)) {
                task.controller.recreate();
                // Tasks started by this activity still point at the old instance and are moved to
                // the new one, so their results reach it.
                for (Task other : stack) {
                    if (other.requester == old) {
                        other.requester = task.controller.get();
                    }
                }
                return;
            }
        }
    }

    public Activity top() {
        // Null when nothing has been opened.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public <T extends Activity> T find(Class<T> cls) {
        // Searches from the top, so the newest instance of the class is returned.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).controller.get();
            if (cls.isInstance(activity)) {
                return cls.cast(activity);
            }
        }
        return null;
    }

    /** The user taps the view showing this text, in an activity or in a dialog over it; false when none shows it. */
    public boolean tap(String text) {
        // Activities are searched from the top down, and within each one its dialogs come before
        // its own window. So a dialog over the screen is tapped ahead of matching text behind it.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).controller.get();
            List<View> windows = new ArrayList<>();
            for (Object fragment : activity.getFragmentManager().getFragments()) {
                // A DialogFragment whose dialog has not been created yet has no window to search.
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    windows.add(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
                }
            }
            windows.add(activity.getWindow().getDecorView());
            for (View window : windows) {
                View view = find(window, text);
                if (view != null) {
                    System.out.println("[user] taps " + text);
                    // performClick runs the view's click listener, as a real tap would.
                    view.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        // Requires the whole text to match exactly and the view to be shown, so hidden views and
        // partial matches are passed over.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, returning the first match found.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the device run until done holds or the time is up; the clock moves 50 ms a round. */
    public boolean runUntil(BooleanSupplier done, long timeoutMillis) {
        // The timeout counts wall-clock time, while each round moves the looper clock 50 ms. If
        // step() itself takes almost no time, a 1500 ms wait is about 150 rounds with 10 ms
        // sleeps, or about 7500 ms of looper time.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            step();
            // The condition is checked after each round, so even a condition that is already true
            // costs one step.
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** One round: run what is due, launch what was started, answer permission requests, return results. */
    public void step() {
        // Runs the work due within the next 50 ms of looper time first, because that work is what
        // starts activities, services and requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ShadowActivity.IntentForResult started;
        // Takes each recorded activity start in turn until none is left.
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            Class<? extends Activity> cls = ownActivity(started.intent);
            // Not an activity of this app: it is recorded as external and never shown.
            if (cls == null) {
                external.add(started.intent);
                System.out.println("[device] opens " + started.intent);
                if (grant && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(started.intent.getAction())) {
                    // the user allows installs from this app on the settings page
                    shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
                }
                // A start for result to an outside page gets RESULT_CANCELED at once, delivered to
                // the current top activity.
                if (started.requestCode >= 0 && top() != null) {
                    // the user comes back from the outside page
                    shadowOf(top()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
                }
            } else {
                // An activity of this app opens above the current top activity, which becomes its
                // requester.
                open(started.intent, top(), started.requestCode);
            }
        }
        // Clears whatever is still recorded, so the same starts are not seen again in a later
        // round.
        shadowOf(app).clearNextStartedActivities();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
        }
        // Each activity's most recent permission request is answered once, in top-down order.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && !answered.contains(request)) {
                answered.add(request);
                answer(activity, request);
            }
        }
        // Logs each fragment in the first round it appears, whether or not it is a dialog.
        for (Task task : stack) {
            for (Object dialog : task.controller.get().getFragmentManager().getFragments()) {
                if (!shown.contains(dialog)) {
                    shown.add(dialog);
                    System.out.println("[device] shows dialog " + dialog.getClass().getName());
                }
            }
        }
        // Walks from the top down, so removing an entry does not shift the entries still to visit.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Task task = stack.get(i);
            if (task.controller.get().isFinishing()) {
                stack.remove(i);
                finish(task);
            }
        }
    }

    private void answer(Activity activity, ShadowActivity.PermissionsRequest request) {
        // With grant false nothing is changed, and the results below report each permission as it
        // already stands.
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Results are read back after granting, so they match what the app sees in its own
            // checks.
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        System.out.println("[device] permissions " + Arrays.toString(request.requestedPermissions)
                + (grant ? " granted" : " answered as they stand"));
        // Calls the activity's callback directly without showing any dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private ActivityController<? extends Activity> open(Intent intent, Activity requester, int requestCode) {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) ownActivity(intent);
        System.out.println("[device] shows " + cls.getName());
        Task task = new Task();
        task.requester = requester;
        task.request = intent;
        task.requestCode = requestCode;
        task.controller = Robolectric.buildActivity(cls, intent);
        // Pushed before setup, so top() and find() already return this activity while it is being
        // created.
        stack.add(task);
        task.controller.setup();
        return task.controller;
    }

    private void finish(Task task) {
        Activity activity = task.controller.get();
        // Drives the rest of the lifecycle before any result is passed on.
        task.controller.pause().stop().destroy();
        // Only a start for result (request code 0 or more) with a requester gets one. The code and
        // data are whatever the activity set through setResult.
        if (task.requester != null && task.requestCode >= 0) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(task.requester).receiveResult(task.request, shadow.getResultCode(), shadow.getResultIntent());
        }
    }

    private void startService(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            System.out.println("[device] starts service " + cls.getName());
            // Creates the service and delivers one start command, with flags 0 and start id 1.
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            // An intent naming a class not on the classpath is logged and skipped.
            System.out.println("[device] no service " + intent);
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> ownActivity(Intent intent) {
        // Only an explicit intent naming this app's package can refer to one of its activities.
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            // A class that exists but is not an Activity is also treated as outside the app.
            return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
