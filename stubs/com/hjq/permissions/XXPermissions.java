// Stand-in for com.hjq.permissions.XXPermissions (XXPermissions by getActivity; not served by any registry), written
// from this app's callers: XXPermissions.with(activity).permission(..).request(OnPermissionCallback), plus what the
// minified df.a0_2 / df.PermissionX / df.PermissionUtils callers do (isGranted, isDoNotAskAgainPermissions,
// startPermissionActivity). Runtime permissions are asked with the system dialog through the activity's
// ActivityResultRegistry; MANAGE_EXTERNAL_STORAGE (a special permission) opens the system's "all files access" page
// and is checked again on return. On older systems READ_MEDIA_IMAGES stands for READ_EXTERNAL_STORAGE.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class XXPermissions {

    private static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    /** 要申请的权限 (可多次调用) */
    public XXPermissions permission(String... permissions) {
        for (String p : permissions) {
            if (p != null && !this.permissions.contains(p)) {
                this.permissions.add(p);
            }
        }
        return this;
    }

    /** 申请权限: 已全部授予时直接回调; 否则先弹系统权限框, 再 (如需) 打开特殊权限的设置页 */
    public void request(OnPermissionCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> request(callback));
            return;
        }
        // An empty list throws here. The library also checks, in debug builds, that each requested
        // permission is declared in the manifest and throws if one is not; this stub has no such
        // check.
        if (permissions.isEmpty()) {
            throw new IllegalArgumentException("no permission to request");
        }
        final List<String> requested = new ArrayList<>(permissions);
        if (isGranted(context, requested.toArray(new String[0]))) {
            if (callback != null) callback.onGranted(requested, true);
            return;
        }
        final Activity activity = findActivity(context);
        if (!(activity instanceof ComponentActivity)) {
            throw new IllegalStateException("XXPermissions needs an activity to ask from, got " + context);
        }
        final ComponentActivity host = (ComponentActivity) activity;

        LinkedHashSet<String> runtime = new LinkedHashSet<>();
        boolean special = false;
        for (String p : requested) {
            if (isGranted(host, p)) continue;
            if (MANAGE_EXTERNAL_STORAGE.equals(p) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                special = true;
            } else {
                runtime.addAll(systemPermissions(p));
            }
        }
        final boolean askSpecial = special;
        if (runtime.isEmpty()) {
            askSpecial(host, requested, callback);
            return;
        }
        // Runtime permissions are asked through a launcher registered on the activity's result
        // registry under a fresh key, which unregisters itself in its own callback. The library
        // asks through a fragment it attaches to the activity instead.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = host.getActivityResultRegistry().register("XXPermissions#" + UUID.randomUUID(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    if (askSpecial) {
                        askSpecial(host, requested, callback);
                    } else {
                        deliver(host, requested, callback);
                    }
                });
        launcher[0].launch(runtime.toArray(new String[0]));
    }

    private static void askSpecial(ComponentActivity host, List<String> requested, OnPermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || isGranted(host, MANAGE_EXTERNAL_STORAGE)
                || !requested.contains(MANAGE_EXTERNAL_STORAGE)) {
            deliver(host, requested, callback);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.fromParts("package", host.getPackageName(), null));
        if (intent.resolveActivity(host.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        }
        if (intent.resolveActivity(host.getPackageManager()) == null) {
            deliver(host, requested, callback);
            return;
        }
        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = host.getActivityResultRegistry().register("XXPermissions#" + UUID.randomUUID(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    deliver(host, requested, callback);
                });
        launcher[0].launch(intent);
    }

    /** 按现在的授权状态回调 */
    private static void deliver(Activity activity, List<String> requested, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : requested) {
            (isGranted(activity, p) ? granted : denied).add(p);
        }
        if (callback == null) return;
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, isDoNotAskAgainPermissions(activity, denied.toArray(new String[0])));
        }
    }

    /** 权限是否全部已授予 */
    public static boolean isGranted(Context context, String... permissions) {
        // Only MANAGE_EXTERNAL_STORAGE gets its own check here. Other special permissions that the
        // library checks through their own system APIs, such as overlay or install-packages
        // access, fall through to checkSelfPermission in this stub.
        for (String p : permissions) {
            if (MANAGE_EXTERNAL_STORAGE.equals(p) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) return false;
                continue;
            }
            for (String system : systemPermissions(p)) {
                if (ContextCompat.checkSelfPermission(context, system) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /** 是否有权限被永久拒绝: 未授予, 且系统不再弹申请框 (只能去设置页) */
    public static boolean isDoNotAskAgainPermissions(Activity activity, String... permissions) {
        for (String p : permissions) {
            if (isGranted(activity, p)) continue;
            if (MANAGE_EXTERNAL_STORAGE.equals(p) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) continue;
            for (String system : systemPermissions(p)) {
                if (ContextCompat.checkSelfPermission(activity, system) != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, system)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 打开本应用的系统权限设置页 */
    public static void startPermissionActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (findActivity(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            if (findActivity(context) == null) settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
        }
    }

    /** 这台系统上实际要申请的权限 */
    private static List<String> systemPermissions(String permission) {
        if (READ_MEDIA_IMAGES.equals(permission) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Arrays.asList(permission);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** 是否有权限被永久拒绝（同 isDoNotAskAgainPermissions） */
    public static boolean isPermanentDenied(Activity activity, String... permissions) {
        return isDoNotAskAgainPermissions(activity, permissions);
    }
}
