/*
 * A base dialog whose constructor only stores a message, an optional image URL, two labels and two
 * listeners. onCreate binds them into the dialog_lucky layout once the dialog is shown. The image
 * is fetched with Glide only when a URL is given. Listeners are attached as passed, so a button
 * closes the dialog only if its listener does so.
 */
package com.lormenix.superfan.view.customviews.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormenix.superfan.R;

/**
 * A message, an optional image and two buttons (a left one that may be hidden with a null label).
 */
public class TwoButtonDialog extends Dialog {
    private final String message;
    private final String image;
    private final String leftLabel;
    private final View.OnClickListener left;
    private final String rightLabel;
    private final View.OnClickListener right;

    public TwoButtonDialog(Context context, String message, String image, String leftLabel, View.OnClickListener left,
                           String rightLabel, View.OnClickListener right) {
        super(context);
        this.message = message;
        this.image = image;
        this.leftLabel = leftLabel;
        this.left = left;
        this.rightLabel = rightLabel;
        this.right = right;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lucky);
        ((TextView) findViewById(R.id.luckyMessage)).setText(message);
        if (image != null) {
            Glide.with(getContext()).load(image).into((ImageView) findViewById(R.id.luckyImage));
        }
        TextView close = findViewById(R.id.close);
        close.setText(leftLabel);
        // GONE rather than INVISIBLE, so a one-button dialog keeps no empty space where the left
        // button would be.
        close.setVisibility(leftLabel == null ? View.GONE : View.VISIBLE);
        close.setOnClickListener(left);
        TextView store = findViewById(R.id.store);
        store.setText(rightLabel);
        store.setOnClickListener(right);
    }
}
