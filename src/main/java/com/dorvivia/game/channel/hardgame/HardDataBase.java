/*
 * Forwards database calls by reflection to the plugin class named in DB_CLASS, so this code
 * compiles without that class. Each call catches any Throwable and only prints it. A missing class
 * or a failing call is therefore logged and ignored, and the caller carries on.
 */
package com.dorvivia.game.channel.hardgame;

import org.joor.Reflect;

public class HardDataBase {

    /**
     * Fully qualified name looked up when each call runs. It must name a class that is loadable at
     * that time.
     */
    private static final String DB_CLASS = "com.dorvivia.game.plugin.channel.selfgame.db.DBGame";

    public static void createDataBase() {
        try {
            Reflect.on(DB_CLASS).call("createDataBase");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes all fourteen strings by position to the plugin method of the same name. jOOR matches
     * the method by name and argument types, so the count and order must fit that method.
     */
    public static void writeChannelUserInfoToDataBase(String uniqueId,
                                               String openId,
                                               String channelName,
                                               String uid,
                                               String token,
                                               String name,
                                               String password,
                                               String role,
                                               String server,
                                               String ext1,
                                               String ext2,
                                               String ext3,
                                               String ext4,
                                               String ext5) {

        try {
            Reflect.on(DB_CLASS).call("writeChannelUserInfoToDataBase",
                    uniqueId,
                    openId,
                    channelName,
                    uid,
                    token,
                    name,
                    password,
                    role,
                    server,
                    ext1,
                    ext2,
                    ext3,
                    ext4,
                    ext5);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
