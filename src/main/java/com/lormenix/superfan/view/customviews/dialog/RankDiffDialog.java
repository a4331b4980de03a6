/*
 * Shows today's rank change, the earlier rank then the current one, with a single confirm button.
 * The null left label makes TwoButtonDialog hide that button, and a cancel goes to the given
 * listener.
 */
package com.lormenix.superfan.view.customviews.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lormenix.superfan.R;
import com.lormenix.superfan.rx.data.model.todayrank.TodayRankResult;

/**
 * How today's rank changed with the round.
 */
public class RankDiffDialog extends TwoButtonDialog {

    public RankDiffDialog(Context context, TodayRankResult rank, View.OnClickListener okay, DialogInterface.OnCancelListener cancel) {
        super(context, context.getString(R.string.rank_diff, rank.getBeforeRank(), rank.getRank()), null,
                null, null, context.getString(R.string.confirm), okay);
        setOnCancelListener(cancel);
    }
}
