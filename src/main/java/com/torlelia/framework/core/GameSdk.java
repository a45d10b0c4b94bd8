/*
 * Merges the game, dialog, tag, role, payment, user and interception contracts into one type.
 */
package com.torlelia.framework.core;

public interface GameSdk extends IGameActivity, IInterpolator, IPayChannel, IRoleInfo, ITag, IUserChannel, IDialog {
}
