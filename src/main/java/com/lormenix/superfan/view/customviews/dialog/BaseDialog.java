/*
 * Builds one reusable full-window confirmation dialog whose title, message, buttons and click
 * handlers are chosen by an integer type code. Each constructor stores the type plus whichever of
 * the okay listener, cancel listener, cancel-dialog listener, word or media title that type's text
 * needs. Nothing is laid out until the dialog is shown: onCreate drops the title bar, then setView
 * inflates dialog_base, finds the shared views, installs a default dismiss on the cancel button
 * and hands off to the one setter matching the type. Setters only change text, visibility and
 * handlers on views that setView has already looked up, so they must run after inflation.
 */
package com.lormenix.superfan.view.customviews.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.lormenix.superfan.R;

public class BaseDialog extends AppCompatDialog {
    /**
     * Fixed at construction and read once, in setView, to pick the setter; an unmatched value
     * leaves the layout's default text with only the cancel-dismiss handler set.
     */
    private final int type;
    /**
     * Each constant below is distinct and is compared in the if/else chain in setView; adding a
     * type needs a new constant, a setter and a branch there.
     */
    public static final int ALREADY_MEMBER = 1;
    public static final int LOGOUT = 2;
    public static final int LEAVE = 3;
    public static final int NO_SCRIPT = 4;
    public static final int UN_FAN = 5;
    public static final int DELETE_PLAYLIST = 6;
    public static final int NO_PLAYLIST = 7;
    public static final int REGISTER_POPUP = 8;
    public static final int INQUIRY = 9;
    public static final int COUPON_INFO = 10;
    public static final int USE_KEY = 11;
    public static final int SUPERFAN_REVIEW = 12;
    public static final int SUPERFAN_IMPROVE = 13;
    public static final int WORD_SAVE_NON_PURCHASE_USER = 16;
    public static final int DELETE_SAVED_WORD = 17;
    public static final int CONNECTION_FAIL = 18;
    public static final int TIME_OUT = 19;
    public static final int DELETE_SCRIPT = 20;
    public static final int INTRO_MEDIA = 21;
    public static final int FULL_VIDEO_FOR_PURCHASE = 22;
    public static final int NO_SCRIPT_PLAY_RESULT = 23;
    public static final int COUPON_INFO_PC = 25;
    public static final int FULL_SELECTED_EMPTY = 26;

    /**
     * Left null by constructors that do not take it; setters pass it to setOnClickListener as is.
     */
    private View.OnClickListener okayOnClickListener;
    private View.OnClickListener cancelOnClickListener;
    private DialogInterface.OnCancelListener onCancelListener;

    /**
     * Set only by the constructor that takes the title before the listener, and read only by
     * setDeletePlaylist.
     */
    private String mediaTitle;
    /**
     * Set only by the constructor that takes the word after the listener; setDeleteScript and
     * setDeleteSavedWord put it on the first line of their message.
     */
    private String mWord;

    /**
     * Looked up in setView after setContentView, so they are null before onCreate runs.
     */
    private TextView dialogTitle, dialogMessage, dialogCancel, dialogOkay;
    private TextView reviewOkay;

    private ImageView pcThumbnail;
    private View cancelFrame;

    public BaseDialog(Context context, int type, View.OnClickListener okayOnClickListener) {
        super(context);
        this.okayOnClickListener = okayOnClickListener;
        this.type = type;
    }

    /**
     * Same argument types as the constructor at 81 but in a different order: a String after the
     * listener becomes mWord, a String before it becomes mediaTitle.
     */
    public BaseDialog(Context context, int type, View.OnClickListener okayOnClickListener, String mWord) {
        super(context);
        this.okayOnClickListener = okayOnClickListener;
        this.type = type;
        this.mWord = mWord;
    }

    /**
     * Only this constructor supplies onCancelListener, which setTimeOut, setConnectionFail,
     * setNoPlaylist, setRegisterPopUp and setInquiry register.
     */
    public BaseDialog(Context context, int type, View.OnClickListener okayOnClickListener, DialogInterface.OnCancelListener onCancelListener) {
        super(context);
        this.okayOnClickListener = okayOnClickListener;
        this.type = type;
        this.onCancelListener = onCancelListener;
    }

    public BaseDialog(Context context, int type, String mediaTitle, View.OnClickListener okayOnClickListener) {
        super(context);
        this.okayOnClickListener = okayOnClickListener;
        this.type = type;
        this.mediaTitle = mediaTitle;
    }

    public BaseDialog(Context context, int type){
        super(context);
        this.type = type;
    }

