package com.lormenix.superfan.view.customviews.bm.review;

import android.content.Context;
import android.view.View;

import com.lormenix.superfan.R;
import com.lormenix.superfan.model.rest.request.postquestion.PostQuestionResult;
import com.lormenix.superfan.view.customviews.dialog.TwoButtonDialog;

/**
 * The new level, with the store offered to a user who has not bought a pass.
 */
public class TestLevelUpDialog extends TwoButtonDialog {

    public TestLevelUpDialog(Context context, PostQuestionResult result, View.OnClickListener next, boolean purchaseUser,
                             View.OnClickListener store) {
        super(context, context.getString(R.string.play_level_up, result.getLevelUp().getLevel()), null,
                purchaseUser ? null : context.getString(R.string.goToStore), store, context.getString(R.string.next), next);
    }
}
