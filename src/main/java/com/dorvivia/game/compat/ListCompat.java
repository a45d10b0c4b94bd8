package com.dorvivia.game.compat;

import java.util.List;

public class ListCompat {

    /**
     * A null list counts as empty.
     */
    public static int size(List list) {

        return list == null ? 0 : list.size();
    }

    /**
     * A null or empty list gives a new empty array.
     */
    public static String[] toStringArray(List<String> s) {

        if (s != null && s.size() != 0) {

            return s.toArray(new String[s.size()]);
        }

        return new String[]{};
    }
}
