package com.dorvivia.game.core.interfaces;

/**
 * des: 游戏SDK的功能接口
 */

public interface GameSdk extends GameFunction, ActivityLifecycle {

}
