/*
 * Displays a full-screen notice from a NoticeResult and routes taps on its text to a collection, a
 * media item or a web page. The notice type decides the controls: type B shows only never-show and
 * confirm buttons, any other type shows the text and a close button. The link is split at colons,
 * and its first segment picks the target activity. Pressing never-show stores a per-notice boolean
 * in a private preferences file, which the static isNeverShown reads back so callers can skip that
 * notice later.
 */
package com.lormenix.superfan.view.customviews.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.interceptor.CollectionInterceptor;
import com.lormenix.superfan.model.rest.response.notice.NoticeResult;
import com.lormenix.superfan.rx.ui.collectionmedia.MediaCollectionActivity_;
import com.lormenix.superfan.view.activities.MainActivity;
import com.lormenix.superfan.view.activities.MediaActivity_;
import com.lormenix.superfan.view.activities.WebViewPGActivity_;

public class FullPopUpDialog extends Dialog {

    /**
     * Used for Glide and for starting activities; the superclass is also built on this context,
     * not on activity.
     */
    private final Context context;
    private final NoticeResult result;
    private final String userId;
    /**
     * Assigned in onCreate and used by the never-show and collection handlers, which only run
     * after the dialog is created.
     */
    GlobalClass app;
    /**
     * Cast to MainActivity when a goCollection link is tapped, so it must be a MainActivity for
     * that path.
     */
    private final AppCompatActivity activity;
    /**
     * Serves both as the preferences file name and as the key prefix; notice 7 is stored under
     * term_popup7.
     */
    public static final String TERM_POPUP = "term_popup";

    public FullPopUpDialog(AppCompatActivity activity, Context context, NoticeResult result, String userId) {
        super(context);
        this.context = context;
        this.result = result;
        this.userId = userId;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = GlobalClass_.getInstance();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setView();
    }

    private void setView() {
        Log.d("TEST","TEST");
        int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes((WindowManager.LayoutParams) params);
        setContentView(R.layout.popup_main);

        ImageView fullPopUpImage = findViewById(R.id.fullPopUpImg);
        TextView fullPopUpText = findViewById(R.id.fullPopUpText);
        ImageView closeButton = findViewById(R.id.close);
        Button neverShowButton = findViewById(R.id.btnNeverShow);
        Button confirmButton = findViewById(R.id.btnConfirm);

        // result.getType() must be non-null; exactly B selects the button layout, and any other
        // value selects the text and close layout.
        if (result.getType().equals("B")) {
            fullPopUpText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        } else {
            neverShowButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        }

        // Glide loads the notice image asynchronously into the view, tied to this context.
        Glide.with(context).load(result.getImage()).into(fullPopUpImage);
        fullPopUpText.setText(result.getDescription());

        // Closing this way records nothing, so the notice can appear again.
        closeButton.setOnClickListener(v -> dismiss());
        neverShowButton.setOnClickListener(v -> {
            // Records the flag first, then closes, so a later isNeverShown for this id returns
            // true.
            setTermPopupNeverShow(result.getId(), true);
            dismiss();
        });
        confirmButton.setOnClickListener(v -> {
            dismiss();
        });
        // "goMedia:123" opens media 123 and "goCollection:5" collection 5; any other link is a web
        // page.
        fullPopUpText.setOnClickListener(l -> {
            // link is "<action>:<id>"
            String[] linkArray = result.getLink().split(":");
            // contains is used here rather than equals, so the action text may sit anywhere in the
            // segment before the first colon.
            String linkString = linkArray[0];
            // Only goCollection and goMedia links carry a number after the first colon.
            boolean numbered = linkString.contains("goCollection") || linkString.contains("goMedia");
            // For goMedia:123 this yields 123; a numbered link with no colon throws
            // ArrayIndexOutOfBoundsException, and a non-integer id throws NumberFormatException.
            int linkId = numbered ? Integer.valueOf(linkArray[1]) : 0;
            // goCollection is checked before goMedia, so a first segment containing both is
            // treated as a collection.
            if (linkString.contains("goCollection")) {
                // Only a goCollection link chooses the collection.
                CollectionInterceptor.setCollection(app, linkId);
                ((MainActivity) activity).tabChangeListener(1);
                // After the collection is set, it is read back, and the collection screen opens
                // only if that result is non-null; the tab change and dismiss happen either way.
                if(CollectionInterceptor.getCollection(app) != null)
                    MediaCollectionActivity_.intent(context).extraTitle(CollectionInterceptor.getCollection(app)).collectionId(linkId).start();
                dismiss();
            } else if (linkString.contains("goMedia")) {
                // Opens the media screen for the parsed id; the dialog is closed after the
                // activity is started.
                MediaActivity_.intent(context).mediaId(linkId).start();
                dismiss();
            } else {
            // Any other link goes through getFilteredLink with the user id, and the notice
            // description is passed along as the page text.
            WebViewPGActivity_.intent(context).url(result.getFilteredLink(userId)).text(result.getDescription()).start();
            dismiss();}
        });
    }

    /** Whether never-show was pressed on that notice. */
    public static boolean isNeverShown(Context context, int noticeId) {
        // Reads the same file and term_popup plus id key that setTermPopupNeverShow writes, and
        // returns false when no value has been stored yet.
        return context.getSharedPreferences(TERM_POPUP, Context.MODE_PRIVATE).getBoolean(TERM_POPUP + noticeId, false);
    }

    private void setTermPopupNeverShow(int noticeId, boolean flag) {
        SharedPreferences.Editor sharedPreferencesEditor = app.getSharedPreferences(TERM_POPUP, Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor.putBoolean(TERM_POPUP + noticeId, flag);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // isNeverShown sees the new value right away.
        sharedPreferencesEditor.apply();
    }
}
