/*
 * Maps an activity class name to a stub activity name under a fixed package, choosing by launch
 * mode. The choice is cached, so a class keeps its stub on every later call. Single-top classes
 * rotate over numbered stubs, and every other launch mode shares one standard stub.
 */
package com.dorvivia.game.instant.internal;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;

import java.util.HashMap;

class StubActivityInfo {

    public final static String corePackage = "com.dorvivia.game.app";

    public static final String STUB_ACTIVITY_STANDARD = "%s.Nctivity";

    public static final int MAX_COUNT_SINGLETOP = 2;

    public static final String STUB_ACTIVITY_SINGLETOP = "%s.Tctivity%d";
    public int usedSingleTopStubActivity = 0;

    private HashMap<String, String> mCachedStubActivity = new HashMap<String, String>();

    public String getStubActivity(String className, int launchMode, Resources.Theme theme) {
        String stubActivity = mCachedStubActivity.get(className);
        // Search cache
        if (stubActivity == null) {
            // If no cache then new one
            stubActivity = String.format(STUB_ACTIVITY_STANDARD, corePackage);

            switch (launchMode) {
                case ActivityInfo.LAUNCH_SINGLE_TOP:
                    // Rotate through the single-top stubs 1..MAX_COUNT_SINGLETOP
                    usedSingleTopStubActivity %= MAX_COUNT_SINGLETOP;
                    usedSingleTopStubActivity++;
                    // With MAX_COUNT_SINGLETOP at 2, successive uncached single-top classes get
                    // suffixes 1, 2, 1, and so on. A third class therefore shares stub 1 with the
                    // first.
                    stubActivity = String.format(STUB_ACTIVITY_SINGLETOP, corePackage, usedSingleTopStubActivity);
                    break;
                default:
                    stubActivity = String.format(STUB_ACTIVITY_STANDARD, corePackage);
                    break;
            }

            mCachedStubActivity.put(className, stubActivity);
        }
        return stubActivity;
    }
}
