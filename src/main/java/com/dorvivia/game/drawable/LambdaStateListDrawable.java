/*
 * Assembles a StateListDrawable by pairing state sets with drawables built by a DrawableCreator.
 * The result is then returned or set as a view background.
 */
package com.dorvivia.game.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;

public class LambdaStateListDrawable extends LambdaDrawable {
    private StateListDrawable mStateListDrawable;

    public static LambdaStateListDrawable create() {
        return new LambdaStateListDrawable(new StateListDrawable());
    }

    LambdaStateListDrawable(StateListDrawable stateListDrawable) {
        super(stateListDrawable);
        mStateListDrawable = stateListDrawable;
    }

    public LambdaStateListDrawable addState(int[] stateSet, DrawableCreator drawableCreator) {
        // The creator is invoked right here, once per addState call. When the drawable is shown,
        // the platform uses the first added state set that matches the view's state.
        mStateListDrawable.addState(stateSet, drawableCreator.createDrawable());
        return this;
    }

    public Drawable get() {
        return mStateListDrawable;
    }

    public void into(View view) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(mStateListDrawable);
        } else {
            view.setBackgroundDrawable(mStateListDrawable);
        }
    }
}
