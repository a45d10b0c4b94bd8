/*
 * Holds the single main-thread Scheduler tag, returned by mainThread().
 */
package com.dorvivia.game.rxlite.scheduler;

public final class AndroidSchedulers {

    private static final Scheduler MAIN_THREAD = new Scheduler("main");

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
