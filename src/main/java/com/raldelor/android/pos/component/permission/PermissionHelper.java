package com.raldelor.android.pos.component.permission;

/**
 * The name under which the POS screens reach the permission helper unnamed.PermissionHelper.
 */
public class PermissionHelper extends unnamed.PermissionHelper {
}
