/*
 * Enum with a single constant, SIGNUP.
 */
package com.lormenix.superfan.model.enums;

public enum LoginEnum {
    SIGNUP
}
