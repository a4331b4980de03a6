/*
 * Sign-in data kept as JSON in the socialData setting; Lombok's chained setters return this, so
 * signIn builds it in one expression.
 */
package com.lormenix.superfan.model.app;

import com.lormenix.superfan.model.rest.request.login.LoginType;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SocialRegister implements Serializable {
    private String clientId;
    private LoginType loginType;
    private String nickname;
    private String thumbnail;
    private String email;
    private String password;

    /**
     * Another name for setThumbnail, chainable the same way.
     */
    public SocialRegister setFacebookThumbnail(String thumbnail) {
        return setThumbnail(thumbnail);
    }
}
