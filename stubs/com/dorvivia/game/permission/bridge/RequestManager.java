/*
 * Stand-in for the permission library's RequestManager: no registry serves that library; written from
 * AllRequest. Runs the queued bridge requests one at a time through BridgeActivity.
 */
package com.dorvivia.game.permission.bridge;

import android.content.Intent;

import java.util.LinkedList;

/**
 * des: 桥接请求队列，一次只运行一个
 */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager get() {
        return INSTANCE;
    }

    private final LinkedList<BridgeRequest> mQueue = new LinkedList<>();

    /**
     * The request BridgeActivity is working on, or null when idle.
     */
    private BridgeRequest mCurrent;

    private RequestManager() {
    }

    public synchronized void add(BridgeRequest request) {
        mQueue.add(request);
        if (mCurrent == null) {
            next();
        }
    }

    synchronized BridgeRequest current() {
        return mCurrent;
    }

    /**
     * Called by BridgeActivity when Android has answered the current request: reports back, then
     * starts the next queued one.
     */
    void finish() {
        BridgeRequest request;
        synchronized (this) {
            request = mCurrent;
            mCurrent = null;
        }
        if (request != null && request.getCallback() != null) {
            request.getCallback().onCallback();
        }
        synchronized (this) {
            if (mCurrent == null) {
                next();
            }
        }
    }

    private void next() {
        mCurrent = mQueue.poll();
        if (mCurrent != null) {
            Intent intent = new Intent(mCurrent.getSource().getContext(), BridgeActivity.class);
            mCurrent.getSource().startActivity(intent);
        }
    }
}
