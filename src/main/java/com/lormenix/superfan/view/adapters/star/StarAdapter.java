/*
 * Fills a text-row list for a star screen. updateAdapter clears all rows, then writes the star's
 * name with its fan count and a toggle row. addRelatedStarData appends a heading and one row per
 * related star without clearing, so it has to run after updateAdapter or its rows are wiped.
 */
package com.lormenix.superfan.view.adapters.star;

import android.content.Context;

import com.lormenix.superfan.R;
import com.lormenix.superfan.model.rest.response.star.RelatedStars;
import com.lormenix.superfan.model.rest.response.star.StarResult;
import com.lormenix.superfan.view.adapters.TextRowAdapter;
import com.lormenix.superfan.view.customviews.star.BecomeFanListener;

import java.util.List;

/**
 * The star with its fan count and fan control, then the stars related to it.
 */
public class StarAdapter extends TextRowAdapter {
    private final Context context;

    public StarAdapter(Context context) {
        this.context = context;
    }

    public void updateAdapter(StarResult star, BecomeFanListener listener) {
        clear();
        addRow(star.getName() + " · " + context.getString(R.string.fan_count, star.getFanCount()), null);
        // The label is chosen now, but the lambda reads isFan at tap time and asks for the
        // opposite, so a star the user already fans shows the un-fan label and a tap calls
        // callFan(false).
        addRow(context.getString(star.isFan() ? R.string.un_fan_button : R.string.fan_button), () -> listener.callFan(!star.isFan()));
        notifyDataSetChanged();
    }

    public void addRelatedStarData(String starName, List<RelatedStars> relatedStars) {
        addRow(context.getString(R.string.related_stars, starName), null);
        for (RelatedStars related : relatedStars) {
            addRow(related.getName() + " · " + context.getString(R.string.fan_count, related.getFanCount()), null);
        }
        notifyDataSetChanged();
    }
}
