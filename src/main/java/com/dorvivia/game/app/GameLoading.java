/*
 * Loading alert whose color setters ignore their arguments: the background is always transparent,
 * the title always white, and the loading indicator always one fixed color, whatever the caller
 * passes.
 */
package com.dorvivia.game.app;

import android.graphics.Color;

public class GameLoading extends AlertLoading {

    public GameLoading() {
        super();
    }

    @Override
    public AlertLoading setBackgroundColor(int color) {
        return super.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public AlertLoading setTitle(String title, int color) {
        return super.setTitle(title, Color.WHITE);
    }

    @Override
    public AlertLoading setLoadingColor(int color) {
        return super.setLoadingColor(0xff49c604);
    }

}
