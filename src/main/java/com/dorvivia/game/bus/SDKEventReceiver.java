package com.dorvivia.game.bus;

/**
 * des: 游戏接收 SDK 事件的接收者，用 @Subscribe 标注处理方法
 */
public abstract class SDKEventReceiver extends BaseReceiver {
}
