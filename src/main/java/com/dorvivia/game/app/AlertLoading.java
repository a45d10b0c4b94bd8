/*
 * A full-screen loading dialog: a dimmed container fills the window and centers a rounded card
 * holding a spinner and an optional title. The in and out executors animate the card for 150 ms
 * and signal the dialog when each animation ends. The setters only store values; title text and
 * color are applied in doInitial after the view exists, while alpha, background and loading color
 * are read when the view is built or drawn. The root view is kept across showings, and the spinner
 * steps its rotation only while attached to a window.
 */
package com.dorvivia.game.app;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivia.game.animation.AnimatorCreator;
import com.dorvivia.game.animation.LambdaAnimator;
import com.dorvivia.game.compat.ResourcesCompat;
import com.dorvivia.game.drawable.LambdaGradientDrawable;

@SuppressWarnings("WeakerAccess")
public class AlertLoading extends Alert implements Internal.IViewCreator {

  /**
   * Used both as the window dim amount and as the container's black overlay alpha; 0.5 gives (int)
   * (255 * 0.5) = 127.
   */
  private float mAlpha = 0.5f;
  /**
   * Time in milliseconds for one full 360-degree spinner turn, read only when the spinner's
   * animator is first built.
   */
  private long mDuration = 500;
  private String mTitleText;
  private int mTitleColor = Color.parseColor("#000000");
  private int mBackgroundColor = Color.WHITE;
  /**
   * Base spoke color; onDraw scales its alpha channel down spoke by spoke.
   */
  private int mLoadingColor = 0xff666666;

  protected ImageRotate mLoadingView;
  protected TextView mTitle;
  /**
   * Same TextView as mTitle; both are assigned in createView.
   */
  private TextView mTitleView;
  protected View mBackgroundView;

  /**
   * Cached so a later showing reuses the same view hierarchy instead of building a new one.
   */
  private View mRootView;

