/*
 * Each test builds a real Activity, shows an alert under a fragment tag, and idles the main looper
 * so the fragment transaction and its views exist before they are inspected. The first test checks
 * that the set texts appear, that an empty negative label hides its button, and that a positive
 * click runs the listener before the dismissal removes the fragment. The second shows one
 * AlertLoading twice, taps outside the box each time, and expects cancel on both showings. The
 * find helper locates views by the text they display.
 */
package com.dorvivia.game.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertAppleTest {

    @Test
    public void showsTextAndButtonCallsListenerThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        new AlertApple()
                .setTitle("游戏公告")
                .setContent("<b>欢迎</b>", 0xFF333333, true)
                .setPositiveButton("关闭", new Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View view, Alert alert) {
                        events.add("click");
                    }
                })
                .setNegativeButton("", null)
                .setOnAlertDismissListener(new Alert.OnAlertDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog, Alert alert) {
                        events.add("dismiss");
                    }
                })
                .show(activity, "notify");
        // idle() runs the pending fragment commit; until it does, findFragmentByTag would not see
        // the alert.
        shadowOf(Looper.getMainLooper()).idle();

        View root = ((Alert) activity.getFragmentManager().findFragmentByTag("notify")).getView();
        assertEquals(View.VISIBLE, find(root, "游戏公告").getVisibility());
        // The test expects the content flag to render the text as HTML, so the visible text is the
        // word without its tags.
        assertEquals(View.VISIBLE, find(root, "欢迎").getVisibility());
        // The negative button was given an empty label, so it is found by empty text and expected
        // to be hidden.
        assertEquals(View.GONE, find(root, "").getVisibility());

        find(root, "关闭").performClick();
        // the out animation takes 150 ms before the fragment is removed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The order is checked too: click must be recorded before dismiss.
        assertEquals(Arrays.asList("click", "dismiss"), events);
        assertNull(activity.getFragmentManager().findFragmentByTag("notify"));
    }

    @Test
    public void loadingShownAgainAfterAnOutsideTapCancelsOnTheNextTapToo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        Alert loading = new AlertLoading().setCanceledOnTouchOutside(true)
                .setOnAlertCancelListener(new Alert.OnAlertCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog, Alert alert) {
                        events.add("cancel");
                    }
                });
        // The same Alert instance is reused so that the outside-tap cancel is verified on the
        // second showing as well as the first.
        for (int showing = 0; showing < 2; showing++) {
            loading.show(activity, "loading");
            shadowOf(Looper.getMainLooper()).idle();
            // the user taps the dim area around the box
            View scrim = loading.getView();
            long now = SystemClock.uptimeMillis();
            // A down and up pair at (1,1), near the scrim's corner, stands for a tap outside the
            // box.
            scrim.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            scrim.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
            // Idling for a second lets the cancel and its removal finish before the next showing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(Arrays.asList("cancel", "cancel"), events);
    }

    /**
     * Depth-first search that returns the first TextView, including its subclasses such as Button,
     * whose text equals the argument, or null when none matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
