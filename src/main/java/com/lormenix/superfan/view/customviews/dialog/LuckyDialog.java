package com.lormenix.superfan.view.customviews.dialog;

import android.content.Context;
import android.view.View;

import com.lormenix.superfan.R;

/**
 * The lucky popup: a lucky star (or a lucky level-up) with a close button and a store button.
 */
public class LuckyDialog extends TwoButtonDialog {

    public LuckyDialog(Context context, String nickname, String starName, String starThumbnail,
                       View.OnClickListener close, View.OnClickListener store) {
        super(context, context.getString(R.string.lucky_star, nickname, starName), starThumbnail,
                context.getString(R.string.close), close, context.getString(R.string.goToStore), store);
    }

    public LuckyDialog(Context context, View.OnClickListener close, View.OnClickListener store) {
        super(context, context.getString(R.string.lucky_level_up), null,
                context.getString(R.string.close), close, context.getString(R.string.goToStore), store);
    }
}
