/*
 * Holds the latest round result and banner separately, because they arrive through two different
 * update calls. Each call rebuilds every row from both: result rows first (points, level, then
 * rank when present), and the banner row last. The banner image is loaded when that last row is
 * bound and is set as the row's top drawable. The banner row opens its link in whatever app
 * handles ACTION_VIEW.
 */
package com.lormenix.superfan.view.adapters.playresult;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lormenix.superfan.R;
import com.lormenix.superfan.model.rest.request.postquestion.PostQuestionResult;
import com.lormenix.superfan.view.adapters.TextRowAdapter;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The round's result (points, level, today's rank), then a banner that opens its link.
 */
@EBean
public class PlayResultAdapter extends TextRowAdapter {

    @RootContext
    protected Context context;

    /**
     * These fields persist across updates, so a banner update keeps the result rows and a result
     * update keeps the banner.
     */
    private PostQuestionResult result;
    private String bannerImage;
    private String bannerLink;

    /**
     * Only the result is stored before the rows are rebuilt.
     */
    public void updateAdapter(PostQuestionResult result, int priority, int mediaId) {
        this.result = result;
        show();
    }

    public void updateBanner(String image, String webLinkUrl) {
        bannerImage = image;
        bannerLink = webLinkUrl;
        show();
    }

    private void show() {
        clear();
        // With no result yet, only the banner row can appear.
        if (result != null) {
            // The format receives two arguments, the round's points and the total score.
            addRow(context.getString(R.string.play_point, result.getPoint(), result.getTotalScore()), null);
            // Picks the level-up string when the round raised the level; otherwise it picks the
            // plain level string. Both are given the level.
            addRow(context.getString(result.getLevelUp().isLevelUp() ? R.string.play_level_up : R.string.play_level,
                    result.getLevelUp().getLevel()), null);
            // The rank row is added only when a rank is present, so the number of result rows is
            // two or three.
            if (result.getRank() != null) {
                addRow(context.getString(R.string.play_rank, result.getRank().getRank()), null);
            }
        }
        // A banner row exists only when a link was given; its image may still be null.
        if (bannerLink != null) {
            addRow(context.getString(R.string.play_banner), () ->
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bannerLink))));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The last position is the banner only under the same bannerLink check that added the
        // banner row in show().
        if (bannerLink != null && position == getItemCount() - 1) {
            TextView banner = (TextView) holder.itemView;
            // Loads asynchronously; the drawable is applied later, when the image is ready.
            Glide.with(context).load(bannerImage).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    // Places the image above the row's text at its natural size.
                    banner.setCompoundDrawablesWithIntrinsicBounds(null, resource, null, null);
                }
            });
        }
    }
}
