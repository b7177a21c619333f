// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions), written for this project.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * Told the requested permissions that are granted; all is true when every requested one is.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * Told the requested permissions that are still denied after asking; never is true when Android
     * will no longer show its dialog for one of them (the user must allow it in the settings).
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
