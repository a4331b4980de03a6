package com.kakao.usermgmt.response.model;

/** Stand-in for the Kakao SDK (a sign-in service, not rebuilt). */
public class Profile {
    private final String nickname;
    private final String thumbnailImageUrl;

    public Profile(String nickname, String thumbnailImageUrl) {
        this.nickname = nickname;
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }
}
