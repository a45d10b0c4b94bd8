/*
 * Builds and saves images for the game. A screenshot of the current activity is shown in a
 * full-screen dialog that shrinks it toward the top-right corner. Once the dialog dismisses
 * itself, the screenshot is written to the device's image gallery and the outcome goes to a
 * callback. createBitmap separately renders lines of text centered on a white portrait-sized
 * canvas through textCenter.
 */
package com.dorvivia.game.compat;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorvivia.game.Constants;
import com.dorvivia.game.function.Consumer;

public class BitmapCompat {


    /**
     * Reports false through onLogin when no screenshot could be taken or the dialog cannot be
     * shown. Otherwise it reports the result of the save, which runs only when the dialog is
     * dismissed after its animation. On success a toast tells the user the account and password
     * were saved as an image in the album.
     */
    public static void createScreenShot(Activity activity, final String title, final String describe, Consumer<Boolean> onLogin) {

        try {

            final Bitmap bitmap = createScreenShot(activity);

            if (bitmap == null) {

                onLogin.accept(false);
                return;
            }

            ScreenShotDialog dialog = new ScreenShotDialog(activity);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    try {

                        // saveToAlbum throws when the insert fails, which lands in the catch below
                        // and reports false instead of true.
                        saveToAlbum(title, describe, bitmap);

                        onLogin.accept(true);

                        ToastCompat.longShow("账号密码已经以图片形式保存到你的相册中");


                    } catch (Throwable throwable) {

                        throwable.printStackTrace();
                        onLogin.accept(false);
                    }
                }
            });
            dialog.show(bitmap);

        } catch (Throwable throwable) {

            throwable.printStackTrace();

            onLogin.accept(false);
        }
    }

    /**
     * Copies the decor view's drawing cache, cropped from the top-left corner to the display's
     * pixel width and height, and releases the cache afterwards. Returns null on any failure, for
     * example a null cache or a cache smaller than that crop.
     */
    public static Bitmap createScreenShot(Activity activity) {

        Bitmap bitmap = null;
        try {

            View cv = activity.getWindow().getDecorView();
            cv.setDrawingCacheEnabled(true);
            cv.buildDrawingCache();

            Rect frame = new Rect();
            cv.getWindowVisibleDisplayFrame(frame);

            WindowManager wm = activity.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            bitmap = Bitmap.createBitmap(cv.getDrawingCache(), 0, 0, screenWidth,
                    screenHeight);
            cv.destroyDrawingCache();
            cv.setDrawingCacheEnabled(false);
        } catch (Throwable throwable) {

            throwable.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Swapping the window sides makes the bitmap portrait even in landscape: a 1920x1080 window
     * yields a 1080x1920 image with the text block centered at (540, 960).
     */
    public static Bitmap createBitmap(String... info) {

        int w = ResourcesCompat.getWindowWidth();

        int h = ResourcesCompat.getWindowHeight();

        if (w > h) {

            int temp = w;
            w = h;
            h = temp;
        }

        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint p = new Paint();
        p.setColor(0xff0080ff);
        p.setTextSize(ResourcesCompat.dp(18));
        p.setStyle(Paint.Style.FILL);
        p.setTextAlign(Paint.Align.CENTER);

        BitmapCompat.textCenter(info, p, c, new Point(w / 2, h / 2), Paint.Align.CENTER);
        c.save();
        c.restore();

        return b;
    }

    /**
     * A failed insert (no location returned) throws, so the caller reports it as not saved.
     */
    public static void saveToAlbum(String title, String describe, Bitmap bitmap) {

        if (MediaStore.Images.Media.insertImage(Constants.getApplication().getContentResolver(), bitmap, title, describe) == null) {
            throw new IllegalStateException("insertImage failed: " + title);
        }
    }


    /**
     * Each line's baseline sits one line height (bottom - top) below the previous one, and value
     * shifts the whole block so its middle lands on point.y. Example with top -20, bottom 5,
     * ascent -18, descent 4 and three lines: the line height is 25 and value = (2*25 + 22)/2 - 5 =
     * 31, so baselines fall at point.y - 19, + 6 and + 31.
     */
    private static void textCenter(String[] text, Paint paint, Canvas canvas, Point point, Paint.Align align) {
        paint.setTextAlign(align);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        int row = text.length;
        // baseline offset that centers the whole block of lines on the point
        float value = ((row - 1) * (-top + bottom) + (-fontMetrics.ascent + fontMetrics.descent)) / 2 - bottom;

        for (int i = 0; i < row; i++) {
            float temp = -(row - i - 1) * (-top + bottom);
            // Concatenating with "" draws a null entry as the text "null" instead of failing.
            canvas.drawText(("" + text[i]), point.x, point.y + (temp + value), paint);
        }

    }


    /**
     * Non-cancelable full-screen dialog over a transparent, undimmed window, so the shrinking
     * screenshot appears over the live screen; it dismisses itself, which triggers the save in
     * createScreenShot.
     */
    static class ScreenShotDialog extends AlertDialog {

        private ImageView imageView;

        protected ScreenShotDialog(Context context) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onStart() {
            super.onStart();
            if (getWindow() != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setDimAmount(0.0f);
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        /**
         * Only the first call builds the image and starts the animation; later calls just show the
         * dialog again. The image scales from 1.0 to 0.35 over 300 ms around a pivot 16 dp in from
         * the top-right corner, and the dialog dismisses 700 ms after that, about one second in
         * all.
         */
        public void show(Bitmap bitmap) {
            super.show();
            if (imageView == null) {
                imageView = new ImageView(getContext());
                setContentView(imageView);
                imageView.setImageBitmap(bitmap);
                imageView.setPivotX(ResourcesCompat.getWindowWidth() - ResourcesCompat.dp(16));
                imageView.setPivotY(ResourcesCompat.dp(16));
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.35f);
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        imageView.setScaleX((Float) animation.getAnimatedValue());
                        imageView.setScaleY((Float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        UiThreadCompat.runDelay(new Runnable() {
                            @Override
                            public void run() {

                                dismiss();
                            }
                        }, 700);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                valueAnimator.start();
            }
        }

    }
}
