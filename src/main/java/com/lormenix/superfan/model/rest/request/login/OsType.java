/*
 * Platform sent as the os param of every request; Gson writes the constant's name.
 */
package com.lormenix.superfan.model.rest.request.login;

public enum OsType {
    ANDROID,
    IOS;
}
