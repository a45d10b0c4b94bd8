/*
 * Contract for sending an event, identified by an integer id, with any arguments.
 */
package com.dorvivia.game.bus;

public interface IEventPublisher {

    void publish(int eventId, Object... params);
}
