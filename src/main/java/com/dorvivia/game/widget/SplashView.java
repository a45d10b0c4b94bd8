package com.dorvivia.game.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * des: 闪屏图片轮播。按顺序显示 assets 里的图片，每张停留 总时长/张数，最后一张停住不再切换。
 * 图片地址形如 file:///android_asset/com.dorvivia.game/splash/publish/x.png。
 */
@SuppressLint("AppCompatCustomView")
public class SplashView extends ImageView {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * A main-looper handler rather than View.post, so start() works before the view is attached.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private List<String> mImages = new ArrayList<>();
    private long mDuration;
    private int mIndex;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            mIndex++;
            show();
        }
    };

    public SplashView(Context context) {
        super(context);
    }

    public SplashView setImages(List<String> urls) {
        this.mImages = urls;
        return this;
    }

    /**
     * Total time for all images, e.g. 6000 with two images shows each for 3000 ms.
     */
    public SplashView setDuration(long duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * Starts again from the first image; an empty list shows nothing.
     */
    public void start() {
        mHandler.removeCallbacks(mNext);
        mIndex = 0;
        if (mImages.isEmpty()) {
            return;
        }
        show();
    }

    private void show() {
        setImageBitmap(decode(mImages.get(mIndex)));
        if (mIndex < mImages.size() - 1) {
            mHandler.postDelayed(mNext, mDuration / mImages.size());
        }
    }

    /**
     * Returns null when the asset cannot be read, which leaves that slot blank.
     */
    private Bitmap decode(String url) {
        String path = url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length()) : url;
        InputStream in = null;
        try {
            in = getContext().getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mNext);
    }
}
