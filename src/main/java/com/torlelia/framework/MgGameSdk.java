package com.torlelia.framework;

import com.torlelia.framework.core.IActivity;
import com.torlelia.framework.core.IApplication;
import com.torlelia.framework.core.IGame;
import com.torlelia.framework.impl.ApplicationImpl;

/** 委派容器 */
class MgGameSdk {
    /** Activity 生命周期 */
    public static IActivity Activity;
    /** 游戏业务逻辑 */
    public static IGame Game;
    /** Application 生命周期 */
    public static final IApplication Application = new ApplicationImpl();
}
