/*
 * Combines the user actions with the channel's login state and login info.
 */
package com.torlelia.framework.core;

public interface ILogin extends IUser, IUserChannel {
}
