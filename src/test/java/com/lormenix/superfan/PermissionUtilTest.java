/*
 * Tests PermissionUtil.requestStoragePermission in both its forms, a plain action and a
 * PermissionListener, using Robolectric's permission shadows. Each callback appends to calls, so
 * the assertions read which callback fired and in what order. answer() plays the user's reply to
 * the last request the activity made. The cases cover permissions already granted, granted or
 * denied at the prompt, and a denial when no rationale can be shown, which puts a dialog up before
 * the listener hears anything.
 */
package com.lormenix.superfan;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.gun0912.tedpermission.PermissionListener;
import com.lormenix.superfan.common.utils.PermissionUtil;
import com.lormenix.superfan.view.activities.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    /**
     * Both storage permissions are requested together. This is why answer() sends two results and
     * a full denial reports 2.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final List<String> calls = new ArrayList<>();
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            calls.add("granted");
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            calls.add("denied " + deniedPermissions.size());
        }
    };

    /**
     * Each call builds a new BaseActivity through its whole lifecycle.
     */
    private BaseActivity activity() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private void answer(BaseActivity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Replies with the same result for both permissions, using the request's own code and
        // permission list.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
    }

    @Test
    public void grantedRunsAtOnce() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PermissionUtil.requestStoragePermission(activity(), () -> calls.add("action"));
        // The action has already run once when the call returns, with no answer() needed.
        assertEquals(1, calls.size());
    }

    @Test
    public void userChoiceAnswersTheListener() {
        BaseActivity activity = activity();
        PermissionUtil.requestStoragePermission(activity, listener);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("granted", calls.get(0));

        // The action form runs its action on a denial too, while the system can still ask.
        for (String permission : STORAGE) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        BaseActivity other = activity();
        PermissionUtil.requestStoragePermission(other, () -> calls.add("action"));
        answer(other, PackageManager.PERMISSION_DENIED);
        assertEquals("action", calls.get(1));
    }

    @Test
    public void settingsDialogOnceTheSystemCanNoLongerAsk() {
        BaseActivity activity = activity();
        PermissionUtil.requestStoragePermission(activity, listener);
        answer(activity, PackageManager.PERMISSION_DENIED);
        // Asked once and no rationale: the system can no longer ask, so the dialog comes first.
        assertTrue(calls.isEmpty());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the dialog's positive button and then idling the looper delivers the denial of
        // both permissions to the listener.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("denied 2", calls.get(0));
    }
}
