/*
 * Unlike TedPermission, which asks through its own transparent activity and can show rationale and
 * denied-message dialogs, this stub asks through a headless fragment and shows no dialogs of its
 * own.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement of TedPermission (not served). check() answers at once from the
 * permissions' real state when all are granted; otherwise it asks the system through a headless
 * fragment and answers from the user's choice. canRequestPermission tells whether the system can
 * still ask (not asked before, or the system would show a rationale).
 */
public class TedPermission {
    private static final String PREFS = "tedpermission";
    private static final String TAG = "tedpermission";

    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        List<String> denied = denied(context, permissions);
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        markAsked(context, denied);
        // The fragment is added with commitNow on a cast of the context, so check() needs a
        // FragmentActivity here, where TedPermission accepts any Context.
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = denied.toArray(new String[0]);
        fragment.listener = listener;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
    }

    public static boolean canRequestPermission(Activity activity, String... permissions) {
        SharedPreferences asked = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (String permission : denied(activity, permissions)) {
            // Whether a permission was asked before comes from this stub's own preferences, which
            // markAsked writes during check().
            if (asked.getBoolean(permission, false)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    private static List<String> denied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static void markAsked(Context context, List<String> permissions) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
    }

    /** Asks the system for the permissions and answers the listener with the user's choice. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 10;
        String[] permissions;
        PermissionListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) listener.onPermissionGranted();
            else listener.onPermissionDenied(denied);
        }
    }
}
