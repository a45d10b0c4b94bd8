/*
 * Defines flags for whether login, order and pay events are intercepted.
 */
package com.torlelia.framework.core;

public interface IInterpolator {
    boolean interceptLoginEvent();

    boolean interceptOrderEvent();

    boolean interceptPayEvent();
}
