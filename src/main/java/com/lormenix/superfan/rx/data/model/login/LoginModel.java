package com.lormenix.superfan.rx.data.model.login;

import lombok.Data;

/**
 * The server's answer to a login or register request.
 */
@Data
public class LoginModel {
    public static final String SUCCESS = "SUCCESS";
    public static final String NOT_REGISTERED = "NOT_REGISTERED";
    public static final String WRONG_PASSWORD = "WRONG_PASSWORD";

    private String result;
    private String message;
    private String userId;
    private String nickname;
    private String email;
    private String invitationCode;
    private String minVersion;
    /** How many media the server holds (the splash shows it). */
    private Integer totalMediaCount;
}
