package com.dorvivia.game.core.interfaces;

/**
 * des: 渠道SDK的功能接口
 */

public interface ChannelSdk extends PublishFunction, ActivityLifecycle {

}
