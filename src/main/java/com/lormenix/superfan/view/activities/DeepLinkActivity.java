/*
 * Entry point for incoming links. It reads campaign and media parameters from the intent URI,
 * hands them to MarketingInstallPresenter and saves them in preferences. It then always forwards
 * to LoadingActivity and closes itself. Parsing, presenter setup and the preference writes share
 * one try block. A missing or non-numeric value therefore skips all three, but the forwarding
 * still happens.
 */
package com.lormenix.superfan.view.activities;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.presenter.MarketingInstallPresenter;
import com.lormenix.superfan.rx.ui.marketing.MarketingPresenter;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;

@EActivity
public class DeepLinkActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, MarketingInstallPresenter.View {

    @App
    protected GlobalClass app;

    @Pref
    protected PreferenceUtil_ pref;

    @Bean
    protected MarketingInstallPresenter marketingInstallPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Uri url = Uri.parse(String.valueOf(getIntent().getData()));

            int mediaId = 0;

            String userCookie = url.getQueryParameter("utm_term");

            // parseBoolean yields false for a missing value or anything other than "true" in any
            // letter case, so utm_medium is parsed only when utm_source says true.
            boolean gclid = Boolean.parseBoolean(url.getQueryParameter("utm_source"));
            if (gclid) {
                mediaId = Integer.parseInt(url.getQueryParameter("utm_medium"));
            }

            // A mediaId parameter overrides the campaign values: for example "?mediaId=42" gives
            // gclid true and mediaId 42 whatever utm_source holds.
            String deepLinkMediaId = url.getQueryParameter("mediaId");
            if (StringUtils.isNotEmpty(deepLinkMediaId)) {
                gclid = true;
                mediaId = Integer.parseInt(deepLinkMediaId);
            }

            // Gets whether the app was installed before, the parsed media id, the utm_term value
            // and the device id, then starts the presenter's work.
            marketingInstallPresenter.setView(this)
                    .setType(GlobalClass.getInstalledBefore(app))
                    .setMediaId(mediaId)
                    .setUserCookie(userCookie)
                    .setUserDeviceId(app.getDeviceId_2())
                    .initialize();

            // Written only when everything above completed without an exception, so stale values
            // stay in place after a failed parse.
            pref.fromDeepLink().put(true);
            pref.mediaIdFromDeepLink().put(mediaId);
            pref.gclid().put(gclid);

        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
        }

        // Runs whether or not parsing threw, so a bad link still opens the app normally.
        LoadingActivity_.intent(this).start();
        finish();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void marketingInstallSuccess(String resultCode) {
        Log.e("marketingLoginSuccess", "marketingInstallSuccess: " + resultCode);
    }

    @Override
    public void networkError(String message) {

    }

    MarketingPresenter marketingPresenter;
}
