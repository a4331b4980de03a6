/*
 * Rebuilds its rows in a fixed order. First comes a title row, then a fan toggle unless the media
 * is restricted, then one plain row per clip. The restricted and unrestricted entry points share
 * show() and differ only in that toggle.
 */
package com.lormenix.superfan.view.adapters.media;

import android.content.Context;

import com.lormenix.superfan.R;
import com.lormenix.superfan.rx.data.model.media.MediaModel;
import com.lormenix.superfan.view.adapters.TextRowAdapter;
import com.lormenix.superfan.view.adapters.myfeed.FanListener;

/**
 * The media's title, its star's fan control (not for restricted media) and its clips.
 */
public class BeforeVideoAdapter extends TextRowAdapter {
    /**
     * Must also implement FanListener, because the toggle row casts it to one.
     */
    private final Context context;

    public BeforeVideoAdapter(Context context) {
        this.context = context;
    }

    public void updateAdapter(MediaModel media) {
        show(media, false);
    }

    public void setRestrictedData(MediaModel media) {
        show(media, true);
    }

    private void show(MediaModel media, boolean restricted) {
        clear();
        // Joins the media title and the star name with " · ".
        addRow(media.getTitle() + " · " + media.getStarName(), null);
        if (!restricted) {
            // The label shows the current state, and the click asks for the opposite one; for
            // example, a fan gets the un-fan label and sends false.
            addRow(context.getString(media.isFan() ? R.string.un_fan_button : R.string.fan_button),
                    () -> ((FanListener) context).becomeFan(media.getStarId(), !media.isFan()));
        }
        // Each clip string becomes a non-clickable row after the title and toggle rows.
        for (String clip : media.getClips()) {
            addRow(clip, null);
        }
        notifyDataSetChanged();
    }
}
