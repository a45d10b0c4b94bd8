/*
 * A process-wide singleton, created on first use through a holder class, that publishes an event
 * to every live receiver. On its first visit, each receiver is scanned for subscribers with itself
 * as the invocation target, and then it handles the event.
 */
package com.dorvivia.game.bus;

public class EventPublisher implements IEventPublisher {

    public static EventPublisher instance() {
        return Holder.holder;
    }

    private BaseReceiver.Visitor<BaseReceiver> mVisitor = new BaseReceiver.Visitor<BaseReceiver>() {
        @Override public void visit(BaseReceiver receiver, int eventId, Object... params) {
            if (!receiver.hasScanned()) receiver.scanSubscriber(receiver);
            receiver.handle(eventId, params);
        }
    };

    @Override public void publish(int eventId, Object... params) {
        BaseReceiver.visit(mVisitor, eventId, params);
    }

    private static class Holder {

        private static EventPublisher holder = new EventPublisher();
    }
}
