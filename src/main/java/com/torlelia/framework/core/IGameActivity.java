/*
 * Adds activity lifecycle, channel payment and user, SDK-event and splash contracts to IGame.
 */
package com.torlelia.framework.core;

public interface IGameActivity extends IGame, IActivity, IPayChannel, IUserChannel, ISdkEvent, ISplash {
}
