/*
 * Stand-in for the Unity engine's UnityPlayerActivity (the engine ships it in the editor's classes.jar,
 * which no registry serves, and an engine is not rebuilt here). Only a plain Activity so that the game's
 * activity (com.helper.SYHHelper) compiles and runs; the lifecycle methods are inherited from Activity
 * unchanged, so the subclass keeps their protected/public access.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
