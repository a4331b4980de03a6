/*
 * Lets the user write a problem report about a media item and submit it. The media id and priority
 * arrive as extras; init builds an RxAlertMediaPresenter once the views are bound and attaches
 * this activity as its view. The confirm button is enabled only while the text field has content,
 * and a confirm click hands the text to the presenter. The presenter answers through the
 * AlertMediaMvpView callbacks: networkError shows the message, and reportSuccess shows a toast and
 * closes the screen. onDestroy detaches the presenter.
 */
package com.lormenix.superfan.view.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.interceptor.LoginInterceptor;
import com.lormenix.superfan.rx.ui.alertmedia.AlertMediaMvpView;
import com.lormenix.superfan.rx.ui.alertmedia.RxAlertMediaPresenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.activity_report_video)
public class AlertMediaActivity extends BaseActivity implements AlertMediaMvpView {

    @Extra
    protected int mediaId;
    @Extra
    protected int priority;

    @ViewById(R.id.title)
    protected TextView title;
    @ViewById(R.id.edit_text)
    protected EditText reportVideo;
    @ViewById(R.id.btn_confirm)
    protected View confirm;
    @ViewById(R.id.back)
    protected ImageView back;
    @App
    protected GlobalClass app;

    /**
     * Created in init, so onDestroy can only detach it if init ran first.
     */
    private RxAlertMediaPresenter mPresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @AfterViews
    protected void init() {
        app.setScreenName("ReportVideoActivity");
        setToolbarWithoutHome(title, getString(R.string.reportVideo));
        back.setVisibility(View.VISIBLE);
        reportVideo.setBackgroundResource(R.color.transparent);
        // Starts disabled because the field is empty; onTextChanged toggles it from then on.
        confirm.setEnabled(false);

        // The presenter is built from whatever LoginInterceptor.login returns for the application
        // object.
        mPresenter = new RxAlertMediaPresenter(
            LoginInterceptor.login(app)
        );
        mPresenter.attachView(this);
    }

    @TextChange(R.id.edit_text)
    protected void onTextChanged() {
        if (reportVideo.getText().toString().length() > 0) {
            confirm.setEnabled(true);
        } else {
            confirm.setEnabled(false);
        }
    }

    @Click(R.id.btn_confirm)
    protected void completeClick() {
        String content = reportVideo.getText().toString();
        // A second guard behind the disabled button: an empty report never reaches the presenter
        // and shows a toast instead.
        if (StringUtils.isEmpty(content)) {
            Toast.makeText(this, "영상의 문제점을 적어주세요.", Toast.LENGTH_SHORT).show();
        } else {
            confirm.setEnabled(true);
            mPresenter.alertMedia(mediaId, priority, content);
        }
    }

    @Click(R.id.back)
    protected void backClicked() {
        // Calls the superclass implementation directly, which bypasses this class's onBackPressed
        // override.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void networkError(String message) {
        Toast.makeText(AlertMediaActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void reportSuccess() {
        Toast.makeText(this, "신고 완료", Toast.LENGTH_SHORT).show();
        finish();
    }

}
