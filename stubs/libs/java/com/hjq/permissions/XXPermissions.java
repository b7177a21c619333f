// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions), written for this project. It checks
// the permissions with ContextCompat.checkSelfPermission; the ones missing are asked of Android
// through the activity's ActivityResultRegistry (Android's permission dialog), and
// MANAGE_EXTERNAL_STORAGE, which no dialog grants on Android 11+, through the system's
// "all files access" settings screen (Environment.isExternalStorageManager() tells the result).
// Below Android 11 MANAGE_EXTERNAL_STORAGE stands for READ and WRITE_EXTERNAL_STORAGE. Then the
// callback hears which are granted (onGranted) and which are still denied (onDenied).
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
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class XXPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    /**
     * This stub does not check that the permissions are declared in the manifest. XXPermissions
     * throws for an undeclared permission in debuggable builds.
     */
    public void request(final OnPermissionCallback callback) {
        if (deniedOf(permissions).isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        final ComponentActivity activity = findActivity(context);
        if (activity == null) {
            deliver(callback, null); // nothing to ask Android from: report what is granted now
            return;
        }
        List<String> runtime = new ArrayList<>();
        boolean allFiles = false;
        for (String p : deniedOf(permissions)) {
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(p)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    allFiles = true;
                } else {
                    addOnce(runtime, Manifest.permission.READ_EXTERNAL_STORAGE);
                    addOnce(runtime, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                addOnce(runtime, p);
            }
        }
        final boolean askAllFiles = allFiles;
        final Runnable afterRuntime = new Runnable() {
            @Override
            public void run() {
                if (askAllFiles && !isGranted(Permission.MANAGE_EXTERNAL_STORAGE)) {
                    askAllFilesAccess(activity, new Runnable() {
                        @Override
                        public void run() {
                            deliver(callback, activity);
                        }
                    });
                } else {
                    deliver(callback, activity);
                }
            }
        };
        if (runtime.isEmpty()) {
            afterRuntime.run();
        } else {
            askRuntime(activity, runtime.toArray(new String[0]), afterRuntime);
        }
    }

    private static void addOnce(List<String> list, String p) {
        if (!list.contains(p)) {
            list.add(p);
        }
    }

    private static ComponentActivity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof ComponentActivity) {
                return (ComponentActivity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private boolean isGranted(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // asked about the primary external storage, like isExternalStorageManager()
                return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            }
            return isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private List<String> deniedOf(List<String> list) {
        List<String> denied = new ArrayList<>();
        for (String p : list) {
            if (!isGranted(p)) {
                denied.add(p);
            }
        }
        return denied;
    }

    /** Shows Android's permission dialog; then runs next. */
    private static void askRuntime(ComponentActivity activity, String[] asked, final Runnable next) {
        final AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register(
                "XXPermissions#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher.get().unregister();
                        next.run();
                    }
                }));
        launcher.get().launch(asked);
    }

    /** Opens the system screen where the user allows access to all files; then runs next. */
    private static void askAllFilesAccess(ComponentActivity activity, final Runnable next) {
        final AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register(
                "XXPermissions#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        launcher.get().unregister();
                        next.run();
                    }
                }));
        Intent forApp = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            launcher.get().launch(forApp);
        } catch (ActivityNotFoundException e) {
            try {
                launcher.get().launch(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
            } catch (ActivityNotFoundException e2) {
                launcher.get().unregister();
                next.run();
            }
        }
    }

    /** Tells the callback what is granted and what is still denied. */
    private void deliver(OnPermissionCallback callback, Activity activity) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : permissions) {
            if (isGranted(p)) {
                granted.add(p);
            } else {
                denied.add(p);
                // after a refusal Android stops offering its dialog once it would no longer show
                // a rationale; all-files access is always granted on its settings screen
                if (activity != null && !Permission.MANAGE_EXTERNAL_STORAGE.equals(p)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    never = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }
}
