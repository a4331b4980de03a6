/*
 * Shows a blocking dialog that sends the user to the store and closes the calling activity. Once
 * created, the dialog cannot be cancelled by back press or outside touch, so its single okay
 * button is the only way out. That button dismisses the dialog, passes the activity to
 * CommonUtil.goPlayStore and then finishes the activity.
 */
package com.lormenix.superfan.view.customviews.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.CommonUtil;

public class ForceUpdateDialog extends Dialog {
    /**
     * Kept so the okay handler can both open the store through it and finish it.
     */
    private final AppCompatActivity activity;

    public ForceUpdateDialog(AppCompatActivity activity){
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView();
    }

    private void setView() {
        // Requested before setContentView below, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getIdentifier yields 0 when no such divider exists, in which case findViewById finds
        // nothing and the null check skips it.
        int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes((WindowManager.LayoutParams) params);
        // Turns off back-press and outside-touch cancelling so the dialog stays until okay is
        // pressed.
        setCancelable(false);

        setContentView(R.layout.dialog_force_update);

        TextView dialogOkay = findViewById(R.id.dialogOkay);
        dialogOkay.setOnClickListener(v -> {
            // The order is dismiss first, then open the store, then finish the activity, so the
            // dialog is closed before its host goes away.
            dismiss();
            CommonUtil.goPlayStore(activity);
            activity.finish();
        });
    }
}
