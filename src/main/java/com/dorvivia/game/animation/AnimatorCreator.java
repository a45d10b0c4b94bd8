/*
 * Builds show and hide animators for a popup view without starting them. The two reveal factories
 * first try a circular reveal centered on the view. If that gives null, they ask the optional
 * UnderLollipopAnimatorCreator. If that is absent or also returns null, they fall back to an alpha
 * fade, so a caller always gets an animator it can start.
 */
package com.dorvivia.game.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * des: 弹窗常用动画。圆形揭示需要 Lollipop 以上且 view 已挂到窗口上，做不出来时改用
 * UnderLollipopAnimatorCreator 给出的动画，没有则用透明度动画。返回值从不为 null。
 */
public class AnimatorCreator {

    /**
     * Supplies a substitute animator and is called only when the reveal could not be made;
     * returning null from it still leads to the alpha fallback.
     */
    public interface UnderLollipopAnimatorCreator {
        Animator create();
    }

    /**
     * Same as the two-argument form with no substitute, so a failed reveal goes straight to the
     * fade-in.
     */
    public static Animator createLollipopCircularRevealInAnim(View view) {
        return createLollipopCircularRevealInAnim(view, null);
    }

    /**
     * 从中心向外展开，半径 0 到对角线的一半。
     */
    public static Animator createLollipopCircularRevealInAnim(final View view, UnderLollipopAnimatorCreator creator) {
        Animator animator = createCircularReveal(view, true);
        if (animator == null && creator != null) {
            animator = creator.create();
        }
        return animator != null ? animator : createAlphaInAnim(view);
    }

    public static Animator createLollipopCircularRevealOutAnim(View view) {
        return createLollipopCircularRevealOutAnim(view, null);
    }

    /**
     * 从对角线的一半收缩到中心。
     */
    public static Animator createLollipopCircularRevealOutAnim(final View view, UnderLollipopAnimatorCreator creator) {
        Animator animator = createCircularReveal(view, false);
        if (animator == null && creator != null) {
            animator = creator.create();
        }
        return animator != null ? animator : createAlphaOutAnim(view);
    }

    /**
     * Fades the view's alpha from fully transparent to opaque; the explicit start value is applied
     * when the animation starts.
     */
    public static Animator createAlphaInAnim(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
    }

    public static Animator createAlphaOutAnim(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
    }

    /**
     * Returns null when the reveal cannot be made: below Lollipop, or the view is not attached
     * (the reveal animator throws on start for a detached view).
     */
    private static Animator createCircularReveal(View view, boolean in) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !view.isAttachedToWindow()) {
            return null;
        }
        try {
            // Center and radius: for a 200x100 view cx=100 and cy=50, radius=hypot(100,50)≈111.8,
            // so the circle just reaches the corners.
            int cx = view.getWidth() / 2;
            int cy = view.getHeight() / 2;
            float radius = (float) Math.hypot(cx, cy);
            // The in reveal grows from 0 to the radius, and the out reveal shrinks from the radius
            // to 0.
            return ViewAnimationUtils.createCircularReveal(view, cx, cy, in ? 0 : radius, in ? radius : 0);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }
}
