/*
 * Walks the play result screen through its chains of dialogs to the video screen; the server's
 * answer for each media id and priority decides which dialogs appear. play() opens
 * PlayResultActivity_ and waits for its four result rows. press() waits for a dialog type and taps
 * a button on it. video() collects the started VideoActivity_ intent and checks that the result
 * screen is finishing. Each path is judged by the mode and priority extras on that intent. The
 * last test calls the presenter's showRankDiff directly.
 */
package com.lormenix.superfan;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.model.rest.request.postquestion.PostQuestionResult;
import com.lormenix.superfan.rx.data.model.todayrank.TodayRankResult;
import com.lormenix.superfan.rx.ui.playresult.PlayResultPresenter_;
import com.lormenix.superfan.view.activities.PlayResultActivity_;
import com.lormenix.superfan.view.activities.VideoActivity_;
import com.lormenix.superfan.view.customviews.bm.review.TestLevelUpDialog;
import com.lormenix.superfan.view.customviews.bm.review.TestNextLevelDialog;
import com.lormenix.superfan.view.customviews.dialog.BaseDialog;
import com.lormenix.superfan.view.customviews.dialog.LuckyDialog;
import com.lormenix.superfan.view.customviews.dialog.RankDiffDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PlayResultTest extends ServerTest {

    @Before
    public void signIn() {
        new PreferenceUtil_(RuntimeEnvironment.getApplication()).userId().put("1");
    }

    /**
     * The youtube id is built as "yt-" plus the media id; for example, 21 gives "yt-21", which the
     * lucky test reads back from the video intent.
     */
    private PlayResultActivity_ play(int mediaId, int priority) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayResultActivity_.class)
                .putExtra("mediaId", mediaId).putExtra("priority", priority).putExtra("youtubeId", "yt-" + mediaId);
        PlayResultActivity_ screen = Robolectric.buildActivity(PlayResultActivity_.class, intent).setup().get();
        await(() -> ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);
        return screen;
    }

    /** Waits for the dialog of that type, and presses its left (close) or right (store) button. */
    private static void press(Class<? extends Dialog> type, int button) {
        // The check needs both the type and isShowing, because right after a click the previous
        // dialog can still be the latest one.
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private Intent video(PlayResultActivity_ screen) {
        Intent video = awaitStarted(screen, VideoActivity_.class);
        // Starting the video must also finish the result screen.
        assertTrue(screen.isFinishing());
        return video;
    }

    @Test
    public void resultScreenWalksLevelUpThenNextLevelToTheVideo() {
        new PreferenceUtil_(RuntimeEnvironment.getApplication()).soundEffect().put(true);
        // Every media source reports 300 ms and no preparation delay, so the shadow player can
        // prepare. The create listener counts how many players the screen makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        List<Object> sounds = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
        PlayResultActivity_ screen = play(12, 1);
        assertEquals(1, sounds.size());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // A height of 3000 pixels lays out all four rows, so each position has a bound view
        // holder.
        list.layout(0, 0, 1080, 3000);
        assertEquals("+10점 · 총 35점", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("레벨 업! 레벨 2", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        assertEquals("이벤트 보기", ((TextView) list.findViewHolderForAdapterPosition(3).itemView).getText().toString());

        // With media 12 at priority 1, confirming leads to level-up and then next-level, and ends
        // with mode 2 and priority 7.
        screen.findViewById(R.id.confirm).performClick();
        press(TestLevelUpDialog.class, R.id.store);
        await(() -> ShadowDialog.getLatestDialog() instanceof TestNextLevelDialog);
        assertEquals("1단계를 마쳤어요. 다음 단계로 갈까요?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.luckyMessage)).getText().toString());
        press(TestNextLevelDialog.class, R.id.store);
        Intent video = video(screen);
        assertEquals(2, video.getIntExtra("mode", 0));
        assertEquals(7, video.getIntExtra("priority", 0));
    }

    @Test
    public void luckyLevelUpThenRankChange() {
        // Media 21 at priority 7 puts a lucky dialog between level-up and next-level, and ends
        // with mode 3.
        PlayResultActivity_ lucky = play(21, 7);
        lucky.findViewById(R.id.confirm).performClick();
        press(TestLevelUpDialog.class, R.id.store);
        press(LuckyDialog.class, R.id.close);
        press(TestNextLevelDialog.class, R.id.store);
        Intent video = video(lucky);
        assertEquals(3, video.getIntExtra("mode", 0));
        assertEquals("yt-21", video.getStringExtra("youtubeId"));

        // The same media at priority 8 shows a rank change in place of level-up, and ends with
        // mode 5.
        PlayResultActivity_ ranked = play(21, 8);
        ranked.findViewById(R.id.confirm).performClick();
        press(RankDiffDialog.class, R.id.store);
        press(TestNextLevelDialog.class, R.id.store);
        assertEquals(5, video(ranked).getIntExtra("mode", 0));
    }

    @Test
    public void retryClosesAndNoScriptsOffersTheScriptStep() {
        PlayResultActivity_ first = play(32, 1);
        first.findViewById(R.id.confirm).performClick();
        press(TestLevelUpDialog.class, R.id.store);
        // Closing the next-level dialog ends the screen without starting a video.
        press(TestNextLevelDialog.class, R.id.close);
        assertTrue(first.isFinishing());

        PlayResultActivity_ second = play(32, 1);
        second.findViewById(R.id.confirm).performClick();
        // The second play of media 32 adds a BaseDialog step after next-level, then ends with mode
        // 1 at priority 6.
        press(RankDiffDialog.class, R.id.store);
        press(TestNextLevelDialog.class, R.id.store);
        press(BaseDialog.class, R.id.dialogOkay);
        Intent video = video(second);
        assertEquals(1, video.getIntExtra("mode", 0));
        assertEquals(6, video.getIntExtra("priority", 0));
    }

    @Test
    public void rankDiffOnlyWhenTodaysRankChanged() {
        PostQuestionResult result = new PostQuestionResult();
        // showRankDiff returns null when there is no rank or the rank is unchanged (3 before, 3
        // now). It returns the same rank object when the rank moved (5 before, 3 now).
        assertNull(PlayResultPresenter_.getInstance_(RuntimeEnvironment.getApplication()).showRankDiff(result));
        TodayRankResult rank = new TodayRankResult();
        rank.setRank(3);
        rank.setBeforeRank(3);
        result.setRank(rank);
        assertNull(PlayResultPresenter_.getInstance_(RuntimeEnvironment.getApplication()).showRankDiff(result));
        rank.setBeforeRank(5);
        assertSame(rank, PlayResultPresenter_.getInstance_(RuntimeEnvironment.getApplication()).showRankDiff(result));
    }
}
