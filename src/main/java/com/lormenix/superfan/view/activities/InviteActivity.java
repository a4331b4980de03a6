/*
 * Shows the user's stored invitation code and lets them share it. init copies the code from
 * preferences into the text view and into inviteCode. The share click builds a ShareModel from
 * that code, the stored nickname, an app link and a banner image URL, and opens it in
 * InvitationShareDialog. The close button just finishes the activity.
 */
package com.lormenix.superfan.view.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.model.ShareModel;
import com.lormenix.superfan.view.customviews.dialog.InvitationShareDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.genre_invite_free)
public class InviteActivity extends BaseActivity {

    @ViewById(R.id.tv_code)
    TextView invitationCodeTv;

    @ViewById(R.id.share_iv)
    ImageView invitationShareIv;

    @ViewById(R.id.close_iv)
    ImageView closeIv;

    @Pref
    PreferenceUtil_ pref;

    /**
     * Set in init; the share click depends on init having run, or the message and model carry no
     * code.
     */
    private String inviteCode;

    private static final String IMAGE_URL = "https://static.example/banner/kakao_01.png";

    @AfterViews
    void init() {
        inviteCode = pref.invitationCode().get();
        invitationCodeTv.setText(inviteCode);
    }

    @Click(R.id.close_iv)
    void setCloseIv() {
        finish();
    }

    @Click(R.id.share_iv)
    void setInvitationShareIv() {
        ShareModel shareModel = new ShareModel();
        // The invitation text includes the nickname read from preferences at click time and the
        // code captured in init.
        shareModel.setMessage("친구 "+pref.nickname().get()+ "님이 슈퍼팬 자유이용권을 보냈어요!\n\n"
                + "영화, 미드, 애니로 즐겁게 영어공부하는\n"
                + "슈퍼팬으로 같이 열공!\n\n"
                + "초대 코드 사용 방법\n"
                + "1. 슈퍼팬 앱 다운로드 받기\n"
                + "http://link.example/app"
                + "\n2. 가입시 초대 코드 입력하기\n"
                + "초대 코드:" + inviteCode
                + "\n3. 자유 이용권 받고, 슈퍼팬 즐기며\n"
                + "영어공부하기>.<");
        shareModel.setInvitationCode(inviteCode);
        shareModel.setImageUrl(IMAGE_URL);
        // The same code is also set on the model separately from the message text, so the dialog
        // gets it both ways.
        new InvitationShareDialog(this,shareModel).show();
    }
}
