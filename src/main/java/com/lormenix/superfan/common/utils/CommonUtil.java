/*
 * Static helpers used across the app: MD5 hex hashing, version comparison, dp-to-pixel conversion,
 * text colouring, keyboard hiding, WebView setup, tablet detection, social logout and screen
 * width. The methods share no state. isTabletDevice ANDs three private checks and short-circuits,
 * so the costly checks (a shell command, then a temporary WebView) run only after the screen check
 * has passed.
 */
package com.lormenix.superfan.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.lormenix.superfan.R;
import com.lormenix.superfan.rx.ui.mytab.PgChromeClient;
import com.lormenix.superfan.rx.ui.mytab.PgWebClient;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtil {



    public static String getMD5(String input) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // getBytes uses the platform default charset, so the digest depends on that encoding for
        // non-ASCII input. A null input throws here.
        md.update(input.getBytes());

        byte[] messageDigest = md.digest();

        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so each
            // byte keeps a leading zero: 0x0A gives 266, then "10a", then "0a". The result is 32
            // lowercase hex characters.
            hexString.append(Integer.toString((messageDigest[i] & 0xFF) + 0x100, 16).substring(1));
        }
        return hexString.toString();
    }

    /**
     * Compares dot-separated numbers from left to right and returns true only if the new version
     * is higher at the first part that differs. "1.10.0" against "1.9.5" gives true. A part that
     * the previous version lacks counts as 0, so "1.2.1" against "1.2" gives true. Equal versions
     * and non-numeric parts give false.
     */
    public static boolean needToUpdate(String newString, String previousString) {
        try {
            String[] newArr = newString.split("\\.");
            String[] formerArr = previousString.split("\\.");

            // The loop covers only the new version's parts, so a shorter new version whose parts
            // match, such as "1.2" against "1.2.1", gives false. A null argument is caught below
            // and also gives false.
            for (int i = 0; i < newArr.length; i++) {
                int former = i < formerArr.length ? Integer.parseInt(formerArr[i]) : 0;
                if (Integer.parseInt(newArr[i]) > former) {
                    return true;
                } else if (Integer.parseInt(newArr[i]) < former) {
                    return false;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static void goPlayStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the store listing of this app's own package id. startActivity throws if nothing
        // handles the market scheme.
        Uri location = Uri.parse("market://details?id=" + context.getPackageName());
        intent.setData(location);
        context.startActivity(intent);
    }


    public static int dpTpPx(float dp, Context context) {
        // Scales by densityDpi / 160 and truncates toward zero: 24 dp at 480 dpi gives 72 px, and
        // 1 dp at 120 dpi gives 0.75, which becomes 0.
        return (int)(dp * ((float)context.getResources().getDisplayMetrics().densityDpi / 160.f));
    }

    public static Spannable setTextColorSpan(Context context, String str, String spanStr) {
        if (str != null) {
            Spannable spanText = new SpannableString(str);
            int start = 0;
            int end = 0;
            // Only the first occurrence is coloured: "Hearts 12" with "12" gives start 7 and end
            // 9. If spanStr is absent, start and end stay 0 and the span is empty. A null spanStr
            // throws.
            if (str.contains(spanStr)) {
                start = str.indexOf(spanStr);
                end = start + spanStr.length();
            }
            spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.heart_count_text)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanText;
        }
        return null;
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static WebView setWebViewBase(WebView wv, AppCompatActivity activity) {
        wv.setWebViewClient(new PgWebClient(activity, wv));
        wv.setWebChromeClient(new PgChromeClient(activity));

        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); //로컬스토리지 사용
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, the 1% initial scale makes the page open zoomed out to
        // its layout width, clamped by the WebView's minimum scale.
        wv.setInitialScale(1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop is the first version with setMixedContentMode and the per-WebView
            // third-party cookie setting, hence this guard.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(wv, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is turned on only when the app is built
            // debuggable.
            WebView.setWebContentsDebuggingEnabled(
                    (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        return wv;
    }

    /**Tablet 또는 Tablet이 아닌 디바이스에 대한 구분*/
    public static boolean isTabletDevice(Context context) {
        boolean device_large = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The user-agent check runs only on KitKat and later; earlier versions decide on
            // screen size and build properties alone.
            if (checkTabletDeviceWithScreenSize(context)
                    &&
                    checkTabletDeviceWithProperties()
                    &&
                    checkTabletDeviceWithUserAgent(context)
            )
                device_large = true;
        } else {
            if (checkTabletDeviceWithScreenSize(context)
                    &&
                    checkTabletDeviceWithProperties()
            )
                device_large = true;
        }

        return device_large;
    }

    /**first check : Screen layout*/
    private static boolean checkTabletDeviceWithScreenSize(Context context) {
        // Passes for the large and xlarge size classes. The context must be an AppCompatActivity,
        // since it is cast to one below.
        boolean isTabletSize = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isTabletSize) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Only exactly 160, 240, 213 (TV) or 320 dpi pass; any other density, such as 480,
            // counts as not a tablet.
            return metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                    || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH;
        } else {
            return false;
        }
    }

    /**second check : Properties*/
    private static boolean checkTabletDeviceWithProperties() {
        try {
            Process process = Runtime.getRuntime().exec("getprop ro.build.characteristics");
            try (InputStream in = process.getInputStream()) {
                byte[] bytes = new byte[1024];
                // One read of at most 1024 bytes; unused bytes stay zero, which does not affect
                // the contains test.
                in.read(bytes);
                return new String(bytes).toLowerCase().contains("tablet");
            } finally {
                process.destroy();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }

    /**third check : Browser AGENT*/
    private static boolean checkTabletDeviceWithUserAgent(Context context) {
        WebView webView = new WebView(context);
        String userAgent = webView.getSettings().getUserAgentString();
        webView.destroy();

        // Phone WebView user agents contain "Mobile Safari", so its absence is taken as a tablet.
        // The temporary WebView is destroyed before this result is returned.
        return !userAgent.contains("Mobile Safari");
    }


    public static void closeSoicailSession() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Without a Facebook token only the Facebook revoke is skipped; the Kakao logout below is
        // requested either way.
        if (accessToken != null) {
        // DELETE on /me/permissions revokes the app's grants for the user. The callback logs out
        // of LoginManager whatever the response, so the local Facebook session ends once the
        // request finishes, even on error.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                LoginManager.getInstance().logOut();
            }
        }).executeAsync();
        }
        // The completion callback is empty, so callers get no signal when the Kakao logout
        // finishes.
        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {

            }
        });
    }

    public static int getDeviceWidth(Context context) {
        // Pixel width of the current display metrics, which change with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
