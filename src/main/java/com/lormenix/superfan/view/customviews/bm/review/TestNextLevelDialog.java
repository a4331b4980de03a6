package com.lormenix.superfan.view.customviews.bm.review;

import android.content.Context;
import android.view.View;

import com.lormenix.superfan.R;
import com.lormenix.superfan.view.customviews.dialog.TwoButtonDialog;

/**
 * After the round: play it again, or go on to the next step.
 */
public class TestNextLevelDialog extends TwoButtonDialog {

    public TestNextLevelDialog(Context context, int priority, View.OnClickListener retry, View.OnClickListener next) {
        super(context, context.getString(R.string.next_level, priority), null,
                context.getString(R.string.retry), retry, context.getString(R.string.next), next);
    }
}
