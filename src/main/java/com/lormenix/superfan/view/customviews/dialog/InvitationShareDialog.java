/*
 * Shows an invitation's image, which Glide loads from the model's URL, and its message. Tapping
 * share sends the same message as plain text through a system chooser, then closes the dialog.
 * Views are bound in onCreate, so the model is first read when the dialog is shown, not when it is
 * built.
 */
package com.lormenix.superfan.view.customviews.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormenix.superfan.R;
import com.lormenix.superfan.model.ShareModel;

/**
 * Shows the invitation (its image and message) and shares the message through the system's share
 * sheet.
 */
public class InvitationShareDialog extends Dialog {
    private final ShareModel shareModel;

    public InvitationShareDialog(Context context, ShareModel shareModel) {
        super(context);
        this.shareModel = shareModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invitation_share);
        Glide.with(getContext()).load(shareModel.getImageUrl()).into((ImageView) findViewById(R.id.shareImage));
        ((TextView) findViewById(R.id.shareMessage)).setText(shareModel.getMessage());
        findViewById(R.id.share).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, shareModel.getMessage());
            // The chooser is started on the dialog's context and titled with invite_share, and the
            // dialog is dismissed right after launching it.
            getContext().startActivity(Intent.createChooser(send, getContext().getString(R.string.invite_share)));
            dismiss();
        });
    }
}
