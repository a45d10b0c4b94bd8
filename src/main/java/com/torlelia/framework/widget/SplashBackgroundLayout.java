/*
 * A LinearLayout subclass that adds no behavior; its three constructors pass straight through, so
 * it can be inflated from XML or built in code.
 */
package com.torlelia.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SplashBackgroundLayout extends LinearLayout {

    public SplashBackgroundLayout(Context context) {
        super(context);
    }

    public SplashBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashBackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
