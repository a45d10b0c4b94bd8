/*
 * Holds the single io Scheduler tag, returned by io().
 */
package com.dorvivia.game.rxlite.scheduler;

public final class Schedulers {

    private static final Scheduler IO = new Scheduler("io");

    public static Scheduler io() {
        return IO;
    }
}
