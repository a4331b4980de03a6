/*
 * Opens the deep-link activity with VIEW intents. Checks what it stores in preferences, that it
 * moves on to the loading screen and finishes, and what install reports reach the ServerTest
 * server.
 */
package com.lormenix.superfan;

import android.content.Intent;
import android.net.Uri;

import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.view.activities.DeepLinkActivity_;
import com.lormenix.superfan.view.activities.LoadingActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends ServerTest {

    /**
     * First asserts that the manifest routes the link to DeepLinkActivity_, then sets that class
     * explicitly and runs the activity through setup.
     */
    private DeepLinkActivity_ open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(DeepLinkActivity_.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClass(RuntimeEnvironment.getApplication(), DeepLinkActivity_.class);
        return Robolectric.buildActivity(DeepLinkActivity_.class, intent).setup().get();
    }

    @Test
    public void campaignLinkStoresAndReportsThenOpensLaunch() {
        // utm_term is reported as userCookie, utm_medium 42 becomes the stored and reported media
        // id, and utm_source=true sets gclid.
        DeepLinkActivity_ activity = open("https://link.example/open?utm_term=abc&utm_source=true&utm_medium=42");
        PreferenceUtil_ pref = new PreferenceUtil_(activity);
        assertTrue(pref.fromDeepLink().get());
        assertEquals(42, pref.mediaIdFromDeepLink().get().intValue());
        assertTrue(pref.gclid().get());
        awaitStarted(activity, LoadingActivity_.class);
        assertTrue(activity.isFinishing());
        // The install report is waited for rather than checked at once.
        await(() -> server.installs().size() == 1);
        Map<String, Object> install = server.installs().get(0);
        assertEquals("abc", install.get("userCookie"));
        assertEquals(42, install.get("mediaId"));
        assertEquals(((GlobalClass) activity.getApplication()).getDeviceId_2(), install.get("userDeviceId"));
    }

    @Test
    public void mediaIdAloneAndNoParamsBranches() {
        PreferenceUtil_ pref = new PreferenceUtil_(RuntimeEnvironment.getApplication());
        // A mediaId parameter alone sets the media id and gclid.
        open("https://link.example/m?mediaId=7");
        assertEquals(7, pref.mediaIdFromDeepLink().get().intValue());
        assertTrue(pref.gclid().get());

        // A link with no parameters overwrites the earlier values with 0 and false, and sends a
        // second install report.
        DeepLinkActivity_ plain = open("https://link.example/");
        assertEquals(0, pref.mediaIdFromDeepLink().get().intValue());
        assertFalse(pref.gclid().get());
        awaitStarted(plain, LoadingActivity_.class);
        await(() -> server.installs().size() == 2);
    }

    @Test
    public void unreadableNumbersStillOpenLaunch() {
        // A non-numeric mediaId, or a campaign link without utm_medium, still leads to the loading
        // screen.
        awaitStarted(open("https://link.example/m?mediaId=abc"), LoadingActivity_.class);
        awaitStarted(open("https://link.example/open?utm_source=true"), LoadingActivity_.class);
    }
}
