/*
 * Lists the three login providers that a login request can name.
 */
package com.lormenix.superfan.model.rest.request.login;

public enum LoginType {
    KAKAOTALK,
    FACEBOOK,
    LORMENIX;

}
