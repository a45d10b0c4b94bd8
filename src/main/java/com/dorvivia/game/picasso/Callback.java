package com.dorvivia.game.picasso;

/**
 * A simple callback to get notified when an image has been loaded.
 */
public interface Callback {
    void onSuccess();

    void onError();

    /** A simple {@link Callback} implementation that does nothing. */
    class EmptyCallback implements Callback {

        @Override public void onSuccess() {
        }

        @Override public void onError() {
        }
    }
}
