/*
 * Holds the SDK's global entry points as static finals, created when the class is first loaded.
 */
package com.dorvivia.game.core;

import com.dorvivia.game.core.interfaces.ActivityLifecycle;
import com.dorvivia.game.core.interfaces.ApplicationLifecycle;
import com.dorvivia.game.core.interfaces.GameSdk;
import com.dorvivia.game.core.union.UnionApp;
import com.dorvivia.game.core.union.UnionGame;

/**
 * des: SDK 入口。Game 与 Activity 是同一个 UnionGame，Application 是 UnionApp
 */
public final class DroidSdk {

    /**
     * Created during class initialization, so the first use of DroidSdk runs UnionGame.create.
     */
    public static final GameSdk Game = UnionGame.create();

    public static final ActivityLifecycle Activity = Game;

    public static final ApplicationLifecycle Application = UnionApp.create();

    /**
     * The private constructor means only the static fields are used.
     */
    private DroidSdk() {
    }
}
