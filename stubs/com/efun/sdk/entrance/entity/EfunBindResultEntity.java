/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the answer to a bind request: a code (1 done, 2 refused) and the account's bind flags.
 */
package com.efun.sdk.entrance.entity;

public class EfunBindResultEntity {

    private final int code;
    private final boolean bindPhone;
    private final boolean bindAccount;

    public EfunBindResultEntity(int code, boolean bindPhone, boolean bindAccount) {
        this.code = code;
        this.bindPhone = bindPhone;
        this.bindAccount = bindAccount;
    }

    public int getCode() {
        return code;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public boolean isBindAccount() {
        return bindAccount;
    }

    /** The stand-in binds no third-party platform. */
    public boolean isBindThirdPlatform() {
        return false;
    }

    public String getThirdPlatform() {
        return null;
    }
}
