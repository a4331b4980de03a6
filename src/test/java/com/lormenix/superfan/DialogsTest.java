/*
 * Robolectric tests for BaseDialog's type codes and button routing, ForceUpdateDialog, and the ad
 * library's reward dialog. Small recursive helpers gather texts and bitmaps from a view tree and
 * find a visible text. setUp gives each test a fresh BaseActivity to host the dialogs.
 */
package com.lormenix.superfan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.dialog.RewardDialog;
import com.igaworks.adpopcorn.cores.common.RewardInfo;
import com.igaworks.adpopcorn.cores.model.RewardItem;
import com.lormenix.superfan.view.activities.BaseActivity;
import com.lormenix.superfan.view.customviews.dialog.BaseDialog;
import com.lormenix.superfan.view.customviews.dialog.ForceUpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private BaseActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void everyTypeCodeShowsItsOwnMessage() {
        int[] types = {BaseDialog.ALREADY_MEMBER, BaseDialog.LOGOUT, BaseDialog.LEAVE, BaseDialog.NO_SCRIPT,
                BaseDialog.UN_FAN, BaseDialog.DELETE_PLAYLIST, BaseDialog.NO_PLAYLIST, BaseDialog.REGISTER_POPUP,
                BaseDialog.INQUIRY, BaseDialog.COUPON_INFO, BaseDialog.USE_KEY, BaseDialog.SUPERFAN_REVIEW,
                BaseDialog.SUPERFAN_IMPROVE, BaseDialog.WORD_SAVE_NON_PURCHASE_USER, BaseDialog.DELETE_SAVED_WORD,
                BaseDialog.CONNECTION_FAIL, BaseDialog.TIME_OUT, BaseDialog.DELETE_SCRIPT, BaseDialog.INTRO_MEDIA,
                BaseDialog.FULL_VIDEO_FOR_PURCHASE, BaseDialog.NO_SCRIPT_PLAY_RESULT, BaseDialog.COUPON_INFO_PC,
                BaseDialog.FULL_SELECTED_EMPTY};
        // A set keeps only distinct messages, so each pair of types sharing a text lowers its size
        // by one.
        Set<String> messages = new HashSet<>();
        for (int type : types) {
            // Every type gets the same listener and word, so any difference in text comes from the
            // type alone.
            BaseDialog dialog = new BaseDialog(activity, type, v -> { }, "word");
            dialog.show();
            messages.add(text(dialog, R.id.dialogMessage));
            // Each dialog is dismissed before the next one is built, so only one is showing at a
            // time.
            dialog.dismiss();
        }
        // NO_SCRIPT and NO_SCRIPT_PLAY_RESULT share their text; every other type has its own.
        assertEquals(types.length - 1, messages.size());
        // The two-argument constructor, with no listener, still shows the type's own message.
        BaseDialog empty = new BaseDialog(activity, BaseDialog.FULL_SELECTED_EMPTY);
        empty.show();
        assertEquals(activity.getString(R.string.full_selected_empty), text(empty, R.id.dialogMessage));
    }

    @Test
    public void okayListenerAndCancelRouting() {
        List<String> calls = new ArrayList<>();
        // The cast selects the overload taking a cancel listener. TIME_OUT hides the cancel frame,
        // leaving okay as the only button.
        BaseDialog retry = new BaseDialog(activity, BaseDialog.TIME_OUT, v -> calls.add("okay"), (DialogInterface.OnCancelListener) d -> calls.add("cancel"));
        retry.show();
        assertEquals(View.GONE, retry.findViewById(R.id.cancelFrame).getVisibility());
        retry.findViewById(R.id.dialogOkay).performClick();
        retry.cancel();
        // A dialog delivers its cancel through the main looper, so the looper is idled before the
        // order okay then cancel is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("okay", "cancel"), calls);

        BaseDialog register = new BaseDialog(activity, BaseDialog.REGISTER_POPUP, v -> { }, (DialogInterface.OnCancelListener) d -> calls.add("register cancelled"));
        register.show();
        // For REGISTER_POPUP, tapping the cancel button reaches the cancel listener.
        register.findViewById(R.id.dialogCancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(calls.contains("register cancelled"));

        // Casting to View.OnClickListener selects the overload where the second listener handles
        // the cancel button. SUPERFAN_REVIEW hides dialogOkay and routes the first listener to
        // reviewOkay.
        BaseDialog review = new BaseDialog(activity, BaseDialog.SUPERFAN_REVIEW, v -> calls.add("review"), (View.OnClickListener) v -> calls.add("bad"));
        review.show();
        assertEquals(View.GONE, review.findViewById(R.id.dialogOkay).getVisibility());
        review.findViewById(R.id.reviewOkay).performClick();
        review.findViewById(R.id.dialogCancel).performClick();
        assertTrue(calls.containsAll(Arrays.asList("review", "bad")));

        BaseDialog member = new BaseDialog(activity, BaseDialog.ALREADY_MEMBER);
        member.show();
        // With no listener given, okay just dismisses.
        member.findViewById(R.id.dialogOkay).performClick();
        assertFalse(member.isShowing());

        BaseDialog script = new BaseDialog(activity, BaseDialog.DELETE_SCRIPT, v -> { }, "hello");
        script.show();
        // DELETE_SCRIPT puts the given text first, followed by a newline.
        assertTrue(text(script, R.id.dialogMessage).startsWith("hello\n"));
        // DELETE_PLAYLIST takes the name before the listener, the reverse of the script overload.
        BaseDialog playlist = new BaseDialog(activity, BaseDialog.DELETE_PLAYLIST, "Friends", v -> { });
        playlist.show();
        assertTrue(text(playlist, R.id.dialogMessage).startsWith("Friends"));
    }

    @Test
    public void forceUpdateOpensStoreAndClosesScreen() {
        // Okay both opens the store and finishes the host activity.
        ForceUpdateDialog dialog = new ForceUpdateDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.dialogOkay).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.lormenix.superfan", store.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardDialogShowsItsItem() {
        List<String> clicks = new ArrayList<>();
        RewardItem item = new RewardItem(null, "앱 설치하기", "100", "설치 후 실행", 16, Arrays.asList("heart", "coin"));
        RewardDialog dialog = new RewardDialog(activity, android.R.style.Theme_Translucent_NoTitleBar, item, new RewardInfo(),
                v -> clicks.add("ok"), "설명\n둘째 줄", "유의", false);
        dialog.show();
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        // collect walks the whole tree and ignores visibility, so hidden texts count here too.
        assertTrue(texts.containsAll(Arrays.asList("앱 설치하기", "설치 후 실행", "+100", "참여 방법", "참여하기")));
        assertTrue(texts.contains("설명\n둘째 줄"));
        List<Bitmap> images = new ArrayList<>();
        images(dialog.getWindow().getDecorView(), images);
        // The close button (56 px) and the play mark (48 px) each show an image.
        assertTrue(images.stream().anyMatch(image -> image.getWidth() == 56));
        assertTrue(images.stream().anyMatch(image -> image.getWidth() == 48));
        // findText matches only visible views, so the click lands on the shown button, and its
        // listener runs exactly once.
        findText(dialog.getWindow().getDecorView(), "참여하기").performClick();
        assertEquals(Arrays.asList("ok"), clicks);

        RewardItem single = new RewardItem(null, "영상 보기", "", "끝까지 보기", 1, Arrays.asList("heart"));
        RewardDialog noPrice = new RewardDialog(activity, android.R.style.Theme_Translucent_NoTitleBar, single, new RewardInfo(),
                v -> { }, "", "", true);
        noPrice.show();
        // An empty price must not leave a bare "+" visible.
        assertNull(findText(noPrice.getWindow().getDecorView(), "+"));
    }

    /**
     * A depth-first walk that records the text of every TextView, buttons included, since Button
     * extends TextView.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    private static void images(View view, List<Bitmap> images) {
        // Checks the background of every view and, for an ImageView, its drawable too. Only a
        // BitmapDrawable with a bitmap is kept, so colour or vector drawables add nothing.
        for (Drawable drawable : new Drawable[]{view.getBackground(), view instanceof ImageView ? ((ImageView) view).getDrawable() : null}) {
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) images.add(((BitmapDrawable) drawable).getBitmap());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) images(group.getChildAt(i), images);
        }
    }

    /**
     * Returns the first visible TextView, in depth-first order, whose text equals the given text
     * exactly, or null when there is none. Only the view's own visibility is checked, not its
     * parents'.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
