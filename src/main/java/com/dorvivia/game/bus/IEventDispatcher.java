/*
 * Contract for passing on an event's arguments and returning a boolean result.
 */
package com.dorvivia.game.bus;

public interface IEventDispatcher {

    boolean dispatch(Object... params);
}
