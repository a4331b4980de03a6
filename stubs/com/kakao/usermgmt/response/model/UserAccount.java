package com.kakao.usermgmt.response.model;

/** Stand-in for the Kakao SDK (a sign-in service, not rebuilt). */
public class UserAccount {
    private final String email;
    private final Profile profile;

    public UserAccount(String email, Profile profile) {
        this.email = email;
        this.profile = profile;
    }

    public String getEmail() {
        return email;
    }

    public Profile getProfile() {
        return profile;
    }
}
