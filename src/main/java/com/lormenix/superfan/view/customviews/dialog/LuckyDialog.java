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
 * The lucky popup: a lucky star (or a lucky level-up) with a close button and a store button.
 */
public class LuckyDialog extends Dialog {
    private final String message;
    private final String starThumbnail;
    private final View.OnClickListener close;
    private final View.OnClickListener store;

    public LuckyDialog(Context context, String nickname, String starName, String starThumbnail,
                       View.OnClickListener close, View.OnClickListener store) {
        super(context);
        this.message = context.getString(R.string.lucky_star, nickname, starName);
        this.starThumbnail = starThumbnail;
        this.close = close;
        this.store = store;
    }

    public LuckyDialog(Context context, View.OnClickListener close, View.OnClickListener store) {
        super(context);
        this.message = context.getString(R.string.lucky_level_up);
        this.starThumbnail = null;
        this.close = close;
        this.store = store;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lucky);
        ((TextView) findViewById(R.id.luckyMessage)).setText(message);
        if (starThumbnail != null) {
            Glide.with(getContext()).load(starThumbnail).into((ImageView) findViewById(R.id.luckyImage));
        }
        findViewById(R.id.close).setOnClickListener(close);
        findViewById(R.id.store).setOnClickListener(store);
    }
}