    /**
     * Only this constructor supplies cancelOnClickListener, which setNoScriptPlayResult and
     * setSuperFanReview put on the cancel button.
     */
    public BaseDialog(Context context, int type, View.OnClickListener okayOnClickListener, View.OnClickListener cancelOnClickListener) {
        super(context);
        this.type = type;
        this.okayOnClickListener = okayOnClickListener;
        this.cancelOnClickListener = cancelOnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView inside setView, because Android rejects window features
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setView();
    }

    private void setView() {
        // getIdentifier returns 0 when the platform has no such divider; the null check below
        // covers that case.
        int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        // A transparent window background plus MATCH_PARENT width and height leave all visible
        // framing and dimming to the dialog_base layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // getAttributes returns a WindowManager.LayoutParams, so the cast back is valid and the
        // new size takes effect only once it is written back here.
        getWindow().setAttributes((WindowManager.LayoutParams) params);

        setContentView(R.layout.dialog_base);
        dialogTitle = findViewById(R.id.dialogTitle);
        dialogMessage = findViewById(R.id.dialogMessage);
        dialogCancel = findViewById(R.id.dialogCancel);
        dialogOkay = findViewById(R.id.dialogOkay);
        reviewOkay = findViewById(R.id.reviewOkay);
        pcThumbnail = findViewById(R.id.pcThumbnail);
        cancelFrame = findViewById(R.id.cancelFrame);

        // The default handler is installed before the type setters so that setNoScriptPlayResult,
        // setSuperFanReview and setRegisterPopUp can replace it.
        dialogCancel.setOnClickListener(v -> dismiss());

        if (type == ALREADY_MEMBER) setAlreadyMember();
        else if (type == LOGOUT) setLogout();
        else if (type == LEAVE) setLeave();
        else if (type == NO_SCRIPT) setNoScript();
        else if (type == UN_FAN) setUnFan();
        else if (type == DELETE_PLAYLIST) setDeletePlaylist();
        else if (type == NO_PLAYLIST) setNoPlaylist();
        else if (type == REGISTER_POPUP) setRegisterPopUp();
        else if (type == INQUIRY) setInquiry();
        else if (type == COUPON_INFO) setCouponInfo();
        else if (type == COUPON_INFO_PC) setPCInfo();
        else if (type == USE_KEY) setUseKey();
        else if (type == SUPERFAN_REVIEW) {
            // Review mode swaps the okay button for reviewOkay before calling the setter, which
            // itself only sets text and the cancel handler.
            reviewOkay.setVisibility(View.VISIBLE);
            dialogOkay.setVisibility(View.GONE);
            reviewOkay.setOnClickListener(okayOnClickListener);
            setSuperFanReview();
        }
        else if (type == SUPERFAN_IMPROVE) setSuperFanImprove();
        else if (type == WORD_SAVE_NON_PURCHASE_USER) setWordSaveNonPurchaseUser();
        else if (type == DELETE_SAVED_WORD) setDeleteSavedWord();
        else if (type == CONNECTION_FAIL) setConnectionFail();
        else if (type == TIME_OUT) setTimeOut();
        else if (type == DELETE_SCRIPT) setDeleteScript();
        else if (type == INTRO_MEDIA) setIntroMedia();
        else if (type == FULL_VIDEO_FOR_PURCHASE) setFullVideoForPurchase();
        else if (type == NO_SCRIPT_PLAY_RESULT) setNoScriptPlayResult();
        else if (type == FULL_SELECTED_EMPTY) setFullSelectedEmpty();
    }

    /**
     * A single-button notice: the title and the whole cancel frame are hidden, and okay runs the
     * caller's listener.
     */
    private void setFullSelectedEmpty() {
        dialogTitle.setVisibility(View.GONE);
        cancelFrame.setVisibility(View.GONE);
        dialogMessage.setText(getContext().getString(R.string.full_selected_empty));
        dialogOkay.setText("확인");
        dialogOkay.setOnClickListener(okayOnClickListener);
    }

    /**
     * Same text as setNoScript, but the cancel button runs cancelOnClickListener instead of the
     * default dismiss.
     */
    private void setNoScriptPlayResult() {
        dialogTitle.setVisibility(View.GONE);

        dialogMessage.setText(getContext().getString(R.string.noSentenceTitle));
        dialogCancel.setText("목록으로");
        dialogOkay.setText("Go");

        dialogOkay.setOnClickListener(okayOnClickListener);
        dialogCancel.setOnClickListener(cancelOnClickListener);
    }

