/*
 * Stand-in for the Unity engine's UnityPlayer (the engine ships it in the editor's classes.jar, which no
 * registry serves, and an engine is not rebuilt here). Only the member the code calls: a message to a
 * game object is printed as one line instead of reaching a scene, and kept in messages for the host.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    /** Every message sent, as "gameObject.method: message". */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(gameObject + "." + method + ": " + message);
        System.out.println("[unity] " + gameObject + "." + method + ": " + message);
    }
}
