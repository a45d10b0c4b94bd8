/*
 * Named marker object; the package-private constructor limits creation to this package.
 */
package com.dorvivia.game.rxlite.scheduler;

/**
 * des: 线程标记，Publisher 只保存它
 */
public class Scheduler {

    private final String mName;

    Scheduler(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
