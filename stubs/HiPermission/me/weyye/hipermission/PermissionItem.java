package me.weyye.hipermission;

import java.io.Serializable;

/**
 * Stand-in for HiPermission (not served): one permission to ask for, with the name and icon that
 * tell the user what it is for.
 */
public class PermissionItem implements Serializable {
    public String permission;
    public String permissionName;
    public int permissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}
