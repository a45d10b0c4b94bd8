/*
 * One-method callback, so a lambda or anonymous class fits.
 */
package com.dorvivia.game.function;

/**
 * des: 接收一个结果的回调，不抛出受检异常
 */
public interface Consumer<T> {
    void accept(T t);
}
