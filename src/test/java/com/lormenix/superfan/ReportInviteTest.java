/*
 * Covers sending a media report and sharing an invite code. signIn stores the user id, nickname
 * and invitation code that the report body and the invite message are checked against. The report
 * tests go through AlertMediaActivity_ and read back what the server recorded. They also use
 * RxAlertMediaPresenter with the server stopped, where its networkError message becomes the
 * screen's toast.
 */
package com.lormenix.superfan;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.rx.ui.alertmedia.AlertMediaMvpView;
import com.lormenix.superfan.rx.ui.alertmedia.RxAlertMediaPresenter;
import com.lormenix.superfan.view.activities.AlertMediaActivity_;
import com.lormenix.superfan.view.activities.InviteActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportInviteTest extends ServerTest {

    @Before
    public void signIn() {
        PreferenceUtil_ pref = new PreferenceUtil_(RuntimeEnvironment.getApplication());
        pref.userId().put("1");
        pref.nickname().put("영어팬");
        pref.invitationCode().put("IV0001");
    }

    /**
     * Media 12 at priority 3; both values come back unchanged in the report the server recorded.
     */
    private AlertMediaActivity_ report() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertMediaActivity_.class)
                .putExtra("mediaId", 12).putExtra("priority", 3);
        return Robolectric.buildActivity(AlertMediaActivity_.class, intent).setup().get();
    }

    @Test
    public void reportIsSentAsThisUser() {
        AlertMediaActivity_ screen = report();
        assertEquals("영상 신고", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // Confirm stays disabled until the text field has content.
        assertFalse(screen.findViewById(R.id.btn_confirm).isEnabled());
        ((TextView) screen.findViewById(R.id.edit_text)).setText("자막이 맞지 않아요");
        assertTrue(screen.findViewById(R.id.btn_confirm).isEnabled());
        screen.findViewById(R.id.btn_confirm).performClick();
        // The request is asynchronous, so the screen finishes only once the server has answered.
        await(screen::isFinishing);
        assertEquals("신고 완료", ShadowToast.getTextOfLatestToast());
        Map<String, Object> report = server.reports().get(0);
        assertEquals("1", report.get("userId"));
        // The recorded body holds userId as a string but mediaId and priority as integers.
        assertEquals(12, report.get("mediaId"));
        assertEquals(3, report.get("priority"));
        assertEquals("자막이 맞지 않아요", report.get("content"));
    }

    @Test
    public void reportFailsWithoutServer() {
        // Stopping the server first makes both reports below fail.
        server.stop();
        List<String> errors = new ArrayList<>();
        RxAlertMediaPresenter presenter = new RxAlertMediaPresenter(Collections.emptyMap());
        presenter.attachView(new AlertMediaMvpView() {
            public void reportSuccess() { errors.add("success"); }
            public void showLoading() { }
            public void hideLoading() { }
            public void networkError(String message) { errors.add(message); }
        });
        presenter.alertMedia(1, 0, "x");
        // The first callback must be an error, and its message is kept to compare with the
        // screen's toast.
        await(() -> !errors.isEmpty());
        assertNotEquals("success", errors.get(0));

        AlertMediaActivity_ screen = report();
        ((TextView) screen.findViewById(R.id.edit_text)).setText("소리가 안 나요");
        screen.findViewById(R.id.btn_confirm).performClick();
        // The screen toasts the same message the presenter reported and stays open.
        await(() -> errors.get(0).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void inviteSharesTheCode() {
        InviteActivity_ invite = Robolectric.buildActivity(InviteActivity_.class).setup().get();
        assertEquals("IV0001", ((TextView) invite.findViewById(R.id.tv_code)).getText().toString());
        // The share icon opens a dialog whose share button starts a chooser; the text of the
        // wrapped intent names both the nickname and the code.
        invite.findViewById(R.id.share_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message.contains("친구 영어팬님이") && message.contains("초대 코드:IV0001"));
        // Closing finishes the invite screen.
        invite.findViewById(R.id.close_iv).performClick();
        assertTrue(invite.isFinishing());
    }
}
