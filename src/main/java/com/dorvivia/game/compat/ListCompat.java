/*
 * Null-safe helpers: a null list has size 0, and a null or empty list converts to a new empty
 * String array.
 */
package com.dorvivia.game.compat;

import java.util.List;

public class ListCompat {

    public static int size(List list) {

        return list == null ? 0 : list.size();
    }

    public static String[] toStringArray(List<String> list) {

        if (list != null && list.size() != 0) {

            return list.toArray(new String[list.size()]);
        }

        return new String[]{};
    }
}
