/*
 * Defines showing and hiding a splash screen on a given Activity.
 */
package com.torlelia.framework.core;

import android.app.Activity;

public interface ISplash {

    void showSplash(Activity activity);

    void hideSplash(Activity activity);
}
