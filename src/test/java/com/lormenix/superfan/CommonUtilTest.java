/*
 * Robolectric tests for CommonUtil helpers: version comparison, MD5 hex formatting, colour spans,
 * screen and keyboard helpers, the store intent, WebView setup, and social sign-out. The sign-out
 * tests reset SDK state at their end so later tests do not inherit a session or a token.
 */
package com.lormenix.superfan;

import android.content.Intent;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.kakao.auth.Session;
import com.kakao.usermgmt.response.MeV2Response;
import com.lormenix.superfan.common.utils.CommonUtil;
import com.lormenix.superfan.rx.ui.mytab.PgChromeClient;
import com.lormenix.superfan.rx.ui.mytab.PgWebClient;
import com.lormenix.superfan.view.activities.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void needToUpdateComparesPartByPart() {
        // needToUpdate is true only when the first version is higher. Parts compare as numbers, so
        // 10 beats 9 in the second part even though "10" sorts before "9" as text.
        assertTrue(CommonUtil.needToUpdate("1.10.0", "1.9.5"));
        // A version with an extra non-zero part counts as higher, but not the other way round.
        assertTrue(CommonUtil.needToUpdate("1.2.1", "1.2"));
        assertFalse(CommonUtil.needToUpdate("1.2", "1.2.1"));
        assertFalse(CommonUtil.needToUpdate("1.2.0", "1.2.0"));
        assertFalse(CommonUtil.needToUpdate("1.9.9", "1.10"));
        // A non-numeric part gives false rather than an exception.
        assertFalse(CommonUtil.needToUpdate("1.x", "1.0"));
    }

    @Test
    public void md5IsPaddedLowercaseHex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", CommonUtil.getMD5("123456"));
        // "a"'s digest starts with byte 0x0c: the leading zero stays.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", CommonUtil.getMD5("a"));
    }

    @Test
    public void colorSpanCoversFirstMatchOrNothing() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The span checked starts at the first "10", index 3 after two characters and a space, and
        // ends at 5.
        Spannable span = CommonUtil.setTextColorSpan(context, "하트 10개 10", "10");
        ForegroundColorSpan color = span.getSpans(0, span.length(), ForegroundColorSpan.class)[0];
        assertEquals(3, span.getSpanStart(color));
        assertEquals(5, span.getSpanEnd(color));

        Spannable absent = CommonUtil.setTextColorSpan(context, "하트", "10");
        // When the word is missing, a colour span still exists but ends at 0, so nothing is
        // coloured. Null text gives null.
        ForegroundColorSpan none = absent.getSpans(0, absent.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, absent.getSpanEnd(none));
        assertNull(CommonUtil.setTextColorSpan(context, null, "10"));
    }

    @Test
    public void screenHelpers() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        int dpi = activity.getResources().getDisplayMetrics().densityDpi;
        // The expected pixels are dp times densityDpi/160, truncated. At 160 dpi 10 dp is 10 px;
        // at 480 dpi it is 30 px.
        assertEquals((int) (10 * (dpi / 160f)), CommonUtil.dpTpPx(10, activity));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, CommonUtil.getDeviceWidth(activity));
        assertFalse(CommonUtil.isTabletDevice(activity));
        // Only checks that hiding the keyboard through the decor view does not throw.
        CommonUtil.hideKeyboard(activity.getWindow().getDecorView(), activity);

        CommonUtil.goPlayStore(activity);
        // goPlayStore starts an activity whose data string is the market link for this app's
        // package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.lormenix.superfan", store.getDataString());
    }

    @Test
    public void webViewBaseSetsClientsAndSettings() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        WebView webView = new WebView(activity);
        assertSame(webView, CommonUtil.setWebViewBase(webView, activity));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof PgWebClient);
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof PgChromeClient);
    }

    @Test
    public void socialSignOutSignsKakaoOutWithoutFacebookToken() {
        // Gives Kakao an open session with a device account, and clears the Facebook token, then
        // expects the Kakao session to be closed.
        Session.setDeviceAccount(new MeV2Response(7L, null));
        Session.getCurrentSession().open();
        AccessToken.setCurrentAccessToken(null);
        CommonUtil.closeSoicailSession();
        assertFalse(Session.getCurrentSession().isOpened());
        // Clears the device account so later tests start without one.
        Session.setDeviceAccount(null);
    }

    @Test
    public void socialSignOutRevokesFacebookToken() {
        AccessToken.setCurrentAccessToken(new AccessToken("fb1", "Kim", "kim@example.com", "http://pic"));
        CommonUtil.closeSoicailSession();
        // Lets any work posted to the main thread run before the token is checked.
        ShadowLooper.idleMainLooper();
        assertNull(AccessToken.getCurrentAccessToken());
        // Resets Facebook login state for later tests.
        LoginManager.getInstance().logOut();
    }
}
