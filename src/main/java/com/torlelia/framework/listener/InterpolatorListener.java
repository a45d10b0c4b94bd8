/*
 * Answers the framework's intercept queries with fixed values: true for login and pay events,
 * false for order events.
 */
package com.torlelia.framework.listener;

import com.torlelia.framework.core.IInterpolator;

public class InterpolatorListener implements IInterpolator {
    @Override
    public boolean interceptLoginEvent() {
        return true;

    }

    @Override
    public boolean interceptPayEvent() {
        return true;
    }

    @Override
    public boolean interceptOrderEvent() {
        return false;
    }
}
