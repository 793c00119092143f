/*
 * Checks each item with ContextCompat and keeps the list positions of those not granted; with none
 * missing it just calls onFinish. The rest are asked in one launch on the activity's result
 * registry under a fixed key. The result callback first unregisters that launcher, then reports
 * each asked permission by its position. A context that is not a ComponentActivity gets them all
 * reported as refused.
 */
package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for HiPermission (not served): asks for the permissions that are not granted yet,
 * through the activity's own permission request (androidx's RequestMultiplePermissions on the
 * activity's result registry), then calls back: onFinish when all are granted, else onDeny for
 * each refused one and onClose. With all granted already it calls onFinish at once. The dialog
 * styles are kept but no explanation dialog is shown.
 */
public class HiPermission {

    private static final String KEY = "me.weyye.hipermission";

    private final Context mContext;
    private List<PermissionItem> mPermissionItems = new ArrayList<>();
    private int mAnimStyleId;
    private int mStyleId;

    private HiPermission(Context context) {
        this.mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        this.mPermissionItems = permissionItems;
        return this;
    }

    public HiPermission animStyle(int styleId) {
        this.mAnimStyleId = styleId;
        return this;
    }

    public HiPermission style(int styleId) {
        this.mStyleId = styleId;
        return this;
    }

    public void checkMutiPermission(final PermissionCallback callback) {
        final List<Integer> missing = new ArrayList<>();
        for (int i = 0; i < mPermissionItems.size(); i++) {
            if (ContextCompat.checkSelfPermission(mContext, mPermissionItems.get(i).permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(i);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        if (!(mContext instanceof ComponentActivity)) {
            // nothing to ask through
            for (int position : missing) {
                callback.onDeny(mPermissionItems.get(position).permission, position);
            }
            callback.onClose();
            return;
        }
        String[] permissions = new String[missing.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = mPermissionItems.get(missing.get(i)).permission;
        }
        final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(((ComponentActivity) mContext).getActivityResultRegistry().register(KEY,
                new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher.get(0).unregister();
                        boolean allGranted = true;
                        for (int position : missing) {
                            String permission = mPermissionItems.get(position).permission;
                            if (Boolean.TRUE.equals(result.get(permission))) {
                                callback.onGuarantee(permission, position);
                            } else {
                                allGranted = false;
                                callback.onDeny(permission, position);
                            }
                        }
                        if (allGranted) {
                            callback.onFinish();
                        } else {
                            callback.onClose();
                        }
                    }
                }));
        launcher.get(0).launch(permissions);
    }
}
