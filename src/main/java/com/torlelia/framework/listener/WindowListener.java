/*
 * Implements IWindow.show with an empty body, so no window appears.
 */
package com.torlelia.framework.listener;

import android.app.Activity;

import com.torlelia.framework.core.IWindow;

public class WindowListener implements IWindow {
    @Override
    public void show(Activity activity, WindowType windowType) {

    }
}
