package com.torlelia.framework.update;

/**
 * des: 下载进度与结果，均在主线程回调
 */
public interface UpdateListener {

    /**
     * @param progress 0 到 100，与 NumberProgressBar.setProgress 的范围相同
     */
    void onProgress(float progress);

    void onSuccess();

    void onFailed();
}
