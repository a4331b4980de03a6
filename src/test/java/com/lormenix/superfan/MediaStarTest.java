/*
 * Drives the media, star, store web and main screens against the ServerTest server, with a user id
 * and nickname stored before each test. Covers fanning from the media screen and the star page,
 * the lucky popup and the recommendation dialog after resume, restricted media, a failing server,
 * and media ids handed to the main screen.
 */
package com.lormenix.superfan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.view.activities.MainActivity_;
import com.lormenix.superfan.view.activities.MediaActivity_;
import com.lormenix.superfan.view.activities.StarActivity_;
import com.lormenix.superfan.view.activities.WebViewPGActivity_;
import com.lormenix.superfan.view.customviews.dialog.BaseDialog;
import com.lormenix.superfan.view.customviews.dialog.LuckyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaStarTest extends ServerTest {

    @Before
    public void signIn() {
        PreferenceUtil_ pref = new PreferenceUtil_(RuntimeEnvironment.getApplication());
        pref.userId().put("1");
        pref.nickname().put("영어팬");
    }

    /**
     * Starts MediaActivity_ with mediaId and restricted extras, then waits until row 0 exists,
     * meaning the server data has been bound.
     */
    private ActivityController<MediaActivity_> media(int mediaId, boolean restricted) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaActivity_.class)
                .putExtra("mediaId", mediaId).putExtra("restricted", restricted);
        ActivityController<MediaActivity_> controller = Robolectric.buildActivity(MediaActivity_.class, intent).setup();
        await(() -> row(controller.get(), 0) != null);
        return controller;
    }

    private static String row(android.app.Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Lays the list out in a 1080 by 5000 area so that view holders exist for rows inside it.
        // A row outside that area, or not yet bound, gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Assumes every row's itemView is a TextView.
        return holder == null ? null : ((TextView) holder.itemView).getText().toString();
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void fanningAMediaStarAndItsStarPage() {
        MediaActivity_ screen = media(12, false).get();
        assertEquals("Emma", title(screen));
        assertEquals("Little Women · Emma", row(screen, 0));
        assertEquals("Jo's speech", row(screen, 4));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fanBtn).getVisibility());

        screen.findViewById(R.id.fanBtn).performClick();
        // Row 1 is the fan toggle. After the header fan button is tapped it shows the un-fan
        // label, and the button image switches to the star-on drawable.
        await(() -> screen.getString(R.string.un_fan_button).equals(row(screen, 1)));
        assertEquals(R.drawable.starlist_star_on, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.fanBtn)).getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.goToStarPage).performClick();
        Intent starIntent = awaitStarted(screen, StarActivity_.class);
        StarActivity_ star = Robolectric.buildActivity(StarActivity_.class, starIntent).setup().get();
        // The star page follows StarAdapter's order: row 0 is the star with its fan count, row 1
        // the toggle, row 2 the related heading and row 3 the first related star.
        await(() -> row(star, 3) != null);
        assertEquals("Emma", title(star));
        assertEquals("Emma · 팬 121명", row(star, 0));
        assertEquals("Emma와 비슷한 스타", row(star, 2));
        assertEquals("Tom · 팬 80명", row(star, 3));

        View toolbar = star.findViewById(R.id.toolbar);
        assertEquals(View.GONE, toolbar.getVisibility());
        // Scrolling to 150 and lifting shows the toolbar; scrolling back to 40 hides it again.
        star.onScrollChanged(150, false, true);
        star.onUpOrCancelMotionEvent(ScrollState.UP);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        star.onScrollChanged(40, false, true);
        assertEquals(View.GONE, toolbar.getVisibility());

        // Un-fanning asks first; only confirming un-fans.
        star.callFan(false);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(star.getString(R.string.un_fan), ((TextView) ask.findViewById(R.id.dialogMessage)).getText().toString());
        // Cancelling the question leaves the fan state as it was. Tapping the media screen's
        // button again asks once more, and only okay flips the toggle row back to the fan label.
        ask.findViewById(R.id.dialogCancel).performClick();
        screen.findViewById(R.id.fanBtn).performClick();
        BaseDialog confirm = (BaseDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialogOkay).performClick();
        await(() -> screen.getString(R.string.fan_button).equals(row(screen, 1)));
    }

    @Test
    public void luckyStarPopupThenRecommendationOnResume() {
        ActivityController<MediaActivity_> controller = media(21, false);
        MediaActivity_ screen = controller.get();
        screen.findViewById(R.id.fanBtn).performClick();
        // Fanning media 21 leads to a LuckyDialog whose message holds the stored nickname and the
        // star's name.
        await(() -> ShadowDialog.getLatestDialog() instanceof LuckyDialog);
        Dialog lucky = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) lucky.findViewById(R.id.luckyMessage)).getText().toString().contains("영어팬님, Tom"));

        // While the lucky popup is open, a resume adds no recommendation fragment.
        controller.pause().resume();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("recommend_dialog_fragment"));
        lucky.findViewById(R.id.store).performClick();
        Intent store = awaitStarted(screen, WebViewPGActivity_.class);
        // The store button opens WebViewPGActivity_ with a url built from the server base, user id
        // 1 and product id -1, and the web view loads exactly that url.
        assertTrue(store.getStringExtra("url").startsWith(server.url() + "store?userId=1&productId=-1"));
        WebViewPGActivity_ page = Robolectric.buildActivity(WebViewPGActivity_.class, store).setup().get();
        assertEquals(store.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        lucky.findViewById(R.id.close).performClick();
        controller.pause().resume();
        // Only after the popup is closed does a resume add the fragment. The looper is idled so
        // the transaction commits before the lookup.
        ShadowLooper.idleMainLooper();
        DialogFragment recommend = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("recommend_dialog_fragment");
        assertNotNull(recommend);
    }

    @Test
    public void restrictedMediaHidesFanAndStarButtons() {
        MediaActivity_ screen = media(13, true).get();
        assertEquals(View.GONE, screen.findViewById(R.id.fanBtn).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.goToStarPage).getVisibility());
        // With fanning hidden, row 1 holds content instead of the fan toggle.
        assertEquals("The train", row(screen, 1));
    }

    @Test
    public void stoppedServerGivesAToast() {
        // With the server stopped, the failed load shows a toast.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaActivity_.class).putExtra("mediaId", 12);
        Robolectric.buildActivity(MediaActivity_.class, intent).setup();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void handedOnMediaReachesTheMediaScreen() {
        PreferenceUtil_ pref = new PreferenceUtil_(RuntimeEnvironment.getApplication());
        // Deep-link preferences naming media 31 make MainActivity_ open that media and clear
        // fromDeepLink. An extraMediaId extra opens media 12 the same way.
        pref.fromDeepLink().put(true);
        pref.mediaIdFromDeepLink().put(31);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        assertEquals(31, awaitStarted(main, MediaActivity_.class).getIntExtra("mediaId", 0));
        assertFalse(pref.fromDeepLink().get());

        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("extraMediaId", 12);
        MainActivity_ again = Robolectric.buildActivity(MainActivity_.class, fromNotification).setup().get();
        assertEquals(12, awaitStarted(again, MediaActivity_.class).getIntExtra("mediaId", 0));
    }
}