    private void setFullVideoForPurchase() {
        dialogTitle.setVisibility(View.GONE);
        dialogMessage.setText(getContext().getString(R.string.full_video_purchase));
        dialogCancel.setText("취소");
        dialogOkay.setText(getContext().getString(R.string.go_see_store));
        dialogOkay.setOnClickListener(okayOnClickListener);
    }

    private void setIntroMedia() {
        dialogTitle.setVisibility(View.GONE);
        dialogMessage.setText(getContext().getString(R.string.introduction_media_quit));
        dialogCancel.setText("취소");
        dialogOkay.setText("확인");
        dialogOkay.setOnClickListener(okayOnClickListener);
    }

    private void setDeleteScript() {
        dialogTitle.setVisibility(View.GONE);
        // If this dialog was built without a word, mWord is null and string concatenation puts the
        // text null on the first line.
        dialogMessage.setText(mWord + "\n대사를 삭제 하시겠어요?");
        dialogCancel.setText("취소");
        dialogOkay.setText("삭제");
        dialogOkay.setOnClickListener(okayOnClickListener);
    }

    private void setTimeOut() {
        dialogTitle.setVisibility(View.GONE);
        cancelFrame.setVisibility(View.GONE);
        // Registering the cancel listener means a back press or an outside touch reaches the
        // caller as well as the retry button.
        setOnCancelListener(onCancelListener);
        dialogMessage.setText("서버 상태가 불안정합니다\n잠시 후에 다시 시도해주세요");
        dialogOkay.setText("다시 시도");
        dialogOkay.setOnClickListener(okayOnClickListener);
    }

    private void setConnectionFail() {
        dialogTitle.setVisibility(View.GONE);
        cancelFrame.setVisibility(View.GONE);
        setOnCancelListener(onCancelListener);
        dialogMessage.setText("인터넷 연결이 끊겼어요\n연결 상태를 확인해 주세요");
        dialogOkay.setText("다시 시도");
        dialogOkay.setOnClickListener(okayOnClickListener);
    }

    private void setDeleteSavedWord() {
        dialogTitle.setVisibility(View.GONE);
        dialogMessage.setText(mWord + "\n단어를 삭제하시겠습니까?");
        dialogCancel.setText("취소");
        dialogOkay.setText("삭제");
        dialogOkay.setOnClickListener(okayOnClickListener);
    }

    private void setWordSaveNonPurchaseUser() {
        // Uses reviewOkay with coin-purchase text in place of dialogOkay, which is hidden.
        dialogTitle.setText(getContext().getString(R.string.word_save_non_purchase_user_01));
        dialogMessage.setText(getContext().getString(R.string.word_save_non_purchase_user_02));
        dialogCancel.setText("취소");
        dialogOkay.setVisibility(View.GONE);
        reviewOkay.setText(getContext().getString(R.string.buy_coin));
        reviewOkay.setVisibility(View.VISIBLE);
        reviewOkay.setOnClickListener(okayOnClickListener);
    }

    private void setSuperFanImprove() {
        dialogTitle.setText("앗, 아쉬운 점이 있으신가요?");
        dialogMessage.setText(getContext().getString(R.string.superfan_improve));
        dialogCancel.setText(getContext().getString(R.string.superfan_improve_cancel));
        dialogOkay.setText(getContext().getString(R.string.superfan_improve_okay));
        dialogOkay.setOnClickListener(okayOnClickListener);
    }

    private void setSuperFanReview() {
        dialogTitle.setText("슈퍼팬이 마음에 드시나요?");
        dialogMessage.setText(getContext().getString(R.string.superfan_review_title));
        dialogCancel.setText(getContext().getString(R.string.superfan_bad));
        dialogCancel.setOnClickListener(cancelOnClickListener);
    }

    private void setUseKey() {
        dialogTitle.setVisibility(View.GONE);
        dialogMessage.setText(getContext().getResources().getString(R.string.useKey));
        dialogCancel.setText("취소");
        dialogOkay.setText("확인");
        dialogOkay.setOnClickListener(okayOnClickListener);
    }

    /**
     * Okay here only dismisses; any okayOnClickListener passed in is not used.
     */
    private void setCouponInfo() {
        dialogTitle.setVisibility(View.GONE);
        dialogMessage.setText(getContext().getString(R.string.double_coupon_info));
        dialogOkay.setText(getContext().getString(R.string.confirm));
        cancelFrame.setVisibility(View.GONE);
        dialogOkay.setOnClickListener(v -> dismiss());
    }