  public AlertLoading() {

    setAlertInAnimatorExecutor(new OnAlertAnimatorExecutor() {
      @Override
      public void executeAnimator(final View alertView, final Runnable onAnimatorEnd) {

        // The animation targets child 0 of the passed view, which for the view built by createView
        // is the rounded card.
        final ViewGroup viewGroup = (ViewGroup) alertView;

        // The callback supplies an alpha fade-in, used as the fallback when the circular reveal is
        // not built.
        Animator animator = AnimatorCreator.createLollipopCircularRevealInAnim(viewGroup.getChildAt(0), new AnimatorCreator.UnderLollipopAnimatorCreator() {
          @Override
          public Animator create() {
            return AnimatorCreator.createAlphaInAnim(viewGroup.getChildAt(0));
          }
        });
        // onAnimatorEnd runs only from the end listener, so the dialog learns the show animation
        // is done after it finishes.
        LambdaAnimator.with(animator)
                .setDuration(150)
                .addEndListener(new LambdaAnimator.Listener() {
                  @Override
                  public void listen(Animator animation) {
                    onAnimatorEnd.run();
                  }
                })
                .start();
      }
    });

    setAlertOutAnimatorExecutor(new OnAlertAnimatorExecutor() {
      @Override
      public void executeAnimator(final View alertView, final Runnable onAnimatorEnd) {

        final ViewGroup viewGroup = (ViewGroup) alertView;

        // Mirrors the in animation, falling back to an alpha fade-out.
        Animator animator = AnimatorCreator.createLollipopCircularRevealOutAnim(viewGroup.getChildAt(0), new AnimatorCreator.UnderLollipopAnimatorCreator() {
          @Override
          public Animator create() {
            return AnimatorCreator.createAlphaOutAnim(viewGroup.getChildAt(0));
          }
        });
        LambdaAnimator.with(animator)
            .setDuration(150)
            .addEndListener(new LambdaAnimator.Listener() {
              @Override
              public void listen(Animator animation) {
                onAnimatorEnd.run();
              }
            })
            .start();
      }
    });

  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fullScreen();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (getDialog() != null && getDialog().getWindow() != null) {
      // The dim amount and the container overlay both come from mAlpha, so one setter controls the
      // darkening.
      getDialog().getWindow().setDimAmount(mAlpha);
      getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
      );
      // The window background is fully transparent, so only the full-screen content view is visible.
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (mRootView != null) {
      // A View can have only one parent, so the cached root must leave its old parent before it is
      // returned again.
      if (mRootView.getParent() != null) {
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
      }
      // An outside tap on the last showing turned clickability off; this showing takes taps again.
      mRootView.setClickable(true);
    } else {
      mRootView = createView(getActivity());
    }

    return mRootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The title is set up before the base class handles the created view.
    doInitial();
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public View createView(Context context) {
    LinearLayout alertContainer = new LinearLayout(context);
    alertContainer.setOrientation(LinearLayout.VERTICAL);
    alertContainer.setGravity(Gravity.CENTER);

    alertContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the dimmed area reaches this listener; turning clickability off stops repeated taps
        // from cancelling twice during the out animation.
        if (mCanceledOnTouchOutside) {
          v.setClickable(false);
          onCancel(getDialog());
          dismiss();
        }
      }
    });
    // With the default alpha 0.5 this is an ARGB color with alpha 127 over black.
    alertContainer.setBackgroundColor(Color.argb((int) (255 * mAlpha), 0, 0, 0));

    LinearLayout bodyContainer = new LinearLayout(context);
    // The card has a fixed 136 by 116 dp size regardless of title length.
    LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(ResourcesCompat.dp(136), ResourcesCompat.dp(116));
    bodyContainer.setGravity(Gravity.CENTER);
    bodyContainer.setOrientation(LinearLayout.VERTICAL);
    // The card consumes its own taps, so touching it never reaches the container's cancel
    // listener.
    bodyContainer.setClickable(true);

    LambdaGradientDrawable.create()
        .setColor(mBackgroundColor)
        .setCornerRadius(ResourcesCompat.dp(12))
        .into(bodyContainer);
    bodyContainer.setLayoutParams(bodyParams);
    alertContainer.addView(bodyContainer);

    // 图标
    ImageRotate loadingView = new ImageRotate(context);
    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ResourcesCompat.dp(40), ResourcesCompat.dp(40));
    loadingView.setLayoutParams(imageParams);
    bodyContainer.addView(loadingView);

    // 标题
    TextView title = new TextView(context);
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    titleParams.topMargin = ResourcesCompat.dp(4);
    title.setTextColor(Color.parseColor("#333333"));
    title.setGravity(Gravity.CENTER);
    // Placeholder text and color; doInitial either hides this view or replaces both.
    title.setText("加载中");
    title.setLayoutParams(titleParams);
    bodyContainer.addView(title);
    title.setPadding(ResourcesCompat.dp(8), 0, ResourcesCompat.dp(8), 0);

    mTitleView = title;
    mBackgroundView = bodyContainer;
    mTitle = mTitleView;
    mLoadingView = loadingView;

    return alertContainer;
  }

  /**
   * Listener registration is ignored here: the argument is dropped and the chain still returns
   * this alert.
   */
  @Override
  public Alert setOnAlertCreateListener(OnAlertCreateListener onAlertCreateListener) {
    return this;
  }

  @Override
  public Alert setOnAlertStartListener(OnAlertStartListener onAlertStartListener) {
    return this;
  }

  @Override
  public Alert setOnAlertCreateDialogListener(OnAlertCreateDialogListener listener) {
    return this;
  }

  @Override
  public Alert setOnAlertCreateViewListener(OnAlertCreateViewListener listener) {
    return this;
  }

  @Override
  public Alert setOnAlertViewCreatedListener(OnAlertViewCreatedListener listener) {
    return this;
  }

  public AlertLoading setAlpha(float alpha) {
    this.mAlpha = alpha;
    return this;
  }

  public AlertLoading setDuration(long duration) {
    this.mDuration = duration;
    return this;
  }

  public AlertLoading setBackgroundColor(int color) {
    this.mBackgroundColor = color;
    return this;
  }

  public AlertLoading setLoadingColor(int loadingColor) {
    this.mLoadingColor = loadingColor;
    return this;
  }

  public AlertLoading setTitle(String title) {
    // Without an explicit color the title is drawn black.
    return setTitle(title, Color.parseColor("#000000"));
  }

  public AlertLoading setTitle(String title, int color) {
    this.mTitleText = title;
    this.mTitleColor = color;
    return this;
  }

  private void doInitial() {
    // A null or empty title hides the view with GONE, so it takes no space and the spinner sits
    // alone in the card.
    if (TextUtils.isEmpty(mTitleText)) {
      mTitleView.setVisibility(View.GONE);
    } else {
      mTitleView.setVisibility(View.VISIBLE);
      mTitleView.setText(mTitleText);
      mTitleView.setTextColor(mTitleColor);
    }
  }

  /**
   * Draws twelve radial spokes and turns them in 30-degree steps while it is attached.
   */
  @SuppressLint("AppCompatCustomView")
  private class ImageRotate extends ImageView {

    private Paint mPaint;
    private ValueAnimator valueAnimator;

    public ImageRotate(Context context) {
      super(context);
    }

    public ImageRotate(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public ImageRotate(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      // The Paint is built once on the first draw and reused on every later draw.
      if (mPaint == null) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(ResourcesCompat.dp(2));
      }

      // Read on each draw, so a new loading color shows on the next redraw.
      int color = mLoadingColor;

      for (int i = 0 ; i < 12 ; i++) {
        // Spoke i has alpha alpha * (1 - 0.065 * i); for an opaque color spoke 0 gets 255 and
        // spoke 11 gets (int) 72.675 = 72.
        mPaint.setColor(Color.argb((int) (Color.alpha(color) * (1 - i * 0.065f)), Color.red(color), Color.green(color), Color.blue(color)));
        // Each spoke runs from 3 dp to 8 dp below the top at the horizontal center; twelve
        // 30-degree turns about the center add up to 360 degrees.
        canvas.drawLine(canvas.getWidth() / 2, ResourcesCompat.dp(3), canvas.getWidth() / 2, ResourcesCompat.dp(8), mPaint);
        canvas.rotate(30, canvas.getWidth()/2, canvas.getHeight()/2);
      }
    }

    @Override
    protected void onAttachedToWindow() {
      super.onAttachedToWindow();

      try {
        // The animator is built once and only restarted on later attaches, so a changed duration
        // after the first attach is not picked up.
        if (valueAnimator == null) {
          valueAnimator = ValueAnimator.ofFloat(0, 360f);
          valueAnimator.setDuration(mDuration);
          valueAnimator.setInterpolator(new LinearInterpolator());
          valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
          valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
              try {
                // Dividing by 30 and truncating snaps the angle to steps: 47.5 becomes 1.58, then
                // 1, then a 30-degree rotation, giving twelve jumps per turn.
                float value = ((float) valueAnimator.getAnimatedValue()) / 30;
                setRotation(((int)value) * 30);
              } catch (Throwable throwable) {
                throwable.printStackTrace();
              }
            }
          });
        }
        valueAnimator.start();
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }

    @Override
    protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      try {
        if (valueAnimator != null) {
          // Cancelling on detach stops the endlessly repeating animator from updating a view that
          // has left the window.
          valueAnimator.cancel();
        }
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
  }
}
