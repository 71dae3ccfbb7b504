/*
 * Login channels, each carrying the number LoginManager sends as the login request's type.
 */
package com.velritec.fgsdk.module.login;

/**
 * 登录渠道
 */
public enum eLogin {
    GUEST(0), DONGYOUXI(1);

    private final int ordinal;

    eLogin(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