    private void setPCInfo() {
        pcThumbnail.setVisibility(View.VISIBLE);
        dialogTitle.setVisibility(View.GONE);
        // Html.fromHtml turns the br tags into line breaks and the b tag into bold before the text
        // is set.
        dialogMessage.setText(Html.fromHtml("PC에서 큰 화면으로 자유롭게<br/>슈퍼팬으로 영어를 즐겨보세요!<br/><b>www.example</b>"));
        dialogOkay.setText(getContext().getString(R.string.confirm));
        cancelFrame.setVisibility(View.GONE);
        dialogOkay.setOnClickListener(v -> dismiss());
    }

    /**
     * Purely informational: the cancel frame is hidden and okay just dismisses.
     */
    private void setAlreadyMember() {
        dialogTitle.setText(getContext().getString(R.string.alreadyMember));
        dialogMessage.setText(getContext().getString(R.string.loginCompleted));
        dialogOkay.setText(getContext().getString(R.string.confirm));
        cancelFrame.setVisibility(View.GONE);
        dialogOkay.setOnClickListener(v -> dismiss());
    }

    private void setLogout() {
        dialogTitle.setText(getContext().getString(R.string.logout));
        dialogMessage.setText(getContext().getString(R.string.logoutMessage));
        dialogOkay.setText(getContext().getString(R.string.logout));
        dialogOkay.setOnClickListener(okayOnClickListener);
    }

    private void setLeave() {
        dialogTitle.setText(getContext().getResources().getString(R.string.quit));
        dialogMessage.setText(getContext().getResources().getString(R.string.quitMessage));
        dialogOkay.setText(getContext().getResources().getString(R.string.quitSuperfan));
        dialogOkay.setOnClickListener(okayOnClickListener);
    }

    private void setNoScript() {
        dialogTitle.setVisibility(View.GONE);

        dialogMessage.setText(getContext().getString(R.string.noSentenceTitle));
        dialogCancel.setText("목록으로");
        dialogOkay.setText("Go");

        dialogOkay.setOnClickListener(okayOnClickListener);
    }

    private void setUnFan() {
        dialogTitle.setVisibility(View.GONE);

        dialogMessage.setText(getContext().getString(R.string.un_fan));
        dialogOkay.setText("팬취소");
        dialogOkay.setOnClickListener(okayOnClickListener);
    }

    private void setDeletePlaylist() {
        dialogTitle.setVisibility(View.GONE);
        // mediaTitle comes from the constructor that takes the title before the listener; with any
        // other constructor it is null here.
        dialogMessage.setText(mediaTitle + "을 삭제하시겠습니까?");
        dialogOkay.setText("삭제");
        dialogOkay.setOnClickListener(okayOnClickListener);
    }

    private void setNoPlaylist() {
        dialogTitle.setVisibility(View.GONE);
        // Hides only the cancel text view; okay runs the listener and a cancel reaches
        // onCancelListener.
        dialogCancel.setVisibility(View.GONE);

        dialogMessage.setText(getContext().getString(R.string.noPlaylist));
        dialogOkay.setText(getContext().getString(R.string.confirm));

        dialogOkay.setOnClickListener(okayOnClickListener);
        setOnCancelListener(onCancelListener);
    }

    private void setRegisterPopUp() {
        // The font path is read from a string resource and loaded from the app's assets for the
        // title only.
        dialogTitle.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.Roboto_Bold)));
        dialogTitle.setText(getContext().getString(R.string.NOTICE));
        dialogMessage.setText(getContext().getString(R.string.login_not_register_alert));
        dialogCancel.setText(getContext().getString(R.string.cancel));
        dialogOkay.setText(getContext().getString(R.string.confirm));

        // cancel() rather than dismiss() so that the OnCancelListener registered below is also
        // notified when this button is pressed.
        dialogCancel.setOnClickListener(v -> cancel());
        dialogOkay.setOnClickListener(okayOnClickListener);

        setOnCancelListener(onCancelListener);
    }

    private void setInquiry() {
        dialogTitle.setVisibility(View.GONE);
        // Both the cancel text and its frame are hidden, leaving okay as the only button.
        dialogCancel.setVisibility(View.GONE);
        cancelFrame.setVisibility(View.GONE);

        dialogMessage.setText(getContext().getString(R.string.purchaseInquiryResponse));
        dialogOkay.setText(getContext().getString(R.string.confirm));

        dialogOkay.setOnClickListener(okayOnClickListener);
        setOnCancelListener(onCancelListener);
    }
}
