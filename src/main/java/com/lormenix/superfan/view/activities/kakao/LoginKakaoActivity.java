package com.lormenix.superfan.view.activities.kakao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.auth.Session;

/**
 * Signs in with Kakao and answers RESULT_OK with the session's "access_token", or
 * RESULT_CANCELED when no account signs in.
 */
public class LoginKakaoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Session session = Session.getCurrentSession();
        if (session.open()) {
            setResult(RESULT_OK, new Intent().putExtra("access_token", session.getAccessToken()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
