/*
 * Titles the toolbar with the text extra and loads the url extra into the web view once the views
 * are bound. The web view is configured through CommonUtil before anything loads.
 */
package com.lormenix.superfan.view.activities;

import android.webkit.WebView;
import android.widget.TextView;

import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.CommonUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows a web page (the store, a notice's link) with its title.
 */
@EActivity(R.layout.activity_web_view_pg)
public class WebViewPGActivity extends BaseActivity {

    @Extra
    String text;

    @Extra
    String url;

    @ViewById
    TextView title;

    @ViewById
    WebView webView;

    @AfterViews
    void init() {
        // Shows the text extra as the title; as the name says, the toolbar gets no home button.
        setToolbarWithoutHome(title, text);
        // setWebViewBase returns a WebView, and loadUrl is called on that returned view.
        CommonUtil.setWebViewBase(webView, this).loadUrl(url);
    }
}
