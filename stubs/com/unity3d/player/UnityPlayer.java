/*
 * Stand-in for the Unity engine's UnityPlayer (the engine ships it in the editor's classes.jar, which no
 * registry serves, and an engine is not rebuilt here). Only the member the code calls: a message to a
 * game object is printed as one line instead of reaching a scene.
 */
package com.unity3d.player;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("[unity] " + gameObject + "." + method + ": " + message);
    }
}
