/*
 * Combines the init, role, user, window, payment and exit contracts into one game-facing type.
 */
package com.torlelia.framework.core;

public interface IGame extends IInit, IRole, IUser, IWindow, IPay, IExit {
}
