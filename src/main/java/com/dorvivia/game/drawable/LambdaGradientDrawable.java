/*
 * Builds a GradientDrawable through chained setters, then installs it as a view background with
 * into(). Each setter forwards to the platform drawable and returns this wrapper. The same
 * drawable is held here and in the parent, so the parent's get() returns the object configured
 * here. Setters whose platform method needs a newer API level do nothing on older devices. The
 * chain still continues, but that property is left unset.
 */
package com.dorvivia.game.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

public class LambdaGradientDrawable extends LambdaDrawable {
    private GradientDrawable drawable;

    public static LambdaGradientDrawable create() {
        return with(new GradientDrawable());
    }

    public static LambdaGradientDrawable with(GradientDrawable drawable) {
        return new LambdaGradientDrawable(drawable);
    }

    LambdaGradientDrawable(GradientDrawable drawable) {
        super(drawable);
        // Keeping a typed reference lets the gradient-only setters call GradientDrawable methods
        // without casting the parent's Drawable each time.
        this.drawable = drawable;
    }

    public LambdaGradientDrawable setCornerRadii(float[] radii) {
        drawable.setCornerRadii(radii);
        return this;
    }

    public LambdaGradientDrawable setCornerRadius(float radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public LambdaGradientDrawable setStroke(int width, int color) {
        drawable.setStroke(width, color);
        return this;
    }

    public LambdaGradientDrawable setStroke(int width, ColorStateList colorStateList) {
        // ColorStateList strokes need API 21. Below that, nothing about the stroke changes, not
        // even its width.
        if (Build.VERSION.SDK_INT >= 21) {
            drawable.setStroke(width, colorStateList);
        }
        return this;
    }

    public LambdaGradientDrawable setStroke(int width, int color, float dashWidth, float dashGap) {
        drawable.setStroke(width, color, dashWidth, dashGap);
        return this;
    }

    public LambdaGradientDrawable setStroke(int width, ColorStateList colorStateList, float dashWidth, float dashGap) {
        if (Build.VERSION.SDK_INT >= 21) {
            drawable.setStroke(width, colorStateList, dashWidth, dashGap);
        }
        return this;
    }

    public LambdaGradientDrawable setSize(int width, int height) {
        drawable.setSize(width, height);
        return this;
    }

    public LambdaGradientDrawable setShape(int shape) {
        drawable.setShape(shape);
        return this;
    }

    public LambdaGradientDrawable setGradientType(int gradient) {
        drawable.setGradientType(gradient);
        return this;
    }

    public LambdaGradientDrawable setGradientCenter(float x, float y) {
        drawable.setGradientCenter(x, y);
        return this;
    }

    public LambdaGradientDrawable setGradientRadius(float gradientRadius) {
        drawable.setGradientRadius(gradientRadius);
        return this;
    }

    public LambdaGradientDrawable setUseLevel(boolean useLevel) {
        drawable.setUseLevel(useLevel);
        return this;
    }

    public LambdaGradientDrawable setOrientation(GradientDrawable.Orientation orientation) {
        // Below API 16 this call is skipped, so the drawable keeps its current orientation.
        if (Build.VERSION.SDK_INT >= 16) {
            drawable.setOrientation(orientation);
        }
        return this;
    }

    public LambdaGradientDrawable setColors(int[] colors) {
        // Below API 16 the colors array is ignored and the drawable keeps its previous fill.
        if (Build.VERSION.SDK_INT >= 16) {
            drawable.setColors(colors);
        }
        return this;
    }

    public LambdaGradientDrawable setColor(int argb) {
        drawable.setColor(argb);
        return this;
    }

    public LambdaGradientDrawable setColor(ColorStateList colorStateList) {
        // Below API 21 the state-dependent fill is dropped. On those devices only setColor(int)
        // changes the fill.
        if (Build.VERSION.SDK_INT >= 21) {
            drawable.setColor(colorStateList);
        }
        return this;
    }

    public LambdaGradientDrawable setDither(boolean dither) {
        drawable.setDither(dither);
        return this;
    }

    public void into(View view) {
        // setBackground exists from API 16. Older versions use setBackgroundDrawable, which
        // performs the same assignment.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
