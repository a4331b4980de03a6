package com.lormenix.superfan.common.utils;

import android.Manifest;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.lormenix.superfan.R;

import java.util.List;

/**
 * Tedpermission 라이브러리 기반
 * **/
public class PermissionUtil {

    /**
     * 권한 획득 성공/실패와 상관 없이 동일하게 콜백을 실행하도록 하는 루틴.
     * **/
    public static final void requestStoragePermission(AppCompatActivity activity, Runnable action) {
        // The action runs whether or not access is granted, so it must check storage access
        // itself.
        requestStoragePermission(activity, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                action.run();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                action.run();
            }
        });
    }


    /**
     * Tedpermission 라이브러리 기반 권한 획득 요청 로직
     * **/
    public static final void requestStoragePermission(AppCompatActivity activity, PermissionListener listener) {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                listener.onPermissionGranted();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // While the system can still ask, the denial is passed on directly. Once it can no
                // longer ask, a dialog first points the user to Settings. The denial is forwarded
                // after OK is pressed or the dialog is cancelled.
                if (TedPermission.canRequestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    listener.onPermissionDenied(deniedPermissions);
                } else {
                    new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert).setMessage("프로필 수정을 위해 반드시 필요한 권한입니다.\n\n권한을 설정은 [설정] > [권한]에서도 가능합니다.").setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                        listener.onPermissionDenied(deniedPermissions);
                    }).setOnCancelListener(dialog -> listener.onPermissionDenied(deniedPermissions)).show();
                }
            }
        };

        // Both storage permissions are requested together. The grant callback needs both.
        TedPermission.with(activity)
                .setPermissionListener(permissionListener)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }


}
