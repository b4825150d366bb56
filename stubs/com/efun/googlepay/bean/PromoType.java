/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the kind of Google Play promotion to consume.
 */
package com.efun.googlepay.bean;

public enum PromoType {
    PRE_REGISTRATION
}
