/*
 * Drives the notice popup on the main screen against the server that ServerTest starts. Opening
 * MainActivity_ fetches the notice, and openMain returns whichever FullPopUpDialog is left
 * showing. The server's osType, show and type fields decide whether the popup appears and how.
 * Clicking its text routes by the link to the collection screen, a media screen or a web page. IO
 * work runs on the calling thread, so a single idle of the main looper is enough for the popup to
 * appear. openMain sets main, and popup() later builds its dialogs on that activity.
 */
package com.lormenix.superfan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormenix.superfan.common.interceptor.CollectionInterceptor;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.model.rest.response.notice.NoticeResult;
import com.lormenix.superfan.rx.ui.collectionmedia.MediaCollectionActivity_;
import com.lormenix.superfan.view.activities.MainActivity_;
import com.lormenix.superfan.view.activities.MediaActivity_;
import com.lormenix.superfan.view.activities.WebViewPGActivity_;
import com.lormenix.superfan.view.customviews.dialog.FullPopUpDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticePopupTest extends ServerTest {
    /**
     * Set by openMain; popup() uses it, so openMain must run first in each test.
     */
    private MainActivity_ main;

    @Before
    public void signIn() {
        // Requests run on the calling thread: once the looper is idle, the main screen has its notice.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        new PreferenceUtil_(RuntimeEnvironment.getApplication()).userId().put("1");
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /** Opens the main screen; returns the notice popup that it shows, or null. */
    private FullPopUpDialog openMain() {
        // Clears the dialogs from earlier opens, so a popup from a previous open can't be taken
        // for this one.
        ShadowDialog.reset();
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog came up, when the latest dialog is another type, or when it
        // is already dismissed.
        return dialog instanceof FullPopUpDialog && dialog.isShowing() ? (FullPopUpDialog) dialog : null;
    }

    private FullPopUpDialog popup(String link) {
        NoticeResult notice = new NoticeResult();
        notice.setType("A");
        notice.setDescription("새 소식");
        notice.setLink(link);
        FullPopUpDialog dialog = new FullPopUpDialog(main, main, notice, "1");
        dialog.show();
        return dialog;
    }

    @Test
    public void mainScreenShowsTheServersNoticeUntilNeverShown() {
        FullPopUpDialog notice = openMain();
        assertEquals("명대사 모음이 새로 나왔어요!", ((TextView) notice.findViewById(R.id.fullPopUpText)).getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.close).getVisibility());
        // The default notice shows its close button and hides the never-show button.
        assertEquals(View.GONE, notice.findViewById(R.id.btnNeverShow).getVisibility());

        // A notice for IOS, and then one with show set to false, each leave the main screen
        // without a popup.
        server.setNotice("osType", "IOS");
        assertNull(openMain());
        server.setNotice("osType", "ANDROID");
        server.setNotice("show", false);
        assertNull(openMain());

        server.setNotice("show", true);
        // Type B hides the text view. Once never-show dismisses it, the next open shows nothing,
        // even though show is still true.
        server.setNotice("type", "B");
        FullPopUpDialog banner = openMain();
        assertEquals(View.GONE, banner.findViewById(R.id.fullPopUpText).getVisibility());
        banner.findViewById(R.id.btnNeverShow).performClick();
        assertFalse(banner.isShowing());
        assertNull(openMain());
    }

    @Test
    public void linksOpenCollectionMediaOrWebPage() {
        // Clicking the text of the server's notice switches to tab 1 and starts the collection
        // screen, whose list then loads two items.
        openMain().findViewById(R.id.fullPopUpText).performClick();
        assertEquals(1, main.getSelectedTab());
        Intent collection = awaitStarted(main, MediaCollectionActivity_.class);
        MediaCollectionActivity_ screen = Robolectric.buildActivity(MediaCollectionActivity_.class, collection).setup().get();
        assertEquals("명대사 모음", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list binds its rows; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Spider-Man", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(21, awaitStarted(screen, MediaActivity_.class).getIntExtra("mediaId", 0));

        // A goMedia:12 link opens media 12 directly, and CollectionInterceptor still reports the
        // collection title seen on the collection screen.
        popup("goMedia:12").findViewById(R.id.fullPopUpText).performClick();
        assertEquals(12, awaitStarted(main, MediaActivity_.class).getIntExtra("mediaId", 0));
        assertEquals("명대사 모음", CollectionInterceptor.getCollection((GlobalClass) main.getApplication()));

        popup("goCollection:99").findViewById(R.id.fullPopUpText).performClick();
        // A goCollection:99 link starts no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());

        // In a web link, #[id] becomes 1, and the notice description is passed along as the page
        // text.
        popup("https://e.example/n?u=#[id]").findViewById(R.id.fullPopUpText).performClick();
        Intent web = awaitStarted(main, WebViewPGActivity_.class);
        assertEquals("https://e.example/n?u=1", web.getStringExtra("url"));
        assertEquals("새 소식", web.getStringExtra("text"));
    }
}
