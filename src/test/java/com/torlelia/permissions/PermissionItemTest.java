package com.torlelia.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionItemTest {

    private static final String[] GROUPS = {"CONTACTS", "PHONE", "CALENDAR", "CAMERA", "SENSORS",
            "LOCATION", "STORAGE", "MICROPHONE", "SMS"};

    @Test
    public void everyGroupIconResolvesInTheResourceTable() {
        Application app = RuntimeEnvironment.getApplication();
        for (String group : GROUPS) {
            PermissionItem item = new PermissionItem("p", "android.permission-group." + group);
            assertNotNull(group, item.PermissionName);
            assertEquals(group, "drawable", app.getResources().getResourceTypeName(item.PermissionIconRes));
            Drawable icon = app.getDrawable(item.PermissionIconRes);
            assertNotNull(group, icon);
        }
    }
}
