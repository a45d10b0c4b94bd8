/*
 * Stand-in for the permission library's ContextSource: no registry serves that library; written from
 * AndPermission (a context that is no Activity).
 */
package com.dorvivia.game.permission.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * des: 以Context发起请求
 */
public class ContextSource extends Source {

    private Context mContext;

    public ContextSource(Context context) {
        this.mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * A context outside an Activity can only start an activity in a new task.
     */
    @Override
    public void startActivity(Intent intent) {
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * Only an Activity can tell whether a rationale is shown, so a plain context reports none.
     */
    @Override
    public boolean isShowRationalePermission(String permission) {
        return false;
    }
}
