/*
 * Getter-only holder; termsLink stays null when the config part has no such field.
 */
package com.dalvevo.common.manage.bean;

/**
 * The "advertisingAudit" part of the SDK config: the terms page to agree to.
 */
public class AdvertisingAudit {

    private String termsLink;

    public String getTermsLink() {
        return termsLink;
    }
}
