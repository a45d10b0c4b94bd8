/*
 * Installs the delegates that NineGame reads by storing one object in both MgGameSdk.Activity and
 * MgGameSdk.Game.
 */
package com.torlelia.framework;

import com.torlelia.framework.core.IActivity;
import com.torlelia.framework.core.IGame;
import com.torlelia.framework.impl.DelegateSdk;

/**
 * 委派设计模式，通过 {@link MgGameSdk} 容器委托给具体的 SDK，以实现对应功能。<br>
 * 《Wrapper》提供了两个重载方法
 */
public class Wrapper {


    /**
     * 给定一个《IActivity》子类，并将相应《Activity》中的方法委派给它
     *
     * @param activity 请指定一个《IActivity》的实现类，它同时须实现《IGame》
     */
    public static void wrapper(IActivity activity) {
        // If the object does not also implement IGame, the cast below throws ClassCastException
        // after Activity has already been set.
        MgGameSdk.Activity = activity;
        MgGameSdk.Game = (IGame) MgGameSdk.Activity;
    }

    /**
     * 使用默认的{@link DelegateSdk}，将《IActivity》委派给它
     */
    public static void wrapper() {
        MgGameSdk.Activity = new DelegateSdk();
        MgGameSdk.Game = (IGame) MgGameSdk.Activity;
    }

}
