/*
 * Shows a collection's media as text rows titled with each media's title; clicking a row opens the
 * media screen with that media's id.
 */
package com.lormenix.superfan.view.adapters.collection;

import android.content.Context;

import com.lormenix.superfan.rx.data.model.media.MediaModel;
import com.lormenix.superfan.view.activities.MediaActivity_;
import com.lormenix.superfan.view.adapters.TextRowAdapter;

import java.util.List;

/**
 * A collection's media, each row opening the media screen.
 */
public class MediaCollectionAdapter extends TextRowAdapter {
    private final Context context;

    public MediaCollectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every row; an empty list leaves the adapter empty.
     */
    public void updateAdapter(List<MediaModel> medias) {
        clear();
        for (MediaModel media : medias) {
            // The lambda captures this media, so each row opens its own media id.
            addRow(media.getTitle(), () -> MediaActivity_.intent(context).mediaId(media.getMediaId()).start());
        }
        notifyDataSetChanged();
    }
}
