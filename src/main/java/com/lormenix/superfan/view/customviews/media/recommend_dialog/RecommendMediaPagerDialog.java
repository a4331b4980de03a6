/*
 * Builds a ViewPager of plain text pages: one per media of the given star, then one per banner.
 * Each page is paired by index with an action that opens that media's screen or views the banner's
 * web link, and the dialog dismisses after the action runs. Star and banners travel as
 * Serializable fragment arguments, so onCreateView finds them only when the fragment was made
 * through newInstance.
 */
package com.lormenix.superfan.view.customviews.media.recommend_dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lormenix.superfan.R;
import com.lormenix.superfan.model.rest.response.banner.BannerRecommend;
import com.lormenix.superfan.model.rest.response.media.MediaStar;
import com.lormenix.superfan.rx.data.model.media.MediaModel;
import com.lormenix.superfan.view.activities.MediaActivity_;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the star's recommended media, then the banners. A media page opens that media, a
 * banner page its link.
 */
public class RecommendMediaPagerDialog extends DialogFragment {

    public static RecommendMediaPagerDialog newInstance(MediaStar star, List<BannerRecommend> banners) {
        Bundle args = new Bundle();
        args.putSerializable("star", star);
        // Copied into an ArrayList, which is Serializable. A null list throws here.
        args.putSerializable("banners", new ArrayList<>(banners));
        RecommendMediaPagerDialog dialog = new RecommendMediaPagerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MediaStar star = (MediaStar) getArguments().getSerializable("star");
        List<String> titles = new ArrayList<>();
        // titles and opens are parallel lists indexed by page position, so they are always
        // appended together. With two media and one banner, pages 0 and 1 open media and page 2
        // opens the banner.
        List<Runnable> opens = new ArrayList<>();
        for (MediaModel media : star.getMedias()) {
            titles.add(getString(R.string.recommend_media, star.getStarName(), media.getTitle()));
            opens.add(() -> MediaActivity_.intent(getContext()).mediaId(media.getMediaId()).start());
        }
        for (BannerRecommend banner : (List<BannerRecommend>) getArguments().getSerializable("banners")) {
            titles.add(banner.getTitle());
            opens.add(() -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getWebLinkUrl()))));
        }
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setId(R.id.recommendPager);
        // The height is 600 raw pixels, not dp, so the page's physical size varies with screen
        // density.
        pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(titles.get(position));
                page.setTextSize(20);
                page.setPadding(48, 48, 48, 48);
                // The listener captures this page's position and runs the matching action before
                // dismissing.
                page.setOnClickListener(v -> {
                    opens.get(position).run();
                    dismiss();
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view made in instantiateItem, so pages the pager drops do not stay
                // in the container.
                container.removeView((View) object);
            }
        });
        return pager;
    }
}
