// Stand-in for XXPermissions' com.hjq.permissions.Permission: only the members this app calls.
package com.hjq.permissions;

/** Names of the Android permissions the app asks for. */
public final class Permission {

    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
