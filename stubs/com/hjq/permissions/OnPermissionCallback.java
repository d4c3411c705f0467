// Stand-in for XXPermissions' com.hjq.permissions.OnPermissionCallback: only the members this app calls.
package com.hjq.permissions;

import java.util.List;

/** The outcome of {@link XXPermissions#request}. */
public interface OnPermissionCallback {

    /** Some or all permissions are granted; {@code all} says whether every requested one is. */
    void onGranted(List<String> permissions, boolean all);

    /**
     * Some permissions were refused; {@code never} says whether one of them was refused for good
     * (the system no longer asks, so only the settings screen can grant it).
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
