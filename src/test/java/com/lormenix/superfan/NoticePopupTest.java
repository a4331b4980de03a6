package com.lormenix.superfan;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lormenix.superfan.common.interceptor.CollectionInterceptor;
import com.lormenix.superfan.model.rest.response.notice.NoticeResult;
import com.lormenix.superfan.rx.ui.collectionmedia.MediaCollectionActivity_;
import com.lormenix.superfan.view.activities.MainActivity_;
import com.lormenix.superfan.view.activities.MediaActivity_;
import com.lormenix.superfan.view.activities.WebViewPGActivity_;
import com.lormenix.superfan.view.customviews.dialog.FullPopUpDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticePopupTest extends ServerTest {
    private MainActivity_ main;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The main screen loads the collections' titles in the background.
        GlobalClass app = (GlobalClass) main.getApplication();
        await(() -> {
            CollectionInterceptor.setCollection(app, 5);
            return CollectionInterceptor.getCollection(app) != null;
        });
    }

    private FullPopUpDialog popup(String type, String link) {
        NoticeResult notice = new NoticeResult();
        notice.setId(42);
        notice.setType(type);
        notice.setDescription("새 소식");
        notice.setLink(link);
        FullPopUpDialog dialog = new FullPopUpDialog(main, main, notice, "1");
        dialog.show();
        return dialog;
    }

    @Test
    public void typeBShowsImageNeverShowAndConfirm() {
        FullPopUpDialog banner = popup("B", "goMedia:12");
        assertEquals(View.GONE, banner.findViewById(R.id.fullPopUpText).getVisibility());
        assertEquals(View.VISIBLE, banner.findViewById(R.id.btnNeverShow).getVisibility());
        banner.findViewById(R.id.btnNeverShow).performClick();
        assertFalse(banner.isShowing());
        assertTrue(main.getSharedPreferences("term_popup", Context.MODE_PRIVATE).getBoolean("term_popup42", false));

        FullPopUpDialog text = popup("A", "goMedia:12");
        assertEquals(View.VISIBLE, text.findViewById(R.id.close).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.btnConfirm).getVisibility());
    }

    @Test
    public void linksOpenCollectionMediaOrWebPage() {
        popup("A", "goCollection:5").findViewById(R.id.fullPopUpText).performClick();
        assertEquals(1, main.getSelectedTab());
        Intent collection = awaitStarted(main, MediaCollectionActivity_.class);
        assertEquals("명대사 모음", collection.getStringExtra("extraTitle"));
        assertEquals(5, collection.getIntExtra("collectionId", 0));

        popup("A", "goCollection:99").findViewById(R.id.fullPopUpText).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        popup("A", "goMedia:12").findViewById(R.id.fullPopUpText).performClick();
        assertEquals(12, awaitStarted(main, MediaActivity_.class).getIntExtra("mediaId", 0));

        popup("A", "https://e.example/n?u=#[id]").findViewById(R.id.fullPopUpText).performClick();
        Intent web = awaitStarted(main, WebViewPGActivity_.class);
        assertEquals("https://e.example/n?u=1", web.getStringExtra("url"));
        assertEquals("새 소식", web.getStringExtra("text"));
    }
}
