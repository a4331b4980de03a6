package com.gun0912.tedpermission;

import java.util.List;

/** Small working replacement of TedPermission (not served): the answer to a permission check. */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
