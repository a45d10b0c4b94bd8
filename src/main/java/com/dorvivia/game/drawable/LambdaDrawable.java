/*
 * Wraps a Drawable so that bounds and alpha can be set in one chained expression. Each setter
 * forwards to the wrapped drawable and returns the same wrapper, and get() hands back the
 * underlying drawable.
 */
package com.dorvivia.game.drawable;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LambdaDrawable {
    private Drawable drawable;

    LambdaDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public LambdaDrawable setBounds(int left, int top, int right, int bottom) {
        return setBounds(new Rect(left, top, right, bottom));
    }

    public LambdaDrawable setBounds(Rect bounds) {
        drawable.setBounds(bounds);
        return this;
    }

    public LambdaDrawable setAlpha(int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    public Drawable get() {
        return drawable;
    }

    public interface DrawableCreator {
        Drawable createDrawable();
    }
}
