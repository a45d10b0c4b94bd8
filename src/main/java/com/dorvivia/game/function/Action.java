package com.dorvivia.game.function;

/**
 * des: 无参数的回调，可直接交给 UiThreadCompat 执行
 */
public interface Action extends Runnable {
}
