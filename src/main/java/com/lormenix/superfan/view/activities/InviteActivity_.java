/*
 * Sets up InviteActivity. Preferences are injected before its onCreate, then the invite layout,
 * the code, share and close views, their click handlers, and finally init.
 */
package com.lormenix.superfan.view.activities;

import android.os.Bundle;

import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.PreferenceUtil_;

public final class InviteActivity_ extends InviteActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.pref = new PreferenceUtil_(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.genre_invite_free);
        // These lookups must follow setContentView. Before it they would return null, and the
        // listener calls below would throw.
        invitationCodeTv = findViewById(R.id.tv_code);
        invitationShareIv = findViewById(R.id.share_iv);
        closeIv = findViewById(R.id.close_iv);
        invitationShareIv.setOnClickListener(view -> setInvitationShareIv());
        closeIv.setOnClickListener(view -> setCloseIv());
        init();
    }
}
