/*
 * Serves as the static entry point for permission work. The with overloads wrap a Context,
 * Fragment or Activity into a Source and hand it to Boot, which builds runtime or install
 * requests. The hasAlwaysDeniedPermission overloads ask the Source about rationale for each
 * permission. The hasPermissions overloads go to one shared StandardChecker, and getFileUri
 * chooses a provider URI or a plain file URI by API level. getAppDangerousPermissions filters the
 * app's own requested permissions against DangerousPermissions.
 */
package com.dorvivia.game.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.dorvivia.game.app.Frovider;
import com.dorvivia.game.permission.checker.PermissionChecker;
import com.dorvivia.game.permission.checker.StandardChecker;
import com.dorvivia.game.permission.option.Option;
import com.dorvivia.game.permission.source.ActivitySource;
import com.dorvivia.game.permission.source.ContextSource;
import com.dorvivia.game.permission.source.FragmentSource;
import com.dorvivia.game.permission.source.Source;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AndPermission {
    /**
     * One checker shared by every hasPermissions overload. It is built once when the class loads.
     */
    private static final PermissionChecker PERMISSION_CHECKER = new StandardChecker();

    /**
     * 获取App申请的危险权限.
     */
    public static List<String> getAppDangerousPermissions(Context context) {
        // The list is created before the try, so any failure below still returns whatever was
        // collected, or an empty list.
        List<String> permissions = new ArrayList<>();
        try {
            final PackageManager pm = context.getPackageManager();
            // GET_PERMISSIONS is needed to fill requestedPermissions. When the app declares no
            // permissions that array can be null, and the resulting NullPointerException is
            // caught, giving an empty list.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] ps = info.requestedPermissions;
            for (String permission : ps) {
                // Keeps manifest order. Permissions not found in the dangerous set are dropped.
                if (DangerousPermissions.dangerousPermissions.contains(permission)) {
                    permissions.add(permission);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return permissions;
    }
    
    /**
     * Unwraps the context first, so a wrapped Activity is still treated as an Activity source.
     */
    public static Option with(Context context) {
        return new Boot(getContextSource(context));
    }
    
    public static Option with(Fragment fragment) {
        return new Boot(new FragmentSource(fragment));
    }

    public static Option with(Activity activity) {
        return new Boot(new ActivitySource(activity));
    }

    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        return hasAlwaysDeniedPermission(getContextSource(context), deniedPermissions);
    }

    public static boolean hasAlwaysDeniedPermission(Fragment fragment, List<String> deniedPermissions) {
        return hasAlwaysDeniedPermission(new FragmentSource(fragment), deniedPermissions);
    }

    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        return hasAlwaysDeniedPermission(new ActivitySource(activity), deniedPermissions);
    }

    /**
     * Returns true at the first permission for which the source reports no rationale, and false
     * when the list is empty or every permission has one.
     */
    private static boolean hasAlwaysDeniedPermission(Source source, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!source.isShowRationalePermission(permission)) return true;
        }
        return false;
    }

    public static boolean hasAlwaysDeniedPermission(Context context, String... deniedPermissions) {
        return hasAlwaysDeniedPermission(getContextSource(context), deniedPermissions);
    }

    public static boolean hasAlwaysDeniedPermission(Fragment fragment, String... deniedPermissions) {
        return hasAlwaysDeniedPermission(new FragmentSource(fragment), deniedPermissions);
    }

    public static boolean hasAlwaysDeniedPermission(Activity activity, String... deniedPermissions) {
        return hasAlwaysDeniedPermission(new ActivitySource(activity), deniedPermissions);
    }

    private static boolean hasAlwaysDeniedPermission(Source source, String... deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!source.isShowRationalePermission(permission)) return true;
        }
        return false;
    }
    
    public static boolean hasPermissions(Context context, String... permissions) {
        return PERMISSION_CHECKER.hasPermission(context, permissions);
    }

    public static boolean hasPermissions(Fragment fragment, String... permissions) {
        // Resolves the fragment to its Activity and reuses the Context path.
        return hasPermissions(fragment.getActivity(), permissions);
    }

    public static boolean hasPermissions(Activity activity, String... permissions) {
        return PERMISSION_CHECKER.hasPermission(activity, permissions);
    }

    /**
     * Each array is one group, and all groups must pass. For example, ({A}, {B, C}) with C missing
     * fails on the second group. No groups at all returns true.
     */
    public static boolean hasPermissions(Context context, String[]... permissions) {
        for (String[] permission : permissions) {
            boolean hasPermission = PERMISSION_CHECKER.hasPermission(context, permission);
            if (!hasPermission) return false;
        }
        return true;
    }

    public static boolean hasPermissions(Fragment fragment, String[]... permissions) {
        return hasPermissions(fragment.getActivity(), permissions);
    }

    public static boolean hasPermissions(Activity activity, String[]... permissions) {
        for (String[] permission : permissions) {
            boolean hasPermission = PERMISSION_CHECKER.hasPermission(activity, permission);
            if (!hasPermission) return false;
        }
        return true;
    }
    
    public static Uri getFileUri(Context context, File file) {
        // From API 24 this builds a content URI through Frovider with the authority package name
        // plus ".frovider", so package a.b gives a.b.frovider. That authority must match a
        // declared provider. Below API 24 it returns a plain file URI.
        return Build.VERSION.SDK_INT >= 24 ? Frovider.getUriForFile(context, context.getPackageName() + ".frovider", file) : Uri.fromFile(file);
    }

    public static Uri getFileUri(Fragment fragment, File file) {
        return getFileUri(fragment.getActivity(), file);
    }

    public static Uri getFileUri(Activity activity, File file) {
        return Build.VERSION.SDK_INT >= 24 ? Frovider.getUriForFile(activity, activity.getPackageName() + ".frovider", file) : Uri.fromFile(file);
    }
    
    /**
     * Walks down ContextWrapper base contexts until it finds an Activity. A non-wrapper context
     * ends the walk with a generic ContextSource. For example, an Application context is a
     * wrapper, so its base context is reached and becomes a ContextSource.
     */
    private static Source getContextSource(Context context) {
        if (context instanceof Activity) {
            return new ActivitySource(((Activity) context));
        } else if (context instanceof ContextWrapper) {
            return getContextSource(((ContextWrapper) context).getBaseContext());
        } else {
            return new ContextSource(context);
        }
    }
    
    
    /**
     * Only static helpers, so instances are not meant to be created.
     */
    private AndPermission() {}
}
