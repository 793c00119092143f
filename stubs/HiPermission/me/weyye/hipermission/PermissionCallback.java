package me.weyye.hipermission;

/**
 * Stand-in for HiPermission (not served): hears how asking for the permissions went.
 */
public interface PermissionCallback {
    /** Not all permissions were granted. */
    void onClose();

    /** Every permission is granted. */
    void onFinish();

    /** This permission (at this position of the list) was refused. */
    void onDeny(String permission, int position);

    /** This permission (at this position of the list) was granted when asked. */
    void onGuarantee(String permission, int position);
}
