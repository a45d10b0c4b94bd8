/*
 * Holds the last activity that this package's listeners recorded, shared among them.
 */
package com.torlelia.framework.listener;

import android.app.Activity;

public class ActivityState {
    static Activity activity;
}
