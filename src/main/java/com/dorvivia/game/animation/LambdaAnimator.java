/*
 * Wraps an Android Animator so start, end, cancel and repeat callbacks can be given as
 * single-method Listener objects and calls can be chained. The constructor attaches one
 * AnimatorListener that forwards each event to whichever Listener is stored at that moment, so
 * listeners may be set before or after start.
 */
package com.dorvivia.game.animation;

import android.animation.Animator;

public class LambdaAnimator {

    private Animator mAnimator;

    /**
     * One slot per event; the add methods replace the slot, so a second addEndListener call drops
     * the first listener.
     */
    private Listener mStart, mEnd, mCancel, mRepeat;

    public interface Listener {
        void listen(Animator animator);
    }

    public interface LambdaAnimatorCreator {
        Animator create();
    }

    /**
     * Calls create() at once; the creator itself is not kept.
     */
    public static LambdaAnimator with(final LambdaAnimatorCreator animatorCreator) {
        return with(animatorCreator.create());
    }

    public static LambdaAnimator with(final Animator animator) {
        return new LambdaAnimator(animator);
    }

    LambdaAnimator(Animator animator) {
        mAnimator = animator;
        // Only this one listener is added, and it reads the fields when each event fires; a null
        // slot means that event is ignored.
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (null != mStart) {
                    mStart.listen(animator);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (null != mEnd) {
                    mEnd.listen(animator);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (null != mCancel) {
                    mCancel.listen(animator);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                if (null != mRepeat) {
                    mRepeat.listen(animator);
                }
            }
        });
    }

    public LambdaAnimator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public LambdaAnimator setStartDelay(long delay) {
        mAnimator.setStartDelay(delay);
        return this;
    }

    public LambdaAnimator addStartListener(Listener listener) {
        mStart = listener;
        return this;
    }

    public LambdaAnimator addEndListener(Listener listener) {
        mEnd = listener;
        return this;
    }

    public LambdaAnimator addCancelListener(Listener listener) {
        mCancel = listener;
        return this;
    }

    public LambdaAnimator addRepeatListener(Listener listener) {
        mRepeat = listener;
        return this;
    }

    public LambdaAnimator start() {
        mAnimator.start();
        return this;
    }

    public LambdaAnimator cancel() {
        mAnimator.cancel();
        return this;
    }

    /**
     * Gives the wrapped Animator for settings not exposed here; listeners added to it directly run
     * alongside the forwarding one.
     */
    public Animator animator() {
        return mAnimator;
    }
}
