package com.kakao.usermgmt.response;

import com.kakao.usermgmt.response.model.UserAccount;

/** Stand-in for the Kakao SDK (a sign-in service, not rebuilt): a Kakao user. */
public class MeV2Response {
    private final long id;
    private final UserAccount kakaoAccount;

    public MeV2Response(long id, UserAccount kakaoAccount) {
        this.id = id;
        this.kakaoAccount = kakaoAccount;
    }

    public long getId() {
        return id;
    }

    public UserAccount getKakaoAccount() {
        return kakaoAccount;
    }
}
